/*
 * Toggles one track's selection in the music picker and keeps the activity's shared selectedCount,
 * the title and the select-all control in step with it. The count is clamped between 0 and the
 * number of items, so it cannot go negative or past the list size even if it had drifted from the
 * flags. After the change, the options menu is rebuilt and the list is redrawn. The title then
 * shows either the count or the current folder's name.
 */
package app.gallery.handlers;

import android.view.View;

import com.bumptech.glide.Glide;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;

public class MusicSelectClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.AudioAdapter adapter;
    public final int position;

    public MusicSelectClickListener(MusicPickerrActivy.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.items.get(position).selected) {
            adapter.activity.selectedCount--;
            if (adapter.activity.selectedCount < 0) {
                adapter.activity.selectedCount = 0;
            }
            adapter.items.get(position).selected = false;
        } else {
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.items.size()) {
                adapter.activity.selectedCount = adapter.items.size();
            }
            adapter.items.get(position).selected = true;
        }

        adapter.activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        // With 2 of 10 selected the title reads 2/10. At 0 it falls back to the last segment of
        // currentFolderPath.
        if (adapter.activity.selectedCount > 0)
            adapter.activity.setCustomTitle(adapter.activity.selectedCount + "/" + adapter.items.size());
        else
            adapter.activity.setCustomTitle(new File(adapter.activity.currentFolderPath).getName());

        //---- update select all indicator
        if (adapter.activity.selectedCount == adapter.items.size()) {
            // Reached only when the count equals the list size, e.g. 10 of 10, so the control
            // switches to offering unselect all.
            adapter.activity.selectAllText.setText("Unselect All");
            Glide.with(adapter.activity).load(R.drawable.ic_unselect).into(adapter.activity.selectAllIcon);
        } else {
            adapter.activity.selectAllText.setText("Select All");
            Glide.with(adapter.activity).load(R.drawable.ic_select_all).into(adapter.activity.selectAllIcon);
        }
    }
}
