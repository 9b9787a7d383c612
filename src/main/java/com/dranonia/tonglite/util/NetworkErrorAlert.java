/*
 * Shows one network-error dialog through a process-wide singleton, in "OK only" or "reload" mode,
 * and reports which button closed it to one shared Alert.OnCloseListener. Each showAlert call
 * dismisses any dialog still showing and builds a new one, so at most one dialog is tracked in
 * mDialog. The listener persists across calls, so a later setOnCloseListener replaces it for every
 * later dialog.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;

public class NetworkErrorAlert {
	/**
	 * Volatile with the double-checked lock in getInstance, so other threads see a fully built
	 * instance.
	 */
	private volatile static NetworkErrorAlert networkErrorAlert;

	protected Alert.OnCloseListener mListener = null;
	public static final int BUTTON1 = 1;
	/**
	 * Reported for the cancel button and for back or outside-touch cancels.
	 */
	public static final int CANCEL = -1;
	private Dialog mDialog;

	public static NetworkErrorAlert getInstance() {
		if (networkErrorAlert == null) {
			synchronized (NetworkErrorAlert.class) {
				if (networkErrorAlert == null) {
					networkErrorAlert = new NetworkErrorAlert();
				}
			}
		}
		return networkErrorAlert;
	}

	public void showAlertOK(Context context) {
		showAlert(context, false, false);
	}
	public void showAlertReload(Context context) {
		showAlert(context, false, true);
	}

	public void showAlert(Context context, boolean isCancel, boolean isReload) {
		// Dismisses a dialog still showing, so a second call does not stack dialogs.
		if(mDialog != null && mDialog.isShowing()) mDialog.dismiss();

		mDialog = new Dialog(context, R.style.Theme_TongAlert);
		mDialog.setContentView(R.layout.alert_network_error);
		mDialog.setCancelable(isCancel);
		mDialog.setCanceledOnTouchOutside(isCancel);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The identity check keeps a late callback from an older dialog from clearing a
				// newer one.
				if(mDialog == dialog) mDialog = null;
			}
		});

		LinearLayout alertBase = (LinearLayout)mDialog.findViewById(R.id.baseAlertOut);
		TextView title = (TextView) mDialog.findViewById(R.id.txtAlertContent);

		Button cancelBtn = (Button)mDialog.findViewById(R.id.btnAlertCancel);
		Button okBtn = (Button)mDialog.findViewById(R.id.btnAlertOk);

		okBtn.setVisibility(View.GONE);
		// Reload mode shows both buttons with the left one labelled "취소"; otherwise only that
		// button shows, labelled "확인".
		if(isReload){
			okBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText("취소");
		}
		else{
			okBtn.setVisibility(View.GONE);
			cancelBtn.setText("확인");
		}

		if(mDialog != null && !mDialog.isShowing()) mDialog.show();

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(mListener != null) {
					mListener.onClose(mDialog, BUTTON1);
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(mListener != null) {
					mListener.onClose(mDialog, CANCEL);
				}
			}
		});

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancels are only possible when isCancel is true, since that value also set
				// cancelable above.
				if(isCancel){
					if(mListener != null) {
						mListener.onClose(mDialog, CANCEL);
					}
				}
			}
		});
	}

	public void setOnCloseListener(Alert.OnCloseListener onCloseListener) {
		this.mListener = onCloseListener;
	}

}
