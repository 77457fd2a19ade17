/*
 * A popup menu built in code: a padded vertical LinearLayout with a rounded background holds text
 * rows that addItem creates, each with its own click listener. Callers add items, call
 * sizeToContent so the popup wraps its content and the container gets measured, and then show it.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

public class ItemPopup extends PopupWindow{

    public final Context context;
    public final LinearLayout container;
    /**
     * Row height, converted from 32dp to pixels once when the popup is created.
     */
    public int itemHeight = DimenUtil.dpToPx(32);

    public ItemPopup(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setPadding(DimenUtil.dpToPx(16),DimenUtil.dpToPx(8),DimenUtil.dpToPx(16),DimenUtil.dpToPx(8));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.drawable.rectangle_bule_white_8dp);
        setContentView(container);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_bule_white_8dp));
        setOutsideTouchable(true);
    }

    public void addItem(String title, View.OnClickListener listener){
        TextView item = new TextView(context);
        item.setHeight(itemHeight);
        item.setText(title);
        item.setTextColor(context.getResources().getColor(R.color.text_main_color));
        item.setGravity(Gravity.START|Gravity.CENTER);
        item.setTextSize(14);
        item.setOnClickListener(listener);
        container.addView(item);
        // Layout params exist only after addView, which supplies LinearLayout.LayoutParams, so
        // this read must follow it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.height = itemHeight;
        lp.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(lp);
    }

    public void sizeToContent(){
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with no limits gives the container its natural size, which can then be read
        // through getMeasuredWidth and getMeasuredHeight.
        container.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
    }
}
