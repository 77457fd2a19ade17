/*
 * Subclasses supply only a layout id. onCreateView inflates it without attaching it to the
 * container, because the fragment manager adds the view itself.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Parent of the app's fragments: inflates getLayoutId() and keeps the view for findView. */
public abstract class BaseFragment extends Fragment {

    public View rootView;

    public BaseFragment() {
    }

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * rootView is null until onCreateView has run, so findView must only be called after it.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
