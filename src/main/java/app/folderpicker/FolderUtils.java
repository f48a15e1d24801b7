/*
 * Builds a two-level folder chooser on InfoDialog and provides file helpers used when hiding
 * documents. showFolderChooser shows a path field, and its browse row opens a second dialog that
 * lists the non-hidden subfolders of external storage in a RecyclerView, with a "go up" first row.
 * Navigation state lives in static fields (label, current path, adapter) that FolderClickListener
 * reads and listSubfolders rewrites, so opening another browse dialog replaces the state of the
 * previous one. The other methods remove a file's MediaStore row and create a new file under a
 * name that is not yet taken.
 */
package app.folderpicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;
import app.gallery.popup.ItemSpacing;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FolderUtils {
    /**
     * Label in the newest browse dialog that shows the folder being listed; it is reassigned each
     * time a browse dialog opens.
     */
    public static TextView pathLabel;
    /**
     * Absolute path of the folder currently listed; the "go up" row in FolderClickListener takes
     * the parent of this path.
     */
    public static String currentPath;
    /**
     * Created by HideFilesTask.onPreExecute, updated from its onProgressUpdate and dismissed in
     * its onPostExecute.
     */
    public static ProgressDialog progressDialog;
    /**
     * False right after the browse dialog lists the storage root; each listSubfolders call sets it
     * to true.
     */
    public static boolean atStorageRoot;
    /**
     * Adapter of the most recent browse dialog; FolderClickListener notifies this one, whichever
     * adapter created the listener.
     */
    public static FolderAdapter folderAdapter;

    /**
     * Shows a dialog with a path field, prefilled with preSelectedPath when that is not blank. OK
     * passes the trimmed field text to callback.onConfirmed and Cancel calls onCancelled, and both
     * then dismiss the dialog. preSelectedPath must be non-null because it is trimmed directly.
     */
    public static void showFolderChooser(final Context context, String title, String preSelectedPath, String buttonText, final InfoDialog.InfoDialogCallback callback) {
        final InfoDialog dialog = new InfoDialog(context);
        dialog.show();

        dialog.okButton.setText(buttonText);
        dialog.titleView.setText(title);
        dialog.titleView.setVisibility(View.VISIBLE);

        dialog.messageView.setText("Choose your location to unhide : ");
        dialog.messageView.setVisibility(View.VISIBLE);

        View layoutView = LayoutInflater.from(context).inflate(R.layout.folder_chooser_layout, null);

        final TextView pathInput = layoutView.findViewById(R.id.edtff);
        if (preSelectedPath.toString().trim().length() > 0) {
            pathInput.setText(preSelectedPath.trim());
        }
        dialog.setCustomView(layoutView);

        dialog.actionListener = new InfoDialog.InfoDialogActions() {
            @Override
            public void onConfirm() {
                callback.onConfirmed(pathInput.getText().toString().trim());
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
                dialog.dismiss();
            }
        };

        final TextView browseBtn = layoutView.findViewById(R.id.tvBrowseFolder);
        // The browse row opens a second dialog on top of this one; a folder confirmed there is
        // written back into pathInput, and the outer dialog stays open.
        layoutView.findViewById(R.id.rlBrowseFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.InfoDialogCallback folderCallback = new InfoDialog.InfoDialogCallback() {
                    @Override
                    public void onConfirmed(String path) {
                        pathInput.setText(path);
                    }

                    @Override
                    public void onCancelled() {
                    }
                };
                InfoDialog chooserDialog = new InfoDialog(context);
                chooserDialog.show();

                // A failure while hiding the message is swallowed so that the rest of the dialog
                // is still built.
                try {
                    chooserDialog.messageView.setVisibility(View.GONE);
                } catch (Throwable th) {
                }
                chooserDialog.titleView.setText("Choose Folder");
                chooserDialog.titleView.setVisibility(View.VISIBLE);

                View listingView = LayoutInflater.from(context).inflate(R.layout.raw_folders_listing, null);
                // Overwrites the shared label so that row clicks update the label of this newest
                // dialog.
                pathLabel = listingView.findViewById(R.id.dddxx);

                RecyclerView list = (RecyclerView) listingView.findViewById(R.id.rvFolders);
                list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

                list.addItemDecoration(new ItemSpacing(10));
                pathLabel.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
                pathLabel.getText().toString().trim();
                try {
                    list.removeAllViewsInLayout();
                    list.removeAllViews();
                } catch (Throwable th2) {
                }

                chooserDialog.okButton.setText("Select");
                ArrayList<String> folderNames = new ArrayList<>();
                if (folderNames.size() > 0) {
                    folderNames.clear();
                }
                ArrayList<String> storageFolders = new ArrayList<>();

                storageFolders.clear();

                String storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                // First entry is the "go up" item
                storageFolders.add(". . . . . ");
                // Starting at the storage root means the first "go up" tap inspects the root's
                // parent.
                currentPath = storageDirPath;
                File[] storageEntries = new File(storageDirPath).listFiles();
                if (storageEntries != null) {
                    for (File file : storageEntries) {
                        // Plain files and hidden folders (names beginning with a dot) are skipped;
                        // the null check covers a directory that listFiles cannot read.
                        if (file.isDirectory() && !file.getName().startsWith(".")) {
                            storageFolders.add(file.getAbsolutePath());
                        }
                    }
                }
                folderNames.addAll(storageFolders);

                // The same list object is given to both the holder and the adapter.
                FolderListener listener = new FileListHolder(folderNames);
                // Stored statically so that FolderClickListener refreshes this adapter after
                // navigation.
                folderAdapter = new FolderAdapter(context, folderNames, listener);
                atStorageRoot = false;

                list.setAdapter(folderAdapter);

                chooserDialog.setCustomView(listingView);
                // folderCallback, handed to InfoDialogForwarder, writes a confirmed path into
                // pathInput; a cancel does nothing.
                chooserDialog.actionListener = new InfoDialogForwarder(chooserDialog, folderCallback);
            }
        });
    }

    /**
     * Deletes the MediaStore Files row whose _data column equals the file's canonical path. If no
     * row matched and the absolute path differs, for example because the path runs through a
     * symbolic link, it tries again with the absolute path. If getCanonicalPath throws, the first
     * attempt uses the absolute path.
     */
    public static void removeFromMediaStore(Activity activity, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            if (activity.getContentResolver().delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
                if (!file.getAbsolutePath().equals(canonicalPath)) {
                    activity.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                }
            }
        } catch (Throwable th) {

            // When the content resolver throws, the path is passed to the media scanner instead,
            // and the listener ignores the result.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                }
            });
        }
    }

    /**
     * Example: path "/d" and file "a.sfj" gives "/d/a.sfj". If that exists, the name is built from
     * "Copy " and titleDefault ("Copy " is added again while the name is taken). A failed createNewFile is only printed and the File is still
     * returned.
     */
    public static File createUniqueFile(String path, String file, String titleDefault) {
        // Only this first attempt uses file; every later attempt is built from titleDefault alone,
        // so its extension comes from titleDefault.
        File newFile = new File(path + "/" + file);
        while (newFile.exists()) {
            titleDefault = StringHelper.concat("Copy ", titleDefault);
            newFile = new File(path + "/" + titleDefault);
        }
        try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    /**
     * Returns the "go up" marker followed by the absolute paths of the non-hidden subfolders of
     * path, in the order listFiles returns them. A path that cannot be listed gives just the
     * marker. As side effects it sets currentPath to the absolute form of path and atStorageRoot
     * to true.
     */
    public static ArrayList<String> listSubfolders(String path) {
        atStorageRoot = true;
        ArrayList<String> folderNames = new ArrayList<>();
        folderNames.clear();
        folderNames.add(". . . . . ");
        currentPath = new File(path).getAbsolutePath();
        if (new File(path).listFiles() != null) {
            for (File file : new File(path).listFiles()) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    folderNames.add(file.getAbsolutePath());
                }
            }
        }
        return folderNames;
    }

    /**
     * Example: fileName "note" gives "note.sfj". If taken, it becomes "Copy " + imageName +
     * ".sfj" (with one more "Copy " while taken). Creation errors are printed, not thrown.
     */
    public static File createSfjFile(String imagesFolderPath, String fileName, String imageName) {
        // Unlike createUniqueFile, this method appends the .sfj extension itself, so callers pass
        // bare names.
        File newFile = new File(imagesFolderPath + "/" + fileName + ".sfj");
        while (newFile.exists()) {
            imageName = "Copy " + imageName;
            newFile = new File(imagesFolderPath + "/" + imageName + ".sfj");
        }
        try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    /**
     * Declares no methods; HideFilesTask casts its FolderCallback to DocGallery.HideCallback to
     * reach the gallery.
     */
    public interface FolderCallback {
    }

    /**
     * Shows each stored path by its last name segment, with a back icon on row 0, and gives each
     * row a FolderClickListener for its position. The folders list is used directly, so refilling
     * it and then calling notifyDataSetChanged updates the rows.
     */
    public static class FolderAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<String> folders;
        public FolderListener listener;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameView;

            public FolderViewHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.ivrer);
                this.nameView = (TextView) view.findViewById(R.id.tttttv);
            }
        }

        public FolderAdapter(Context context, ArrayList<String> folders, FolderListener listener) {
            this.context = context;
            this.folders = folders;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout parameters of the item layout's root
            // are not applied.
            return new FolderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.raw_folder_list_item, null));
        }

        @Override
        public int getItemCount() {
            return this.folders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            // The marker ". . . . . " contains no separator, so getName returns the whole marker
            // as the row text.
            viewHolder.nameView.setText(new File(this.folders.get(position)).getName());
            if (position == 0) {
                viewHolder.icon.setImageResource(R.drawable.ic_chooser_back);
            } else {
                viewHolder.icon.setImageResource(R.drawable.yellow_folder);
            }
            // A new listener is created on each bind and keeps the position from that bind; the
            // shown callers refresh with notifyDataSetChanged, which binds every row again.
            viewHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
        }
    }

    /**
     * Declares no methods; FolderClickListener casts the instance to FileListHolder.
     */
    public interface FolderListener {
    }
}
