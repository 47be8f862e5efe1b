// Stand-in for Google's ad service, which is not rebuilt: an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
