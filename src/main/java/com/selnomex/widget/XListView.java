/*
 * Extends ListView with a header that grows as the list is pulled down at the top and a footer
 * whose bottom margin grows as the list is pulled up at the end. Releasing past a threshold calls
 * IXListViewListener.onRefresh or onLoadMore. onTouchEvent turns finger movement into header
 * height or footer margin; on release it starts a Scroller animation that computeScroll applies
 * frame by frame, with mScrollBack telling which view it drives. The list registers itself as its
 * own scroll listener to learn the item count, and forwards scroll events to whatever listener
 * setOnScrollListener stored. setAdapter must run for the footer to be added, and callers end a
 * refresh or load with stopRefresh or stopLoadMore.
 */
package com.selnomex.widget;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zendarel.yiyue.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer.
 */
public class XListView extends ListView implements OnScrollListener {

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// pull up beyond this many pixels to load more
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// touch movement is divided by this, so the header/footer follow the finger slower
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no y is known for the current gesture; onTouchEvent sets it back to -1 on release,
	 * so the next gesture starts from its own first y.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Which view the running Scroller animation drives: SCROLL_BACK_HEADER sets the header's
	 * visible height, SCROLL_BACK_FOOTER sets the footer's bottom margin.
	 */
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private RelativeLayout mHeaderViewContent;
	private TextView mHeaderTimeView;
	/**
	 * Full height of the header content, from the layout listener or measured in toRefreshing;
	 * pulling beyond it arms a refresh, and while refreshing the header rests at this height.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private OnClickListener mNoLoadClickListener;

	/**
	 * Set in onScroll; the count includes the header and footer rows, so a last visible position
	 * of count - 1 means the footer row is on screen.
	 */
	private int mTotalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The super setter is needed because the override below only stores a caller's listener;
		// the list itself must stay registered to keep mTotalItemCount current.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);

		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad) {
					startLoadMore();
				} else if (mNoLoadClickListener != null) {
					mNoLoadClickListener.onClick(v);
				}
			}
		});
		// Stays hidden until setPullLoadEnable(true) or setNoLoadFooterView shows it.
		mFooterView.hide();

		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Zero before the first layout is skipped, so a later layout pass cannot reset the
				// threshold to 0.
				if (mHeaderViewContent.getHeight() > 0) {
					mHeaderViewHeight = mHeaderViewContent.getHeight();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer is added once, before the first adapter, so it stays the last item
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public View getmHeaderView() {
		return mHeaderView;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			// Dropping the no-load listener makes a footer click start loading again.
			mNoLoadClickListener = null;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	/**
	 * Shows text in the footer instead of the load-more hint (end of list, empty list, errors);
	 * loading more stays off until setPullLoadEnable(true). A click on the footer goes to listener.
	 */
	public void setNoLoadFooterView(String text, OnClickListener listener) {
		mEnablePullLoad = false;
		mPullLoading = false;
		mNoLoadClickListener = listener;
		mFooterView.show();
		mFooterView.setText(text);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With mPullRefreshing now false, resetHeaderHeight animates the header down to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setLastRefreshTime(long time) {
		mHeaderTimeView.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)));
	}

	/**
	 * Shows the refreshing header (when pull refresh is enabled) and asks the listener to refresh.
	 */
	public void toRefreshing() {
		mPullRefreshing = true;
		if (mEnablePullRefresh) {
			// Before the first layout the height is unknown, so the content is measured
			// unconstrained to get its natural height.
			if (mHeaderViewHeight == 0) {
				mHeaderViewContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mHeaderViewHeight = mHeaderViewContent.getMeasuredHeight();
			}
			mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
			mHeaderView.setVisibleHeight(mHeaderViewHeight);
			// Scrolls to the top so the refreshing header is on screen.
			setSelection(0);
		}
		// The listener is called even when pull refresh is disabled and no header is shown.
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is negative when the finger moves up; setVisibleHeight clamps the result at 0.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			// While refreshing, the state stays REFRESHING. Otherwise, with a full height of 120,
			// a pull to 130 shows READY and going back to 110 shows NORMAL.
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at its top so the growing header pushes the items down instead of
		// scrolling.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// while refreshing and only partly shown, keep the header where it is
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// With a height of 180 and a full height of 120, a refreshing header scrolls by -60 to
		// 120; otherwise it scrolls by -180 to 0.
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The invalidate leads to computeScroll, which applies the Scroller's values.
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// A margin of 40 plus a delta of 20 gives 60, above 50, so the footer shows READY.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		// setBottomMargin ignores negative heights, so the margin never drops below 0.
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// A footer click and a release can both reach here; the guard keeps onLoadMore to one call
		// until stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose down event did not reach this view.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen y is unaffected by list scrolling. A 90 px move down grows the header by
			// 50 px (90 / 1.8).
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes moves only at the top, and only when it is already showing or the
			// move is downward. The footer takes moves at the end, negated so that pulling up
			// grows its margin.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					// A release with the header taller than its full height starts the refresh;
					// resetHeaderHeight then settles it at mHeaderViewHeight.
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// A margin above 50 on release loads more; either way the margin then animates
				// back to 0.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still receives every event, so the list scrolls normally.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; postInvalidate requests another
		// frame, so computeScroll keeps being called until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
