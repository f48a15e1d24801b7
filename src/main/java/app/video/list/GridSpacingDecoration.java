/*
 * Sets spacing around each item of a grid RecyclerView from the item's adapter position and the
 * column count. Every item gets a bottom gap, and only the first row gets a top gap. The left and
 * right gaps depend on which column the item falls in, so outer edges get full spacing and inner
 * edges get half.
 */
package app.video.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration  extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;

    public GridSpacingDecoration(int spacing,int spanCount) {
        this.spacing = spacing;
        this.spanCount=spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        int pos = parent.getChildAdapterPosition(view);
        // With one or two columns, column 0 gets a full left gap and a half right gap, and the
        // other column gets the reverse. For example, spacing 16, spanCount 2 and pos 3 give left
        // 8 and right 16.
        if (spanCount <=2){
            if (pos==0)
            {
                outRect.right = spacing/2;
                outRect.left = spacing;
            }
            else if (pos%spanCount==0)
            {
                outRect.right = spacing/2;
                outRect.left = spacing;
            }
            else {
                outRect.left = spacing/2;
                outRect.right = spacing;
            }
        }
        else {
            if (pos == 0) {
                outRect.right = spacing / 2;
                outRect.left = spacing;
            } else if (pos % spanCount == 0) {
                outRect.right = spacing / 2;
                outRect.left = spacing;
            } else if (pos % spanCount == spanCount - 1) {
                outRect.right = spacing;
                outRect.left = spacing / 2;
            } else {
                outRect.right = spacing / 2;
                outRect.left = spacing / 2;
            }
        }
        // add top margin only for the first row to avoid double space
        // between items
        if (pos < spanCount) outRect.top = spacing;
        else outRect.top = 0;

    }
}
