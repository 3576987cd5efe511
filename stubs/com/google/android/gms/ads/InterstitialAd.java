// Stand-in for the mobile ads SDK, which no registry here serves: it shows no ad and calls no
// server. Only the members this app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** loadAd makes it loaded; show() unloads it and posts the dismissal to the main thread. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loads at once without calling onAdLoaded, unlike the SDK.
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which the user dismisses at once. */
    public void show() {
        loaded = false;
        // No ad appears and onAdOpened is never called; the SDK closes on user dismissal.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
