/*
 * Creates the version-1 notes.db schema, a single note table, the first time the database is
 * opened. The upgrade hook does nothing, so raising the version leaves the table as it is.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes table: ids compared as numbers, dates as epoch milliseconds in text ("" = never
 * modified), is_fake 1 for notes of the decoy vault, status 1 for live rows.
 */
public class NotesOpenHelper extends SQLiteOpenHelper {

    public NotesOpenHelper(Context context) {
        // The application context is passed, so the helper never holds on to an activity.
        super(context.getApplicationContext(), "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, added_date TEXT,"
                + " modified_date TEXT, msg TEXT, is_fake INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
