/*
 * Concrete binding for the header_detail_community_alrim layout. A static table links each view id
 * to a slot number, and mapBindings walks the inflated tree to fill a 68-slot array: slot 0 is the
 * root LinearLayout and slots 1 to 67 are the id-bearing views. The private constructor then casts
 * those slots into the superclass's fields. It binds no variables and observes no fields, so its
 * rebind cycle only tracks one dirty-flag word: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero. The methods
 * update that word inside synchronized(this).
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class HeaderDetailCommunityAlrimBindingImpl extends HeaderDetailCommunityAlrimBinding  {

    /**
     * Left null, which mapBindings treats as having no included layouts to bind separately.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Numbers in this table are indices into the bindings array. For example, the constructor
        // reads R.id.alrimSectionLine from bindings[37], so changing a number here without
        // changing the matching cast below puts the wrong view in a field.
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbers run 1 to 67 with no gaps or repeats, leaving 0 for the root; that is why
        // mapBindings is asked for 68 slots.
        sViewsWithIds.put(R.id.wrap_detail_header, 1);
        sViewsWithIds.put(R.id.txt_open_type, 2);
        sViewsWithIds.put(R.id.txtAuthorName, 3);
        sViewsWithIds.put(R.id.txtDate, 4);
        sViewsWithIds.put(R.id.txt_hw_submit_date, 5);
        sViewsWithIds.put(R.id.txt_check_hw_info, 6);
        sViewsWithIds.put(R.id.ic_important, 7);
        sViewsWithIds.put(R.id.layout_hw_check_wrap, 8);
        sViewsWithIds.put(R.id.btn_hw_check, 9);
        sViewsWithIds.put(R.id.baseTitle, 10);
        sViewsWithIds.put(R.id.txtTitle, 11);
        sViewsWithIds.put(R.id.txtContent, 12);
        sViewsWithIds.put(R.id.baseMain, 13);
        sViewsWithIds.put(R.id.iv_voice, 14);
        sViewsWithIds.put(R.id.imgMainWrap1, 15);
        sViewsWithIds.put(R.id.loading_progress1, 16);
        sViewsWithIds.put(R.id.imgMain1, 17);
        sViewsWithIds.put(R.id.youtube_fragment, 18);
        sViewsWithIds.put(R.id.imgPlay, 19);
        sViewsWithIds.put(R.id.imgMainWrap2, 20);
        sViewsWithIds.put(R.id.loading_progress2, 21);
        sViewsWithIds.put(R.id.imgMain2, 22);
        sViewsWithIds.put(R.id.imgMainWrap3, 23);
        sViewsWithIds.put(R.id.loading_progress3, 24);
        sViewsWithIds.put(R.id.imgMain3, 25);
        sViewsWithIds.put(R.id.imgMainWrap4, 26);
        sViewsWithIds.put(R.id.loading_progress4, 27);
        sViewsWithIds.put(R.id.imgMain4, 28);
        sViewsWithIds.put(R.id.imgMainWrap5, 29);
        sViewsWithIds.put(R.id.loading_progress5, 30);
        sViewsWithIds.put(R.id.imgMain5, 31);
        sViewsWithIds.put(R.id.attachFileContainer, 32);
        sViewsWithIds.put(R.id.attachUrlContainer, 33);
        sViewsWithIds.put(R.id.layoutAlrimWrap, 34);
        sViewsWithIds.put(R.id.txt_alrim_class_name, 35);
        sViewsWithIds.put(R.id.txt_alrim_class_user_info, 36);
        sViewsWithIds.put(R.id.alrimSectionLine, 37);
        sViewsWithIds.put(R.id.layoutReadUserWrap, 38);
        sViewsWithIds.put(R.id.txtReadUserCount, 39);
        sViewsWithIds.put(R.id.btnReadUserView, 40);
        sViewsWithIds.put(R.id.reply_cnt_base, 41);
        sViewsWithIds.put(R.id.stickerCntBase, 42);
        sViewsWithIds.put(R.id.stickerCnt, 43);
        sViewsWithIds.put(R.id.reply_cnt, 44);
        sViewsWithIds.put(R.id.stickerProfileBase, 45);
        sViewsWithIds.put(R.id.sitckerProfileContainer, 46);
        sViewsWithIds.put(R.id.stickerProfile, 47);
        sViewsWithIds.put(R.id.profileImg, 48);
        sViewsWithIds.put(R.id.iconSticker, 49);
        sViewsWithIds.put(R.id.stickerProfile1, 50);
        sViewsWithIds.put(R.id.profileImg1, 51);
        sViewsWithIds.put(R.id.iconSticker1, 52);
        sViewsWithIds.put(R.id.stickerProfile2, 53);
        sViewsWithIds.put(R.id.profileImg2, 54);
        sViewsWithIds.put(R.id.iconSticker2, 55);
        sViewsWithIds.put(R.id.stickerProfile3, 56);
        sViewsWithIds.put(R.id.profileImg3, 57);
        sViewsWithIds.put(R.id.iconSticker3, 58);
        sViewsWithIds.put(R.id.stickerProfile4, 59);
        sViewsWithIds.put(R.id.profileImg4, 60);
        sViewsWithIds.put(R.id.iconSticker4, 61);
        sViewsWithIds.put(R.id.stickerProfile5, 62);
        sViewsWithIds.put(R.id.profileImg5, 63);
        sViewsWithIds.put(R.id.iconSticker5, 64);
        sViewsWithIds.put(R.id.moreStickerView, 65);
        sViewsWithIds.put(R.id.moreStickerViewCnt, 66);
        sViewsWithIds.put(R.id.reply_bottom_border, 67);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry point: mapBindings first locates every mapped view in root's tree, then the
     * private constructor takes the filled array.
     */
    public HeaderDetailCommunityAlrimBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 68 is the highest slot, 67, plus one. A smaller count would leave no room in the array
        // for the last views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewsWithIds));
    }
    private HeaderDetailCommunityAlrimBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are used. Each cast must
        // match the view's class in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[37]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[40]
            , (android.widget.TextView) bindings[7]
            , (com.dranonia.tonglite.view.MyImageView) bindings[49]
            , (com.dranonia.tonglite.view.MyImageView) bindings[52]
            , (com.dranonia.tonglite.view.MyImageView) bindings[55]
            , (com.dranonia.tonglite.view.MyImageView) bindings[58]
            , (com.dranonia.tonglite.view.MyImageView) bindings[61]
            , (com.dranonia.tonglite.view.MyImageView) bindings[64]
            , (com.dranonia.tonglite.view.MyImageView) bindings[17]
            , (com.dranonia.tonglite.view.MyImageView) bindings[22]
            , (com.dranonia.tonglite.view.MyImageView) bindings[25]
            , (com.dranonia.tonglite.view.MyImageView) bindings[28]
            , (com.dranonia.tonglite.view.MyImageView) bindings[31]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[38]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[16]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[21]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[24]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[27]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[30]
            , (android.widget.ImageButton) bindings[65]
            , (android.widget.Button) bindings[66]
            , (com.dranonia.tonglite.view.MyImageView) bindings[48]
            , (com.dranonia.tonglite.view.MyImageView) bindings[51]
            , (com.dranonia.tonglite.view.MyImageView) bindings[54]
            , (com.dranonia.tonglite.view.MyImageView) bindings[57]
            , (com.dranonia.tonglite.view.MyImageView) bindings[60]
            , (com.dranonia.tonglite.view.MyImageView) bindings[63]
            , (android.view.View) bindings[67]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.RelativeLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[18]
            );
        // Slot 0 is the root, which has no entry in sViewsWithIds and is kept only in this private
        // field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already read the root's tag, so clearing it frees that tag for other
        // use.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings. mDirtyFlags starts with
        // all bits set from its initializer, which has already run by this point, and is replaced
        // with 1 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets a single bit; with no variables or observed fields, there is nothing else to flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so scheduling the rebind happens without holding this
        // object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because invalidateAll leaves the
            // word at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored and variableId is not checked, so every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation (local field count 0), so there is no change to
        // react to and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the word is the whole binding step because nothing is evaluated. After this,
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
