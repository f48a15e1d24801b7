/*
 * Holder for a name, a path and a list of ImageModel items.
 */
package app.gallery.popup;

import app.gallery.model.ImageModel;

import java.util.ArrayList;

public class MediaEntry {

    public String name;
    public String path;
    public ArrayList<ImageModel> songs;
}
