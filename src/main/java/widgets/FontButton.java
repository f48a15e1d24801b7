/*
 * Sets the typeface once in the constructor from a font file looked up by name; only the
 * attribute-taking constructor exists, so instances come from layout inflation.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.fonts.TypefaceCache;

/**
 * A AppCompatButton in the app's font, google_sans_medium.ttf from assets.
 */
public class FontButton extends AppCompatButton {
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.get(context, "google_sans_medium.ttf"));
    }
}
