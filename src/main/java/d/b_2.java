package d;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded once each from assets and kept by asset name.
 */
public class b_2 {
    public static final Map<String, Typeface> a = new HashMap<>();

    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = a.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            a.put(assetName, typeface);
        }
        return typeface;
    }
}
