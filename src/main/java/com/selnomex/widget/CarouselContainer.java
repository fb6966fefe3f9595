/*
 * A FrameLayout header whose height follows the screen width and whose vertical position is
 * animated per tab. onMeasure derives the height and the allowed vertical scroll length. Callers
 * use moveToYCoordinate, which stores a Y for a tab and starts a zero-length "y" animation, but
 * only for the tab last passed to setCurrentTab. restoreYCoordinate with a duration replays a
 * stored Y with easing. An animator listener keeps the animating flag that scroll code checks. The
 * Y table is static, so every instance shares it.
 */
package com.selnomex.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.zendarel.yiyue.R;

/**
 * 滚动容器
 */
public class CarouselContainer extends FrameLayout {

	//滑动面板的高度占屏幕百分比
	private final float mTabHeightScreenFraction;

	//标题栏高度
	private final int mTitlebarHeight;
	
	//显示label栏高度
	private final int mTabDisplayLabelHeight;
	
	//显示shadow栏高度
	private final int mTabShadowHeight;
	
	//允许垂直滑动的长度
	private int mAllowedVerticalScrollLength = Integer.MIN_VALUE;
	
	//滑动面板所占Y轴位置
	private static final float[] Y_COORDINATE = new float[CarouselContainer.TAB_COUNT];
	
	private int mLastScrollPosition = Integer.MIN_VALUE;
	
	//滑动面板所占父类比例
	private float percent;
	
	/**
	 * Sizes the shared Y table, so tab indexes must be 0 to 3 or the array access throws.
	 */
	private static final int TAB_COUNT = 4;
	
	public static final int TAB_INDEX_FIRST = 0;
	public static final int TAB_INDEX_SECOND = 1;
	public static final int TAB_INDEX_THIRD = 2;
	public static final int TAB_INDEX_FOUTH = 3;

	//设置动画的状态监听，四种状态：开始、重复、结束和取消
	private final Animator.AnimatorListener mTabCarouselAnimatorListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationCancel(Animator animation) {
			mTabCarouselIsAnimating = false;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mTabCarouselIsAnimating = false;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			mTabCarouselIsAnimating = true;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			mTabCarouselIsAnimating = true;
		}
	};
	
	/**
	 * 是否正在做动画
	 */
	private boolean mTabCarouselIsAnimating;
	
	/**
	 * Defaults to 0, so until setCurrentTab is called only moves for tab 0 take effect.
	 */
	private int mCurrentTabIndex;
	
	private String namespace = "http://spriteapp.com/CarouselContainer";

	public CarouselContainer(Context context, AttributeSet attrs){
		super(context, attrs);
		final Resources r = getResources();

		mTitlebarHeight = 0;
		mTabHeightScreenFraction = r.getFraction(R.fraction.tab_height_screen_percentage, 1, 1);
		mTabDisplayLabelHeight = r.getDimensionPixelSize(R.dimen.carousel_label_height);
		mTabShadowHeight = r.getDimensionPixelSize(R.dimen.carousel_image_shadow_height);
		
		// percent comes from a custom "percent" attribute and falls back to the fraction resource;
		// attrs is dereferenced here, so this constructor needs a non-null AttributeSet.
		percent = attrs.getAttributeFloatValue(namespace , "percent", mTabHeightScreenFraction);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//屏幕宽度
		final int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

		// 获取设定大小和底部标题栏高度的最大值，并设置滑动容器的高度
		final int tabHeight = Math.max(Math.round(screenWidth * percent)+mTabShadowHeight, mTabDisplayLabelHeight);

		// Height is max(round(width * percent) + shadow, label height). For example, width 1080,
		// percent 0.5, shadow 10 and label 100 give 550, and the allowed scroll length below
		// becomes 550 - 100 - 10 = 440. Children are measured at exactly that width and height.
		super.onMeasure(measureExact(screenWidth), measureExact(tabHeight));

		// 计算用户可以滑动的跨度长度
		mAllowedVerticalScrollLength = tabHeight - mTabDisplayLabelHeight - mTabShadowHeight;


		// resolveSize lets the parent's spec cap or fix the final size, while the scroll length
		// keeps the uncapped tabHeight.
		setMeasuredDimension(resolveSize(screenWidth, widthMeasureSpec), resolveSize(tabHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
		super.onScrollChanged(newX, newY, oldX, oldY);

		// 水平滑动有改变时，赋值最新的位置
		if (mLastScrollPosition != newX) {
			mLastScrollPosition = newX;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	public boolean isTabCarouselIsAnimating() {
		return mTabCarouselIsAnimating;
	}

	public void reset() {
		// Zeroes every entry of the table shared by all instances, not only this view's.
		storeYCoordinate(TAB_INDEX_FIRST, 0f);
		storeYCoordinate(TAB_INDEX_SECOND, 0f);
		storeYCoordinate(TAB_INDEX_THIRD, 0f);
		storeYCoordinate(TAB_INDEX_FOUTH, 0f);
	}

	public void storeYCoordinate(int tabIndex, float y) {
		// The title bar offset is added to every stored value.
		Y_COORDINATE[tabIndex] = mTitlebarHeight + y;
	}

	public void restoreYCoordinate(int duration,int tabIndex) {
		float storeYCoordinate = getStoredYCoordinateForTab(tabIndex);
		if (storeYCoordinate == 0){
			storeYCoordinate = mTitlebarHeight;
		}
		Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.accelerate_decelerate_interpolator);
		// Animates the view's y property to the stored value; the shared listener turns the
		// animating flag on at start and off at end or cancel.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this,"y",storeYCoordinate);
		animator.addListener(mTabCarouselAnimatorListener);
		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		animator.start();

	}

	private void restoreYCoordinate(int tabIndex) {
		Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.accelerate_decelerate_interpolator);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this,"y",getStoredYCoordinateForTab(tabIndex));
		animator.addListener(mTabCarouselAnimatorListener);
		animator.setInterpolator(interpolator);
		// Zero duration makes the move immediate, so the header can track a scroll frame by frame
		// while the listener still sees start and end.
		animator.setDuration(0);
		animator.start();

	}
	
	public void moveToYCoordinate(int tabIndex, float y) {
		// Calls for any other tab are dropped entirely and their stored Y is not updated.
		if (tabIndex == mCurrentTabIndex) {
			storeYCoordinate(tabIndex, y);
			restoreYCoordinate(tabIndex);
		}
	}

	public void setCurrentTab(int tabIndex) {
		this.mCurrentTabIndex = tabIndex;
	}

	public float getStoredYCoordinateForTab(int tabIndex) {
		return Y_COORDINATE[tabIndex];
	}

	/**
	 * 获取总共滑动的垂直长度
	 */

	public int getAllowedVerticalScrollLength() {
		// Integer.MIN_VALUE until the first onMeasure has run.
		return mAllowedVerticalScrollLength;
	}
	
	private int measureExact(int spec) {
		return MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY);
	}

}
