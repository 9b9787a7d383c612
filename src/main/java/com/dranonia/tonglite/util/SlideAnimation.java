/*
 * Animates a view's layout height between two pixel values by writing the interpolated height into
 * its layout params on every frame.
 */
package com.dranonia.tonglite.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 슬라이드메뉴 show hide: view 의 높이를 fromPx 에서 toPx 로 바꾸는 애니메이션
 */
public class SlideAnimation extends Animation {

    private final View mView;
    private final int mFromPx;
    private final int mToPx;

    public SlideAnimation(View view, int fromPx, int toPx) {
        mView = view;
        mFromPx = fromPx;
        mToPx = toPx;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Linear between the ends: from 0 to 200 at time 0.5 gives 100, and the cast truncates any
        // fraction.
        lp.height = (int) (mFromPx + (mToPx - mFromPx) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
