/*
 * Process-wide cache that maps an asset path to its loaded Typeface.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded once each from assets and kept by asset name.
 */
public class TypefaceCache {
    public static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized, so two threads asking for the same missing asset never both load it. If
     * createFromAsset throws, nothing is stored.
     */
    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            cache.put(assetName, typeface);
        }
        return typeface;
    }
}
