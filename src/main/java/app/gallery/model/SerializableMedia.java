/*
 * Serializable media record that carries a timestamp, a display ratio, and hidden and selection
 * flags alongside the name, path and File.
 */
package app.gallery.model;

import java.io.File;
import java.io.Serializable;

public class SerializableMedia implements Serializable {
    public long timestamp;
    public String name;
    public String path;
    public float ratio;
    public Boolean selected;
    public boolean hidden;
    public File file;
}
