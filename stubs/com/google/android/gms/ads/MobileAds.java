// Stand-in for the mobile ads SDK, which no registry here serves: it shows no ad and calls no
// server. Only the members this app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener, unlike the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
