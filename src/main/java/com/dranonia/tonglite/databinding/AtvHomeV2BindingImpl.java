/*
 * Keeps the progress bar's visibility in step with the view model's isProgress observable. The bar
 * is VISIBLE when isProgress holds true, and GONE when it holds false or null or when the view
 * model is null. setViewModel and changes to isProgress set bits in mDirtyFlags and request a
 * rebind. executeBindings then snapshots and clears those bits, re-registers the observable in
 * local slot 0, and applies the visibility. The other views are only resolved from a 7-entry array
 * and handed to the superclass.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.BR;
import com.dranonia.tonglite.R;

public class AtvHomeV2BindingImpl extends AtvHomeV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 2 are not listed: contentMain, layoutNewfeedWrap and progress are found by
        // tag, and the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 3);
        sViewsWithIds.put(R.id.txt_newsfeed, 4);
        sViewsWithIds.put(R.id.recyclerview_newsfeed, 5);
        sViewsWithIds.put(R.id.nodata_layout, 6);
    }

    public AtvHomeV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AtvHomeV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 declares one observable local field, slot 0, which executeBindings fills with
        // viewModel.isProgress.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (com.dranonia.tonglite.view.ConfigurableRecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.contentMain.setTag(null);
        this.layoutNewfeedWrap.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all flag. It lies inside the 0x7 mask, so on its own it
                // makes the next pass recompute the progress visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            // Only id 1 is accepted. A value of another type throws ClassCastException, and any
            // other id returns false.
            setViewModel((com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 marks that the model reference changed, so the next pass reads isProgress
            // from the new model and moves the listener to it.
            mDirtyFlags |= 0x2L;
        }
        // Property id 1 matches setVariable, so callbacks registered on this binding hear of the
        // new model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsProgress((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsProgress(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsProgress, int fieldId) {
        // ObservableField reports a new value with BR._all. Only then is flag 0x1 raised and true
        // returned, which makes the library schedule a rebind; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a flag set during this pass starts another
        // pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsProgress = null;
        com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel viewModel = mViewModel;
        // Starts at 0, which equals View.VISIBLE, but it is only applied after the 0x7 block has
        // overwritten it.
        int viewModelIsProgressProgressVISIBLEViewModelIsProgressGONE = 0;
        java.lang.Boolean viewModelIsProgressGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsProgressGet = false;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isProgress
                    viewModelIsProgress = viewModel.isProgress;
                }
                // Re-registering slot 0 on each pass attaches the listener to the current
                // isProgress field, and unregisters it when the model or field is null.
                updateRegistration(0, viewModelIsProgress);


                // If the model or field is null, viewModelIsProgressGet stays null and safeUnbox
                // turns it into false, so the bar is hidden instead of an exception being thrown.
                if (viewModelIsProgress != null) {
                    // read viewModel.isProgress.get()
                    viewModelIsProgressGet = viewModelIsProgress.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isProgress.get())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsProgressGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsProgressGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isProgress.get()) ? View.VISIBLE : View.GONE
                viewModelIsProgressProgressVISIBLEViewModelIsProgressGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsProgressGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: isProgress holding TRUE sets VISIBLE; holding FALSE or null, or a null
            // model, sets GONE.
            this.progress.setVisibility(viewModelIsProgressProgressVISIBLEViewModelIsProgressGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isProgress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): viewModel.isProgress.get() is false, progress GONE
        flag 4 (0x10L): viewModel.isProgress.get() is true, progress VISIBLE
    flag mapping end*/
}
