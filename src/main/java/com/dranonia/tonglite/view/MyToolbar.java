/*
 * An AppCompat Toolbar that inflates the view_my_toolbar layout from each constructor and adds it
 * as a child, so that content appears whether the toolbar is built in code or from XML;
 * setNavigationIcon only forwards to the base class.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dranonia.tonglite.R;

public class MyToolbar extends Toolbar {

    public MyToolbar(Context context) {
        super(context);
        initView();
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this toolbar so its layout parameters apply, but not attached until the
        // addView call.
        View layout = inflate.inflate(R.layout.view_my_toolbar, this, false);
        addView(layout);

    }

    @Override
    public void setNavigationIcon(int resId) {
        super.setNavigationIcon(resId);
    }
}
