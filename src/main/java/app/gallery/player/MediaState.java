/*
 * Holds a media path and a position, which are empty and -1 until set.
 */
package app.gallery.player;

public class MediaState {
    public String path = "";
    public int position = -1;
}
