/*
 * Draws the theme's list divider after each visible RecyclerView child and reserves matching space
 * for it. getItemOffsets adds the divider's intrinsic height below each item when vertical, or its
 * width to the right when horizontal. onDraw then paints the divider into that gap across the
 * parent's padded extent. The orientation is fixed at construction and must be HORIZONTAL or
 * VERTICAL, otherwise the constructor throws.
 */
package widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	
	/**
	 * Single-attribute array, so index 0 in the constructor refers to listDivider.
	 */
	public static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};
	
	/**
	 * Read from the theme at construction unless setDrawable replaces it. Its intrinsic size sets
	 * both the reserved gap and the drawn bounds.
	 */
	public Drawable divider;
	
	public int orientation;
	
	public DividerItemDecoration(Context context, int orientation) {
		new Rect();
		TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		// The TypedArray must be recycled after it is read. The drawable has already been taken
		// out by this point.
		styledAttributes.recycle();
		if (orientation != LinearLayoutManager.HORIZONTAL &&
				orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException(
					"Invalid orientation. It should be either HORIZONTAL or VERTICAL");
		}
		this.orientation = orientation;
	}
	
	/**
	 * Replaces the theme's divider with the given drawable.
	 */
	public void setDrawable(Drawable drawable) {
		// Later offset and draw calls use this drawable. A drawable with a different intrinsic
		// size also changes the gap.
		divider = drawable;
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Without a layout manager, nothing is drawn.
		if (parent.getLayoutManager() == null) {
			return;
		}
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}
	
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		// The divider spans the parent's width inside its left and right padding.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Starts just past the child's bottom margin, which is the space getItemOffsets
			// reserved. For example, bottom 300, margin 8 and height 2 give bounds from 308 to
			// 310.
			final int top = child.getBottom() + layoutParams.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
	
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Same placement rotated: the divider starts past the child's right margin and is as
			// wide as the drawable's intrinsic width.
			final int left = child.getRight() + layoutParams.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			// Every item, including the last, gets the gap, matching the draw loops, which draw
			// after each child.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
