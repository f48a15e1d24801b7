/*
 * Runs one insert off the main thread, then back on the main thread resets the activity's note
 * state and reloads the list. The id argument is not kept, so every run inserts a new row.
 */
package app.note.model;

import android.os.AsyncTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

import app.database.NotesDatabase;

/**
 * Inserts a new note (id -1) in the background, then returns the screen to the refreshed list.
 */
public class SaveNoteTask extends AsyncTask<Void, Void, Void> {
    public final ListNotesActivity activity;
    public final Note note;

    public SaveNoteTask(ListNotesActivity activity, int id, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        NotesDatabase db = activity.getDbHelper();
        // Locks on the shared helper so the open, insert and close sequence does not interleave
        // with other code locking the same helper.
        synchronized (db) {
            // Values are bound to the ? placeholders in column order; status is always written as
            // 1.
            db.openDatabase().execSQL(
                    "INSERT INTO note (name, added_date, modified_date, msg, is_fake, status) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{note.name, note.addedDate, note.modifiedDate, note.message, note.isFake, 1});
            db.closeDatabase();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread after the insert has finished, so the reload below
        // already sees the new row.
        activity.setMode(ListNotesActivity.MODE_NONE);
        activity.setNoteId(-1);
        activity.setNoteOpen(false);
        activity.setHasUnsavedChanges(false);
        activity.invalidateOptionsMenu();
        activity.loadNotes();
    }
}
