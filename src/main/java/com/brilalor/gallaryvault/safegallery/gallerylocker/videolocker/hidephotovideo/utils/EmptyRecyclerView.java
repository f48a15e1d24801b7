/*
 * A RecyclerView that swaps itself with a separate empty-state view. setAdapter registers one
 * shared observer on the new adapter and runs it once; each full data-change notification runs it
 * again to show either the list or the empty view.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    /**
     * Set through setEmptyView. While it is null the observer leaves both views alone, so it must
     * be set before setAdapter for the first check to take effect.
     */
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    // Shows the empty view instead of the list while the adapter has no items.
    public RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        // Only this callback is overridden, so notifyItemInserted or notifyItemRemoved leave
        // visibility as it was; notifyDataSetChanged runs the check again.
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = EmptyRecyclerView.this.getAdapter();
            if (adapter != null && EmptyRecyclerView.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    EmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                } else {
                    EmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
                    EmptyRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            final RecyclerView.AdapterDataObserver observer = emptyObserver;
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs the check at once so visibility matches the new adapter; for a null adapter the
        // guard in onChanged makes it do nothing.
        this.emptyObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
