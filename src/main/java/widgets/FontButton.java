package widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A AppCompatButton in the app's font, google_sans_medium.ttf from assets.
 */
public class FontButton extends AppCompatButton {
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(d.b_2.get(context, "google_sans_medium.ttf"));
    }
}
