/*
 * Shows one page of apps in a list with a button that starts uninstalling the selected apps.
 * onActivityCreated builds the list adapter over items and hands it itemListener. The button then
 * copies the host activity's pending items into its uninstall queue and starts the uninstall.
 * itemListener and activityCallback are set from outside, and itemListener must be in place before
 * onActivityCreated for the adapter to receive it.
 */
package app.manager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import clean.boost.app.appManager.AppManagerActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import app.manager.list.AppListAdapter;

import decoration.SpacingItemDecoration;

import app.manager.listener.AppItemListener;
import app.manager.listener.AppManagerCallback;

import app.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppManagerFragment extends BaseFragment {

    public AppCompatButton actionButton;
    public List<AppItem> items = new ArrayList<>();
    public final int sortMode;
    public AppListAdapter adapter;
    public AppManagerCallback activityCallback;
    public AppItemListener itemListener;

    /**
     * sortMode picks the comparator that AppManagerActivity sorts this page with.
     */
    public AppManagerFragment(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Used when the system re-creates the fragment; the page then sorts like sortMode 0.
     */
    public AppManagerFragment() {
        this(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_manager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given this fragment's items list and the row listener as they stand at
        // this point.
        adapter = new AppListAdapter(requireContext(), items);
        adapter.activity = itemListener;
        actionButton = (AppCompatButton)  findView(R.id.btn_button);
        final RecyclerView rv = (RecyclerView)  findView(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.addItemDecoration(new SpacingItemDecoration(DimenUtil.dpToPx(8.0F)));
        rv.setAdapter(adapter);
        actionButton.setVisibility(View.VISIBLE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (activityCallback != null) {
                    // The callback must be the AppManagerActivity, whose pending and queue lists
                    // this reads and writes.
                    AppManagerActivity appManagerActivity = (AppManagerActivity) activityCallback;

                    // Clearing first keeps items from an earlier run out of the new queue.
                    appManagerActivity.uninstallQueue.clear();
                    appManagerActivity.uninstallQueue.addAll(appManagerActivity.pendingItems);

                    // Hands control to the activity to process the refreshed queue.
                    appManagerActivity.uninstallNext();
                }
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as getLayoutId and keeps it in the inherited rootView field.
        return rootView = inflater.inflate(R.layout.fragment_app_manager, container, false);
    }
}
