/*
 * Small helpers for the community screens: merging one string list into another, showing a
 * content-limit alert while focus is kept off the field, and scrolling a ScrollView to its bottom.
 * Only limitAlert uses instance state, the alert counter.
 */
package com.dranonia.tonglite.newversion.view.commnunity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dranonia.tonglite.util.Alert;

import java.util.ArrayList;

public class CommunityCommon {
	

	/**
	 * Counts limitAlert calls since the alert last closed. Only the call that makes it 1 opens a
	 * dialog, and the close listener sets it back to 0.
	 */
	int mIsShowAlertCnt = 0;
	
	public CommunityCommon() {
	}

	// arr2 항목 중 arr1 에 없는 항목을 arr1 에 추가해서 돌려준다.
	public ArrayList<String> getDeleteList(ArrayList<String> arr1, ArrayList<String> arr2) {
		// Changes arr1 in place and returns that same list. Each arr2 item is looked up with
		// equals in arr1 as it grows, so repeats inside arr2 are added once. Example: arr1 [a, b]
		// with arr2 [b, c, c] gives [a, b, c]. arr1 must not be null when arr2 has items.
		if (arr2 == null || arr2.isEmpty()) {
			return arr1;
		}

		for (int i = 0; i < arr2.size(); i++) {
			boolean insert = true;
			for (int j = 0; j < arr1.size(); j++) {
				if (arr2.get(i).equals(arr1.get(j))) {
					insert = false;
					break;
				}
			}
			if (insert) {
				arr1.add(arr2.get(i));
			}
		}

		return arr1;
	}

	public static void keyPadCheck(Context mContext, boolean sucess) {

		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean idIsVisible = imm.isAcceptingText();

		if (idIsVisible && sucess) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 300);

		}

	}
	
	public void limitAlert(EditText ed, Activity activity){
		mIsShowAlertCnt++;
		
		if(mIsShowAlertCnt ==1){
			// Focus is taken from the field while the alert is up, and the close listener gives it
			// back.
			ed.setFocusable(false);

			Alert alert = new Alert();
			alert.setOnCloseListener(new Alert.OnCloseListener() {
				
				@Override
				public void onClose(DialogInterface dialog, int buttonID) {
					mIsShowAlertCnt = 0;
					ed.setFocusableInTouchMode(true);
					ed.setFocusable(true);
					ed.requestFocus();
				}
			});
			alert.commonAlertNotitle(activity, "내용은 2000byte 까지만 입력 가능합니다.",false);
		}
	}
	
	public void scrollToEnd(final ScrollView scrollview){
		scrollview.post(new Runnable() { 
			@Override
			public void run() {
				scrollview.fullScroll(View.FOCUS_DOWN);
			}
		}); 
	}
}
