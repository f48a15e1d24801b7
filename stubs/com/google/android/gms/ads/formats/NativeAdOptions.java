// Stand-in for the ads SDK's NativeAdOptions: ads are not rebuilt; it holds no options.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
