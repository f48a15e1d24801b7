/*
 * A shared projection array whose second entry is an aliased SQL aggregate, read back from the
 * cursor as dataCount.
 */
package app.gallery.popup;

/**
 * Columns of MusicFolderLoader's query, which groups the audio rows by parent folder: one file
 * path of the folder ("_data") and the number of its rows ("dataCount").
 */
public class MediaProjections {

    public static final String[] folderProjection = {"_data", "count(*) AS dataCount"};
}
