package com.rallato.hdwallpaper.activity;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.CategoryItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryWallpapersActivityTest {

    static Intent intentFor(String categoryJson) {
        return new Intent(RuntimeEnvironment.getApplication(), CategoryWallpapersActivity.class)
                .putExtra("subCategoryModel", new Gson().fromJson(categoryJson, CategoryItemModel.class));
    }

    @Test
    public void theGridLoadsTheNextPageAtTheEndAndStopsAfterTheLast() throws Exception {
        AppHost.server();
        CategoryWallpapersActivity activity = Robolectric.buildActivity(CategoryWallpapersActivity.class,
                intentFor("{\"id\":\"1\",\"category_name\":\"Nature\"}")).setup().get();
        assertEquals("Nature", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        // Nature has eight portrait wallpapers: six on page 1, two on page 2.
        waitFor(() -> activity.items.size() == 8);
        assertEquals(2, activity.currentPage);
        activity.recyclerView.scrollToPosition(7);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, activity.currentPage);
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(3, activity.layoutManager.getSpanCount());
    }

    @Test
    public void aCategoryWithoutAnIdFinishesAtOnce() {
        CategoryWallpapersActivity activity = Robolectric.buildActivity(CategoryWallpapersActivity.class,
                intentFor("{\"id\":\"\",\"category_name\":\"None\"}")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
