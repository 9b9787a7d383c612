/*
 * Builds a dialog with no title bar whose body is the loading progress layout, all set up in the
 * constructor.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dranonia.tonglite.R;

public class CustomDialog extends Dialog {

	@SuppressWarnings("deprecation")
	public CustomDialog(Context context){
		super(context);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.alert_loading_progress);
	}
}
