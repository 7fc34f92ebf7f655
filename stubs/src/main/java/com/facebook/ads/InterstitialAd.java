// Stand-in for the ad service's SDK (com.facebook.ads), which cannot run here: no network, no real ads.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * loadAd() reports onAdLoaded on the main looper; show() puts up a plain dialog naming the
 * placement and reports onInterstitialDisplayed. A shown ad must be loaded again.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Test ad: " + placementId);
        text.setPadding(48, 48, 48, 48);
        dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.show();
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        if (dialog != null)
            dialog.dismiss();
    }
}
