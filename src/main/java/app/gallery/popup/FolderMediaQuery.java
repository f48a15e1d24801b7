/*
 * Queries the media store's files table for the audio files that sit directly in one folder.
 */
package app.gallery.popup;

import android.content.Context;
import android.database.Cursor;

/**
 * The audio rows of the media store that lie directly in one folder, newest first, with the
 * columns "_data" and "_size" that MusicPickerListener reads.
 */
public class FolderMediaQuery {

    public static Cursor queryFolderFiles(Context context, String folderPath) {
        // "2" is MediaStore's audio media type. The NOT LIKE pattern excludes subfolders: for /a,
        // the file /a/x.mp3 matches, but /a/b/y.mp3 does not.
        return context.getContentResolver().query(MediaFilesUri.filesUri, new String[]{"_data", "_size"},
                "media_type = ? AND _data LIKE ? AND _data NOT LIKE ?",
                new String[]{"2", folderPath + "/%", folderPath + "/%/%"}, "date_added DESC");
    }
}
