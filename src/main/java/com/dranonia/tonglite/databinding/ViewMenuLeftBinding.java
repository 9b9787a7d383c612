/*
 * Gives the view_menu_left layout a binding with eleven public view fields (profile image, name
 * and id texts, notice row, menu buttons and footer), plus static inflate and bind helpers. The
 * constructor stores what a subclass passes, after ViewDataBinding takes the root. Every inflate
 * overload ends in inflateInternal with R.layout.view_menu_left, and those without a component use
 * DataBindingUtil's default. imgFaceLM and footerImg are typed as the app's own MyImageView class,
 * not a plain ImageView.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.MyImageView;

/**
 * Holds the left drawer of view_menu_left: profile, latest notice, menu buttons and footer banner.
 * A subclass supplies them from the mapped bindings array.
 */
public abstract class ViewMenuLeftBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnKakaoQna;
    @NonNull
    public final TextView btnKeypad;
    @NonNull
    public final LinearLayout btnNotiyDetail;
    @NonNull
    public final TextView btnSetting;
    @NonNull
    public final MyImageView footerImg;
    @NonNull
    public final LinearLayout footerView;
    @NonNull
    public final MyImageView imgFaceLM;
    @NonNull
    public final ImageView imgNotiyNewIcon;
    @NonNull
    public final TextView txtIdLM;
    @NonNull
    public final TextView txtNameLM;
    @NonNull
    public final TextView txtNotiyTitle;
    /**
     * Parameters follow field-name order, not layout order. With six TextView and two LinearLayout
     * parameters, swapped arguments of the same type would compile but bind the wrong views.
     */
    protected ViewMenuLeftBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnKakaoQna, TextView btnKeypad, LinearLayout btnNotiyDetail, TextView btnSetting, MyImageView footerImg, LinearLayout footerView, MyImageView imgFaceLM, ImageView imgNotiyNewIcon, TextView txtIdLM, TextView txtNameLM, TextView txtNotiyTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnKakaoQna = btnKakaoQna;
        this.btnKeypad = btnKeypad;
        this.btnNotiyDetail = btnNotiyDetail;
        this.btnSetting = btnSetting;
        this.footerImg = footerImg;
        this.footerView = footerView;
        this.imgFaceLM = imgFaceLM;
        this.imgNotiyNewIcon = imgNotiyNewIcon;
        this.txtIdLM = txtIdLM;
        this.txtNameLM = txtNameLM;
        this.txtNotiyTitle = txtNotiyTitle;
    }
    @NonNull
    public static ViewMenuLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component; attachToRoot true adds
        // the drawer tree to root immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMenuLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewMenuLeftBinding>inflateInternal(inflater, R.layout.view_menu_left, root, attachToRoot, component);
    }
    @NonNull
    public static ViewMenuLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMenuLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's XML layout params are not applied until the
        // caller adds it to a container.
        return ViewDataBinding.<ViewMenuLeftBinding>inflateInternal(inflater, R.layout.view_menu_left, null, false, component);
    }
    public static ViewMenuLeftBinding bind(@NonNull View view) {
        // For a view already inflated from view_menu_left, this uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewMenuLeftBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from view_menu_left, or the cast to this type fails.
        return (ViewMenuLeftBinding)bind(component, view, R.layout.view_menu_left);
    }
}
