// Stand-in for the mobile ads SDK, which no registry here serves: it shows no ad and calls no
// server. Only the members this app calls, under the names it calls them.
package com.google.android.gms.ads;

/** Interstitial callbacks; only onAdClosed() is ever called here. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
