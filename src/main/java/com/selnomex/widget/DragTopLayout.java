/*
 * Lays out a top view and a content view so that a single offset, contentTop, decides the picture:
 * the content's top edge sits contentTop pixels below the padding, and the top view ends at that
 * edge. Touch handling turns vertical drags into changes of contentTop through moveContentTo. On
 * release, settle animates a Scroller toward open (topViewHeight) or collapsed (0), and
 * computeScroll feeds each animation step back into moveContentTo. onLayout re-derives contentTop
 * whenever the top view's height changes, keeping the opened flag, and setTouchMode and
 * setCanScroll let the content and its owner decide when a pull may reach this layout.
 */
package com.selnomex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zendarel.yiyue.R;

/**
 * A top view with a content view below it. Dragging the content up slides it over the top view
 * (collapse), dragging it down brings the top view back (open).
 * Views: dtlTopView / dtlDragContentView, else the first and second child.
 */
public class DragTopLayout extends FrameLayout {

	private static final int SETTLE_DURATION = 300;

	private View topView;
	private View dragContentView;
	private int topViewId = -1;
	private int dragContentViewId = -1;

	private boolean overDrag = true;
	private boolean opened = true;
	private boolean canScroll = true;
	private boolean shouldIntercept = true;

	private int topViewHeight = -1;
	private int contentTop;

	private final int touchSlop;
	private final Scroller scroller;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastY;
	private int dragStartTop;

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragTopLayout);
		topViewId = a.getResourceId(R.styleable.DragTopLayout_dtlTopView, -1);
		dragContentViewId = a.getResourceId(R.styleable.DragTopLayout_dtlDragContentView, -1);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are looked up once, on the first measure, because they are not yet attached in
		// the constructor; without the ids, the first two children are used.
		if (topView == null) {
			topView = topViewId != -1 ? findViewById(topViewId) : getChildAt(0);
			dragContentView = dragContentViewId != -1 ? findViewById(dragContentViewId) : getChildAt(1);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// collapsed, the content fills everything
		int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Re-measured at the full inner height so that when collapsed, at contentTop 0, the
		// content fills the layout; when open, its lower part extends past the bottom edge.
		dragContentView.measure(
				MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(contentHeight, 0), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = topView.getMeasuredHeight();
		// topViewHeight starts at -1, so the first layout always sets contentTop.
		if (height != topViewHeight) {
			// a new top view height keeps the panel open or collapsed as it was
			topViewHeight = height;
			scroller.forceFinished(true);
			contentTop = opened ? topViewHeight : 0;
		}
		layoutViews();
	}

	private void layoutViews() {
		int paddingTop = getPaddingTop();
		int l = getPaddingLeft();
		int r = getWidth() - getPaddingRight();
		// the top view slides up with the content; over-dragged, it stretches
		topView.layout(l, paddingTop + Math.min(0, contentTop - topViewHeight), r, paddingTop + contentTop);
		dragContentView.layout(l, paddingTop + contentTop, r,
				paddingTop + contentTop + dragContentView.getMeasuredHeight());
	}

	private void moveContentTo(int top) {
		// With over-drag the content may go as far down as the full inner height; without it, no
		// lower than the open position. Negative offsets are always clamped to 0.
		int max = overDrag ? getHeight() - getPaddingTop() - getPaddingBottom() : topViewHeight;
		contentTop = Math.max(0, Math.min(top, max));
		layoutViews();
		invalidate();
	}

	private void settle(boolean open) {
		opened = open;
		int target = open ? topViewHeight : 0;
		scroller.forceFinished(true);
		// Animates only y, from the current offset to the target; opened changes right away,
		// before the animation ends.
		scroller.startScroll(0, contentTop, 0, target - contentTop, SETTLE_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveContentTo(scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Whether a drag may start the gesture: up while the top view shows, down while it is (partly)
	 * hidden and the content is at its top (see setTouchMode), or down into over-drag.
	 */
	private boolean canDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// Ignores moves within the touch slop and moves that are more horizontal than vertical.
		// For example, with slop 16, dy -20 and dx 5 pass, and an upward drag then needs the
		// content not to be fully collapsed.
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
			return false;
		}
		if (dy < 0) {
			return contentTop > 0;
		}
		return shouldIntercept && (contentTop < topViewHeight || overDrag);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			// A touch that lands during a settle animation stops it and takes over the drag at
			// once, so the panel can be caught mid-move.
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canDrag(ev)) {
				startDrag();
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	private void startDrag() {
		dragging = true;
		dragStartTop = contentTop;
		// Keeps ancestors from taking the rest of this gesture; the layout must be attached, since
		// getParent is used directly.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (canDrag(ev)) {
					startDrag();
					lastY = ev.getY();
				}
			} else {
				// Moves by the change since the last event, not since the down event, so after the
				// clamp in moveContentTo stops the panel, reversing direction moves it back at
				// once.
				moveContentTo(contentTop + (int) (ev.getY() - lastY));
				lastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A net move down opens and a net move up collapses, whatever the distance. An
				// over-drag past the open position counts as down and springs back to
				// topViewHeight, and no net move returns to the previous state.
				if (contentTop != dragStartTop) {
					settle(contentTop > dragStartTop);
				} else {
					settle(opened);
				}
			}
			return true;
		}
		return true;
	}

	public void setOverDrag(boolean overDrag) {
		this.overDrag = overDrag;
	}

	/**
	 * Set by the content's list: true when it shows its first item at the top, so a pull down opens
	 * the top view instead of scrolling the list.
	 */
	public void setTouchMode(boolean shouldIntercept) {
		this.shouldIntercept = shouldIntercept;
	}

	/** false stops all dragging and keeps the top view open. */
	public void setCanScroll(boolean canScroll) {
		// Also sets contentTop directly, and requestLayout then places both views at the open
		// position.
		this.canScroll = canScroll;
		if (!canScroll) {
			dragging = false;
			scroller.forceFinished(true);
			opened = true;
			contentTop = topViewHeight;
			requestLayout();
		}
	}
}
