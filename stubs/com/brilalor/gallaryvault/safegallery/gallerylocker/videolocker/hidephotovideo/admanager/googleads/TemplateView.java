// Stand-in for the native-ad template view that goes with the ads stand-in: ads are not rebuilt;
// it stays empty, as no native ad is ever delivered.
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.NativeAdStyles;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Discards the styles, which the library's template applies to its views.
     */
    public void setStyles(NativeAdStyles styles) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
