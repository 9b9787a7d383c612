/*
 * A ViewPager that can advance pages on a timer and can ignore touch. registerViewMode chooses
 * whether timed page changes animate. When setItemCnt has reported more than one item, it starts a
 * self-repeating Handler message that moves to the next page every interval milliseconds and jumps
 * back to page 0 after the last one. unregisterViewMode stops the loop; detaching clears pending
 * ticks, and reattaching restarts them if auto scroll is still on. setPagingScrollDuration uses
 * reflection to replace ViewPager's private scroller with one whose page scroll time is 1000 ms
 * times a factor.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dranonia.tonglite.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class MyImageRollingPager extends ViewPager{
	/**
	 * Values for registerViewMode; auto scroll mode animates timed page changes, while normal mode
	 * changes pages without animation.
	 */
	public static final int MODE_AUTO_SCROLL = 0;
	public static final int MODE_NORMAL_VIEW = 1;

	/**
	 * One message code is used for every timer tick, so removeMessages cancels whichever tick is
	 * pending.
	 */
	private final int HANDLER_WHAT = 0;
	private Handler handler;
	// 슬라이드 간격 시간 (Default 2초)
	private long interval = 2000;
	private boolean isAutoScroll = false;

	private boolean isSlideAnimation = true;							// 슬라이딩 애니메이션 사용 여부
	private int registerViewMode = MODE_NORMAL_VIEW;					// 슬라이드 방식
	/**
	 * Item count as reported by the caller; the timer only starts when it is above one, while the
	 * wrap point comes from the adapter count instead.
	 */
	private int itemCnt = 0;

	private ScrollerCustomDuration mScroller = null;

	private boolean touchEnabled = true;

	public MyImageRollingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Clears pending ticks from an existing handler before replacing it; the new handler
		// reaches this view through a weak reference.
		if (handler != null) {
			handler.removeMessages(HANDLER_WHAT);
			handler = new MyHandler(this);
		} else {
			handler = new MyHandler(this);
		}
	}

	/* ================================================================================
	 터치 이벤트 사용여부
	 ================================================================================ */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled both methods return false, so swipes neither change the page nor
		// are intercepted from children.
		if (touchEnabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	/* ================================================================================
	[Init] 슬라이딩 지연 체크 시간 얻기
	================================================================================ */
	public long getInterval() {
		return interval;
	}

	/* ================================================================================
	[Init] 슬라이딩 지연 체크 시간 설정 (단위초)
	================================================================================ */
	public void setInterval(long l) {
		// Takes seconds and stores milliseconds; for example, 3 becomes 3000. The new value
		// applies from the next scheduled tick.
		this.interval = l * 1_000;
	}

	/* ================================================================================
	 [get] 뷰 모드 Return
	================================================================================ */
	public int getViewMode() {
		return registerViewMode;
	}

	/* ================================================================================
	 [Init] 리스트 사이즈 확인
	================================================================================ */
	public void setItemCnt(int count) {
		this.itemCnt = count;
	}

	public int getItemCnt() {
		return itemCnt;
	}

	/* ================================================================================
	 [Init] 사용할 뷰모델 설정
		>Param 표기:
	 * @see {@link #MODE_NORMAL_VIEW}.정상모드
	 * @see {@link #MODE_AUTO_SCROLL}. 자동슬라이딩모드
	================================================================================ */
	public void registerViewMode(int viewMode) {
		this.registerViewMode = viewMode;
		// Only auto scroll mode animates; the timer below starts in either mode.
		if (this.registerViewMode == MODE_AUTO_SCROLL) {
			this.isSlideAnimation = true;
		} else {
			this.isSlideAnimation = false;
		}

		// [안정성] itemCnt(이미지 갯수 1) 일때, 회전 안되도록 처리
		if (handler != null && itemCnt > 1) {
			// Removing first leaves exactly one pending tick, so repeated calls don't speed up the
			// rotation.
			handler.removeMessages(HANDLER_WHAT); // 중첩 방지
			handler.sendEmptyMessageDelayed(HANDLER_WHAT, interval);
			isAutoScroll = true;
		}
	}

	/* ================================================================================
	 [Init] 사용된 뷰모델 해제
	================================================================================ */
	public void unregisterViewMode() {
		isAutoScroll = false;
		if (handler != null) {
			handler.removeMessages(HANDLER_WHAT);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop after reattachment, because onDetachedFromWindow cleared pending ticks
		// but left isAutoScroll set.
		if (isAutoScroll && handler != null && itemCnt > 1) {
			handler.removeMessages(HANDLER_WHAT);
			handler.sendEmptyMessageDelayed(HANDLER_WHAT, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeMessages(HANDLER_WHAT);
		}
		super.onDetachedFromWindow();
	}

	/* ================================================================================
	 [Init] Scroll Enabled 설정
	================================================================================ */
	 public void setTouchSlideEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	 }

	/* ================================================================================
	 [Init] ViewPager Paging Time Setter
	================================================================================ */
	public void setPagingScrollDuration() {
		try {
			// Reads ViewPager's private mScroller and static sInterpolator fields; if either
			// lookup fails, the exception is printed and the default scroller stays in place.
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);

			Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolatorField.setAccessible(true);

			Interpolator mInterpolator = (Interpolator)sInterpolatorField.get(null);
			// Reusing ViewPager's own interpolator keeps its easing curve and changes only the
			// duration.
			mScroller = new ScrollerCustomDuration(getContext(), mInterpolator);
			mScrollerField.set(this, mScroller); // apply change

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* ================================================================================
	 [최종단계] 핸들러 정의
	================================================================================ */
	private class MyHandler extends Handler {
		private final WeakReference<MyImageRollingPager> myImageRollingPager;

		public MyHandler(MyImageRollingPager imageRollingPager) {
			myImageRollingPager = new WeakReference<>(imageRollingPager);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case HANDLER_WHAT:
					// If the view is gone, no new tick is queued and the loop ends here.
					MyImageRollingPager imageRollingPagerUI = myImageRollingPager.get();
					if (imageRollingPagerUI != null) {
						// 1. main_length
						int limitCnt = imageRollingPagerUI.getAdapter().getCount();

						// 2. current_position
						int curntPosition = imageRollingPagerUI.getCurrentItem();
						LogUtil.d("handleMessage >> limitCnt  >> " + limitCnt);
						LogUtil.d("handleMessage >> curntPosition  >> " + curntPosition);

						// 3. continue
						if (curntPosition + 1 == limitCnt) {
							// For example, with 3 pages, positions 0 and 1 advance with animation
							// as isSlideAnimation allows, while position 2 wraps to 0 without
							// animation; the bound is the adapter count, not itemCnt.
							imageRollingPagerUI.setCurrentItem(0, false);
						} else {
							imageRollingPagerUI.setCurrentItem(curntPosition + 1, isSlideAnimation);
						}
						// The tick re-queues itself, so the loop continues until
						// unregisterViewMode removes it or the view is detached.
						handler.sendEmptyMessageDelayed(HANDLER_WHAT, interval);
					}
					break;

				default:
					break;
			}
		}
	}

	/* ================================================================================
	 뷰페이지 비동기/동기 스크롤 간격 조작
	 ================================================================================ */
	public class ScrollerCustomDuration extends Scroller {

		/**
		 * Multiplier on the 1000 ms base: the default 1 gives a one-second page scroll, and 0.5
		 * would give 500 ms.
		 */
		private double mScrollFactor = 1;

		public ScrollerCustomDuration(Context context) {
			super(context);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		/**
		 * Only scrolls started after this call use the new factor.
		 */
		public void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		// 전달된 duration 대신 1000ms 에 배율을 곱한 시간으로 스크롤
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (1000 * mScrollFactor));
		}
	}


}
