/*
 * Tests WallpaperFullActivity's actions on images handed to it through ListCache: setting the
 * wallpaper, live cube wallpaper, saving, favourites, sharing, deleting saved files, and opening a
 * tag search. Remote images point at the stub server's images and thumbs paths. Saved images are
 * real JPEGs in Pictures under the app's name, the folder the save, share and delete actions work
 * in. Each test fills images and calls open, which caches the list with a start page before
 * building the activity.
 */
package com.rallato.hdwallpaper.activity;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.cubewall.NeheLesson08WallpaperService;
import com.rallato.hdwallpaper.model.ImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.data.FavoriteDatabase;
import app.data.ListCache;
import app.data.PermissionUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFullActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    ArrayList<ImageModel> images = new ArrayList<>();
    File pictures;

    @Before
    public void setUp() {
        pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * Image and thumb URLs follow the stub server's layout, for example id "3" gives images/3.jpg
     * and thumbs/3.jpg.
     */
    ImageModel remote(String id, String tags) throws Exception {
        StubServer server = AppHost.server();
        ImageModel image = new ImageModel();
        image.setId(id);
        image.setImage(server.baseUrl() + "images/" + id + ".jpg");
        image.setThumb(server.baseUrl() + "thumbs/" + id + ".jpg");
        image.setTag(tags);
        return image;
    }

    /**
     * Writes an 8×8 JPEG into pictures and points both image and thumb at its absolute path, the
     * kind of entry the delete button shows for.
     */
    ImageModel saved(String name) throws Exception {
        pictures.mkdirs();
        File file = new File(pictures, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageModel image = new ImageModel();
        image.setId(name);
        image.setImage(file.getAbsolutePath());
        image.setThumb(file.getAbsolutePath());
        image.setTag("");
        return image;
    }

    /**
     * The activity takes its images and start page from ListCache, so the list must be cached
     * before setup.
     */
    WallpaperFullActivity open(int page) {
        ListCache.getInstance().setCachedList(images, page);
        return Robolectric.buildActivity(WallpaperFullActivity.class).setup().get();
    }

    static Dialog showingDialog() throws Exception {
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /** The title of the result dialog once it shows. */
    static String resultTitle() throws Exception {
        // Returns the title text only once a showing dialog has a title view, which the
        // save-result dialog has.
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.title) != null
                    ? ((TextView) dialog.findViewById(R.id.title)).getText().toString() : null;
        });
    }

    @Test
    public void setWallpaperSetsHomeLockOrBoth() throws Exception {
        images.add(remote("3", "sky,blue"));
        WallpaperFullActivity activity = open(0);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Each option sets a freshly loaded bitmap on its screens and leaves the others as they were.
        int[] options = {R.id.setLockScreenTextView, R.id.setHomeScreenTextView, R.id.setBothTextView};
        // Each row is {home changed, lock changed}: the lock option, at index 0, gives {false,
        // true}. Changes are detected by comparing bitmap references before and after.
        boolean[][] changes = {{false, true}, {true, false}, {true, true}};
        for (int i = 0; i < options.length; i++) {
            Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
            activity.findViewById(R.id.setWallpaperButton).performClick();
            BottomSheetDialog sheet = (BottomSheetDialog) showingDialog();
            sheet.findViewById(options[i]).performClick();
            assertEquals(changes[i][0], shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
            assertEquals(changes[i][1], shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != lock);
            // The sheet must close before the next round, or showingDialog would return the old
            // sheet.
            waitFor(() -> !sheet.isShowing());
        }
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void liveWallpaperSavesTheImageNamesItAndOpensTheCubeChooser() throws Exception {
        images.add(remote("14", "stars,night"));
        WallpaperFullActivity activity = open(0);
        activity.findViewById(R.id.liveWallpaperButton).performClick();
        Intent chooser = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(activity, NeheLesson08WallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // The image is saved under its id as "14.jpg", and that name is stored as cube_image for
        // the cube wallpaper.
        assertTrue(new File(pictures, "14.jpg").length() > 0);
        assertEquals("14.jpg", activity.getSharedPreferences("PREFERENCE", 0).getString("cube_image", null));

        // Without a chooser on the device the user is told so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.liveWallpaperButton).performClick();
        waitFor(() -> "Live wallpaper not supported by an app".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheImageWithPermissionAndAsksAgainWithout() throws Exception {
        images.add(remote("6", "flowers,pink"));
        WallpaperFullActivity activity = open(0);
        activity.findViewById(R.id.downloadButton).performClick();
        // Refused: the request's answer leads to the dialog that asks again or opens the settings.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                waitFor(() -> shadowOf(activity).getLastRequestedPermission());
        // Both results are -1, PERMISSION_DENIED, so the activity shows its ask-again dialog and
        // writes nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) showingDialog();
        assertFalse(new File(pictures, "6.jpg").exists());
        // The positive button opens the app's details settings.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals("Success", resultTitle());
        assertTrue(new File(pictures, "6.jpg").length() > 0);
        // Dismissing the success dialog keeps resultTitle from reading it again before the next
        // result dialog shows.
        ShadowDialog.getLatestDialog().dismiss();

        // An image the server doesn't have is not saved, and the user is told.
        images.set(0, remote("99", "none"));
        WallpaperFullActivity failing = open(0);
        failing.findViewById(R.id.downloadButton).performClick();
        assertEquals("Failed", resultTitle());
        assertFalse(new File(pictures, "99.jpg").exists());
    }

    @Test
    public void favouriteTogglesTheDatabaseAndTheIcon() throws Exception {
        images.add(remote("10", "night,lights"));
        WallpaperFullActivity activity = open(0);
        ImageView button = activity.findViewById(R.id.favouriteButton);
        // A second handle on the database reads what the button wrote.
        FavoriteDatabase database = new FavoriteDatabase(activity);
        button.performClick();
        assertTrue(database.isFavorite("10"));
        // The icon is checked by the resource it was created from: on after the first click, off
        // after the second.
        assertEquals(R.drawable.ic_favourite_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(database.isFavorite("10"));
        assertEquals(R.drawable.ic_favourite_off, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheWrittenImageAsAContentUriThroughTheChooser() throws Exception {
        // As on a device, the public Pictures folder lies in the external storage that the provider shares.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().getParentFile().toPath());
        images.add(remote("2", "sea,blue"));
        WallpaperFullActivity activity = open(0);
        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI whose authority is the package name, not a file path.
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName(), stream.getAuthority());
        assertTrue(new File(pictures, "2.jpg").length() > 0);
    }

    @Test
    public void deleteRemovesTheFileAndThePageAndClosesWhenNoneIsLeft() throws Exception {
        // Two saved files, so the first delete leaves one page and the second leaves none.
        images.add(saved("a.jpg"));
        images.add(saved("b.jpg"));
        WallpaperFullActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteButton).getVisibility());
        activity.findViewById(R.id.deleteButton).performClick();
        Dialog confirm = showingDialog();
        // Cancelling the confirm dialog keeps the file.
        confirm.findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(pictures, "a.jpg").exists());

        activity.findViewById(R.id.deleteButton).performClick();
        showingDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(pictures, "a.jpg").exists());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The deleted path is passed to the media scanner, and the activity stays open while a
        // page remains.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(pictures, "a.jpg").getAbsolutePath()));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.deleteButton).performClick();
        showingDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(pictures, "b.jpg").exists());
        // Deleting the last page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTagOpensTheSearchScreenWithItsGrid() throws Exception {
        images.add(remote("3", "sky,blue"));
        WallpaperFullActivity activity = open(0);
        activity.findViewById(R.id.tagsToggleButton).performClick();
        ViewGroup tags = activity.findViewById(R.id.tagsLayout);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Tags "sky,blue" give two tag views; the one at index 1 is "blue".
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("blue", search.getStringExtra("search_tag"));

        SearchTagImageActivity results = Robolectric.buildActivity(SearchTagImageActivity.class, search).setup().get();
        // The search screen shows the tag with a capital first letter.
        assertEquals("Blue", ((TextView) results.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = results.findViewById(R.id.recyclerView);
        // The portrait wallpapers tagged blue.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // The loading layout is hidden once the results are in.
        assertEquals(View.GONE, results.findViewById(R.id.loading_layout).getVisibility());
    }
}
