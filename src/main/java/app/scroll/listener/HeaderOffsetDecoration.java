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
	 * Adds offset above the view only when e() on its holder is 0. A view without a holder counts
	 * as NO_POSITION and gets no extra space.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.ViewHolder vh = RecyclerView.K(view);
		int pos = vh != null ? vh.e() : RecyclerView.NO_POSITION;
		if (pos == 0) {
			outRect.top = offset;
		}
	}
}
