/*
 * A RecyclerView that adds no behavior; both constructors only pass the context, attributes and
 * default style on, so layouts can inflate it.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 레이아웃에서 쓰는 RecyclerView
 */
public class ConfigurableRecyclerView extends RecyclerView {

    public ConfigurableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
