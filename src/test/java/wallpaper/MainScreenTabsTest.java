/*
 * Drives HDWallpapersMainActivity under Robolectric against the local server from AppHost and
 * checks its ViewPager tabs: category rows, the lists of LatestWallpaperFragment,
 * WallpaperListFragment and PopularWallpaperFragment, favourites from FavoriteDatabase and JPGs
 * saved on disk. Each test opens the activity with openMain; showTab then pages to a tab and
 * blocks until its RecyclerView holds the expected number of items, returning the fragment as
 * whatever type the caller names. Tests that need failures call AppHost.stopServer and bring the
 * server back in a finally block, and one swaps the server's wallpapers array for an empty one and
 * restores it, so later tests see the usual data.
 */
package wallpaper;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.activity.CategoryWallpapersActivity;
import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;
import com.rallato.hdwallpaper.model.CategoryItemModel;
import com.rallato.hdwallpaper.model.ImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.data.FavoriteDatabase;
import app.data.ListCache;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {
    /**
     * Kept beside main so a test can drive the lifecycle, as the pause and resume on the
     * favourites tab do.
     */
    ActivityController<HDWallpapersMainActivity> controller;
    HDWallpapersMainActivity main;

    /**
     * Runs before every test, so each starts with AppHost.server(), the same call the finally
     * blocks use to bring the server back after stopServer.
     */
    @Before
    public void startServer() throws Exception {
        AppHost.server();
    }

    void openMain() {
        // setup() takes the activity through create, start and resume, so the view pager exists
        // when showTab looks it up.
        controller = Robolectric.buildActivity(HDWallpapersMainActivity.class).setup();
        main = controller.get();
    }

    /** Selects the tab and waits until its list shows as many items as given. */
    <T extends Fragment> T showTab(int index, int items) throws Exception {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> {
            RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.list_recycler);
            // The last clause ties laid-out rows to the count: with items above zero at least one
            // child view must exist, and with zero none may, so showTab(4, 0) passes only on an
            // adapter with no items and no rows.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == items
                    && (list.getChildCount() > 0) == (items > 0);
        });
        // The cast is unchecked here, so a wrong type named by the caller fails as a
        // ClassCastException at the caller's assignment.
        return (T) fragment;
    }

    /**
     * Takes a raw List so any fragment's list can be passed; its items must be ImageModel or the
     * cast throws.
     */
    static String id(java.util.List list, int position) {
        return ((ImageModel) list.get(position)).getId();
    }

    @Test
    public void aCategoryRowOpensItsWallpaperGrid() throws Exception {
        openMain();
        // Tab 0 must show three rows, and the first row's click must carry the category named
        // Nature.
        CategoryFragment categories = showTab(0, 3);
        categories.recyclerView.getChildAt(0).performClick();
        // Robolectric records the intent instead of starting the activity, so the test can read
        // its target and extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryWallpapersActivity.class.getName(), next.getComponent().getClassName());
        CategoryItemModel category = (CategoryItemModel) next.getSerializableExtra("subCategoryModel");
        assertEquals("Nature", category.getCategory_name());
    }

    @Test
    public void newEditorsPicksAndRandomShowTheirAnswersAndTheEmptyViewAfterAFailure() throws Exception {
        openMain();
        // Tabs 1 and 3 each expect 16 items and tab 2 six; the first ids, 16, 14 and 14, with 7
        // second on tab 3, pin down the order each tab puts the server's data in.
        assertEquals("16", id(this.<LatestWallpaperFragment>showTab(1, 16).wallpapers, 0));
        assertEquals("14", id(this.<WallpaperListFragment>showTab(2, 6).wallpapers, 0));
        PopularWallpaperFragment random = showTab(3, 16);
        assertEquals("14", id(random.wallpapers, 0));
        assertEquals("7", id(random.wallpapers, 1));

        // With the server down, a new activity makes every list tab load afresh and fail.
        AppHost.stopServer();
        try {
            openMain();
            for (int tab = 1; tab <= 3; tab++) {
                ViewPager pager = main.findViewById(R.id.view_pager);
                pager.setCurrentItem(tab);
                Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
                // No item count here: a tab passes once its txt_empty view is visible.
                waitFor(() -> fragment.getView() != null
                        && fragment.getView().findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
            }
        } finally {
            // Restarts the server even when a wait throws, so later tests are not left without it.
            AppHost.server();
        }
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndAnEmptyOneHidesTheGrid() throws Exception {
        openMain();
        LatestWallpaperFragment latest = showTab(1, 16);
        PopularWallpaperFragment random = showTab(3, 16);
        // Index 0 of each array belongs to the latest fragment and index 1 to the random one, so
        // one loop checks both.
        Runnable[] refreshes = {latest::loadWallpapers, random::loadWallpapers};
        SwipeRefreshLayout[] spinners = {latest.swipeRefresh, random.swipeRefresh};
        View[] grids = {latest.recyclerView, random.recyclerView};
        View[] emptyViews = {latest.emptyView, random.emptyView};
        AppHost.stopServer();
        try {
            for (int i = 0; i < refreshes.length; i++) {
                // Set before the refresh so the wait below can only end once the failed load has
                // turned the spinner off.
                spinners[i].setRefreshing(true);
                refreshes[i].run();
                SwipeRefreshLayout spinner = spinners[i];
                waitFor(() -> !spinner.isRefreshing());
                // A failed load leaves the grid visible, unlike the empty answer checked further
                // down.
                assertEquals(View.VISIBLE, grids[i].getVisibility());
            }
        } finally {
            AppHost.server();
        }
        // Keeps the real array so the finally block can restore it; add on a Gson JsonObject
        // replaces the member of that name.
        JsonArray wallpapers = AppHost.server().data.getAsJsonArray("wallpapers");
        AppHost.server().data.add("wallpapers", new JsonArray());
        try {
            for (int i = 0; i < refreshes.length; i++) {
                spinners[i].setRefreshing(true);
                refreshes[i].run();
                View grid = grids[i];
                // An empty answer must hide the grid entirely and, checked next, show the empty
                // view.
                waitFor(() -> grid.getVisibility() == View.GONE);
                assertEquals(View.VISIBLE, emptyViews[i].getVisibility());
            }
        } finally {
            AppHost.server().data.add("wallpapers", wallpapers);
        }
    }

    @Test
    public void aFavouriteShowsOnTheFavouritesTabOnResume() throws Exception {
        openMain();
        // Favourites start empty: showTab waits for zero items, then the grid must be gone and the
        // empty view shown.
        FavoriteFragment favourites = showTab(4, 0);
        assertEquals(View.GONE, favourites.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, favourites.emptyView.getVisibility());
        ImageModel image = new ImageModel();
        image.setId("3");
        image.setImage(AppHost.server().baseUrl() + "images/3.jpg");
        image.setThumb(AppHost.server().baseUrl() + "thumbs/3.jpg");
        image.setTag("sky,blue");
        // The row goes straight into the database; the pause and resume that follow are what the
        // test relies on to make the tab pick it up.
        new FavoriteDatabase(main).addFavorite(image);
        controller.pause().resume();
        showTab(4, 1);
        assertEquals(View.VISIBLE, favourites.recyclerView.getVisibility());
        assertEquals("3", id(favourites.favorites, 0));
    }

    @Test
    public void aSavedJpgShowsOnTheSavedTab() throws Exception {
        // The file is written before openMain, so the saved tab can find it on its first load.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "7.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        openMain();
        SavedWallpaperFragment saved = showTab(5, 1);
        assertTrue(((ImageModel) saved.savedImages.get(0)).getImage().endsWith("7.jpg"));
        assertEquals(View.GONE, saved.emptyView.getVisibility());
    }

    @Test
    public void aGridTapOpensTheViewerOnTheTappedItem() throws Exception {
        openMain();
        LatestWallpaperFragment latest = showTab(1, 16);
        // Child 2 is the third row, so the viewer must open on position 2 of the same 16 items.
        latest.recyclerView.getChildAt(2).performClick();
        // Here waitFor hands back the value its condition produced, the intent recorded for the
        // click.
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        WallpaperFullActivity viewer = Robolectric.buildActivity(WallpaperFullActivity.class, next).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(16, pager.getAdapter().getCount());
        // The viewer's list is read from the ListCache singleton, and position 2 there must have
        // id 14.
        assertEquals("14", ((ImageModel) ListCache.getInstance().getList().get(pager.getCurrentItem())).getId());
    }
}
