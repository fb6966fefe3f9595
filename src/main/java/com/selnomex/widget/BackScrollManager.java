/*
 * Moves a CarouselContainer header in step with a list's scrolling for one page index.
 * onScrollStateChanged sets a flag while the user drags or flings and clears it on idle. onScroll
 * only moves the header while that flag is set. It places the header at the first row's top,
 * clamped so it never rises past fully collapsed, or collapses it fully once the first row is out
 * of view. On idle with the first row pulled below the top, the header snaps back to zero.
 */
package com.selnomex.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class BackScrollManager implements OnScrollListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = BackScrollManager.class.getSimpleName();
    
    private final CarouselContainer mCarousel;
    private final int mPageIndex;
    
    /**
     * True only between a touch-scroll or fling state and the next idle state, so scroll callbacks
     * caused by layout alone never move the header.
     */
    private boolean isScroll = false;
    
    private Context mContext;
    
    public BackScrollManager(Context context, CarouselContainer carouselHeader, int pageIndex) {
    	this.mContext = context;
        mCarousel = carouselHeader;
        mPageIndex = pageIndex;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//判断CarouselHeader是否正在执行动画
        if (null == mCarousel || mCarousel.isTabCarouselIsAnimating()){
			// Skipping while an animator runs keeps list callbacks from fighting a header move
			// already in progress.
			return;
		}
		
		// 判断是否首个listview item可见
		if(firstVisibleItem != 0){
			// 首个item不可见并且滑动时，CarouselHeader应消失
			if (isScroll) {
				mCarousel.moveToYCoordinate(mPageIndex, -mCarousel.getAllowedVerticalScrollLength());
			}
			return;
		}
		
		// 获取listview的首个child
		View v = view.getChildAt(firstVisibleItem);
		if (null == v){
			return;
		}
		//获取listview首个item的top位置
		float y = view.getChildAt(firstVisibleItem).getTop();
		//对比carouselheader最大范围，获取正确的CarouselHeader的瞬时Y坐标
		float amtToScroll = Math.max(y, -mCarousel.getAllowedVerticalScrollLength());
		// The clamp above keeps the header inside its range: with an allowed length of 300 and a
		// child top of -450, the header goes to -300, fully collapsed.
		if(isScroll) {
			//滑动，改变CarouselHeader的位置
			mCarousel.moveToYCoordinate(mPageIndex, amtToScroll);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 滑动状态停止并且首个item顶部下移时，CarouselHeader归位
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScroll=false;
			// The header is restored only when the list has rows, sits at position 0 and its first
			// row has been pulled below the list's top edge.
			if(view.getChildCount() > 0 && view.getChildAt(0).getTop() > 0 && view.getFirstVisiblePosition() == 0){
				mCarousel.moveToYCoordinate(mPageIndex, 0);
			}
			break;
		
		case OnScrollListener.SCROLL_STATE_FLING:
			isScroll=true;
			break;
			
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScroll=true;
			break;
		}
		
	}

}
