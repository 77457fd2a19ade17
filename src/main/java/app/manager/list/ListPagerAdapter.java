/*
 * Hands a fixed list of fragments to FragmentPagerAdapter, which shows the fragment at each page
 * position. Mode 0 reads the list size directly, while any other mode treats a null list as zero
 * pages.
 */
package app.manager.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ListPagerAdapter extends FragmentPagerAdapter {
	public final int mode;
	public List<? extends Fragment> items;

	public ListPagerAdapter(FragmentManager fm, List<? extends Fragment> items, int mode) {
		super(fm);
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		switch (mode) {
			case 0:
				return items.size();
			default:
				return items == null ? 0 : items.size();
		}
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position);
	}
}
