/*
 * Stores a context, an ad unit id, a request and a callback at construction, so that run() can
 * start the load later, possibly on another thread. run() builds a br from the context and the id,
 * then calls d with the request's a() result and the callback.
 */
package ads.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.op;

import adsdk.AdRequest;

public final class RewardedInterstitialLoader implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final LoadCallback callback;

    public RewardedInterstitialLoader(Context context, String adUnitId, AdRequest adRequest, LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequest adRequest = this.adRequest;
        LoadCallback callback = this.callback;
        try {
            new br(context, adUnitId).d(adRequest.a(), callback);
        } catch (IllegalStateException e) {
            op.c(context).a(e, "RewardedInterstitialAd.load");
        }
    }
}
