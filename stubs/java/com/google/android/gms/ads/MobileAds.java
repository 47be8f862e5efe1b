// Stand-in for Google's ad service, which is not rebuilt: there is no ad network, so nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
