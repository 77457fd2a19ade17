package app.scroll.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderOffsetDecoration extends RecyclerView.ItemDecoration {
	public final int offset;

	public HeaderOffsetDecoration(int offset) {
		this.offset = offset;
	}

	/**
	 * Adds offset above the view only when the view's adapter position is 0. A view without a
	 * holder counts as NO_POSITION and gets no extra space.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
		int pos = vh != null ? parent.getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
		if (pos == 0) {
			outRect.top = offset;
		}
	}
}
