/*
 * Saves the checked state of a switch into the activity's trackPreferences under the key
 * ALWASE_START_TRACK_, with one write for each toggle.
 */
package app.gallery.handlers;

import android.widget.CompoundButton;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

/**Checked change listener that stores the always-start-track preference */
public class AutoStartTrackCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoPlayerActivity activity;

    public AutoStartTrackCheckListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches store isChecked itself, so the saved value always matches the switch's new
        // state.
        if (isChecked) {
            this.activity.trackPreferences.writeBoolean("ALWASE_START_TRACK_", true);
        } else {
            this.activity.trackPreferences.writeBoolean("ALWASE_START_TRACK_", false);
        }
    }
}
