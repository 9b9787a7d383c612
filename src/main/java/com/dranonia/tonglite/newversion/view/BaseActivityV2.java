/*
 * Base activity whose content is a shared header layout with a back button, a title and a content
 * frame. Subclasses set the title with setTitle and put their own data-binding root into the frame
 * with setView. Both methods use mHeaderBinding, so they work only after this onCreate has run.
 */
package com.dranonia.tonglite.newversion.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AtvDefaultBinding;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModelActivity;
import com.dranonia.tonglite.util.LogUtil;

public abstract class BaseActivityV2<T extends ViewModel> extends BaseViewModelActivity<T> {

    private AtvDefaultBinding mHeaderBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes atv_default the whole content view, so a later setContentView in a subclass would
        // replace the header.
        mHeaderBinding = DataBindingUtil.setContentView(this, R.layout.atv_default);
        ConfigListener();
    }


    private void ConfigListener(){
        // The back button simply closes this activity.
        mHeaderBinding.ibBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("뷰 BaseActivityV2 호출");
    }

    protected void setTitle(String title){
        mHeaderBinding.title.setText(title);
    }

    protected void setView(ViewDataBinding viewDataBinding){
        // Clears the frame so only one content root is shown. A root still attached to another
        // parent would make addView throw.
        mHeaderBinding.baseContentView.removeAllViews();
        mHeaderBinding.baseContentView.removeView(viewDataBinding.getRoot());

        // The content fills the frame in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mHeaderBinding.baseContentView.addView(viewDataBinding.getRoot(), layoutParams);
    }
}
