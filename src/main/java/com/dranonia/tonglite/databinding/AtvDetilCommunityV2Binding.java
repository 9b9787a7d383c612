/*
 * Declares the views of the atv_detil_community_v2 layout as twelve public final fields, with the
 * list field typed as MyCommentView, and provides static factories that inflate the layout or bind
 * an existing view. The overloads without a component pass the library's default component on, and
 * the others call the library with this layout's id. The concrete subclass supplies each field
 * through the constructor.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.view.MyCommentView;

public abstract class AtvDetilCommunityV2Binding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout baseBottom;
    @NonNull
    public final LinearLayout baseEdt;
    @NonNull
    public final LinearLayout baseReplyNickName;
    @NonNull
    public final View basebtmLine;
    @NonNull
    public final ImageButton btnReplyNickName;
    @NonNull
    public final ImageButton btnReplySticker;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final EditText edtReply;
    /**
     * Typed as MyCommentView, so the subclass's cast of its slot fails if the layout holds another
     * view type there.
     */
    @NonNull
    public final MyCommentView list;
    @NonNull
    public final LinearLayout stickerPopupBase;
    @NonNull
    public final TextView txtByteCheck;
    @NonNull
    public final TextView txtReplyNickName;
    /**
     * Arguments are positional, and several share a type (three LinearLayouts, two ImageButtons,
     * two TextViews), so a reordered call would compile but point fields at the wrong views.
     */
    protected AtvDetilCommunityV2Binding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout baseBottom, LinearLayout baseEdt, LinearLayout baseReplyNickName, View basebtmLine, ImageButton btnReplyNickName, ImageButton btnReplySticker, Button btnSend, EditText edtReply, MyCommentView list, LinearLayout stickerPopupBase, TextView txtByteCheck, TextView txtReplyNickName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseBottom = baseBottom;
        this.baseEdt = baseEdt;
        this.baseReplyNickName = baseReplyNickName;
        this.basebtmLine = basebtmLine;
        this.btnReplyNickName = btnReplyNickName;
        this.btnReplySticker = btnReplySticker;
        this.btnSend = btnSend;
        this.edtReply = edtReply;
        this.list = list;
        this.stickerPopupBase = stickerPopupBase;
        this.txtByteCheck = txtByteCheck;
        this.txtReplyNickName = txtReplyNickName;
    }
    @NonNull
    public static AtvDetilCommunityV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; attachToRoot true adds the inflated tree to root, while
        // false uses root only for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDetilCommunityV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AtvDetilCommunityV2Binding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_detil_community_v2, root, attachToRoot, component);
    }
    @NonNull
    public static AtvDetilCommunityV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDetilCommunityV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the returned root
        // view itself.
        return ViewDataBinding.<AtvDetilCommunityV2Binding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_detil_community_v2, null, false, component);
    }
    public static AtvDetilCommunityV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvDetilCommunityV2Binding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from atv_detil_community_v2; the cast
        // relies on that layout.
        return (AtvDetilCommunityV2Binding)bind(component, view, com.dranonia.tonglite.R.layout.atv_detil_community_v2);
    }
}
