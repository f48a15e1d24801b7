/*
 * Plain holder for a width and a height, both zero until set.
 */
package app.gallery.player;

public class Size {
    public int width;
    public int height;
}
