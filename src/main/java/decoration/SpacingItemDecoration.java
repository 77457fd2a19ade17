/*
 * Adds vertical spacing around RecyclerView items. Every item gets the gap below it, and only the
 * item at adapter position 0 also gets it above, so a list of n items shows n+1 equal gaps.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap size in pixels. It is read on every getItemOffsets call.
     */
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Resets all four sides first, so left and right always stay zero and no earlier value
        // survives.
        outRect.set(0, 0, 0, 0);

        // Top spacing only above the item at position 0, bottom spacing below every item
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
