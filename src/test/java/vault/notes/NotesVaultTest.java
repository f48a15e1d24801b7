/*
 * Exercises the notes list activity against a real SQLite note table: listing, creation, view and
 * edit, deletion, and the decoy vault that MyApplication.ready switches on. setUp replaces the
 * NotesDatabase singletons with a fresh helper on the test's application. It also makes AsyncTasks
 * run their background work inline, so a call returns with the rows read but the UI unchanged
 * until idle drains the main looper. seed writes rows directly with SQL and rows reads them back
 * as pipe-joined strings, so each test can check both what the screen shows and what the table
 * holds.
 */
package vault.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.database.NotesDatabase;
import app.database.NotesOpenHelper;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;

/**
 * The notes screen over the real SQLite database: list, create, view/edit, delete, decoy vault.
 * AsyncTasks run their background part inline; idle() then delivers onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesVaultTest {
    /**
     * Fixed epoch-millisecond timestamps, so expected date strings can be computed with the app's
     * own formatDate instead of the clock.
     */
    private static final long ADDED = 1_600_000_000_000L;
    private static final long MODIFIED = 1_700_000_000_000L;

    @Before
    public void setUp() {
        // Runnable::run executes the background part on the calling thread; onPostExecute is still
        // posted to the paused main looper and waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // false selects the real notes; tests that need the decoy set it to true, and tearDown
        // resets it so it never carries into the next test.
        MyApplication.ready = false;
        // Both singletons are replaced, so the activity and the seed and rows helpers work on one
        // helper and one database.
        NotesDatabase.instance = new NotesDatabase();
        NotesDatabase.openHelper = new NotesOpenHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closing the helper releases the database before the next test builds a new one.
        NotesDatabase.openHelper.close();
        NotesDatabase.instance = null;
        NotesDatabase.openHelper = null;
        MyApplication.ready = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts one row with status 1 and the fixed added date. modified is stored as text, and an
     * empty string is shown as never modified. The returned row count serves as the new row's id
     * in tests that seed into an empty table: the first seed returns 1, the second 2.
     */
    private static int seed(String name, String msg, String modified, int fake) {
        NotesDatabase.openHelper.getWritableDatabase().execSQL(
                "INSERT INTO note (name, added_date, modified_date, msg, is_fake, status) VALUES (?, ?, ?, ?, ?, 1)",
                new Object[]{name, String.valueOf(ADDED), modified, msg, fake});
        return rows("").size();
    }

    /** "id|name|msg|modified|is_fake" of every row, in id order. */
    private static List<String> rows(String where) {
        List<String> out = new ArrayList<>();
        // where is pasted into the SQL as it stands, so callers pass either an empty string or a
        // full clause such as "WHERE is_fake = 1".
        Cursor c = NotesDatabase.openHelper.getReadableDatabase().rawQuery(
                "SELECT id, name, msg, modified_date, is_fake FROM note " + where + " ORDER BY id", null);
        while (c.moveToNext()) {
            // Example: an unmodified real note gives "1|Trip|pack the bags||0", where the empty
            // modified date leaves two bars side by side.
            out.add(c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4));
        }
        c.close();
        return out;
    }

    private static ListNotesActivity start() {
        // setup drives create, start and resume; idle then delivers the load task's result, so the
        // list is filled when this returns.
        ListNotesActivity a = Robolectric.buildActivity(ListNotesActivity.class).setup().get();
        idle();
        return a;
    }

    private static RecyclerView list(ListNotesActivity a) {
        return a.findViewById(R.id.rvListNotes);
    }

    private static View row(ListNotesActivity a, int position) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so this is
        // only called after start or another idle has run.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(ListNotesActivity a, int position, int id) {
        return ((TextView) row(a, position).findViewById(id)).getText().toString();
    }

    private static boolean shown(ListNotesActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static EditText field(ListNotesActivity a, int id) {
        return a.findViewById(id);
    }

    private static void menu(ListNotesActivity a, int id) {
        // The menu click goes through the shadow so the activity handles it as a toolbar item;
        // idle lets any task it starts deliver its result.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private static InfoDialog latestInfoDialog() {
        // The cast fails with ClassCastException if the latest dialog is some other kind.
        Dialog d = ShadowDialog.getLatestDialog();
        return (InfoDialog) d;
    }

    @Test
    public void emptyListShowsHelpThenNotesWithTheirDates() {
        ListNotesActivity empty = start();
        // An empty table shows the list area with the help panel and a zero-item adapter, not the
        // editor.
        assertTrue(shown(empty, R.id.rlListNoteArea));
        assertTrue(shown(empty, R.id.rlHelp));
        assertFalse(shown(empty, R.id.rlEditNoteLayout));
        assertEquals(0, list(empty).getAdapter().getItemCount());

        // Seeding after the first screen has loaded; only the second, freshly started screen reads
        // both rows.
        seed("Shopping", "milk", "", 0);
        seed("Ideas", "vault", String.valueOf(MODIFIED), 0);
        ListNotesActivity a = start();
        assertFalse(shown(a, R.id.rlHelp));
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("Shopping", rowText(a, 0, R.id.tvNoteName));
        // Never modified: the added date; modified: the modified date.
        assertEquals(StoragePermissionActivity.formatDate(ADDED), rowText(a, 0, R.id.tvNoteAdded));
        assertEquals("Ideas", rowText(a, 1, R.id.tvNoteName));
        assertEquals(StoragePermissionActivity.formatDate(MODIFIED), rowText(a, 1, R.id.tvNoteAdded));
    }

    @Test
    public void aReloadChangesTheShownListOnlyWhenItsResultArrives() {
        seed("one", "a", "", 0);
        ListNotesActivity a = start();
        seed("two", "b", "", 0);
        // loadNotes returns after the query but before onPostExecute, so getNotes still holds the
        // single earlier row until idle.
        a.loadNotes();
        // The rows are read; the list the adapter shows changes on the main thread only.
        assertEquals(1, a.getNotes().size());
        idle();
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("two", rowText(a, 1, R.id.tvNoteName));
    }

    @Test
    public void createNoteFromHelpTextSavesItAndReturnsToTheList() {
        ListNotesActivity a = start();
        // Tapping the help text opens the editor in new-note mode.
        a.findViewById(R.id.tvclick).performClick();
        idle();
        assertTrue(shown(a, R.id.rlEditNoteLayout));
        assertEquals(a.getMODE_NEW(), a.getMode());
        // Surrounding spaces are trimmed on save, so the row holds "Trip", and a new note's
        // modified date stays empty.
        field(a, R.id.edtNoteName).setText("  Trip  ");
        field(a, R.id.edtNOte).setText("pack the bags");
        menu(a, R.id.item_save_note);

        List<String> r = rows("");
        assertEquals(1, r.size());
        assertTrue(r.get(0), r.get(0).endsWith("|Trip|pack the bags||0"));
        assertTrue(shown(a, R.id.rlListNoteArea));
        assertFalse(shown(a, R.id.rlEditNoteLayout));
        // After saving, mode and note id go back to MODE_NONE and -1.
        assertEquals(ListNotesActivity.MODE_NONE, a.getMode());
        assertEquals(-1, a.getNoteId());
        assertEquals("Trip", rowText(a, 0, R.id.tvNoteName));
    }

    @Test
    public void emptyNoteIsRefusedAndAnUnsavedDraftIsDroppedOnBack() {
        ListNotesActivity a = start();
        // item_hide_add opens an empty editor. Saving stops at the name check first, then at the
        // message check once a name is set; no row is written either time.
        menu(a, R.id.item_hide_add);
        menu(a, R.id.item_save_note);
        assertEquals("Enter note name", String.valueOf(field(a, R.id.edtNoteName).getError()));

        field(a, R.id.edtNoteName).setText("Only a name");
        menu(a, R.id.item_save_note);
        assertEquals("Enter note ", String.valueOf(field(a, R.id.edtNOte).getError()));
        assertEquals(0, rows("").size());
        assertTrue(shown(a, R.id.rlEditNoteLayout));

        // Back from this draft asks nothing (no dialog) and returns to the list, with the table
        // still empty.
        a.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shown(a, R.id.rlListNoteArea));
        assertFalse(shown(a, R.id.rlEditNoteLayout));
        assertEquals(0, rows("").size());
    }

    @Test
    public void openEditAndSaveUpdatesTheStoredNote() {
        int id = seed("Draft", "first text", "", 0);
        ListNotesActivity a = start();
        // A row click opens the note read-only: the message is disabled, the created date is
        // shown, and the edited date is hidden while modified is empty.
        row(a, 0).performClick();
        idle();
        assertTrue(shown(a, R.id.rlEditNoteLayout));
        assertEquals("Draft", field(a, R.id.edtNoteName).getText().toString());
        assertEquals("first text", field(a, R.id.edtNOte).getText().toString());
        assertFalse(field(a, R.id.edtNOte).isEnabled());
        assertEquals("Created : " + StoragePermissionActivity.formatDate(ADDED),
                ((TextView) a.findViewById(R.id.tvAddedDate)).getText().toString());
        assertFalse(shown(a, R.id.tvEditedDate));

        // The same menu item acts first as Edit, enabling the message, and then as Save.
        menu(a, R.id.item_save_note); // EDIT
        assertTrue(field(a, R.id.edtNOte).isEnabled());
        field(a, R.id.edtNOte).setText("second text");
        // Taken before saving, so the stored modified time must be at least this value.
        long before = System.currentTimeMillis();
        menu(a, R.id.item_save_note); // SAVE

        // The limit -1 keeps trailing empty fields, so each index still matches its column.
        String[] r = rows("").get(0).split("\\|", -1);
        assertEquals(String.valueOf(id), r[0]);
        assertEquals("second text", r[2]);
        assertTrue(Long.parseLong(r[3]) >= before);
        assertEquals(1, list(a).getAdapter().getItemCount());
        // The row now shows the modified date rather than the added one.
        assertEquals(StoragePermissionActivity.formatDate(Long.parseLong(r[3])), rowText(a, 0, R.id.tvNoteAdded));
    }

    @Test
    public void leavingAnEditWithoutSavingKeepsTheStoredNote() {
        seed("Draft", "first text", "", 0);
        ListNotesActivity a = start();
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_save_note); // EDIT
        field(a, R.id.edtNOte).setText("thrown away");
        a.onBackPressed();
        idle();
        // Back after a changed edit asks through a "Save Note" dialog. Its cancel button drops the
        // change and leaves the row as seeded.
        InfoDialog dialog = latestInfoDialog();
        assertEquals("Save Note", dialog.titleView.getText().toString());
        dialog.cancelButton.performClick(); // Don't Save
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(rows("").get(0).endsWith("|Draft|first text||0"));

        // The dropped edit leaves nothing pending: a later edit with no change asks nothing and
        // Back shows the stored note read-only again.
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_save_note); // EDIT
        a.onBackPressed();
        idle();
        // The same dialog object as before means no new prompt appeared. Back only turns the
        // editor read-only again with the stored text.
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        assertTrue(shown(a, R.id.rlEditNoteLayout));
        assertFalse(field(a, R.id.edtNOte).isEnabled());
        assertEquals("first text", field(a, R.id.edtNOte).getText().toString());
    }

    @Test
    public void deleteRemovesExactlyTheSelectedNotes() {
        seed("one", "a", "", 0);
        seed("two", "b", "", 0);
        seed("three", "c", "", 0);
        ListNotesActivity a = start();
        // A long click starts selection with row 0, and a later plain click adds row 2, giving the
        // title "2/3" for two of three.
        row(a, 0).performLongClick();
        row(a, 2).performClick();
        idle();
        assertEquals("2/3", a.getSupportActionBar().getTitle().toString());
        assertEquals(2, a.getSelectedCount());

        menu(a, R.id.item_delete);
        InfoDialog dialog = latestInfoDialog();
        assertEquals("Delete", dialog.titleView.getText().toString());
        // Confirming deletes ids 1 and 3 only; id 2 stays, selection ends and the count returns to
        // 0.
        dialog.okButton.performClick();
        idle();

        List<String> r = rows("");
        assertEquals(1, r.size());
        assertTrue(r.get(0), r.get(0).startsWith("2|two|"));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("two", rowText(a, 0, R.id.tvNoteName));
        assertEquals(0, a.getSelectedCount());
        assertFalse(a.isSelecting());
    }

    @Test
    public void deleteFromTheEditorRemovesTheOpenNote() {
        seed("keep", "a", "", 0);
        seed("drop", "b", "", 0);
        ListNotesActivity a = start();
        row(a, 1).performClick();
        idle();
        // From the editor, delete applies to the open note (id 2 here), then returns to the list.
        menu(a, R.id.item_delete);
        latestInfoDialog().okButton.performClick();
        idle();

        List<String> r = rows("");
        assertEquals(1, r.size());
        assertTrue(r.get(0).startsWith("1|keep|"));
        assertTrue(shown(a, R.id.rlListNoteArea));
        assertEquals(1, list(a).getAdapter().getItemCount());
    }

    @Test
    public void decoyVaultNotesAreKeptApartFromRealOnes() {
        seed("real", "secret", "", 0);
        // With ready true the activity lists decoy notes only, so the seeded real note is hidden
        // and the help panel shows.
        MyApplication.ready = true;
        ListNotesActivity decoy = start();
        assertTrue(shown(decoy, R.id.rlHelp));
        menu(decoy, R.id.item_hide_add);
        field(decoy, R.id.edtNoteName).setText("fake");
        field(decoy, R.id.edtNOte).setText("nothing here");
        // A note saved here is stored with is_fake 1.
        menu(decoy, R.id.item_save_note);
        assertEquals(1, list(decoy).getAdapter().getItemCount());
        assertEquals("fake", rowText(decoy, 0, R.id.tvNoteName));
        assertEquals(1, rows("WHERE is_fake = 1").size());

        // A delete in the decoy vault reaches only decoy rows.
        row(decoy, 0).performLongClick();
        menu(decoy, R.id.item_delete);
        latestInfoDialog().okButton.performClick();
        idle();
        assertEquals(0, rows("WHERE is_fake = 1").size());
        // The real row with id 1 survives the decoy delete.
        assertTrue(rows("").get(0).startsWith("1|real|"));

        // Back in the real vault, only the real note is listed.
        MyApplication.ready = false;
        ListNotesActivity real = start();
        assertEquals(1, list(real).getAdapter().getItemCount());
        assertEquals("real", rowText(real, 0, R.id.tvNoteName));
    }
}
