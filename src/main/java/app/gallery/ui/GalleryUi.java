/*
 * An empty type whose constructor takes an Activity and discards it.
 */
package app.gallery.ui;

import android.app.Activity;

/**
 * Made by the audio picker and never used: it holds nothing.
 */
public class GalleryUi {
    public GalleryUi(Activity activity) {
    }
}
