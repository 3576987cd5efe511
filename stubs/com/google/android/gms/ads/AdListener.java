// Stand-in for the mobile ads SDK, which no registry here serves: it shows no ad and calls no
// server. Only the members this app calls, under the names it calls them.
package com.google.android.gms.ads;

/** Interstitial callbacks: a() is "ad dismissed"; the others are further events, unused here. */
public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
