/*
 * Holds the content URI of the external volume's files table, built once when the class loads.
 */
package app.gallery.popup;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The media store's table of every external file, which MusicFolderLoader filters by media type.
 */
public class MediaFilesUri {

    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
}
