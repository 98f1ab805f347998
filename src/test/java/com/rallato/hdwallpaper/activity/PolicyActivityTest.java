/*
 * Checks that PolicyActivity shows its toolbar title, loads the config's privacy link in the web
 * view, and offers a premium menu whose products item ends in an unpaid purchase. It also checks
 * that the toolbar's navigation control finishes the activity. The popup menu is found by
 * searching every window the window manager holds for a ListView with rows.
 */
package com.rallato.hdwallpaper.activity;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    /**
     * Depth-first search that returns the first ListView under the view, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageLoadsTheLinkAndThePremiumPathEndsUnpaid() throws Exception {
        // The config supplies the privacy link that the web view must load.
        AppHost.loadAdsConfig();
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.privacy_policy), toolbar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(Constant.adsModel.getDataModel().getPrivacy_policy_link(), shadowOf(webView).getLastLoadedUrl());
        // The progress bar is still visible right after the load starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // Once billing is connected, the menu offers premium; its popup's products item asks the store.
        waitFor(() -> true);
        // Rebuilding the menu after billing connects is what makes the premium item appear.
        activity.invalidateOptionsMenu();
        MenuItem premium = waitFor(() -> toolbar.getMenu().findItem(R.id.premium));
        assertTrue(premium.isVisible());
        activity.onOptionsItemSelected(premium);
        // The popup lives in its own window, so its list is looked for among the window manager's
        // views, not the activity's.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        ListView popup = waitFor(() -> windows.getViews().stream().map(PolicyActivityTest::findList)
                .filter(list -> list != null && list.getChildCount() > 0).findFirst().orElse(null));
        // The popup's first row is the products item.
        assertEquals(activity.getString(R.string.products), ((MenuItem) popup.getItemAtPosition(0)).getTitle().toString());
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        // The toast is read only once it has been set, as billing answers asynchronously.
        assertEquals("The purchase was not paid", waitFor(ShadowToast::getTextOfLatestToast));

        ((View) toolbar.getChildAt(1)).performClick();
        assertTrue(activity.isFinishing());
    }
}
