/*
 * Sorts the folder entries that VideoLoadTask builds; nothing from the activity passed to its
 * constructor is kept.
 */
package app.gallery.handlers;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;
import app.gallery.popup.MediaEntry;

import java.io.File;
import java.util.Comparator;

/**
 * Orders folder entries newest first by the lastModified of each entry's folder path.
 */
public class VideoFolderDateComparator implements Comparator  {

    public VideoFolderDateComparator(VidGalleryActivity activity) {

    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        final MediaEntry bucket1 = (MediaEntry) obj1;
        final MediaEntry bucket2 = (MediaEntry) obj2;

        File file1 = new File(bucket1.path);
        File file2 = new File(bucket2.path);

        // When either path no longer exists, the pair compares as equal instead of being ranked by
        // time.
        if (file1.exists() && file2.exists())
        {
            // A folder modified at 5000 ms returns -1 against one at 3000 ms, so it sorts first.
            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            } else if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
