/*
 * Base activity that keeps at most one loaded native ad in nativeAd and renders it into a
 * FrameLayout on request. onCreate starts loadNativeAd when the remote ad settings allow it. The
 * load listener stores each arriving ad and destroys the one it replaces. populateNativeAd
 * inflates a layout and binds the stored ad into it, and onDestroy releases the ad. Both the
 * loader and the renderer re-derive the network from the configured status: an ad unit string
 * containing "/" means "admob", anything else means "facebook". Only the "admob" result loads or
 * shows anything here.
 */
package ui.ads;

import holder.NativeAdViewHolder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.NativeAdBinder;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;


public abstract class BaseNativeAdActivity extends AppCompatActivity {
    public NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nativeAd == null check means no new load starts if an ad is already held when this
        // runs.
        if (Constant.canShowAds(this) && Constant.adsModel != null && Constant.adsModel.isStatus() && Constant.adsModel.getDataModel().getAdd_status().equals("admob") && nativeAd == null) {
            this.loadNativeAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The local copy keeps the null check and destroy() on one reference. Clearing the field makes
        // later populateNativeAd calls hide the frame.
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
            this.nativeAd = null;
        }
    }

    /**
     * Re-derives the network the same way loadNativeAd does. When the result is "admob" and ads
     * may be shown, the frame shows the stored ad, or is hidden if none has loaded yet. In every
     * other case the frame's visibility is left untouched.
     */
    public void populateNativeAd(FrameLayout frameLayout, Context context) {
        AdsModel adsModel = Constant.adsModel;
        if (adsModel != null && adsModel.getDataModel() != null) {
            String add_status = Constant.adsModel.getDataModel().getAdd_status();
            if (add_status != null && add_status.equals("admob")) {
                // A status of "admob" whose admob_native unit has no "/" becomes "facebook". A
                // status of "facebook" whose fb_native unit contains "/" becomes "admob". Any
                // other status passes through unchanged and so fails the check below.
                add_status = !Constant.adsModel.getDataModel().getAdmob_native().contains("/") ? "facebook" : "admob";
            } else if (add_status != null && add_status.equals("facebook")) {
                add_status = !Constant.adsModel.getDataModel().getFb_native().contains("/") ? "facebook" : "admob";
            }
            if (Constant.canShowAds(context) && Constant.adsModel != null && Constant.adsModel.isStatus() && add_status.equals("admob")) {
                if (this.nativeAd != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                    try {
                        // Inflating with a null parent, then adding the view after removeAllViews,
                        // means repeated calls replace the previous ad view instead of stacking
                        // views.
                        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_home_ad_admob, null);
                        NativeAdViewHolder native_holder = new NativeAdViewHolder(inflate);
                        NativeAdBinder.bind(this.nativeAd, native_holder.getNativeAdView());
                        frameLayout.removeAllViews();
                        frameLayout.addView(inflate);
                    } catch (Exception e) {
                        // The frame was already made visible, so a failed inflate or bind can
                        // leave it visible but empty.
                        e.printStackTrace();
                    }
                } else {
                    // Nothing has loaded, the load failed, or onDestroy has cleared the field.
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Chooses the ad unit and the network from the status. "admob" uses admob_native and
     * "facebook" uses fb_native, and the presence of "/" in that unit decides the network. For
     * example, status "facebook" with an fb_native containing "/" loads fb_native through
     * AdLoader. Any other non-null status gives an empty unit and no load. Constant.adsModel and
     * its data model are read before any null check, so both must be set before this is called.
     */
    public void loadNativeAd() {
        String admob_native;
        String add_status = Constant.adsModel.getDataModel().getAdd_status();
        if (add_status != null && add_status.equals("admob")) {
            if (!Constant.adsModel.getDataModel().getAdmob_native().contains("/")) {
                admob_native = Constant.adsModel.getDataModel().getAdmob_native();
                add_status = "facebook";
            } else {
                admob_native = Constant.adsModel.getDataModel().getAdmob_native();
                add_status = "admob";
            }
        } else if (add_status == null || !add_status.equals("facebook")) {
            admob_native = "";
        } else if (!Constant.adsModel.getDataModel().getFb_native().contains("/")) {
            add_status = "facebook";
            admob_native = Constant.adsModel.getDataModel().getFb_native();
        } else {
            add_status = "admob";
            admob_native = Constant.adsModel.getDataModel().getFb_native();
        }
        if (Constant.canShowAds(this) && Constant.adsModel != null && Constant.adsModel.isStatus() && add_status.equals("admob")) {
            try {
                // The load is asynchronous. The result arrives in onNativeAdLoaded, so nativeAd is
                // still unchanged when this method returns.
                new AdLoader.Builder(this, admob_native).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // An ad that arrives after onDestroy is released at once.
                        if (BaseNativeAdActivity.this.isDestroyed()) {
                            ad.destroy();
                            return;
                        }
                        // The previous ad gets destroy(), as in onDestroy, before being replaced, so
                        // only one ad is held at a time.
                        if (BaseNativeAdActivity.this.nativeAd != null) {
                            BaseNativeAdActivity.this.nativeAd.destroy();
                        }
                        BaseNativeAdActivity.this.nativeAd = ad;
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure nothing is stored, so nativeAd keeps its previous ad, or
                        // null. populateNativeAd then shows that older ad or hides the frame.
                        super.onAdFailedToLoad(loadAdError);
                    }

                    // Requests a fresh native ad.
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Each click starts another load. When that ad arrives, onNativeAdLoaded
                        // destroys the clicked ad and replaces it, so the next populateNativeAd
                        // call shows the new one.
                        BaseNativeAdActivity.this.loadNativeAd();
                    }
                }).build().loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled, with a title, a description, a single
     * "Ok" button that dismisses it, and an ad placeholder.
     */
    public void showAlertDialog(String title, String description) {
        final Dialog dialog = new Dialog(this, R.style.DialogLoadAd);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.facebook_alert_dialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView descriptionView = dialog.findViewById(R.id.description);
        Button noButton = dialog.findViewById(R.id.nobtn);
        Button okButton = dialog.findViewById(R.id.yesbtn);
        FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
        populateNativeAd(frameLayout, this);
        // This overrides the visibility set by populateNativeAd. When ads are allowed but no ad
        // has loaded, the frame is shown again, empty.
        if (Constant.canShowAds(this)) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        // The "No" button stays hidden, so only "Ok" can dismiss the dialog.
        noButton.setVisibility(View.GONE);
        titleView.setText(title);
        descriptionView.setText(description);
        okButton.setText("Ok");
        noButton.setText("No");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
