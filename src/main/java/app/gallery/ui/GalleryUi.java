package app.gallery.ui;

import android.app.Activity;

/**
 * AudioGalleryActivity only constructs and keeps one; nothing reads a member of it.
 */
public class GalleryUi {

    public GalleryUi(Activity activity) {
    }
}
