/*
 * Carries the result of the photo rotate/resize step back to the edit screen: code 200 passes the
 * processed file paths to the multipart update, using the screen's current recipients and text.
 */
package com.dranonia.tonglite.newversion.view.commnunity.help;

import android.os.Handler;
import android.os.Message;

import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.Alert;

class ImageUploadHandler extends Handler {
    final HelpModifyActivity helpActivity;
    ImageUploadHandler(HelpModifyActivity helpActivity){
        this.helpActivity = helpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            String[] mFilePathList = (String[]) msg.obj;
            helpActivity.mViewModel.callApi_MultipartUpdate(mFilePathList, helpActivity.mTargetTypeID, helpActivity.mSelectCustomer, helpActivity.mViewBinding.edtContent.getText().toString(), helpActivity.mSchoolCode, helpActivity.mViewModel.mCmt_communityID);
        } else {
            ((TongAcaApplication) helpActivity.getApplication()).dismissCommonDialog();
            Alert.toastLong(helpActivity, "이미지 정보가 올바르지 않습니다.");
        }
    }
}
