package app.pager;

import android.view.View;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.l0_2;
import androidx.fragment.app.o_2;

import java.util.List;

public class FragmentListAdapter extends l0_2 {

    public List<o_2> pages;

    public FragmentListAdapter(d0_2 fm,
                               List<o_2> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public boolean f(View view, Object object) {
        return ((o_2) object).T == view;
    }

    @Override
    public int c() {
        return pages.size();
    }

    // -1 keeps a page that is still in the list, -2 lets the pager drop it
    @Override
    public int d(Object item) {
        return pages.contains((o_2) item) ? -1 : -2;
    }
}
