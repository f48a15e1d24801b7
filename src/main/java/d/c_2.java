package d;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that draws its text in an asset typeface.
 */
public class c_2 extends MetricAffectingSpan {
    private final Typeface typeface;

    public c_2(Context context, String assetName) {
        typeface = b_2.get(context, assetName);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
