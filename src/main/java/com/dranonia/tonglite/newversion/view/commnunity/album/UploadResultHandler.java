package com.dranonia.tonglite.newversion.view.commnunity.album;

import android.os.Handler;
import android.os.Message;

import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.Alert;

/**
 * Handles the result of resizing the images. Code 200 carries a String[] of saved image paths and
 * submits them with the form's current values. Code 500 closes the progress dialog and shows a toast.
 */
class UploadResultHandler extends Handler {
    final AlbumModifyActivity activity;

    UploadResultHandler(AlbumModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 200) {
            // 로컬에 저장해놓은 리사이즈된 이미지 업로드 콜백
            String[] imgPath = (String[]) msg.obj;

            activity.viewModel.callApi_MultipartUpdate(imgPath, activity.mTargetTypeID,
                    activity.mSelectClassUserList,
                    activity.mViewBinding.edtTitle.getText().toString(),
                    activity.mViewBinding.edtContent.getText().toString(),
                    activity.mSchoolCode,
                    activity.mCmt_communityID);
        } else if(msg.what == 500) {
            ((TongAcaApplication) activity.getApplication()).dismissCommonDialog();
            Alert.toastLong(activity, "이미지 정보가 올바르지 않습니다.");
        }
    }
}
