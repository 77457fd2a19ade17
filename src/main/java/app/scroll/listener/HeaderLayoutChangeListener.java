package app.scroll.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.base.view.scrollHeader.BaseRecyclerView;

public class HeaderLayoutChangeListener implements View.OnLayoutChangeListener {
	public final BaseRecyclerView recyclerView;

	public HeaderLayoutChangeListener(BaseRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	/**
	 * After a layout, when findFirstVisibleItemPosition gives 0 and the first child sits exactly at
	 * headerHeight, visibleHeight is set to headerHeight and the header state is refreshed with a
	 * zero offset.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Only LinearLayoutManager is handled. With any other manager, state is left unchanged.
		if (!(layoutManager instanceof LinearLayoutManager)) return;
		LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
		int position = llm.findFirstVisibleItemPosition();
		if (position == 0) {
			// position is 0 here, so this reads the first attached child.
			View firstChild = recyclerView.getChildAt(position);
			if (firstChild.getY() == recyclerView.headerHeight) {
				recyclerView.visibleHeight = recyclerView.headerHeight;
				BaseRecyclerView.applyBgTop(recyclerView, 0);
				BaseRecyclerView.updateHeaderState(recyclerView);
			}
		}
	}
}
