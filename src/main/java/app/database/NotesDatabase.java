/*
 * Reads notes from the SQLite note table through one shared static open helper. openDatabase and
 * closeDatabase are synchronized on the instance, so a caller holding the instance lock keeps one
 * connection open across its own calls. getAllNotes opens the database, queries it, maps each row
 * into a Note, and closes the helper before it returns.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.note.model.Note;

/**
 * One shared instance around openHelper. Callers lock on the instance around openDatabase() ...
 * closeDatabase(); getAllNotes takes the same lock itself.
 */
public class NotesDatabase {
    public static NotesDatabase instance;
    public static NotesOpenHelper openHelper;

    public synchronized SQLiteDatabase openDatabase() {
        return openHelper.getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        openHelper.close();
    }

    /**
     * Every live note of the real vault (isFake false) or of the decoy vault (isFake true).
     */
    public synchronized ArrayList<Note> getAllNotes(boolean isFake) {
        ArrayList<Note> notes = new ArrayList<>();
        // Both filters are bound as the strings "1" or "0". The indexes 0 to 5 read below follow
        // the column order of this SELECT.
        Cursor cursor = openDatabase().rawQuery(
                "SELECT id, name, added_date, modified_date, msg, is_fake, status FROM note WHERE status = ? AND is_fake = ?",
                new String[]{"1", isFake ? "1" : "0"});
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.id = cursor.getInt(0);
            note.name = cursor.getString(1);
            note.addedDate = cursor.getString(2);
            note.modifiedDate = cursor.getString(3);
            note.message = cursor.getString(4);
            note.isFake = cursor.getInt(5);
            notes.add(note);
        }
        cursor.close();
        // Closing here ends the connection, so a caller must not go on using a database it got
        // from openDatabase after this returns.
        closeDatabase();
        return notes;
    }
}
