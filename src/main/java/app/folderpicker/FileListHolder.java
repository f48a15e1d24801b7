/*
 * Exposes a given list as a FolderUtils.FolderListener and keeps that same list reference in
 * items.
 */
package app.folderpicker;

import java.util.ArrayList;

public final class FileListHolder implements FolderUtils.FolderListener {
    public final ArrayList items;

    public FileListHolder(ArrayList arrayList) {
        items = arrayList;
    }

}
