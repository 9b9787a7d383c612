/*
 * Declares the views of the atv_detil_community layout as seventeen public final fields, among
 * them a MyListView, an EditText and several buttons, and provides static factories that inflate
 * the layout or bind an existing view. The factories without a component pass the library's
 * default component to the ones that take it, and those call the library with this layout's id.
 * The concrete subclass supplies every field through the constructor.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.view.MyListView;

public abstract class AtvDetilCommunityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout baseBottom;
    @NonNull
    public final LinearLayout baseEdt;
    @NonNull
    public final RelativeLayout baseImg0;
    @NonNull
    public final LinearLayout baseImgs;
    @NonNull
    public final LinearLayout baseReplyNickName;
    @NonNull
    public final View basebtmLine;
    @NonNull
    public final ImageButton btnInputImg;
    @NonNull
    public final ImageButton btnReplyNickName;
    @NonNull
    public final ImageButton btnReplySticker;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final ImageButton btnX;
    @NonNull
    public final EditText edtReply;
    @NonNull
    public final ImageView img;
    /**
     * Typed as the app's own MyListView, so the subclass's cast of its slot fails at construction
     * if the layout holds another view type there.
     */
    @NonNull
    public final MyListView list;
    @NonNull
    public final LinearLayout stickerPopupBase;
    @NonNull
    public final TextView txtByteCheck;
    @NonNull
    public final TextView txtReplyNickName;
    /**
     * Arguments are positional, and several share a type (four ImageButtons, four LinearLayouts,
     * two RelativeLayouts, two TextViews), so a reordered call from the subclass would still
     * compile yet wire fields to the wrong views.
     */
    protected AtvDetilCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout baseBottom, LinearLayout baseEdt, RelativeLayout baseImg0, LinearLayout baseImgs, LinearLayout baseReplyNickName, View basebtmLine, ImageButton btnInputImg, ImageButton btnReplyNickName, ImageButton btnReplySticker, Button btnSend, ImageButton btnX, EditText edtReply, ImageView img, MyListView list, LinearLayout stickerPopupBase, TextView txtByteCheck, TextView txtReplyNickName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseBottom = baseBottom;
        this.baseEdt = baseEdt;
        this.baseImg0 = baseImg0;
        this.baseImgs = baseImgs;
        this.baseReplyNickName = baseReplyNickName;
        this.basebtmLine = basebtmLine;
        this.btnInputImg = btnInputImg;
        this.btnReplyNickName = btnReplyNickName;
        this.btnReplySticker = btnReplySticker;
        this.btnSend = btnSend;
        this.btnX = btnX;
        this.edtReply = edtReply;
        this.img = img;
        this.list = list;
        this.stickerPopupBase = stickerPopupBase;
        this.txtByteCheck = txtByteCheck;
        this.txtReplyNickName = txtReplyNickName;
    }
    @NonNull
    public static AtvDetilCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot true adds the inflated tree to root,
        // while false only uses root for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDetilCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AtvDetilCommunityBinding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_detil_community, root, attachToRoot, component);
    }
    @NonNull
    public static AtvDetilCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDetilCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root gets no container layout parameters and must be
        // attached by the caller.
        return ViewDataBinding.<AtvDetilCommunityBinding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_detil_community, null, false, component);
    }
    public static AtvDetilCommunityBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvDetilCommunityBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from atv_detil_community; the cast
        // relies on that layout.
        return (AtvDetilCommunityBinding)bind(component, view, com.dranonia.tonglite.R.layout.atv_detil_community);
    }
}
