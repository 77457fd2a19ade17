package app.manager.list;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.i0_2;

import java.util.List;

import app.manager.ui.AppManagerFragment;

public class ListPagerAdapter extends i0_2 {
	public final int mode;
	public List<AppManagerFragment> items;

	public ListPagerAdapter(d0_2 fm, List<AppManagerFragment> items, int mode) {
		super(fm);
		this.items = items;
		this.mode = mode;
	}

	/**
	 * Mode 0 needs a non-null items list. Any other mode reports zero for a null list.
	 */
	@Override
	public int c() {
		switch (mode) {
			case 0:
				return items.size();
			default:
				return items == null ? 0 : items.size();
		}
	}
}
