// Stand-in for the guide-view library's Guide: a dimmed overlay with a hole over the target view
// and the component views placed around it.
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import guideview.GuideComponent;

public class Guide {
    public final GuideBuilder builder;
    public MaskView maskView;
    public ViewGroup parent;

    public Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (maskView != null || builder.targetView == null) {
            return;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            View view = component.createView(inflater);
            view.setTag(component);
            maskView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parent.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay without telling the listener. */
    public void dismiss() {
        if (maskView != null && parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        parent = null;
    }

    public class MaskView extends FrameLayout {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF target = new RectF();
        public final Path path = new Path();
        public final float density;

        public MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        public void updateTarget() {
            int[] targetLocation = new int[2];
            int[] selfLocation = new int[2];
            builder.targetView.getLocationInWindow(targetLocation);
            getLocationInWindow(selfLocation);
            float padding = builder.highlightPadding * density;
            float left = targetLocation[0] - selfLocation[0];
            float top = targetLocation[1] - selfLocation[1];
            target.set(left - padding, top - padding,
                    left + builder.targetView.getWidth() + padding,
                    top + builder.targetView.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            updateTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                GuideComponent component = (GuideComponent) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                switch (component.getSpanCount()) {
                    case GuideComponent.ANCHOR_LEFT:
                        x = target.left - w;
                        y = fit(component.getGravity(), target.top, target.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_RIGHT:
                        x = target.right;
                        y = fit(component.getGravity(), target.top, target.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_TOP:
                        x = fit(component.getGravity(), target.left, target.right, w);
                        y = target.top - h;
                        break;
                    case GuideComponent.ANCHOR_BOTTOM:
                        x = fit(component.getGravity(), target.left, target.right, w);
                        y = target.bottom;
                        break;
                    default:
                        x = fit(component.getGravity(), target.left, target.right, w);
                        y = target.top + (target.height() - h) / 2f;
                        break;
                }
                int cx = (int) (x + component.getOffsetX() * density);
                int cy = (int) (y + component.getOffsetY() * density);
                child.layout(cx, cy, cx + w, cy + h);
            }
        }

        public float fit(int gravity, float start, float end, int size) {
            if (gravity == GuideComponent.FIT_START) {
                return start;
            } else if (gravity == GuideComponent.FIT_END) {
                return end - size;
            }
            return start + (end - start - size) / 2f;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            float radius = builder.cornerRadius * density;
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(target, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean onTarget = target.contains(event.getX(), event.getY());
                GuideBuilder.OnGuideListener listener = builder.listener;
                dismiss();
                if (listener != null) {
                    if (onTarget) {
                        listener.onTargetClick();
                    } else {
                        listener.onDismiss();
                    }
                }
            }
            return true;
        }
    }
}
