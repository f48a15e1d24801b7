/*
 * Static helpers that delete a file or folder, format a file's size and look up a MIME type from a
 * path, ignoring the .sfj marker.
 */
package app.gallery.popup;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Deletes a folder's direct children and then the folder, or a single file; a child that is a
     * non-empty folder stays, so its parent does too. Exceptions are swallowed.
     */
    public static void deletePath(String path) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    new File(file, child).delete();
                }
                file.delete();
            }
            else
                file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a file or a whole folder tree; returns false when the path is missing, otherwise
     * true only if each delete it checks succeeds.
     */
    public static boolean deleteFileTree(File file) {
        boolean result = true;
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length <= 0) {
                if (file.delete()) {
                    result &= true;
                } else {
                    result &= false;
                }
            } else {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // Subfolders are emptied and removed by the recursive call because
                        // File.delete removes only empty directories.
                        result &= deleteFileTree(child);
                    }
                    // A child already gone, such as a subfolder the recursive call removed, counts
                    // as success.
                    if (!child.exists() || child.delete()) {
                        result &= true;
                    } else {
                        result &= false;
                    }
                }
                // the directory's own delete result does not affect the outcome
                file.delete();
            }
        } else if (file.delete()) {
            result &= true;
        } else {
            result &= false;
        }
        return result;
    }

    /**
     * Scales the size by 1024 and keeps up to two decimals, e.g. 1,536 bytes gives "1.5 KB",
     * 5,242,880 gives "5 MB"; a missing file has length 0 and gives "0 KB".
     */
    public static String formatFileSize(String path) {
        DecimalFormat df = null;
        float sizeBytes = new File(path).length();
        float temp;
        df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        // Anything under 1 MiB is shown in KB, so 500 bytes becomes "0.49 KB".
        if (sizeBytes < (1024 * 1024)) {
            temp = sizeBytes / 1024f;
            return df.format(temp) + " KB";
        } else if (sizeBytes < (1024 * 1024 * 1024)) {
            temp = sizeBytes / (1024f * 1024f);
            return df.format(temp) + " MB";
        } else {
            temp = sizeBytes / (1024f * 1024f * 1024f);
            return df.format(temp) + " GB";
        }
    }

    /**
     * Removes the last .sfj and everything after it, then maps the lower-cased extension, e.g.
     * clip.MP4.sfj gives mp4 and "video/mp4"; an unknown extension gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String appDirName = FileStorage.appDirName;
        if(url.contains(".sfj")){
            url= url.substring(0,url.lastIndexOf(".sfj"));
        }
        // With no dot, lastIndexOf returns -1 and the whole string is used as the extension.
        int lastDotIndex = url.lastIndexOf(".");
        String extension = url.substring(lastDotIndex+1,url.length());
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }
}
