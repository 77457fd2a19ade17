/*
 * Binds the two home gauges when the view is created and gives them their names and first values.
 * In onDestroyView it drops both references, so the fragment keeps no views of a destroyed layout.
 * Between those two calls both fields are null.
 */
package fragment;

import android.os.Bundle;
import android.view.View;

import app.imageutil.StorageInfo;

import base.BaseFragment;

import clean.boost.app.main.view.MainProgressBar;

import com.speedoptimize.tool.clean.R;

/**
 * First page of the home pager: the memory and storage gauges. MainActivity refreshes them; the
 * fragment sets their first values itself, because the activity's first updates run before this
 * view exists.
 */
public class HomeFragment extends BaseFragment {

    public MainProgressBar memoryProgressBar;
    public MainProgressBar storageProgressBar;

    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memoryProgressBar = (MainProgressBar) findView(R.id.pb_memory);
        storageProgressBar = (MainProgressBar) findView(R.id.pb_storage);
        // The layout cannot set the names through the view's attribute, so they are set here.
        memoryProgressBar.setProgressName(getString(R.string.memory_usage));
        storageProgressBar.setProgressName(getString(R.string.storage_usage));
        // The value passed is the used share: with 30 percent of memory free, 100 - 30 = 70 is
        // passed.
        memoryProgressBar.setX(100.0F - StorageInfo.getAvailableMemoryPercent(requireContext()));
        // Passes 100 minus the storage figure, so a reading of 40 gives 60. This figure needs no
        // context.
        storageProgressBar.setX(100.0F - StorageInfo.getStorageUsagePercent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the old view tree alive between onDestroyView and
        // a later onViewCreated.
        memoryProgressBar = null;
        storageProgressBar = null;
    }
}
