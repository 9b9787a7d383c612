/*
 * A ViewPager whose swipe paging can be switched off while page changes made in code keep working;
 * one flag gates both touch callbacks.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 스와이프를 끌 수 있는 ViewPager (setCurrentItem 은 항상 동작)
 */
public class MyViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returns false without calling super, so the pager neither takes touches
        // from its children nor pages.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
