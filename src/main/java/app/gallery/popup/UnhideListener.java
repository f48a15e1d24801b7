/*
 * Receives the folder chooser's result: confirming starts an UnhideTask on the owning
 * FileActionHost to move the folder at path into the chosen destination, passing items and the
 * callback; cancelling does nothing.
 */
package app.gallery.popup;

import android.app.Activity;

import app.folderpicker.InfoDialog;

import java.util.ArrayList;

public class UnhideListener implements InfoDialog.InfoDialogCallback {

    public final Activity activity;
    public final FileActionHost.FileActionCallback callback;
    public final ArrayList items;
    public final String path;
    public final FileActionHost owner;

    public UnhideListener(FileActionHost host, Activity activity, String path, ArrayList items, FileActionHost.FileActionCallback callback) {
        this.owner = host;
        this.activity = activity;
        this.path = path;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onConfirmed(String destPath) {
        // UnhideTask is an inner class, so it is created through its owning host instance.
        owner.new UnhideTask(activity, path, destPath, items, callback, null).execute(new Void[0]);
    }

    @Override
    public void onCancelled() {
    }
}
