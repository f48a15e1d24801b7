/*
 * Handles a tap on a row of the folder chooser list: row 0 climbs to the parent of
 * FolderUtils.currentPath, and any other row opens the folder stored at that position. Both
 * branches update the shared path label, refill a list with FolderUtils.listSubfolders (which also
 * resets currentPath) and notify the static FolderUtils.folderAdapter, so the chooser must have
 * set those statics first.
 */
package app.folderpicker;

import android.view.View;

import java.io.File;
import java.util.Objects;

public class FolderClickListener implements View.OnClickListener {

    public final FolderUtils.FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderUtils.FolderAdapter myAdapter, int position) {
        this.adapter = myAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The first entry navigates to the parent folder
        if (this.position == 0) {

            File parent = new File(FolderUtils.currentPath).getParentFile();
            // The move up is skipped when there is no parent or the parent lists as null or empty,
            // for example at the filesystem root or in an unreadable folder, so the view stays as
            // it was.
            if (!(parent == null || parent.listFiles() == null || parent.listFiles().length <= 0)) {

                FolderUtils.pathLabel.setText(parent.getAbsolutePath());
                FolderUtils.currentPath = parent.getAbsolutePath();

                adapter.folders.clear();
                adapter.folders.addAll(FolderUtils.listSubfolders(parent.getAbsolutePath()));

                FolderUtils.folderAdapter.notifyDataSetChanged();
            }
        } else {

            FolderUtils.FolderAdapter myAdapter = this.adapter;
            FolderUtils.FolderListener listener = myAdapter.listener;
            String folderPath = myAdapter.folders.get(this.position);

            // The cast requires the adapter's listener to be a FileListHolder; its items list is
            // refilled here rather than adapter.folders.
            FileListHolder fileListHolder = (FileListHolder) listener;
            Objects.requireNonNull(fileListHolder);
            new File(folderPath).getAbsolutePath();

            FolderUtils.pathLabel.setText(folderPath);

            fileListHolder.items.clear();
            fileListHolder.items.addAll(FolderUtils.listSubfolders(folderPath));

            FolderUtils.folderAdapter.notifyDataSetChanged();
        }
    }
}
