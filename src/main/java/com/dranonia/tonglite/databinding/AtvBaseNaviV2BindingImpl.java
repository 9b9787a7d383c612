/*
 * Wraps a drawer layout whose root holds three nested layout bindings (a base content view and
 * left and right menus), and makes them child bindings of one parent. Construction maps the root
 * and the three includes into a four-slot array, registers each child and schedules a first pass.
 * Invalidation, the pending check, the lifecycle owner and execution all fan out to the children.
 * The children's change callbacks set bits in a shared dirty mask guarded by this object's lock.
 * No variables or expressions are evaluated here; a pass only drives the children's own bindings.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AtvBaseNaviV2BindingImpl extends AtvBaseNaviV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: the root plus the three included bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // Inside slot 0, the root, the three named layouts fill slots 1, 2 and 3 of the mapped
        // array, in the order listed.
        sIncludes.setIncludes(0, 
            new String[] {"atv_base", "view_menu_left", "view_menu_right"},
            new int[] {1, 2, 3},
            new int[] {com.dranonia.tonglite.R.layout.atv_base, com.dranonia.tonglite.R.layout.view_menu_left,
                com.dranonia.tonglite.R.layout.view_menu_right});
        // Null because no view besides the root and the includes needs an id-based slot.
        sViewsWithIds = null;
    }

    public AtvBaseNaviV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-element array, which the private
        // constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AtvBaseNaviV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, matching the three cases handled in onFieldChange.
        super(bindingComponent, root, 3
            , (com.dranonia.tonglite.databinding.AtvBaseBinding) bindings[1]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.dranonia.tonglite.databinding.ViewMenuLeftBinding) bindings[2]
            , (com.dranonia.tonglite.databinding.ViewMenuRightBinding) bindings[3]
            );
        // setContainedBinding links each child to this parent, so a rebind request from a child is
        // routed through the parent instead of being scheduled on its own.
        setContainedBinding(this.baseContentView);
        // Sets the drawer layout's tag to null after mapping; setRootTag then records this binding
        // on the root so a later bind or lookup on that view finds it.
        this.drawerLayout.setTag(null);
        setContainedBinding(this.icLeftcontent);
        setContainedBinding(this.icRightContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 3 (0x8) is the full-rebind bit; the child bits 0 to 2 stay clear because each child
        // is invalidated directly below.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        baseContentView.invalidateAll();
        icLeftcontent.invalidateAll();
        icRightContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this object's own mask is clear; any child with pending work makes the
        // whole tree report true, and the checks stop at the first true.
        if (baseContentView.hasPendingBindings()) {
            return true;
        }
        if (icLeftcontent.hasPendingBindings()) {
            return true;
        }
        if (icRightContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, so setting a variable on this binding has
        // no effect.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded to each child so the values they observe follow the same owner as the parent.
        baseContentView.setLifecycleOwner(lifecycleOwner);
        icLeftcontent.setLifecycleOwner(lifecycleOwner);
        icRightContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to children: 0 is the left menu, 1 the base content, 2 the right
        // menu; any other id returns false without touching the mask.
        switch (localFieldId) {
            case 0 :
                return onChangeIcLeftcontent((com.dranonia.tonglite.databinding.ViewMenuLeftBinding) object, fieldId);
            case 1 :
                return onChangeBaseContentView((com.dranonia.tonglite.databinding.AtvBaseBinding) object, fieldId);
            case 2 :
                return onChangeIcRightContent((com.dranonia.tonglite.databinding.ViewMenuRightBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcLeftcontent(com.dranonia.tonglite.databinding.ViewMenuLeftBinding IcLeftcontent, int fieldId) {
        // Only field id 0 sets the bit: a change with fieldId 0 ORs 0x1 into the mask and returns
        // true, while fieldId 5 returns false and leaves the mask alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBaseContentView(com.dranonia.tonglite.databinding.AtvBaseBinding BaseContentView, int fieldId) {
        // Same rule as the left menu, setting bit 1 (0x2).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcRightContent(com.dranonia.tonglite.databinding.ViewMenuRightBinding IcRightContent, int fieldId) {
        // Same rule, setting bit 2 (0x4).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared under the lock before the children run, so a change that arrives
            // during the pass sets fresh bits that this reset does not wipe out.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings within this pass, in base, left,
        // right order.
        executeBindingsOn(baseContentView);
        executeBindingsOn(icLeftcontent);
        executeBindingsOn(icRightContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ic_leftcontent
        flag 1 (0x2L): BaseContentView
        flag 2 (0x4L): ic_right_content
        flag 3 (0x8L): null
    flag mapping end*/
}
