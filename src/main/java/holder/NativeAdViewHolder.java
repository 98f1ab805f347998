/*
 * Looks the NativeAdView up once, at construction, so binding code can reuse it; the getter
 * returns null if the inflated view has no native_ad_view.
 */
package holder;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallato.hdwallpaper.R;

/**
 * Holds the NativeAdView of an inflated layout_home_ad_admob.
 */
public class NativeAdViewHolder {
    private final NativeAdView nativeAdView;

    public NativeAdViewHolder(View itemView) {
        nativeAdView = itemView.findViewById(R.id.native_ad_view);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
