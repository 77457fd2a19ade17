/*
 * A ScrollView that reports every scroll change to one optional ScrollListener, passing only the
 * new vertical offset; setListener replaces any earlier listener.
 */
package clean.boost.app.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public ScrollListener listener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as in a plain ScrollView.
        if (this.listener != null) {
            this.listener.onScrolled(t);
        }
    }

    public void setListener(final ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    public interface ScrollListener {

        /**
         *当控件滚动发生变化时调用
         *  @param t 控件当前的纵向滚动位置
         */
        void onScrolled(int t);
    }
}
