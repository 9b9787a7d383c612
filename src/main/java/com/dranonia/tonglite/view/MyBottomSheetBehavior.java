package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 사용자가 끌어서 열고 닫는 것을 막을 수 있는 BottomSheetBehavior (layout_behavior 로 지정)
 */
public class MyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // true: 드래그 무시, setState 로만 바뀐다
    public void setLocked(boolean locked) {
        setDraggable(!locked);
    }
}
