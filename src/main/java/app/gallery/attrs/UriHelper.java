/*
 * Builds a Uri for a file that can be handed to other apps.
 */
package app.gallery.attrs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uri of a file for other apps: the FileProvider's from API 24, a file:// Uri below.
 */
public class UriHelper {
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.example.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.provider", file);
        }
        return Uri.fromFile(file);
    }
}
