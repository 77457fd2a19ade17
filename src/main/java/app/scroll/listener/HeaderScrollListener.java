/*
 * Keeps the header of a BaseRecyclerView in step with scrolling. Each scroll delta goes to
 * applyBgTop and then to updateHeaderState. Once scrolling stops with the header item first
 * visible and partly scrolled off, the list is smooth-scrolled so that the header either leaves
 * the top fully or moves back into view.
 */
package app.scroll.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.base.view.scrollHeader.BaseRecyclerView;

public class HeaderScrollListener extends RecyclerView.OnScrollListener {
	public final BaseRecyclerView recyclerView;

	public HeaderScrollListener(BaseRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	/**
	 * Acts only once scrolling stops, with findFirstVisibleItemPosition at 0 and isAtBottom false.
	 * For example, with height 200, y -150 passes 50 to smoothScrollBy and y -60 passes -200. At
	 * y -100 exactly, or y 0 and above, nothing happens.
	 */
	@Override
	public void onScrollStateChanged(RecyclerView rv, int newState) {
		if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
		BaseRecyclerView bar = this.recyclerView;
		int defaultTopOffset = BaseRecyclerView.DEFAULT_TOP_OFFSET;
		RecyclerView.LayoutManager layoutManager = bar.getLayoutManager();
		if (!(layoutManager instanceof LinearLayoutManager)) return;
		LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
		int pos = llm.findFirstVisibleItemPosition();
		if (pos != 0) return;
		View headerView = bar.getChildAt(0);
		float headerY = headerView.getY();
		int headerH = headerView.getHeight();

		// Dividing by 2f keeps the half point exact for odd heights; a height of 201 gives -100.5.
		if (headerY < -headerH / 2f) {
			// Snapping is skipped when isAtBottom reports the list at its end.
			if (bar.isAtBottom(rv)) return;
			// headerY + headerH is the part of the header still visible, so scrolling by it moves
			// the header fully off the top.
			bar.smoothScrollBy(0, (int) (headerY + headerH));
		} else if (headerY > -headerH / 2f && headerY < 0) {
			if (bar.isAtBottom(rv)) return;
			// Scrolling back by the full height asks for more than the hidden part, so the list
			// stops at its top edge with the header shown.
			bar.smoothScrollBy(0, -headerH);
		}
	}

	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy) {
		// The background offset is applied before the header state is refreshed.
		BaseRecyclerView.applyBgTop(this.recyclerView, dy);
		BaseRecyclerView.updateHeaderState(this.recyclerView);
	}
}
