package app.gallery.handlers;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;

import java.io.File;

import app.util.StringHelper;

public class DocItemClickListener implements View.OnClickListener {
    private final DocGallery.FileListAdapter adapter;
    private final int position;

    public DocItemClickListener(DocGallery.FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fileItems.get(position).isDirectory) {
            DocGallery.FileListAdapter fileListAdapter = adapter;
            DocGallery docGallery = fileListAdapter.activity;
            File file2 = adapter.fileItems.get(position).file;
            docGallery.openFolder(file2);
        } else {
            if (adapter.fileItems.get(position).selected) {
                adapter.fileItems.get(position).selected = false;
                DocGallery docGallery2 = adapter.activity;
                docGallery2.selectedCount--;
                int count = adapter.activity.selectedCount;
                if (count < 0) {
                    adapter.activity.selectedCount = 0;
                }
            } else {
                adapter.fileItems.get(position).selected = true;
                DocGallery.FileListAdapter fileListAdapter2 = adapter;
                fileListAdapter2.activity.selectedCount++;
                int count2 = adapter.activity.selectedCount;
                if (count2 > adapter.fileItems.size()) {
                    adapter.activity.selectedCount = adapter.fileItems.size();
                }
            }
            adapter.activity.hideButton.setText(StringHelper.newBuilder("Hide (").append(adapter.activity.selectedCount).append(")").toString());

            DocGallery docGallery = adapter.activity;
            if (docGallery.selectedCount > 0) {
                docGallery.hideLayout.setBackgroundColor(ContextCompat.getColor(adapter.activity, R.color.colorPrimary));
            } else {
                docGallery.hideLayout.setBackgroundColor(ContextCompat.getColor(adapter.activity, R.color.demo));
            }
            adapter.activity.y();
            adapter.a.a();
        }
    }
}
