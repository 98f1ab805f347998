/*
 * Exercises paged loading in CategoryWallpapersActivity using the stub server's Nature category:
 * two pages are fetched, no third is asked for, and a page that fails is asked for again on the
 * next scroll. A category without an id closes at once. The tests read the activity's items,
 * currentPage, recyclerView, layoutManager and loadingIndicator fields directly.
 */
package com.rallato.hdwallpaper.activity;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.CategoryItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CategoryWallpapersActivityTest {

    /**
     * The activity reads its category from the "subCategoryModel" extra, here parsed from JSON
     * into CategoryItemModel.
     */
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
        // currentPage counts pages already loaded: after both pages it is 2.
        assertEquals(2, activity.currentPage);
        // Scrolling to the last item, index 7, would ask for page 3 if one were expected;
        // currentPage and the count staying put show none is.
        activity.recyclerView.scrollToPosition(7);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, activity.currentPage);
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
        // The grid lays out three columns.
        assertEquals(3, activity.layoutManager.getSpanCount());
    }

    @Test
    @Config(qualifiers = "h300dp") // low enough that page 1 scrolls
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        AppHost.server();
        ActivityController<CategoryWallpapersActivity> controller = Robolectric.buildActivity(CategoryWallpapersActivity.class,
                intentFor("{\"id\":\"1\",\"category_name\":\"Nature\"}")).create();
        CategoryWallpapersActivity activity = controller.get();
        // The server goes away as page 1 comes on screen, before the grid asks for page 2.
        boolean[] stopped = {false};
        // Attached before start, so the first child to reach the window stops the server: page 1
        // is already in, page 2 will fail.
        activity.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A one-element array lets the anonymous listener change the flag; only the first
                // attach stops the server.
                if (!stopped[0]) {
                    stopped[0] = true;
                    try {
                        AppHost.stopServer();
                    } catch (Exception e) {
                        // The listener cannot throw checked exceptions, so they are wrapped.
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // The rest of the lifecycle runs only now, so the listener is already in place when rows
        // attach.
        controller.start().postCreate(null).resume().visible();
        try {
            // A hidden loading indicator marks the end of the failed request; six items and page 1
            // show nothing was added.
            waitFor(() -> stopped[0] && activity.loadingIndicator.getVisibility() == View.GONE);
            assertEquals(6, activity.items.size());
            assertEquals(1, activity.currentPage);
        } finally {
            AppHost.server();
        }
        // Any scroll after the failure triggers the page 2 request again, which the restarted
        // server answers.
        activity.recyclerView.scrollBy(0, 100);
        waitFor(() -> activity.items.size() == 8);
        assertEquals(2, activity.currentPage);
    }

    @Test
    public void aCategoryWithoutAnIdFinishesAtOnce() {
        // An empty id is enough to end the activity during setup.
        CategoryWallpapersActivity activity = Robolectric.buildActivity(CategoryWallpapersActivity.class,
                intentFor("{\"id\":\"\",\"category_name\":\"None\"}")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
