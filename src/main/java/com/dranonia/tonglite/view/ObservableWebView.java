/*
 * A WebView that adds nothing; its one constructor, taking context and attributes, lets layouts
 * inflate it.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 홈 화면 레이아웃의 WebView
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
