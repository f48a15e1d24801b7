/*
 * Gives each RecyclerView item 10-pixel left, top and bottom offsets and a right offset only on
 * the last item, so neighbours are split by the next item's left offset.
 */
package app.gallery.popup;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacing extends RecyclerView.ItemDecoration {
    public ItemSpacing(int i) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 10;
        outRect.bottom = 10;
        outRect.top = 10;
        // Compares with the adapter's count, so only the last item gets the closing right edge.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = 10;
        } else {
            outRect.right = 0;
        }
    }
}
