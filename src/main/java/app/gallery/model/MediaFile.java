/*
 * Mutable holder that pairs a media item's name and path with its File and a nullable selection
 * flag.
 */
package app.gallery.model;

import java.io.File;

public class MediaFile {
    public Boolean selected;
    public String name;
    public String path;
    public File file;
}
