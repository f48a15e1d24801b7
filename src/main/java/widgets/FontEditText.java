/*
 * Applies the font in its only constructor, the one layout inflation calls, so every inflated
 * field starts in that typeface.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.fonts.TypefaceCache;

/**
 * A AppCompatEditText in the app's font, google_sans_medium.ttf from assets.
 */
public class FontEditText extends AppCompatEditText {
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.get(context, "google_sans_medium.ttf"));
    }
}
