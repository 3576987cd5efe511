// Stand-in for the mobile ads SDK, which no registry here serves: it shows no ad and calls no
// server. Only the members this app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context,
            int width) {
        // Ignores both arguments, unlike the SDK, which sizes from the width.
        return new AdSize();
    }
}
