/*
 * Serializable note record holding a name, date strings kept as text, the body and an isFake
 * marker that defaults to 0.
 */
package app.note.model;

import java.io.Serializable;

public class Note implements Serializable {
    public int id;
    public String name;
    public String addedDate;
    public String modifiedDate;
    public String message;
    public int isFake = 0;

    /**
     * The labels differ from the field names: id prints as notID and isFake prints as isSelected,
     * so log searches must use these labels.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Note{notID=");
        stringBuilder.append(this.id);
        stringBuilder.append(", noteName='");
        stringBuilder.append(this.name);
        stringBuilder.append('\'');
        stringBuilder.append(", noteAddedDate=");
        stringBuilder.append(this.addedDate);
        stringBuilder.append(", noteModifiedDate=");
        stringBuilder.append(this.modifiedDate);
        stringBuilder.append(", noteMsg='");
        stringBuilder.append(this.message);
        stringBuilder.append('\'');
        stringBuilder.append(", isSelected=");
        stringBuilder.append(this.isFake);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
