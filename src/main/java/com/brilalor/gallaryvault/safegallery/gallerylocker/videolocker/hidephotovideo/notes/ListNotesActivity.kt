/*
 * Lists the user's notes and lets them create, view, edit and delete notes in one activity that
 * switches between a list panel (rlListNoteArea) and an editor panel (rlEditNoteLayout). The
 * fields mode, isNoteOpen, isSelecting, selectedCount, noteId and currentNote decide which toolbar
 * items onCreateOptionsMenu shows, so each flow changes them and then calls invalidateOptionsMenu.
 * Database work runs in AsyncTask subclasses. Most of them lock the shared NotesDatabase, open it,
 * run SQL and close it, then refresh the UI on the main thread through loadNotes or loadNote. The
 * delete and single-note queries match rows with status '1' and an is_fake value taken from
 * MyApplication.ready. The nested NoteAdapter binds rows and records selections by list position
 * in the activity's selectedIds.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes

import android.annotation.SuppressLint
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.database.NotesDatabase
import app.database.NotesOpenHelper
import app.folderpicker.InfoDialog
import app.folderpicker.InfoDialog.InfoDialogActions
import app.folderpicker.StoragePermissionActivity
import app.note.model.Note
import app.note.model.NoteClickListener
import app.note.model.NoteLongClickListener
import app.note.model.NoteBodyWatcher
import app.note.model.NoteTextWatcher
import app.note.model.SaveNoteTask
import com.google.android.gms.ads.AdView
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import java.util.Date
import widgets.FontEditText
import widgets.FontTextView

/**
 * Uses members it does not declare itself, such as toolbar, setupToolbar, setCustomTitle,
 * showToast and StoragePermissionActivity.formatDate.
 */
class ListNotesActivity : StoragePermissionActivity() {
    /**
     * Assigned in onCreate from NotesDatabase.instance. The delete, loadNote and updateNote tasks
     * lock on this object around each open/close pair.
     */
    lateinit var dbHelper: NotesDatabase
    /**
     * Holds the same notes list object as this activity, so loadNotes refreshes rows by changing
     * that list in place and calling notifyDataSetChanged.
     */
    lateinit var noteAdapter: NoteAdapter
    /**
     * Both items are lateinit and assigned only in onCreateOptionsMenu, so toggleSelection and the
     * save branch need the menu to exist already. The title of saveItem ("EDIT" or "SAVE") also
     * acts as state that onOptionsItemSelected reads.
     */
    lateinit var createItem: MenuItem
    lateinit var saveItem: MenuItem
    /**
     * While true, onCreateOptionsMenu skips its mode-based block. It is cleared when the selection
     * count drops to zero, after a delete and on back.
     */
    var isSelecting: Boolean = false
    /**
     * Count of selected rows. toggleSelection caps it at notes.size.
     */
    var selectedCount: Int = 0
    /**
     * Holds adapter positions, not note ids. The list delete maps each position through notes to
     * get the row id, so notes must keep the same order between selecting and deleting.
     */
    var selectedIds: ArrayList<Int> = ArrayList()
    /**
     * Restored as the toolbar title whenever the list reloads or a selection ends.
     */
    val defaultTitle: String = "Note"
    /**
     * The same instance is given to NoteAdapter. Only loadNotes replaces its contents, and it does
     * so on the main thread.
     */
    var notes: ArrayList<Note> = ArrayList()
    /**
     * Self-reference set in onCreate. It serves as the dialog context and as the adapter's owner.
     */
    lateinit var listNotesActivity: ListNotesActivity
    /**
     * Mode values as the code uses them: MODE_NONE (0) means the list is showing, MODE_NEW (1)
     * means the editor accepts input for a new or unlocked note, and MODE_VIEW (2) means a saved
     * note is shown read-only.
     */
    var MODE_NEW = 1
    var MODE_VIEW = 2

    /**
     * Written inside loadNote's doInBackground and read in its onPostExecute, which runs after it.
     */
    lateinit var loadedNote: Note
    var mode: Int = MODE_NONE
    /**
     * -1 means no saved note is open. The SAVE branch uses it to choose between SaveNoteTask for a
     * new note and updateNote for an existing one.
     */
    var noteId: Int = -1
    /**
     * True while a saved note is shown read-only. onCreateOptionsMenu uses it to label saveItem
     * EDIT instead of SAVE.
     */
    var isNoteOpen: Boolean = false
    /**
     * Checked by onBackPressed, only while isEditing is true, to decide whether to offer the Save
     * / Don't Save dialog. It is reset after deletes, reloads and leaving the editor.
     */
    var hasUnsavedChanges = false
    /**
     * Set only when EDIT unlocks a saved note. A brand-new note leaves it false, so back from a
     * new note takes the editor-panel branch and returns to the list.
     */
    var isEditing: Boolean = false
    /**
     * Copied once in onCreate from MyApplication.ready. Queries turn it into 1 or 0 for the
     * is_fake column.
     */
    var isFakeMode: Boolean = false
    /**
     * The note last passed to showNote. The editor delete and the Save choice on back dereference
     * it with !!, so both paths require that a saved note was shown first.
     */
    var currentNote: Note? = null
    companion object {
        const val MODE_NONE = 0
    }

    /**
     * Sets up the database singleton first, because dbHelper must be assigned before loadNotes
     * starts its background read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_notes)
        // The class lock makes the null check and both assignments one step, so two callers cannot
        // each create an instance. An exception is only logged and leaves instance null.
        synchronized(NotesDatabase::class.java) {
            try {
                if (NotesDatabase.instance == null) {
                    NotesDatabase.instance = NotesDatabase()
                    NotesDatabase.openHelper = NotesOpenHelper(this)
                }
            } catch (e: Exception) {
                Log.e("Database", "Error initializing DB", e)
            }
        }
        // Reads instance under the same lock. If setup above failed, this throws
        // IllegalStateException and onCreate stops here.
        dbHelper = synchronized(NotesDatabase::class.java) {
            NotesDatabase.instance ?: throw IllegalStateException(
                String.format(
                    "%s is not initialized, App initializeDB(..) method first.",
                    NotesDatabase::class.java.simpleName
                )
            )
        }
        // Read once here, so later deletes and single-note loads keep this value for the
        // activity's lifetime.
        isFakeMode = MyApplication.ready
        listNotesActivity = this
        val toolbar = findViewById<Toolbar>(R.id.toolsA)
        setupToolbar(toolbar)
        setCustomTitle(defaultTitle)
        val recyclerView = findViewById<RecyclerView>(R.id.rvListNotes)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvListNotes).layoutManager = layoutManager
        // The adapter receives the notes list itself, so later clear/addAll calls in loadNotes are
        // what it displays.
        noteAdapter = NoteAdapter(notes, listNotesActivity)
        findViewById<RecyclerView>(R.id.rvListNotes).adapter = noteAdapter
        // Asynchronous: the list and the help panel appear only when the task's onPostExecute
        // runs.
        loadNotes()

        // Tapping tvclick opens the same blank editor as the Create Note menu item.
        findViewById<FontTextView>(R.id.tvclick).setOnClickListener {
            showNewNoteEditor()

        }

        hasUnsavedChanges = false

        // Both watchers receive this activity. They are registered after hasUnsavedChanges is
        // reset above.
        findViewById<FontEditText>(R.id.edtNoteName).addTextChangedListener(NoteTextWatcher(this))
        findViewById<FontEditText>(R.id.edtNOte).addTextChangedListener(NoteBodyWatcher(this))
        AdManager.loadBanner(findViewById<AdView>(R.id.adViewNote))

    }

    /**
     * Runs again on every invalidateOptionsMenu. Visibility is set in three passes, and each later
     * pass overrides the earlier ones. Example, viewing a saved note: selectedCount 0 shows create
     * and hides save; isNoteOpen true labels save EDIT; MODE_VIEW then shows save and delete and
     * hides create.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.abcd, menu)
        createItem = menu.findItem(R.id.item_hide_add)
        saveItem = menu.findItem(R.id.item_save_note)
        createItem.setTitle("Create Note")
        val deleteIcon = menu.findItem(R.id.item_delete)
        // An active selection hides create and save. The delete item is left to the later mode
        // block or to its default.
        if (selectedCount > 0) {
            createItem.setVisible(false)
            saveItem.setVisible(false)
        } else {
            createItem.setVisible(true)
            saveItem.setVisible(false)
        }

        // This label is the state that the item_save_note branch compares against.
        if (isNoteOpen) {
            saveItem.setIcon(R.drawable.ic_edit)
            saveItem.setTitle("EDIT")
        } else {
            saveItem.setIcon(R.drawable.ic_save)
            saveItem.setTitle("SAVE")
        }
        // During selection the mode block is skipped, keeping the selection-driven visibility set
        // above.
        if (!isSelecting) {
            if (mode == MODE_NEW) {
                saveItem.isVisible = true
                createItem.isVisible = false
                deleteIcon.setVisible(false)
            } else if (mode == MODE_VIEW) {
                saveItem.isVisible = true
                createItem.isVisible = false
                deleteIcon.setVisible(true)
            } else if (mode == MODE_NONE) {
                saveItem.isVisible = false
                createItem.isVisible = true
                deleteIcon.setVisible(true)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar navigation icon and the system back button share one path through
            // onBackPressed.
            android.R.id.home -> onBackPressed()
            R.id.item_hide_add -> {
                showNewNoteEditor()
            }
            // Delete acts on whichever panel is visible. In the list it removes the selected
            // notes; in the editor it removes currentNote. MODE_NEW hides this item, so the editor
            // case normally follows showNote.
            R.id.item_delete -> {
                if (findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility == View.VISIBLE) {
                    // With nothing selected, no dialog opens. The user gets a hint to long-press
                    // if notes exist, or to create one if the list is empty.
                    if (selectedCount > 0) {
                        val dialog = InfoDialog(listNotesActivity)
                        dialog.show()
                        dialog.titleView.setText("Delete")
                        dialog.titleView.visibility = View.VISIBLE
                        dialog.messageView.setText("Do you want to delete note permanently ? (This operation can not be undone) ")
                        dialog.messageView.visibility = View.VISIBLE
                        dialog.okButton.text = "Delete"
                        dialog.actionListener =

                            object : InfoDialogActions {
                                override fun onCancel() {
                                    dialog.dismiss()
                                }

                                override fun onConfirm() {
                                    // The delete runs off the main thread. onPostExecute then
                                    // clears the selection and editor state and reloads the list.
                                    object : AsyncTask<String, Void, String>() {

                                        override fun doInBackground(vararg params: String?): String {
                                            val db = dbHelper
                                            val fake = if (isFakeMode) 1 else 0
                                            // Positions are turned into row ids before the loop.
                                            // Example: selectedIds [0, 2] with note ids [7, 9, 12]
                                            // gives ids [7, 12].
                                            val ids = selectedIds.map { notes[it].id }
                                            // One lock and a single closeDatabase cover the whole
                                            // batch of DELETE statements.
                                            synchronized(db) {
                                                for (id in ids) {
                                                    db.openDatabase().execSQL(
                                                        "DELETE FROM note WHERE status = '1' AND is_fake ='" + fake +
                                                                "' AND id=' " + id + " '"
                                                    )
                                                }
                                                db.closeDatabase()
                                            }
                                            return ""
                                        }

                                        override fun onPostExecute(s: String) {
                                            super.onPostExecute(s)
                                            // Resets every selection and editor field so the
                                            // reloaded list starts in MODE_NONE with the create
                                            // item visible.
                                            currentNote = null
                                            noteId = -1
                                            selectedCount = 0
                                            selectedIds.clear()
                                            isSelecting = false
                                            mode = MODE_NONE
                                            isNoteOpen = false
                                            invalidateOptionsMenu()
                                            loadNotes()

                                        }
                                    }.execute()

                                    // The dialog closes as soon as the task starts, not when the
                                    // delete finishes.
                                    dialog.dismiss()
                                }

                            }
                    } else if (notes.size > 0) {
                        showToast("Long press to select note.")
                    } else {
                        showToast("Please create note first.")
                    }
                } else if (findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility == View.VISIBLE) {
                    val dialog = InfoDialog(listNotesActivity)
                    dialog.show()
                    dialog.titleView.setText("Delete")
                    dialog.titleView.visibility = View.VISIBLE
                    dialog.messageView.setText("Do you want to delete note permanently ? (This operation can not be undone) ")
                    dialog.messageView.visibility = View.VISIBLE
                    dialog.okButton.text = "Delete"
                    dialog.actionListener =

                        object : InfoDialogActions {
                            override fun onCancel() {
                                dialog.dismiss()
                            }

                            override fun onConfirm() {
                                object : AsyncTask<String, Void, String>() {

                                    override fun doInBackground(vararg params: String?): String {
                                        val db = dbHelper
                                        val fake = if (isFakeMode) 1 else 0
                                        // Precondition: a note was opened through showNote,
                                        // because currentNote is dereferenced with !! on the
                                        // background thread.
                                        val id = currentNote!!.id
                                        synchronized(db) {
                                            db.openDatabase().execSQL(
                                                "DELETE FROM note WHERE status = '1' AND is_fake ='" + fake +
                                                        "' AND id=' " + id + " '"
                                            )
                                            db.closeDatabase()
                                        }
                                        return ""
                                    }

                                    /**
                                     * Returns to list state. onPostExecute follows doInBackground,
                                     * so loadNotes reads the table after the row is gone.
                                     */
                                    override fun onPostExecute(s: String) {
                                        super.onPostExecute(s)
                                        selectedCount = 0
                                        selectedIds.clear()
                                        isSelecting = false
                                        isNoteOpen = false
                                        mode = MODE_NONE
                                        hasUnsavedChanges=false
                                        invalidateOptionsMenu()
                                        loadNotes()

                                    }
                                }.execute()

                                dialog.dismiss()
                            }

                        }

                }

            }

            // The current title of saveItem, not mode, decides whether this tap unlocks the note
            // or saves it.
            R.id.item_save_note -> {
                // EDIT unlocks both fields and switches to MODE_NEW, so the menu shows SAVE
                // without delete. noteId is kept, so the next SAVE updates this note instead of
                // inserting a new one.
                if (saveItem.title == "EDIT") {
                    saveItem.setIcon(R.drawable.ic_save)
                    saveItem.setTitle("SAVE")
                    findViewById<FontEditText>(R.id.edtNoteName).isEnabled = true
                    isEditing = true
                    findViewById<FontEditText>(R.id.edtNOte).isEnabled = true
                    findViewById<FontEditText>(R.id.edtNOte).isFocusable = true
                    findViewById<FontEditText>(R.id.edtNOte).requestFocus()
                    // Posted so the scroll and caret move apply after the now-enabled field is
                    // laid out. The scroll target uses the character count plus 100 as a pixel y
                    // offset: 250 characters scroll to y = 350.
                    findViewById<ScrollView>(R.id.scc).post(object : Runnable {
                        override fun run() {
                            findViewById<ScrollView>(R.id.scc).smoothScrollTo(
                                0,
                                findViewById<FontEditText>(R.id.edtNOte).text.toString().length + 100
                            )
                            findViewById<FontEditText>(R.id.edtNOte).setSelection(
                                findViewById<FontEditText>(R.id.edtNOte).text.toString().length
                            );
                        }
                    })
                    // Together with MODE_NEW, this makes the next menu pass show SAVE and hide
                    // delete.
                    isNoteOpen = false
                    mode = MODE_NEW
                    invalidateOptionsMenu()
                } else if (saveItem.title == "SAVE") {
                    isEditing = false
                    // noteId -1 means the text is a new note and is inserted; any other value
                    // updates that row through updateNote.
                    if (noteId == -1) {
                        // The name is checked before the body. Both are trimmed, so a value of "
                        // " counts as empty and shows the field error instead of saving.
                        if (findViewById<FontEditText>(R.id.edtNoteName).text.toString().trim().length > 0) {
                            if (findViewById<FontEditText>(R.id.edtNOte).text.toString().trim().length <= 0) {
                                findViewById<FontEditText>(R.id.edtNOte).requestFocus()
                                findViewById<FontEditText>(R.id.edtNOte).error = "Enter note "
                            } else {
                                val note = Note()
                                note.name = findViewById<FontEditText>(R.id.edtNoteName).text.toString().trim()
                                // addedDate stores epoch milliseconds as text, and modifiedDate is
                                // left as "". Parsing "" with toLong fails, so showNote hides the
                                // Modified line and the list row falls back to the added date.
                                note.addedDate = Date().time.toString()
                                note.modifiedDate = ""

                                note.message = findViewById<FontEditText>(R.id.edtNOte).text.toString().trim()
                                // loadNote fills isFake from the is_fake column.
                                note.isFake = if (MyApplication.ready) 1 else 0
                                SaveNoteTask(this, -1, note).execute()
                            }
                        } else {
                            findViewById<FontEditText>(R.id.edtNoteName).requestFocus()
                            findViewById<FontEditText>(R.id.edtNoteName).error =
                                "Enter note name"
                        }
                    } else {
                        // Existing note: updateNote validates again, writes the row, then reloads
                        // it.
                        updateNote(noteId)
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Clears and enables both fields, hides the date lines and sets MODE_NEW with the close icon,
     * so the editor is ready for a new note.
     */
    fun showNewNoteEditor() {
        updateNavigationIcon(false)
        // -1 makes the next SAVE take the insert path.
        noteId = -1
        mode = MODE_NEW
        invalidateOptionsMenu()
        findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.tvAddedDate).setText("")
        findViewById<FontTextView>(R.id.tvAddedDate).visibility = View.GONE
        findViewById<FontTextView>(R.id.tvEditedDate).setText("")
        findViewById<FontTextView>(R.id.tvEditedDate).visibility = View.GONE
        findViewById<FontEditText>(R.id.edtNoteName).setText("")
        findViewById<FontEditText>(R.id.edtNOte).setText("")
        findViewById<FontEditText>(R.id.edtNoteName).isEnabled = true
        findViewById<FontEditText>(R.id.edtNOte).isEnabled = true
    }

    /**
     * Reads one note by id in the background, then shows it and reloads the list on the main
     * thread. Used after an update and when the user discards edits on back.
     */
    fun loadNote(id: Int) {
        object : AsyncTask<String, Void, String>() {

            override fun doInBackground(vararg params: String?): String {
                val db = dbHelper
                val fake = if (isFakeMode) 1 else 0
                loadedNote = synchronized(db) {
                    var note = Note()
                    // The row must match the id, status '1' and the current is_fake value. Only
                    // the first matching row is read.
                    val cursor: Cursor = db.openDatabase().rawQuery(
                        "SELECT * FROM note WHERE status ='1' AND id ='" + id + "' AND is_fake ='" + fake + "'",
                        null
                    )
                    // When no row matches, the freshly constructed Note() is returned without any
                    // column values.
                    if (cursor.count != 0) {
                        cursor.moveToFirst()
                        note = Note()
                        note.id = cursor.getInt(cursor.getColumnIndex("id"))
                        note.name = cursor.getString(cursor.getColumnIndex("name"))
                        note.addedDate = cursor.getString(cursor.getColumnIndex("added_date"))
                        note.modifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"))
                        note.message = cursor.getString(cursor.getColumnIndex("msg"))
                        note.isFake = cursor.getInt(cursor.getColumnIndex("is_fake"))
                        cursor.getInt(cursor.getColumnIndex("status"))
                        cursor.moveToNext()
                    }
                    // The cursor and the database are closed inside the lock, before the next task
                    // can open the database.
                    cursor.close()
                    db.closeDatabase()
                    note
                }
                return ""
            }

            /**
             * If anything in the try block throws, the catch still shows the list and sets noteId
             * to -1, so a later SAVE takes the insert path.
             */
            @SuppressLint("StaticFieldLeak")
            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                try {
                    showNote(loadedNote)
                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
                    loadNotes()
                    isNoteOpen = false
                    mode = MODE_NONE
                    hasUnsavedChanges = false
                    invalidateOptionsMenu()
                } catch (e: Throwable) {
                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
                    loadNotes()
                    isNoteOpen = true
                    mode = MODE_VIEW
                    invalidateOptionsMenu()
                    noteId = -1

                }
            }
        }.execute()
    }
    /**
     * Reads into a task-local list in the background and copies it into notes only in
     * onPostExecute, so the adapter's list changes only on the main thread.
     */
    fun loadNotes() {
        object : AsyncTask<String, Void, String>() {
            val loaded = ArrayList<Note>()
            override fun doInBackground(vararg params: String?): String {
                try {

                    // Passes MyApplication.ready as read at load time. Any error is swallowed and
                    // leaves loaded empty, which then shows the help panel.
                    loaded.addAll(dbHelper.getAllNotes(MyApplication.ready))
                }catch (e:Throwable){

                }
                return ""
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                notes.clear()
                notes.addAll(loaded)
                // Both branches hide the editor and show the list area. An empty result also shows
                // rlHelp.
                if (notes.size > 0) {
                    findViewById<RelativeLayout>(R.id.rlHelp).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE

                } else {
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlHelp).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
                }
                // A full refresh redraws every row unselected. It also resets the title and the
                // back-arrow icon after any selection or editor view.
                noteAdapter.notifyDataSetChanged()
                setCustomTitle(defaultTitle)
                updateNavigationIcon(true)
            }
        }.execute()
    }

   /**
    * Shows a saved note read-only and records it in currentNote and noteId, which edit, delete and
    * back use later.
    */
   fun showNote(note: Note) {
        currentNote = note
        updateNavigationIcon(false)
        noteId = note.id
        findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.VISIBLE
        isNoteOpen = true
        mode = MODE_VIEW // View saved note
        invalidateOptionsMenu()
        findViewById<FontTextView>(R.id.tvAddedDate).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.tvEditedDate).visibility = View.VISIBLE
        // Unlike the modified date below, addedDate is parsed without a guard, so it must hold
        // epoch milliseconds as the SAVE branch writes them.
        findViewById<FontTextView>(R.id.tvAddedDate).setText(
            "Created : " + StoragePermissionActivity.formatDate(
                note.addedDate.toLong()
            )
        )
        // A note never edited has modifiedDate "". toLong then throws NumberFormatException, and
        // the Modified line is hidden.
        try {
            findViewById<FontTextView>(R.id.tvEditedDate).text =
                "Modified : " + StoragePermissionActivity.formatDate(note.modifiedDate.toLong())
        } catch (ex: Throwable) {
            findViewById<FontTextView>(R.id.tvEditedDate).visibility = View.GONE
        }

        findViewById<FontEditText>(R.id.edtNoteName).setText(note.name)
        findViewById<FontEditText>(R.id.edtNOte).setText(note.message)
        // Both fields stay disabled until EDIT re-enables them.
        findViewById<FontEditText>(R.id.edtNoteName).isEnabled = false
        findViewById<FontEditText>(R.id.edtNOte).isEnabled = false
    }

    /**
     * Binds note rows from the activity's own list and writes selection state straight into the
     * activity's fields.
     */
    class NoteAdapter(arrNotes: ArrayList<Note>, listNotesActivity: ListNotesActivity) :
        RecyclerView.Adapter<NoteAdapter.NoteViewHolder>() {

        var notes: ArrayList<Note> = arrNotes
        var activity: ListNotesActivity = listNotesActivity

        override fun getItemCount(): Int {
            return notes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.raw_note, null)
            return NoteViewHolder(v)
        }

        override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
            val viewHolder = holder
            viewHolder.noteName.setText(notes[position].name)

            // Shows the modified date when it parses and the added date otherwise. Example: a
            // never-edited note with modifiedDate "" shows its creation date.
            try {
                viewHolder.noteAdded.setText(
                        StoragePermissionActivity.formatDate(
                        notes[position].modifiedDate.toLong()
                    )
                )
            } catch (ex: Throwable) {
                viewHolder.noteAdded.setText(
                    StoragePermissionActivity.formatDate(
                        notes[position].addedDate.toLong()
                    )
                )
            }

            // Every bind draws the row unselected. The selected background and overlay are applied
            // only in toggleSelection.
            viewHolder.itemView.setBackgroundResource(R.drawable.waterdrop)
            viewHolder.selectedOverlay.visibility = View.GONE
            viewHolder.itemView.setOnLongClickListener(
                NoteLongClickListener(this, position, viewHolder)
            )
            viewHolder.itemView.setOnClickListener(
                NoteClickListener(this, position, viewHolder)
            )

            viewHolder.noteName.text

        }

        /**
         * Looks up the row's views once per holder so each bind reuses them.
         */
        class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val noteName: TextView
            val noteAdded: TextView
            val checkIcon: ImageView
            val selectedOverlay: RelativeLayout

            init {
                noteName = itemView.findViewById(R.id.tvNoteName)
                noteAdded = itemView.findViewById(R.id.tvNoteAdded)
                val relativeLayout = itemView.findViewById<RelativeLayout>(R.id.card)
                checkIcon = itemView.findViewById(R.id.iiii)
                selectedOverlay = itemView.findViewById(R.id.noteIIII2)

                val cardView = itemView.findViewById<CardView>(R.id.noteIIII)
            }
        }

        /**
         * Adds or removes position in activity.selectedIds, updates the row's look, title and
         * create item, and then redraws the menu. Example with 3 notes: selecting rows 0 and 2
         * gives a title of "2/3"; deselecting both returns the title to "Note" and ends selection.
         */
        fun toggleSelection(
            position: Int,
            cardViewHolder: NoteViewHolder,
            checkIcon: ImageView
        ) {
            if (activity.selectedIds.contains(position)) {
                // With an Int argument on a list of Int, Kotlin's remove drops the matching value,
                // not the element at that index (index removal is removeAt).
                activity.selectedIds.remove(position)
                activity.selectedCount--
                cardViewHolder.itemView.setBackgroundResource(R.drawable.waterdrop)
                cardViewHolder.selectedOverlay.visibility = View.GONE
            } else {
                activity.selectedIds.add(position)
                activity.selectedCount++
                if (activity.selectedCount > notes.size) {
                    activity.selectedCount = notes.size
                }
                cardViewHolder.itemView.setBackgroundResource(R.drawable.fix)
                cardViewHolder.selectedOverlay.visibility = View.VISIBLE
            }

            // The create item is hidden directly here, before the menu is redrawn.
            if (activity.selectedCount > 0) {
                activity.setCustomTitle("${activity.selectedCount}/${notes.size}")
                activity.createItem.isVisible = false
            } else {
                activity.setCustomTitle("Note")
                activity.createItem.isVisible = true
            }

            // At zero the id list is cleared and selection mode ends, so the next menu pass uses
            // the mode-based visibility again.
            if (activity.selectedCount == 0) {
                activity.selectedIds.clear()
                activity.isSelecting = false
            }

            activity.invalidateOptionsMenu()
        }
    }

    /**
     * The back arrow is shown on the list, and the close icon while a note or the editor is open.
     */
    fun updateNavigationIcon(showBackArrow: Boolean) {
        if (showBackArrow) {
            toolbar.setNavigationIcon(R.drawable.back_btn)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_close_action_mode)
        }
    }

    /**
     * Validates both fields the same way as the SAVE branch, then writes name, body and the
     * current time as modified_date to the row with this id and status '1'. added_date and is_fake
     * are left unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    fun updateNote(id: Int) {
        if (findViewById<FontEditText>(R.id.edtNoteName).text.toString().trim().length <= 0) {
            findViewById<FontEditText>(R.id.edtNoteName).requestFocus()
            findViewById<FontEditText>(R.id.edtNoteName).error = "Enter note name"
        } else {
            if (findViewById<FontEditText>(R.id.edtNOte).text.toString().trim().length <= 0) {
                findViewById<FontEditText>(R.id.edtNOte).requestFocus()
                findViewById<FontEditText>(R.id.edtNOte).error = "Enter note "
            } else {
                val note = Note()
                note.name = findViewById<FontEditText>(R.id.edtNoteName).text.toString().trim()
                note.modifiedDate = Date().time.toString()
                note.message = findViewById<FontEditText>(R.id.edtNOte).text.toString().trim()
                object : AsyncTask<String, Void, String>() {

                    override fun doInBackground(vararg params: String?): String {
                        val db = dbHelper
                        synchronized(db) {
                            // Bound arguments keep quotes in the note text from breaking the statement
                            db.openDatabase().execSQL(
                                "UPDATE note SET name = ? ,msg = ? ,modified_date = ? WHERE status='1' AND id = ?",
                                arrayOf<Any?>(note.name, note.message, note.modifiedDate, id.toString())
                            )
                            db.closeDatabase()
                        }
                        return ""
                    }

                    override fun onPostExecute(result: String?) {
                        super.onPostExecute(result)
                        // Runs after the UPDATE has finished, so loadNote reads the new values.
                        loadNote(id)
                    }
                }.execute()
            }
        }
    }

    /**
     * Handles back in priority order: end a selection, leave edit mode, leave the editor panel, or
     * finish the activity.
     */
    override fun onBackPressed() {
        // Clearing the selection also reloads the list, which redraws rows without their
        // highlight.
        if (selectedCount > 0) {
            selectedCount = 0
            selectedIds.clear()
            isSelecting = false
            invalidateOptionsMenu()
            loadNotes()
            setCustomTitle(defaultTitle)
        } else if (isEditing) {
            // With unsaved edits, "Don't Save" reloads the stored note from the database and so
            // drops the typed text. "Save" writes it through updateNote.
            if (hasUnsavedChanges) {
                val dialog = InfoDialog(this)
                dialog.show()
                dialog.titleView.setText("Save Note")
                dialog.titleView.visibility = View.VISIBLE
                dialog.messageView.setText("Do you want to save changes?")
                dialog.messageView.visibility = View.VISIBLE
                dialog.okButton.setText("Save")
                dialog.cancelButton.setText("Don't Save")
                dialog.actionListener = object : InfoDialogActions {
                    override fun onCancel() {
                        isEditing = false
                        try {
                            // noteId still holds the edited note's id, because EDIT does not reset
                            // it.
                            loadNote(noteId)

                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                        dialog.dismiss()
                    }

                    override fun onConfirm() {
                        isEditing = false
                        // Editing is only reachable from a note shown by showNote, which set
                        // currentNote.
                        updateNote(currentNote!!.id)
                        dialog.dismiss()
                    }
                }
            } else {
                // Without changes, the note is simply shown read-only again from currentNote.
                isEditing = false
                currentNote?.let { showNote(it) }
            }
        } else if (findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
            isNoteOpen = false
            currentNote = null
            loadNotes()
            mode = MODE_NONE
            noteId = -1
            invalidateOptionsMenu()
            updateNavigationIcon(true)
            hasUnsavedChanges=false
            selectedIds.clear()
        } else {
            // Only on the plain list, with no selection, does back close the activity.
            finish()
        }
    }
}
