/*
 * Gives every instance the same typeface at construction, through TypefaceCache, in the one
 * constructor that layout inflation uses.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.fonts.TypefaceCache;

/**
 * A AppCompatTextView in the app's font, google_sans_medium.ttf from assets.
 */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.get(context, "google_sans_medium.ttf"));
    }
}
