/*
 * Binds in a fixed order: it registers the headline, body and call-to-action views, fills them
 * from the ad while hiding any whose asset is missing, and then attaches the ad.
 */
package app.data;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallato.hdwallpaper.R;

/**
 * Puts a loaded native ad's assets into a NativeAdView inflated from layout_admob_normal and
 * registers the ad with it.
 */
public class NativeAdBinder {
    public static void bind(NativeAd nativeAd, NativeAdView adView) {
        // The views are registered first because their text is set through the getters, which
        // return what was registered here.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Body and call to action are optional assets of a native ad.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Called last, once the asset views hold their text.
        adView.setNativeAd(nativeAd);
    }
}
