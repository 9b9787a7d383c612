/*
 * Lets a signed-in user edit their profile and send the changes to the server: name, phone, email,
 * password, photo, marketing consent and how many years their data is kept. At init the values are
 * read from the inherited mUserInfo JSON into the views. Each successful server call writes the
 * returned data back into mUserInfo and into SPUtil storage. A new photo comes from the camera or
 * the gallery through onActivityResult, then EXIF rotation and a crop activity, and ends up in a
 * fixed temp JPEG. On save, whether that temp file exists at mProfileImagePath decides if a
 * multipart upload runs before UpdateUserInfo. A changed phone number must pass an SMS request and
 * a code match before checkValidation allows the save, while the consent and retention sections
 * are edited in separate panels and saved on their own through UpdateUserAgree.
 */
package com.dranonia.tonglite.atv.user;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.ValidateUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Overrides the AtvBase hooks getBundle, setView, findView, init and configureListener, and uses
 * inherited fields such as mUserInfo, mU_AppNumber, mSchoolCode, mSchoolID and mCd_userTypeID.
 */
public class AtvProfileModify extends AtvBase {
    private String    mTitle                  = "프로필";
    /**
     * Becomes true once the phone button has unlocked the phone field, so the next press of that
     * button requests an SMS code instead of unlocking the field again.
     */
    private boolean   mIsUpdatePhoneNum       = false;
    /**
     * Set by a successful SMS request and cleared again when the code matches, so checkValidation
     * demands a matched code only while a request is outstanding.
     */
    private boolean   mCallSignNumber         = false;    //인증번호 요청여부
    /**
     * Once true, both the send and the check handlers refuse to run again, and the code entry
     * controls stay disabled.
     */
    private boolean   mIsSignOK               = false;    //인증번호 확인여부
    private EditText  mEdtProfileName;
    private EditText  mEdtProfilePhone;
    private EditText  mEdtProfileEmail;
    private EditText  mEdtProfilePwd;
    private EditText  mEdtProfilePwdCheck;
    private EditText  mEdtProfileSignNum;
    private Button    mBtnProfilePhoneUpdate;
    private Button    mBtnProfileSignNumCheck;
    private TextView  mTxtUsertypeName;
    private TextView  mTxtProfileId;

    private MyImageView         mImgProfileFace;
    private RelativeLayout      mBtnProfileImg;

    private LinearLayout                       mMarketingWrap;
    private AppCompatCheckBox                  mChkAdEmail;
    private AppCompatCheckBox                  mChkAdSms;
    private ImageView                          mImgBtnGuid;                 //개인정보 유효기간 안내 버튼

    private Button                          mBtnUpdateToggleSmsEmail;       //버튼-수신동의메일SMS
    private LinearLayout                    mUpdateWrap_1;                  //생성-수신동의메일SMS
    private Button                          mBtnUpdateCancel_1;             //버튼-수신동의메일SMS-취소
    private Button                          mBtnUpdateOk_1;                 //버튼-수신동의메일SMS-완료

    private Button                          mBtnUpdateToggleYear;           //버튼-몇년동안 개인정보 유지
    private LinearLayout                    mUpdateWrap_2;                  //생성-몇년동안 개인정보 유지
    private Button                          mBtnUpdateCancel_2;             //버튼-몇년동안 개인정보 유지-취소
    private Button                          mBtnUpdateOk_2;                 //버튼-몇년동안 개인정보 유지-완료

    private AppCompatCheckBox mChkYear_1;
    private AppCompatCheckBox mChkYear_3;
    private AppCompatCheckBox mChkYear_5;

    /**
     * Accepted leading digits for a phone number; checkPrefixNumber passes "01012345678" through
     * "010", while "0212345678" matches none of them and is rejected.
     */
    private static final String[] PHONE_PREFIX  = {"010", "011", "016", "017", "018", "019", "070"};
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other and from any other request codes this activity uses.
     */
    private final int PICK_FROM_CAMERA          = 2111; //카메라를 통해 가져오기
    private final int PICK_FROM_ALBUM           = 2112; //내부 저장소에서 가져오기
    private final int CROP_FROM_IMAGE           = 2113; //크롭하기

    /**
     * Holds either the image value from the server profile or, after a crop, the local temp JPEG
     * path; the save button tells them apart by whether a local file exists at this path.
     */
    private String    mProfileImagePath         = "";
    /**
     * Every crop result is written under this same name, so each new pick overwrites the previous
     * temp image.
     */
    private String    mTempJpgName              = "TempImage.jpg";
    /**
     * Ends with a slash because the code joins it directly with mTempJpgName; init empties this
     * directory and then recreates it.
     */
    private String    mTempJpgPath              = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/TempTong/";
    /**
     * SMS code returned by the server, compared as a plain string with the digits the user types.
     */
    private String    mAuthCode;
    /**
     * The file the camera writes to, which rotatePhoto later reads and overwrites; it is set to
     * null before a gallery pick so that rotatePhoto resolves it from mImageCaptureUri.
     */
    private String    mCurrentPhotoPath;
    /**
     * URI handed to the camera or received from the gallery, later passed on to the crop activity.
     */
    private Uri       mImageCaptureUri          = null;

    private RequestManager mGlideRequestManager;
    /**
     * Raw list of image values that were replaced or removed during this session; they are sent
     * for deletion only after UpdateUserInfo succeeds.
     */
    private ArrayList      mDeleteProfileURL;


    /**
     * Retention value sent to the server, taken from the tag of whichever year box is checked.
     */
    private String userInfoSaveYear = "";
    /**
     * "Y" or "N" flags kept in step with the consent boxes by their click listeners, and sent by
     * both update calls.
     */
    private String adEmailYN       = "N";
    private String adSmsYN         = "N";


    // 개인정보 유효기간 체크박스는 하나만 선택되도록 한다
    private View.OnClickListener onCheckboxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears all three year boxes and then checks the clicked one, so they act like a
            // radio group; clicking the box that is already checked leaves it checked instead of
            // toggling it off.
            AppCompatCheckBox checkBox = (AppCompatCheckBox) v;

            mChkYear_1.setChecked(false);
            mChkYear_3.setChecked(false);
            mChkYear_5.setChecked(false);

            checkBox.setChecked(true);
            // The tag set on each box in the layout becomes the stored retention value, so the
            // tags must match the values the server returns and the chk_year_ id suffixes looked
            // up elsewhere.
            userInfoSaveYear = checkBox.getTag().toString();
        }
    };


    @Override
    protected boolean getBundle() {
        // Replaces the default title with the intent extra before the base class reads its own
        // bundle values.
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        return super.getBundle();
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_profile_modify);
    }

    @Override
    protected void findView() {
        mBtnProfileImg          = (RelativeLayout)findViewById(R.id.btn_profile_img);
        mImgProfileFace         = (MyImageView)findViewById(R.id.img_profile_face);
        mEdtProfileName         = (EditText)findViewById(R.id.edt_profile_name);
        mTxtUsertypeName        = (TextView)findViewById(R.id.txt_usertype_name);
        mTxtProfileId           = (TextView)findViewById(R.id.txt_profile_id);
        mEdtProfilePhone        = (EditText)findViewById(R.id.edt_profile_phone);
        mBtnProfilePhoneUpdate  = (Button)findViewById(R.id.btn_profile_phone_update);
        mEdtProfileSignNum      = (EditText)findViewById(R.id.edt_profile_sign_num);
        mBtnProfileSignNumCheck = (Button)findViewById(R.id.btn_profile_sign_num_check);
        mEdtProfileEmail        = (EditText)findViewById(R.id.edt_profile_email);
        mEdtProfilePwd          = (EditText)findViewById(R.id.edt_profile_pwd);
        mEdtProfilePwdCheck     = (EditText)findViewById(R.id.edt_profile_pwd_check);

        mMarketingWrap = (LinearLayout) findViewById(R.id.marketingWrap);
        mChkAdEmail    = (AppCompatCheckBox) findViewById(R.id.chk_ad_emal);
        mChkAdSms      = (AppCompatCheckBox) findViewById(R.id.chk_ad_sms);
        mChkYear_1     = (AppCompatCheckBox) findViewById(R.id.chk_year_1);
        mChkYear_3     = (AppCompatCheckBox) findViewById(R.id.chk_year_3);
        mChkYear_5     = (AppCompatCheckBox) findViewById(R.id.chk_year_5);

        mImgBtnGuid             = (ImageView) findViewById(R.id.imgBtn_guid);
        mBtnUpdateToggleSmsEmail = (Button)         findViewById(R.id.btnUpdateToggleSmsEmail);

        mUpdateWrap_1    = (LinearLayout) findViewById(R.id.updateWrap_1);
        mBtnUpdateCancel_1 = (Button)         findViewById(R.id.btnUpdateCancel_1);
        mBtnUpdateOk_1     = (Button)         findViewById(R.id.btnUpdateOk_1);

        mBtnUpdateToggleYear = (Button) findViewById(R.id.btnUpdateToggleYear);

        mUpdateWrap_2    = (LinearLayout) findViewById(R.id.updateWrap_2);
        mBtnUpdateCancel_2 = (Button)         findViewById(R.id.btnUpdateCancel_2);
        mBtnUpdateOk_2     = (Button)         findViewById(R.id.btnUpdateOk_2);
    }

    @Override
    protected void init() {
        setTopTitle(mTitle);
        set2DepthTopBtn();
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("저장");
        // Removes leftovers from earlier sessions; deleteAllFiles also deletes the directory
        // itself, which is why the directory is recreated right after.
        deleteAllFiles(mTempJpgPath);

        //프로필 사진을 저장할 Temp 폴더 생성
        File jFile =new File(mTempJpgPath);
        if (!jFile.exists()){
            jFile.mkdirs();
        }

        mDeleteProfileURL = new ArrayList();
        // A single Glide manager bound to this context is reused for every image load on the
        // screen.
        mGlideRequestManager = Glide.with(getContext());
        // Restricts the name field with the filter FormatUtil builds for a limit of 10.
        mEdtProfileName.setFilters(FormatUtil.characterNsizeFilter(getContext(),10));
        // Uses mGlideRequestManager and the views from findView, so this call must stay after both
        // are set.
        setProfileInfo();





        // 수신동의 및 유효기간 항목은 수정 버튼을 누르기 전까지 막아둔다.
        mChkAdEmail   .setEnabled(false);
        mChkAdSms     .setEnabled(false);
        mChkYear_1    .setEnabled(false);
        mChkYear_3    .setEnabled(false);
        mChkYear_5    .setEnabled(false);
        mMarketingWrap.setVisibility(View.VISIBLE);
    }

    @Override
    protected void configureListener() {
        /************************* 상단부분 *************************/
        mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failed validation stops the save entirely; otherwise, whether a real local file
                // exists chooses between upload-then-update and a direct update.
                if (checkValidation() == false) return;
                File imgFile = new File(mProfileImagePath);
                // After a crop the path points at the temp JPEG, so the upload runs; a server
                // value or an empty path fails this check and is passed through unchanged.
                if (imgFile.exists()) {
                    callApi_MultipartUplad(imgFile);
                }
                else {
                    callApi_UpdateUserInfo(false, mProfileImagePath);
                }
            }
        });

        /************************* 본문부분 *************************/
        mBtnProfileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        // The handler treats 1 as camera, 2 as gallery and 3 as delete; the delete
                        // option is offered below only when a photo path is set.
                        switch (which) {
                            case 1 :
                                takeCamera();
                                break;
                            case 2 :
                                takeAlbum();
                                break;
                            case 3 :
                                // Removing the photo queues the old value for server deletion and
                                // clears the path, so the save sends an empty image. The default
                                // drawable is then shown without caching.
                                deleteTempJPG();
                                mDeleteProfileURL.add(mProfileImagePath);
                                mProfileImagePath = "";
                                mImgProfileFace.setBackgroundColor(Color.TRANSPARENT);
                                mGlideRequestManager.load(R.drawable.bg_profile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .bitmapTransform(new CropCircleTransformation(getContext())).into(mImgProfileFace);
                                break;
                        }
                    }
                });

                // With no photo only two choices are shown, so case 3 cannot be picked.
                if (FormatUtil.isNullorEmpty(mProfileImagePath)) {
                    alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
                }
                else {
                    alert.alertCommonV4(getContext(), "촬영하기", "사진선택", "사진삭제");
                }
            }
        });
        mBtnProfilePhoneUpdate .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press unlocks the phone field and relabels the button; later presses
                // send an SMS unless the code was already confirmed.
                if (mIsUpdatePhoneNum == false) {
                    mIsUpdatePhoneNum = true;
                    mEdtProfilePhone.setEnabled(true);
                    mBtnProfilePhoneUpdate.setText("인증");
                    // Resetting the flag here keeps a request flag left from an earlier attempt
                    // from making checkValidation demand a code.
                    mCallSignNumber = false;
                }
                else {
                    if(mIsSignOK){
                        new Alert().commonAlertNotitle(AtvProfileModify.this,"이미 인증이 완료 되었습니다.");
                    }else {
                        callApi_SendAuth_ToSms();
                    }
                }
            }
        });
        mBtnProfileSignNumCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsNum = mEdtProfileSignNum.getText().toString();
                // The checks run in this order: empty input, fewer than 6 characters, already
                // verified, and then the match against the stored code.
                if(ValidateUtil.checkNull(mEdtProfileSignNum,"인증번호를 입력해 주세요.") == false) return;
                if(smsNum.length()<6){
                    new Alert().commonAlertNotitle(AtvProfileModify.this, "인증번호 6자리를 입력해 주세요.");
                    mEdtProfileSignNum.requestFocus();
                    return;
                }
                if(mIsSignOK == true){
                    new Alert().commonAlertNotitle(AtvProfileModify.this,"이미 인증이 완료 되었습니다.");
                    mEdtProfileSignNum.requestFocus();
                    return;
                }
                // If no SMS was requested, mAuthCode is still null and equals returns false, so
                // any typed code is rejected.
                if (smsNum.equals(mAuthCode)) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // The verification state changes only when the success dialog closes.
                            // Clearing mCallSignNumber while the phone field stays disabled is
                            // what lets checkValidation accept the changed number.
                            mIsSignOK = true;
                            mCallSignNumber = false;
                            mBtnProfileSignNumCheck.setEnabled(false);
                            mEdtProfileSignNum.setEnabled(false);
                        }
                    });
                    alert.commonAlertNotitle(AtvProfileModify.this, "본인 인증이 완료 되었습니다.");

                }
                else {
                    // A wrong code keeps the request pending, so the user can type again without
                    // asking for a new SMS.
                    mIsSignOK = false;
                    new Alert().commonAlertNotitle(AtvProfileModify.this, "인증번호를 잘못 입력하셨습니다.<br>다시 확인 하시고 정확하게 입력해 주세요.");
                    mEdtProfileSignNum.requestFocus();
                }
            }
        });
        mChkYear_1.setOnClickListener(onCheckboxClickListener);
        mChkYear_3.setOnClickListener(onCheckboxClickListener);
        mChkYear_5.setOnClickListener(onCheckboxClickListener);



        mChkAdEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox)v;
                // The flag is updated on every tap, before the panel's done button sends it.
                if(checkBox.isChecked()) adEmailYN = "Y";
                else                     adEmailYN = "N";
            }
        });

        mChkAdSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox)v;
                if(checkBox.isChecked()) adSmsYN = "Y";
                else                     adSmsYN = "N";
            }
        });

        mImgBtnGuid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Alert().commonAlertNotitle(getContext(), "선택하신 기간 동안 사이트에 로그인하지 않은 경우 해당 개인정보를 별도 분리 저장하게 됩니다.");
            }
        });

        // Opening a panel hides its toggle button and enables its boxes; checkValidation refuses
        // to save while either panel is still visible.
        mBtnUpdateToggleSmsEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnUpdateToggleSmsEmail.setVisibility(View.GONE);
                mUpdateWrap_1           .setVisibility(View.VISIBLE);
                mChkAdEmail              .setEnabled(true);
                mChkAdSms                .setEnabled(true);
            }
        });

        mBtnUpdateToggleYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnUpdateToggleYear    .setVisibility(View.GONE);
                mUpdateWrap_2           .setVisibility(View.VISIBLE);
                mChkYear_1               .setEnabled(true);
                mChkYear_3               .setEnabled(true);
                mChkYear_5               .setEnabled(true);
            }
        });


        // Cancel closes the panel and redraws the boxes from mUserInfo, which holds the last state
        // the server confirmed.
        mBtnUpdateCancel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnUpdateToggleSmsEmail.setVisibility(View.VISIBLE);
                mUpdateWrap_1           .setVisibility(View.GONE);
                mChkAdEmail              .setEnabled(false);
                mChkAdSms                .setEnabled(false);


                    String _adEmailYN    = JSONUtil.getString(mUserInfo, "adEmailYN",       "");
                    String _adSmsYN      = JSONUtil.getString(mUserInfo, "adSmsYN",         "");

                    mChkAdEmail.setChecked(_adEmailYN.equals("Y"));
                    mChkAdSms  .setChecked(_adSmsYN.equals("Y"));



            }
        });

        mBtnUpdateCancel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnUpdateToggleYear.setVisibility(View.VISIBLE);
                mUpdateWrap_2       .setVisibility(View.GONE);
                mChkYear_1           .setEnabled(false);
                mChkYear_3           .setEnabled(false);
                mChkYear_5           .setEnabled(false);


                // The value "99" is shown on the 5-year box, matching the mapping in
                // setProfileInfo.
                String saveYear = JSONUtil.getString(mUserInfo, "userInfoSaveYear", "");
                if (saveYear.equals("99")) {
                    saveYear = "5";
                }
                mChkYear_1.setChecked(false);
                mChkYear_3.setChecked(false);
                mChkYear_5.setChecked(false);

                if (!saveYear.equals("")) {
                    // Builds the view id from the stored value, so "3" resolves to R.id.chk_year_3
                    // through getIdentifier.
                    int chkId = getResources().getIdentifier("chk_year_" + saveYear, "id", getContext().getPackageName());
                    AppCompatCheckBox   chk = (AppCompatCheckBox) findViewById(chkId);
                    chk.setChecked(true);
                }
            }
        });

        // Each done button sends only its own section: procType 1 sends the consent flags and
        // procType 2 sends the retention period.
        mBtnUpdateOk_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_UpdateUserAgree(1);
            }
        });

        mBtnUpdateOk_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_UpdateUserAgree(2);
            }
        });
    }

    /* 이미지 관련
     ________________________________________________________________________________________*/
    public void takeCamera() {
        // All three permissions are requested before the camera launches; a denial shows a toast
        // and launches nothing.
        String msg = "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.";
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        AndroidExceptUtil.checkPermission(getContext(), msg, permission, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The timestamp gives each capture its own file inside the temp directory.
                String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                File output = new File(mTempJpgPath, url);
                mCurrentPhotoPath = output.getAbsolutePath();

                // From API 24 on, the camera app must receive a content URI from FileProvider,
                // because passing a file URI to another app throws there; the authority must match
                // a provider the app declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", output);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else {
                    mImageCaptureUri = Uri.fromFile(output);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
            }
        });
    }
    private void takeAlbum() {
        String msg = "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.";
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        AndroidExceptUtil.checkPermission(getContext(), msg, permission, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Deletes the previous temp crop result before a new gallery pick starts.
                deleteTempJPG();
                Intent intent = new Intent();//사진 조회용 intent
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/image");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_FROM_ALBUM);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
            }
        });
    }

    private void cropImage(Uri _imageCaptureUri) {
        // Asks an external crop activity for a 250 by 250 result, returned as a Bitmap in the
        // "data" extra because return-data is true; read and write URI permissions are granted for
        // the source.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(_imageCaptureUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 250);		// crop한 이미지의 x축 크기, 결과물의 크기
        intent.putExtra("outputY", 250);    	// crop한 이미지의 y축 크기
        intent.putExtra("aspectX", 10);		// crop 박스의 x축 비율
        intent.putExtra("aspectY", 9);    	// crop 박스의 y축 비율
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        grantUriPermission(getPackageName(), _imageCaptureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }


    /****************************************************************************************************************
     * mCurrentPhotoPath 의 사진 파일을 읽어 Bitmap 객체로 변환한다.
     * 파일을 열 수 없으면 null 을 반환한다.
     ****************************************************************************************************************/
    public Bitmap getBitmap() {
        // Decodes at full size because inJustDecodeBounds is false; the decoder uses the 32 KB
        // array as scratch space.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inDither = false;
        options.inTempStorage = new byte[32 * 1024];
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        File file = new File(mCurrentPhotoPath);
        LogUtil.e("getBitmap path = "+ mCurrentPhotoPath);
        FileInputStream fs = null;

        // A missing file leaves fs null, so decoding is skipped and the method returns null.
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bmp = null;
        try {
            if (fs != null) {
                bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed whether decoding succeeded or threw.
            if (fs != null) {
                try {
                    fs.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /********************************************************************************************************************
     * 1. 사진 파일을 회전하기 위해서 ExifInterface 클래스를 사용한다. 이 인터페이스를 사용하여 jpeg 파일의 Exif 정보를
     *    얻어오고 변경할 수 있다.
     * 2. 매개변수로 사진파일이 위치한 파일의 경로를 같이 넘겨준다.
     * 3. Orientation에 대한 정보를 degree(각도)로 해석하여 사진을 돌린후 bitmap 객체를 새롭게 할당하면 된다.
     *    이 bitmap 객체는 파일로 저장하는 작업이 별도로 이루어져야한다(saveBitmap).
     *********************************************************************************************************************/
    public void rotatePhoto() {
        try {
            // After a gallery pick the path is null, so it is taken from the URI; for media store
            // content URIs it is resolved to a real file path through ImageUtil.
            if (mCurrentPhotoPath == null) {
                mCurrentPhotoPath = mImageCaptureUri.getPath();
                if (mImageCaptureUri.toString().startsWith("content://media")) {
                    mCurrentPhotoPath = ImageUtil.getRealPathFromURI(getContext(), mImageCaptureUri);
                }
            }

            ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
            // A missing orientation tag reads as normal, which gives 0 degrees and leaves the file
            // untouched.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = exifOrientationToDegrees(orientation);

            // Only a rotated photo is decoded, turned and written back over mCurrentPhotoPath, so
            // the crop activity later reads the upright image.
            if (degree != 0) {
                Bitmap src = rotate(getBitmap(), degree);
                saveBitmap(src);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input unchanged for 0 degrees or a null bitmap. Otherwise it returns the rotated
     * copy and recycles the input, so callers must not use the input afterwards. On
     * OutOfMemoryError the input bitmap comes back unrotated.
     */
    public static Bitmap rotate(Bitmap bitmap, int degress) {
        if (degress != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degress, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            try {
                // createBitmap maps the rotated bounds back to the origin, so the pivot does not
                // shift the result; a 90-degree turn of a 400 by 300 image yields a 300 by 400
                // bitmap.
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            }
            catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Maps the three rotation tags to 90, 180 and 270 degrees; any other value, including the
     * mirrored orientations, yields 0.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)  {
            return 270;
        }
        return 0;
    }

    /**********************************************************************************************************************
     * (경로를 받지 않는 saveBitmap)
     * 회전이 끝난 사진파일을 위에서 가져온 파일의 위치에 덮어씌우기 위해서 bitmap 객체를 파일로 컴파일 해줘야한다.
     * 전달받은 bitmap 객체를 파일 출력 스트림을 통해서 실질적으로 파일로 구현해주는 작업이다.
     **********************************************************************************************************************/
    public void saveBitmap(Bitmap bitmap) {
        // Deletes the temp crop file first, then overwrites the photo at mCurrentPhotoPath with
        // quality-100 JPEG data.
        File copyFile = new File(mTempJpgPath + mTempJpgName);
        if(copyFile.exists()){
            copyFile.delete();
            LogUtil.e("프로필수정(.delete1) => saveBitmap1 기존의 TempImage.jpg 존재하여 삭제");
        }

        File source = new File(mCurrentPhotoPath);
        OutputStream outputStream = null;
        try {
            // If the target cannot be opened, the method returns without writing anything.
            outputStream = new FileOutputStream(source);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        LogUtil.i("프로필수정 => saveBitmap1 path : " + mCurrentPhotoPath);
        LogUtil.e("프로필수정 => saveBitmap1 완료");

        try {
            outputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /********************************************************
     * saveBitmap (경로를 받는 saveBitmap
     *            -> 크롭한 이미지용)
     * ****************************************************/
    public String saveBitmap(Bitmap bitmap, String propPath) {
        // Writes the cropped bitmap to propPath plus mTempJpgName, so propPath must end with a
        // separator. Returns that path only if the file exists once the stream is open, and
        // returns "" if it cannot be opened.
        String path1   = "";
        File save_dir = new File(propPath);
        if (!save_dir.exists()){
            save_dir.mkdirs();
        }
        OutputStream outputStream = null;
        boolean isCreate = false;
        try {
            path1 = propPath + mTempJpgName;
            // The existing temp file is removed before the new stream replaces it.
            File copyFile = new File(mTempJpgPath + mTempJpgName);
            if(copyFile.exists()){
                copyFile.delete();
                LogUtil.e("프로필수정(.delete2) => saveBitmap2 기존의 TempImage.jpg 존재하여 삭제");
            }

            outputStream = new FileOutputStream(path1);
            File check = new File(path1);
            // Existence is checked right after the stream opens, so a still-empty file already
            // counts as created.
            isCreate = check.exists();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String returnPath = "";
        if (isCreate) returnPath = path1;

        LogUtil.e("프로필수정 => saveBitmap2 path : " + returnPath);
        LogUtil.e("프로필수정 => saveBitmap2 완료");

        return returnPath;
    }

    public void deleteTempJPG() {
        try {
            // Does nothing when the temp directory or the file name is empty or the file is
            // absent; any exception is only logged.
            if (FormatUtil.isNullorEmpty(mTempJpgPath)) return;
            if (!FormatUtil.isNullorEmpty(mTempJpgName)) {
                File f = new File(mTempJpgPath + mTempJpgName);
                if (f.exists() == false) return;
                f.delete();
                LogUtil.e("프로필수정(deleteTempJPG) => Temp 이미지 제거(" + mTempJpgPath + ")");

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************************************************************************
     *                                       Private 영역                                           *
     **********************************************************************************************/
    private void setProfileInfo() {
        // Fills the views from the mUserInfo JSON. Retention defaults to "5" when the key is
        // absent, and "99" or an empty value also maps to "5".
        String u_userName     = JSONUtil.getString(mUserInfo, "u_userName");
        String u_userID       = JSONUtil.getString(mUserInfo, "u_userID");
        String u_imgUrl       = JSONUtil.getString(mUserInfo, "u_imgUrl");
        String u_phoneNumber  = JSONUtil.getString(mUserInfo, "u_phoneNumber");
        String u_email        = JSONUtil.getString(mUserInfo, "u_email");

        adSmsYN    = JSONUtil.getString(mUserInfo, "adSmsYN",         "N");
        adEmailYN  = JSONUtil.getString(mUserInfo, "adEmailYN",       "N");

        userInfoSaveYear     = JSONUtil.getString(mUserInfo, "userInfoSaveYear", "5");

        if(userInfoSaveYear.equals("99") || FormatUtil.isNullorEmpty(userInfoSaveYear)){
            userInfoSaveYear = "5";
        }


        // The raw value is kept for saving and deletion; only the converted URL is used for
        // display.
        mProfileImagePath = u_imgUrl;
        u_imgUrl          = MyImageView.convertImgUrl(u_imgUrl);

        // thumbnail(0.1f) first shows a version at 10 percent of full size, and the circle crop is
        // applied to the loaded image.
        mGlideRequestManager.load(u_imgUrl)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(mImgProfileFace);

        mEdtProfileName.setText(u_userName);
        mTxtProfileId.setText(u_userID);
        mEdtProfilePhone.setText(u_phoneNumber);
        mEdtProfileEmail.setText(u_email);

        mChkAdEmail.setChecked(adEmailYN.equals("Y"));
        mChkAdSms  .setChecked(adSmsYN.equals("Y"));

        if (userInfoSaveYear.equals("")) {
            mChkYear_1.setChecked(false);
            mChkYear_3.setChecked(false);
            mChkYear_5.setChecked(false);
        } else {

            // A value of "1", for example, checks R.id.chk_year_1.
            int chkId = getResources().getIdentifier("chk_year_" + userInfoSaveYear, "id", getContext().getPackageName());
            AppCompatCheckBox   chk = (AppCompatCheckBox) findViewById(chkId);
            chk.setChecked(true);
        }



        /* 사용자 유형(선생님, 관리자, 학원장) */
        if (mCd_userTypeID == 20) {
            mTxtUsertypeName.setText("선생님");
        }
        else if (mCd_userTypeID == 11) {
            mTxtUsertypeName.setText("관리자");
        }
        else {
            // Any type code other than 20 or 11 falls through to this label.
            mTxtUsertypeName.setText("학원장");
        }
    }
    /**
     * Returns false at the first rule that fails. The phone rules are reached only after the name,
     * phone and email fields have passed their checks and the name length check.
     */
    private boolean checkValidation() {
        String userName     = mEdtProfileName.getText().toString();
        String phoneNumber  = mEdtProfilePhone.getText().toString();
        String email        = mEdtProfileEmail.getText().toString();
        String pwd          = mEdtProfilePwd.getText().toString();
        String pwdCheck     = mEdtProfilePwdCheck.getText().toString();
        String authCode     = mEdtProfileSignNum.getText().toString();

        String originNumber = JSONUtil.getString(mUserInfo, "u_phoneNumber");
        int phoneSize       = phoneNumber.length();

        if (ValidateUtil.checkNull(mEdtProfileName, "이름을 입력해 주세요.") == false) return false;
        if (ValidateUtil.checkNull(mEdtProfilePhone, "전화번호를 입력해 주세요.") == false) return false;
        if (ValidateUtil.checkEmail(mEdtProfileEmail)== false) return false;

        // A one-letter name is rejected here even though the field is not empty.
        if (userName.length() < 2) {
            new Alert().commonAlertNotitle(this, "이름을 2자 이상 입력해주세요.");
            mEdtProfileName.requestFocus();
            return false;
        }

        // When an SMS has been requested and the number has changed, both a typed code and a
        // confirmed match are needed; an unchanged number skips this block.
        if (mCallSignNumber == true) {
            if (originNumber.equals(phoneNumber) == false) {
                if (FormatUtil.isNullorEmpty(authCode)) {
                    new Alert().commonAlertNotitle(this, "인증번호를 입력해 주세요.");
                    mEdtProfileSignNum.requestFocus();
                    return false;
                }
                else if (mIsSignOK == false) {
                    new Alert().commonAlertNotitle(this, "인증번호를 확인해 주세요.");
                    mEdtProfileSignNum.requestFocus();
                    return false;
                }
            }
        }
        else {
            // With no pending request, a changed number is rejected only while the field is still
            // editable; after a confirmed code the field is disabled, so this check passes.
            if (originNumber.equals(phoneNumber) == false && mEdtProfilePhone.isEnabled()) {
                new Alert().commonAlertNotitle(this, "전화번호를 인증해 주세요.");
                mEdtProfilePhone.requestFocus();
                return false;
            }
        }


        // Prefix and length are checked even for an unchanged number: "0101234567" (10 digits,
        // prefix 010) passes both, while "01012" fails the 9 to 11 length rule.
        if (checkPrefixNumber(phoneNumber) == false) {
            new Alert().commonAlertNotitle(this, "전화번호가 올바르지 않습니다.");
            return false;
        }
        if (phoneSize > 11 || phoneSize < 9) {
            new Alert().commonAlertNotitle(this, "전화번호는 9~11자 내로 입력해주세요.");
            return false;
        }
        // The two passwords are compared only when at least one field is filled; when both are
        // empty this check is skipped.
        if ((FormatUtil.isNullorEmpty(pwd) && FormatUtil.isNullorEmpty(pwdCheck)) == false) {
            if (pwd.equals(pwdCheck) == false) {
                new Alert().commonAlertNotitle(this, "비밀번호가 일치하지 않습니다.");
                return false;
            }
        }
        if (ValidateUtil.checkPasswordIsNotNull(mEdtProfilePwd, mEdtProfilePwdCheck) == false) {
            return false;
        }

        // An open panel means its edits were neither sent nor cancelled, so the main save is
        // blocked until the user resolves it.
        int status_sub_1 = mUpdateWrap_1.getVisibility();
        int status_sub_2 = mUpdateWrap_2.getVisibility();
        if (status_sub_1 == View.VISIBLE) {
            new Alert().commonAlertNotitle(this, "마케팅 정보 수신동의에 취소 또는 완료 바랍니다.");
            return false;
        }
        if (status_sub_2 == View.VISIBLE) {
            new Alert().commonAlertNotitle(this, "개인정보 유효기간 선택을 취소 또는 완료 바랍니다.");
            return false;
        }
        return true;
    }
    /**
     * Scans PHONE_PREFIX in order and stops at the first prefix that matches.
     */
    private boolean checkPrefixNumber(String phoneNumber) {
        boolean result = false;
        for (String prefix : PHONE_PREFIX) {
            if (phoneNumber.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }
    private void callApi_MultipartUplad(final File imgFile) {
        // The progress dialog opened here stays up through the following UpdateUserInfo call and
        // is dismissed on that call's result or when the upload fails.
        mTongAcaApplication.showCommonDialog(getContext(), true);
        MultiPartUploader uploader = new MultiPartUploader(this);
        uploader.addFileType("user");
        uploader.addParameter("s_schoolCode", mSchoolCode);
        if (imgFile != null) {
            uploader.addParameter("u_imgUrl", imgFile);
        }
        uploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int errorCode, String errorMsg, JSONObject response) {
                LogUtil.d("resultSuccess = " + response);
                String errorMsg2 = JSONUtil.getString(response, "message", "");
                // When the response is not empty and its "message" contains "error", the upload
                // counts as failed and only the dialog is closed.
                if (FormatUtil.isNullorEmpty(response) == false) {
                    if (errorMsg2.contains("error")) {
                        //MultiPart 파일 업로드 실패
                        mTongAcaApplication.dismissCommonDialog();
                    }
                    else {
                        //MultiPart 파일 업로드 성공
                        if (imgFile.exists()) {
                            // After a successful upload the local temp file is deleted, and the
                            // server file name from the u_imgUrl object is passed on with isFile
                            // set to true.
                            imgFile.delete();
                            LogUtil.e("프로필수정(.delete3) => Temp 이미지 제거("+imgFile.getPath()+")");
                        }

                        JSONObject jsonObject = JSONUtil.getJSONObject(response, "u_imgUrl");
                        String filename  = JSONUtil.getString(jsonObject, "filename");
                        callApi_UpdateUserInfo(true, filename);
                    }
                }
            }

            @Override
            public void resultFailure(JSONObject response, String errorMsg) {
                //MultiPart 파일 업로드 실패
                LogUtil.d("resultFailure = " + response);
                mTongAcaApplication.dismissCommonDialog();
            }
        });
        uploader.execute();
    }



    /**
     * Sends the app number plus only the section chosen by procType; any other procType sends no
     * section fields at all.
     */
    private void callApi_UpdateUserAgree(final int procType) {
        MyHttpClient client = MyHttpClient.getInstance(getContext());
        client.addCmd("UpdateUserAgree");
        client.addParameter("u_appNumber", mU_AppNumber);

        if(procType == 1) {
            client.addParameter("adSmsYN",      adSmsYN);
            client.addParameter("adEmailYN",    adEmailYN);
        }

        if(procType == 2) {
            client.addParameter("userInfoSaveYear",    userInfoSaveYear);
        }

        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int reVal, String reMsg, JSONObject reJSon, Response reResponse) {
                mTongAcaApplication.dismissCommonDialog();
                Alert.toastShort(getContext(), reMsg);
                // Only consents the server accepted are stored (an HTTP error comes here as -99).
                if (reVal <= 0) return;

                // On success the sent values are copied into mUserInfo before performClick on the
                // cancel button, so the cancel handler redraws the boxes from the saved state and
                // closes the panel.
                if(procType == 1) {
                    JSONUtil.put(mUserInfo, "adEmailYN",       adEmailYN);
                    JSONUtil.put(mUserInfo, "adSmsYN",         adSmsYN);
                    mBtnUpdateCancel_1.performClick();
                }
                else if(procType == 2) {
                    JSONUtil.put(mUserInfo, "userInfoSaveYear", userInfoSaveYear);
                    mBtnUpdateCancel_2.performClick();
                }

                // Persists the updated JSON and refreshes the base class state through
                // setUserInfo; RESULT_OK tells the caller that the profile changed.
                SPUtil.getInstance().setInternalUserInfo(getContext(), mUserInfo);
                setUserInfo();
                setResult(RESULT_OK);

            }

            @Override
            protected void resultFailure(Call call, String msg) {
                mTongAcaApplication.dismissCommonDialog();
            }
        });
    }



    /**
     * Sends the full profile. isFile selects the parameter name: "imgFile" for a freshly uploaded
     * file name, and "u_imgUrl" for an unchanged or cleared value.
     */
    private void callApi_UpdateUserInfo(boolean isFile, String u_imgUrl) {
        MyHttpClient client = MyHttpClient.getInstance(getContext());
        client.addCmd("UpdateUserInfo");
        client.addParameter("u_appNumber", mU_AppNumber);
        client.addParameter("u_userName", mEdtProfileName.getText().toString());
        // The password comes from the confirmation field, which checkValidation has already
        // required to equal the first field whenever either one is filled.
        client.addParameter("u_userPWD", mEdtProfilePwdCheck.getText().toString());

        client.addParameter("adSmsYN",      adSmsYN);
        client.addParameter("adEmailYN",    adEmailYN);
        client.addParameter("userInfoSaveYear",    userInfoSaveYear);

        if (isFile) {
            client.addParameter("imgFile", u_imgUrl);
        }
        else {
            client.addParameter("u_imgUrl", u_imgUrl);
        }
        client.addParameter("u_phoneNumber", mEdtProfilePhone.getText().toString());
        client.addParameter("u_email", mEdtProfileEmail.getText().toString());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int reVal, String reMsg, JSONObject reJSon, Response reResponse) {
                mTongAcaApplication.dismissCommonDialog();

                // Deletion of replaced images is requested only after the update succeeds, so a
                // failed save leaves them in place.
                if (reVal > 0) {
                    LogUtil.d("삭제할파일 -> = " + mDeleteProfileURL);
                    CallApi.getInstance(getContext()).DeleteAttachFile(mDeleteProfileURL);

                    JSONArray    entity   = JSONUtil.getJSONArray(reJSon, "entity");
                    // The first object of the returned "entity" array becomes the new profile and
                    // is stored before the dialog closes the screen.
                    mUserInfo             = JSONUtil.getJSONObject(entity, 0);
                    SPUtil.getInstance().setInternalUserInfo(getContext(), mUserInfo);

                    Alert alert = new Alert();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    alert.commonAlertNotitle(getContext(), reMsg, false);
                }
                else {
                    Alert.toastLong(getContext(), getResources().getString(R.string.network_connect_fail));
                }
            }

            @Override
            protected void resultFailure(Call call, String msg) {
                mTongAcaApplication.dismissCommonDialog();
            }
        });
    }
    private void callApi_SendAuth_ToSms(){
        // Requests an SMS for the number currently typed in the phone field.
        MyHttpClient client = CallApi.getInstance(getContext()).SendAuth_ToSms(mU_AppNumber, mSchoolID, mEdtProfilePhone.getText().toString(), 0);
        client.addProgress(getContext(), false);
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int reVal, String reMsg, JSONObject reJSon, Response reResponse) {
                if(reVal > 0){
                    new Alert().commonAlertNotitle(AtvProfileModify.this,reMsg);
                    // A missing code defaults to "-1". Success also locks the phone field, so the
                    // number the code was sent to cannot be edited afterwards.
                    mAuthCode = JSONUtil.getString(reJSon, "authCode", "-1");
                    mCallSignNumber = true;
                    mEdtProfileSignNum.setEnabled(true);
                    mBtnProfileSignNumCheck.setEnabled(true);
                    mEdtProfilePhone.setEnabled(false);
                }
            }

            @Override
            protected void resultFailure(Call call, String msg) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both go through rotatePhoto and then cropImage; only the crop
        // result updates the shown photo and mProfileImagePath.
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    rotatePhoto();
                    cropImage(mImageCaptureUri);
                }
                break;
            case PICK_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    LogUtil.intent(data);
                    if (data != null) {
                        mImageCaptureUri = data.getData();
                        // URIs outside the photos content provider are used as they are; the
                        // others are converted through ImageUtil.getImageUrlWithAuthority.
                        if (!FormatUtil.isNullorEmpty(""+mImageCaptureUri) && mImageCaptureUri.toString().contains("com.google.android.apps.photos.contentprovider") == false) {
                            //일반 갤러리 이미지는 그대로 사용
                        }
                        // 구글 포토 이미지는 별도로 변환
                        else {
                            mImageCaptureUri = ImageUtil.getImageUrlWithAuthority(getContext(), data.getData());
                        }
                    }
                    // Clearing the path makes rotatePhoto derive it from the gallery URI instead
                    // of reusing the last camera file.
                    mCurrentPhotoPath = null;
                    rotatePhoto();
                    cropImage(mImageCaptureUri);
                }
                break;
            case CROP_FROM_IMAGE:
                LogUtil.intent("CROP_FROM_IMAGE",data);
                if (resultCode == RESULT_OK) {
                    // The current photo value is queued for deletion as soon as a crop succeeds,
                    // before the user presses save.
                    mDeleteProfileURL.add(mProfileImagePath);
                    final Bundle extras = data.getExtras();
                    LogUtil.intent(data);
                    if (extras != null) {
                        try{
                            // When the crop app returns the bitmap in extras, it is saved to the
                            // temp JPEG. The load then skips both Glide caches, because the file
                            // name never changes and a cached copy would show the previous photo.
                            Bitmap bmp = (Bitmap) extras.get("data");
                            if (null == bmp) return;
                            mProfileImagePath = saveBitmap(bmp, mTempJpgPath);
                            mImgProfileFace.setBackgroundColor(Color.TRANSPARENT);
                            mGlideRequestManager.load(mProfileImagePath)
                                    .thumbnail(0.1f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .bitmapTransform(new CropCircleTransformation(getContext()))
                                    .into(mImgProfileFace);
                        }
                        catch (Exception e){
                            Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            // Without extras the result URI is read instead: a file scheme is
                            // decoded from its path, and any other scheme is first resolved to a
                            // real path.
                            Uri    imageUri = data.getData();
                            Bitmap bmp      = null;

                            if (imageUri.getScheme().equals("file")) {
                                bmp = ImageUtil.imgPathConvertBitmap(getContext(), imageUri.getPath());
                            }
                            else {
                                Uri calluri = Uri.parse(imageUri.toString());
                                bmp = ImageUtil.imgPathConvertBitmap(getContext(), ImageUtil.getRealImagePath(this, calluri));
                            }

                            if (null == bmp) return;
                            mProfileImagePath = saveBitmap(bmp, mTempJpgPath);
                            mImgProfileFace.setBackgroundColor(Color.TRANSPARENT);
                            mGlideRequestManager.load(mProfileImagePath)
                                    .thumbnail(0.1f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .bitmapTransform(new CropCircleTransformation(getContext()))
                                    .into(mImgProfileFace);
                        }
                        catch (FileNotFoundException e) {
                            Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Recursively deletes files and subdirectories and then the directory itself; a path that is
     * not a directory returns at once. For a temp folder holding two JPEGs, both files are removed
     * and then the folder.
     */
    public void deleteAllFiles(String path) {
        File file = new File(path);

        if (!file.isDirectory()) {
            return;
        }

        File[] fileList = file.listFiles();
        if (fileList.length > 0) {
            LogUtil.e("deleteAllFiles -> " + path);

            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isFile()) {
                    fileList[i].delete();
                }
                else {
                    //경로가 폴더면 deleteAllFiles 메소드를 다시 호출하여 재귀호출합니다.
                    deleteAllFiles(fileList[i].getPath());
                }
                // After the recursive call this delete removes the now-empty subdirectory; for
                // plain files, already deleted above, it simply returns false.
                fileList[i].delete();
            }
            file.delete();
        }

        //모든파일을 삭제한 후 해당 디렉토리도 삭제합니다.
        if(file.exists()){
            // This final check also removes an empty directory, which the loop above skips.
            file.delete();
        }
    }
    @Override
    protected void onDestroy() {
        // Removes the temp crop file when the screen is destroyed.
        deleteTempJPG();
        super.onDestroy();
    }

}
