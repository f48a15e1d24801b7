/*
 * Adds no behaviour of its own: every callback is inherited, so body edits pass the same editing
 * check as name edits.
 */
package app.note.model;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

/**
 * Watches the note body and marks changes as NoteTextWatcher does for the name.
 */
public class NoteBodyWatcher extends NoteTextWatcher {

    public NoteBodyWatcher(ListNotesActivity activity) {
        super(activity);
    }
}
