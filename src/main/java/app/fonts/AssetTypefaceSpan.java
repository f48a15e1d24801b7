/*
 * Span that applies one cached asset typeface to the text it covers.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that draws its text in an asset typeface.
 */
public class AssetTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public AssetTypefaceSpan(Context context, String assetName) {
        // The typeface is looked up once, at construction, so every span for the same asset shares
        // one Typeface object.
        typeface = TypefaceCache.get(context, assetName);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Applying it while measuring as well keeps line widths in step with what is drawn.
        paint.setTypeface(typeface);
    }
}
