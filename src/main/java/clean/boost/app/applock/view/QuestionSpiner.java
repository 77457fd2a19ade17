/*
 * A custom drop-down that shows the selected string in a TextView and lists every adapter item in
 * a ListView inside a PopupWindow. A touch on the view opens the popup below it and swaps the
 * arrow icon. Picking a row sets the text, writes the position into the activity held by the
 * listener, and dismisses the popup. Back key, touch interception and dismissal go to the three
 * Spinner listener classes, each given this view.
 */
package clean.boost.app.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import app.lock.listener.SettingQuestionSpinnerListener;

import app.ui.SpinnerBackKeyListener;
import app.ui.SpinnerTouchDismissListener;
import app.ui.SpinnerArrowResetListener;

public class QuestionSpiner extends LinearLayout implements AdapterView.OnItemClickListener {
    public ArrayAdapter<String> adapter;
    public PopupWindow popupWindow;
    /**
     * Only a SettingQuestionSpinnerListener works here, because onItemClick casts to that class.
     */
    public QuestionSelectListener listener;
    public ListView listView;
    public ImageView arrowImage;
    public TextView selectedText;

    public QuestionSpiner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.question_spiner, this);
        selectedText = findViewById(R.id.textView);
        arrowImage = findViewById(R.id.imageView);
        View listContent = LayoutInflater.from(context).inflate(R.layout.question_spiner_popu, this, false);
        // Touch-mode focus lets the popup content receive key events for SpinnerBackKeyListener.
        listContent.setFocusableInTouchMode(true);
        listContent.setOnKeyListener(new SpinnerBackKeyListener(this));
        listView = listContent.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // onLayout overrides the width.
        popupWindow = new PopupWindow(listContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popMenu_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setTouchInterceptor(new SpinnerTouchDismissListener(this));
        popupWindow.setOnDismissListener(new SpinnerArrowResetListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, the row only updates the text and closes the popup.
        selectedText.setText(adapter.getItem(position));
        if (listener != null) {
            ((SettingQuestionSpinnerListener) listener).activity.selectedIndex = position;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 8dp wider than the view, and with the -4dp x offset it overhangs 4dp on each side. For
        // example, a 300px view at density 2 gets a 316px popup shifted 8px left.
        popupWindow.setWidth(DimenUtil.dpToPx(8.0f) + getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on every touch event passed here, and focusable and outside-touch are set after
        // showing, so update() is needed to apply them.
        popupWindow.showAsDropDown(this, -DimenUtil.dpToPx(4.0f), DimenUtil.dpToPx(8.0f));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        arrowImage.setImageResource(R.drawable.ico_xiala);
        return super.onTouchEvent(event);
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // The adapter must hold at least one item, because getItem(0) is read at once.
        selectedText.setText(adapter.getItem(0));
    }

    public void setOnItemClickLisner(QuestionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods and serves only as the type of the listener field.
     */
    public interface QuestionSelectListener {
    }
}
