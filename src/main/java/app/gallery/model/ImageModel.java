/*
 * Plain data holder for one image entry (id, name, path, selection flag) that can travel between
 * Android components inside a Parcel. writeToParcel and the Parcel constructor, which CREATOR
 * calls, must keep the same field order: long, string, string, byte. Changing the order in one
 * without the other corrupts every entry read back.
 */
package app.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable {

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public ImageModel() {
    }

    public ImageModel(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    /**
     * The last argument is accepted but never stored. The boxed id is unboxed, so a null _id
     * throws NullPointerException.
     */
    public ImageModel(Long _id, String _name, String _path, boolean _selected, long _date_modified) {
        this.id = _id.longValue();
        this.name = _name;
        this.path = _path;
        this.selected = _selected;
    }

    public ImageModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        // Any nonzero byte reads back as true. writeToParcel only ever writes 1 or 0.
        this.selected = in.readByte() != (byte) 0;
    }

    public String toString() {
        return "ImageModel{id=" + this.id + ", isSelected=" + this.selected + ", name='" + this.name + '\'' + ", path='" + this.path + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}
