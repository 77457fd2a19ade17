/*
 * Inflates a layout holding a BaseRecyclerView and a background view, and passes layout manager
 * and adapter calls straight to that inner list. setHeaderView first stretches the background to
 * fill this layout. Once the header has been laid out, it binds header and background to the list
 * and adds an item decoration sized to the header's height.
 */
package clean.boost.app.base.view.scrollHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import app.scroll.listener.HeaderOffsetDecoration;

/**
 * Desc: 带有随滚动渐变的Header的列表
 */
public class ScrollHeaderView extends ConstraintLayout {

    public BaseRecyclerView recyclerView;
    public View bgLayout;

    public ScrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_header_view, this);
        this.recyclerView = this.findViewById(R.id.base_rc);
        this.bgLayout = this.findViewById(R.id.bg_layout);
    }

    public void setHeaderView(View headerView) {

        // Sets the background to match the parent first; bindHeader later replaces its height with
        // DimenUtil.bgHeight.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.bgLayout.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        this.bgLayout.setLayoutParams(params);

        // header未绘制时高度为0，所以在post中获取
        headerView.post(new Runnable() {
            @Override
            public void run() {
                // `bgLayout` is read when the posted task runs, not when setHeaderView is called.
                recyclerView.bindHeader(bgLayout, headerView);
                // The header height is read inside the posted task, after layout, so the
                // decoration receives the measured height rather than 0.
                recyclerView.addItemDecoration(new HeaderOffsetDecoration(headerView.getHeight()));
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

}
