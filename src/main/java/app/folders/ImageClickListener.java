/*
 * Routes a tap on a photo row. In ImageAdapter's shared selection mode it toggles the item, and
 * otherwise it opens ImagePreviewActivity with one Bundle under "ArrYBundle". That Bundle holds
 * the tapped position, the whole serialized item list under "ArrayParcel", and the current folder
 * path stored twice, under "unhidepath" and "FolderPath".
 */
package app.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

public class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ImageAdapter.selectionMode) {
            ImageAdapter.toggleSelection(adapter, position);
        } else {
            Intent intent = new Intent(adapter.activity, ImagePreviewActivity.class);
            Bundle data = new Bundle();
            data.putInt("CurrentPosition", position);
            data.putSerializable("ArrayParcel", adapter.items);
            data.putString("unhidepath", HidePhotoActivity.currentFolderPath);
            data.putString("FolderPath", HidePhotoActivity.currentFolderPath);
            intent.putExtra("ArrYBundle", data);
            adapter.activity.startActivity(intent);
        }
    }
}
