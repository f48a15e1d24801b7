package app.note.model;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

/**
 * Watches the note body; nothing in the screen searches, so it marks changes as NoteTextWatcher
 * does for the name.
 */
public class NoteSearchWatcher extends NoteTextWatcher {

    public NoteSearchWatcher(ListNotesActivity activity) {
        super(activity);
    }
}
