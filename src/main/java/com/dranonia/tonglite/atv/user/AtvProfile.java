/*
 * Shows the signed-in user's name, id, phone, email and round profile image, all read from the
 * base class's mUserInfo JSON. getBundle takes the title from the intent, and init sets up the top
 * bar and Glide before filling the views. The "편집" button opens AtvProfileModify with the user
 * JSON under request code 1010. When that screen returns RESULT_OK, the user info is reloaded from
 * SPUtil, the views are redrawn, and RESULT_OK is passed on to this screen's own caller.
 */
package com.dranonia.tonglite.atv.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 사용자 프로필화면
 */
public class AtvProfile extends AtvBase {
    
    /**
     * The default is replaced in getBundle by the BUNDLE_KEY_TITLE extra; when that extra is
     * absent, getStringExtra returns null and the top title gets null.
     */
    private String mTitle = "프로필";

    private RequestManager mGlideRequestManager;

    private MyImageView mImgProfileFace;
    private TextView mTxtProfileName;
    private TextView mTxtProfileId;
    private TextView mTxtProfilePhone;
    private TextView mTxtProfileEmail;

    @Override
    protected boolean getBundle() {
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");

        return super.getBundle();
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_profile);
    }

    @Override
    protected void findView() {
        mImgProfileFace = (MyImageView) findViewById(R.id.img_profile_face);
        mTxtProfileName = (TextView) findViewById(R.id.txt_profile_name);
        mTxtProfileId = (TextView) findViewById(R.id.txt_profile_id);
        mTxtProfilePhone = (TextView) findViewById(R.id.txt_profile_phone);
        mTxtProfileEmail = (TextView) findViewById(R.id.txt_profile_email);
    }

    @Override
    protected void init() {
        setTopTitle(mTitle);
        // The same top-right text button set up here receives the edit click listener in
        // configureListener.
        set2DepthTopBtn();
        setBackBtnActionGoHome();
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("편집");

        // Init Glide
        mGlideRequestManager = Glide.with(getContext());

        // Setting 정보 가져오기
        setProfileInfo();
    }

    @Override
    protected void configureListener() {
        mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goProfileModifyIntent = new Intent();
                goProfileModifyIntent.setClass(getContext(), AtvProfileModify.class);
                goProfileModifyIntent.putExtra("BUNDLE_KEY_TITLE", "프로필 수정");
                // The user object is passed as a JSON string, because an intent extra cannot carry
                // a JSONObject directly.
                goProfileModifyIntent.putExtra("BUNDLE_KEY_JSON", mUserInfo.toString());
                startActivityForResult(goProfileModifyIntent, 1010);
            }
        });
    }

    /**
     * 사용자정보 등록
     */
    private void setProfileInfo() {
        String userName = JSONUtil.getString(mUserInfo, "u_userName");         // 이름
        String userId = JSONUtil.getString(mUserInfo, "u_userID");             // 아이디
        String userImgUrl = JSONUtil.getString(mUserInfo, "u_imgUrl");         // 프로필이미지
        // The stored image URL is rewritten by MyImageView.convertImgUrl with the value 100 before
        // loading.
        userImgUrl = MyImageView.convertImgUrl(userImgUrl, 100);
        String userPhone = JSONUtil.getString(mUserInfo, "u_phoneNumber");     // 휴대폰 번호
        String userEmail = JSONUtil.getString(mUserInfo, "u_email");           // 이메일

        // 프로필 이미지 등록
        mGlideRequestManager.load(userImgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(getContext())).into(mImgProfileFace);
        // 이름
        mTxtProfileName.setText(userName);
        // 아이디
        mTxtProfileId.setText(userId);

        // 핸드폰 번호
        mTxtProfilePhone.setText(userPhone);

        // 이메일 주소
        mTxtProfileEmail.setText(userEmail);
        // The email row is hidden when the email is empty; the cast requires the email TextView's
        // parent in the layout to be a RelativeLayout, otherwise it throws ClassCastException.
        if (FormatUtil.isNullorEmpty(userEmail)) {
            ((RelativeLayout) mTxtProfileEmail.getParent()).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) mTxtProfileEmail.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.intent(data);
        // The edited data is taken from SPUtil rather than from the returned intent, so it only
        // appears here if the edit screen saved it there first.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            mUserInfo = SPUtil.getInstance().getInternalUserInfo(getContext());
            LogUtil.d("프로필 수정 후 mUserInfo : " + mUserInfo);
            setProfileInfo();
            // Passing RESULT_OK on to the caller tells that screen the profile changed.
            setResult(Activity.RESULT_OK);
        }
    }
}
