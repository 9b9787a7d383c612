/*
 * Loads an existing post from the launching intent into an edit screen, where the user can change
 * its title, body, important flag, recipients, images, files and links, and then submits the
 * result through the view model. onCreate reads the intent in getBundle and hands the school data
 * to the view model. InitData then fills the widgets through setContentData and setAttachContents,
 * and FooterMenu wires the attachment bar. Image paths and their VoImgInfo records are kept in two
 * parallel lists here, while file slots, link slots and the queue of attachments to delete live in
 * the view model. Picker screens report back by request code in onActivityResult, and writeOK
 * closes the screen after a successful update.
 */
package com.dranonia.tonglite.newversion.view.commnunity.alrim;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvAlrlmWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.ReferenceActivity;
import com.dranonia.tonglite.newversion.viewmodel.community.alrim.AlrimViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvAttachFileLink;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The view model comes from viewModel(), whose factory receives this activity; the activity
 * implements AllimViewModelInterface, and writeOK is the only callback here with a body.
 */
public class AlrimModifyActivity extends ReferenceActivity<AlrimViewModel> implements AlrimViewModel.AllimViewModelInterface {
    AtvAlrlmWriteModifyBinding mViewBinding;

    /**
     * A new instance is made for every camera or album request. The camera result and the
     * media-scanner callback read the photo URI and path from the most recent instance, so it must
     * not be replaced between taking a photo and handling its result.
     */
    private CameraUtil cameraUtil;
    /**
     * Only the title's touch listener sets this. The submit button refocuses it before hiding the
     * keypad; until the title is touched it stays null and that step is skipped.
     */
    private EditTextForKeyEvent mLastTouchEdtTxt = null;
    /**
     * Attachment rows parsed from the BUNDLE_KEY_DATA extra; setAttachContents splits them by
     * type.
     */
    private JSONArray mEntityAttach;
    /**
     * Post fields parsed from BUNDLE_KEY_JSON; setContentData runs only when this is non-null.
     */
    private JSONObject mDataInfo;
    private RequestManager mGlideRequestManager;
    private MediaScannerConnection mMediaScanner;
    private Handler mImgSetHandler;
    private ArrayList mSelectTypeList;
    /**
     * VoImgInfo entries paired by image path with mImageList. The album picker receives this list
     * and returns a replacement, and removing a thumbnail deletes the entry whose path matches.
     */
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    /**
     * Image paths in display order: server paths for images already on the post, local file paths
     * for new ones. Its size drives the photo counter and decides whether submit takes the
     * resize-and-upload path.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();

    /**
     * Cap passed to the camera and album pickers, and the number of cells at which addPlus stops
     * adding an empty add-cell.
     */
    private final int mImageMaxCount = 5;
    /**
     * Counts of filled file and link slots. When both are zero, the attachment section is hidden.
     */
    private int fileCnt = 0;
    private int urlCnt = 0;
    private int mCommunityType = -1; //게시판 타입
    private String mStudentClassName;
    /**
     * Selected recipient rows, either classes or students, taken from the target-list API or the
     * selection result. Submit refuses an empty or null list unless the target type is 0.
     */
    JSONArray mSelectClassUserList = null;
    /**
     * Recipient mode sent with the update: 1 means classes and 2 means individual students,
     * matching the branches in setContentData and the submit checks; 0 skips the recipient check.
     */
    int mTargetTypeID=0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog shown on submit is held by the application object, so it is
        // dismissed here when this screen is destroyed.
        if (mTongAcaApplication != null) {
            mTongAcaApplication.dismissCommonDialog();
        }
    }

    @Override
    protected void FooterMenu() {
        // bringToFront raises the bar above its siblings in the same parent, so its items receive
        // the taps.
        mViewBinding.menuAddItem.bringToFront();
        mViewBinding.menuAddItem.setFocusable(true);
        // The first four children of menuAddItem are cast to LinearLayout and tagged with their
        // index. The shared click handler switches on that tag: 0 album, 1 camera, 2 link, 3 file.
        LinearLayout menuItem[] = new LinearLayout[4];

        for(int i=0; i<4; i++) {
            menuItem[i] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(i);
            menuItem[i].setTag(i);
            menuItem[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keypad is hidden before any picker or dialog opens, whichever item was
                    // tapped.
                    CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                    switch ((int) v.getTag()) {
                        case 0:
                            // 이미지 (앨범)
                            cameraUtil = new CameraUtil();
                            // The album path receives the VO list and the camera path the plain
                            // path list, each capped at mImageMaxCount.
                            cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                            break;
                        case 1:
                            // 카메라 (카메라촬영)
                            cameraUtil = new CameraUtil();
                            cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                            break;

                        case 2:
                            // 링크 (링크첨부 activity)
                            showAttachAlert("URL");
                            break;

                        case 3:
                            // 파일 (파일첨부 activity)
                            showAttachAlert("FILE");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds an intent for AlertAtvAttachFileLink in "URL" or "FILE" mode, carrying the current
     * attachments as extras. File results come back as request 1003 and link results as 1004. The
     * intent is final because the permission callback adds extras to it and starts it later.
     */
    private void showAttachAlert(final String uitype) {
        // 첨부파일 이미지
        final Intent intent = new Intent();
        intent.setClass(this, AlertAtvAttachFileLink.class);
        intent.putExtra("CALL_ATV_NM", "AtvWrite");
        intent.putExtra("UI_TYPE", uitype);

        if (uitype.equals("FILE")) {
            // The file picker opens only after both storage permissions are granted. On denial a
            // toast is shown and nothing opens.
            String[] premission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // The four parallel slot lists are sent together when the name list exists;
                    // otherwise each extra is set to null explicitly.
                    if(mViewModel.mFileNameList != null){
                        intent.putStringArrayListExtra("FILE_PATH_LIST", mViewModel.mFilePathList);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", mViewModel.mFileNameList);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", mViewModel.mFileSizeList);
                        intent.putStringArrayListExtra("ATTACH_ID_LIST", mViewModel.mFileIDList);
                    }else {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", null);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", null);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", null);
                        intent.putStringArrayListExtra("ATTACH_ID_LIST", null);
                    }
                    startActivityForResult(intent,1003);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
                }
            };
            AndroidExceptUtil.checkPermission(getContext(), "파일을 첨부하기 위해서 권한 설정이 필요합니다.", premission, permissionlistener );
        } else {
            // URL mode needs no permission and opens at once, with the current link list or null.
            if(mViewModel.getmUrlLinkList() != null) {
                intent.putStringArrayListExtra("URL_LINK_LIST", mViewModel.getmUrlLinkList());
            } else {
                intent.putStringArrayListExtra("URL_LINK_LIST", null);
            }
            startActivityForResult(intent,1004);
        }
    }

    @Override
    protected void setView() {
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_alrlm_write_modify, null, true);
        // The inflated binding is handed to the base class, and every view reference in this
        // screen goes through mViewBinding.
        setViewBinding(mViewBinding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getBundle must run first. It stores the post ID in the view model and fills mDataInfo
        // and mEntityAttach, which InitData reads. Its boolean result is ignored here.
        getBundle();

        mViewModel.setActivity(this);
        // mU_AppNumber, mSchoolID and mSchoolCode are fields of the base class.
        mViewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

        InitData();
        FooterMenu();
    }

    @Override
    public void onBackPressed() {
        // isEmpty needs an empty body and no images. isfileEmpty needs an empty title and all four
        // attachment mirrors empty. Only when both hold does back leave at once; otherwise a
        // confirm dialog opens, and button 1 finishes the screen while any other button stays.
        boolean isEmpty = false;
        boolean isfileEmpty = false;

        if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString()) && mImageList.size() <= 0) {
            isEmpty = true;
        }

        if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())
            && FormatUtil.isNullorEmpty(mViewModel.mAttachFile1)
            && FormatUtil.isNullorEmpty(mViewModel.mAttachFile2)
            && FormatUtil.isNullorEmpty(mViewModel.mAttachLink1)
            && FormatUtil.isNullorEmpty(mViewModel.mAttachLink2)) {
            isfileEmpty=true;
        }

        if (isEmpty && isfileEmpty) {
            super.onBackPressed();
        } else {
            Alert al = new Alert();
            al.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {

                    if (which == 1) { // 나가기
                        finish();
                    }
                }
            });
            al.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기",true);
        }
    }



    //선택된 반사용자 초기화.
    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        mSelectClassUserList = new JSONArray();

        //이전 대상 타입구함.
        switch (mTargetTypeID){
            default: //전체
                //수정불가
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                break;
            case 1: //반
                mViewBinding.btnSelectClassUser.setText("반 선택");
                break;
            case 2: //개인
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                break;
        }
    }

    @Override
    protected void configureListener() {
        mViewBinding.btnUrlView.setOnClickListener(v -> {
            showAttachAlert("URL");
        });
        mViewBinding.btnfileView.setOnClickListener(v -> {
            showAttachAlert("FILE");
        });
        // The post type is fixed while editing, so this button only shows a toast.
        mViewBinding.btnSelectType.setOnClickListener(v -> {
            Alert.toastLong(getContext(), "글의 타입 변경은 불가능 합니다.");
        });

        // The submit button hides the keypad, then validates recipients, title and body in that
        // order, stopping at the first failure with a toast. A missing title shows the title
        // field's hint text as the message.
        mBtnTopRightTxt.setOnClickListener(view -> {
            mViewModel.getCommunityCommon().keyPadCheck(getContext(), true);
            if(mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }

            //대상 타입-전체 일때는 체크 안함
            if (mTargetTypeID != 0) {
                //대상 타입 체크 (반/개인)
                if ((mSelectClassUserList == null || mSelectClassUserList.length() == 0)) {
                    if (mTargetTypeID == 1) {
                        Alert.toastLong(getContext(), "반을 선택해 주세요.");
                    }
                    if (mTargetTypeID == 2) {
                        Alert.toastLong(getContext(), "원생을 선택해 주세요.");
                    }
                    return;
                }
            }
            //제목 미입력 시
            if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
                Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                return;
            }
            //내용 미입력 시
            if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                return;
            }

            LogUtil.d("등록 (선택한 원생/반 리스트) = " + mSelectClassUserList);
            LogUtil.d("등록 (선택한 이미지 정보) = " + mImageList);
            LogUtil.d("등록 (선택한 이미지 전체 VO정보) = " + mUploadImageList);
            LogUtil.d("등록 (선택한 파일 정보 이름) = " + mViewModel.mFileNameList);
            LogUtil.d("등록 (선택한 파일 정보 경로) = " + mViewModel.mFilePathList);
            LogUtil.d("등록 (선택한 파일 정보 크기) = " + mViewModel.mFileSizeList);
            LogUtil.d("등록 (선택한 링크 정보 ) = " + mViewModel.getmUrlLinkList());

            // 이미지가 있음
            if (mImageList.size() > 0) {
                mTongAcaApplication.showCommonDialog(this, true);
                // A Handler built with no arguments binds to the looper of the creating thread,
                // here the UI thread running this listener, so handleMessage runs there. what 500
                // carries an error string and closes the dialog; any other what carries the
                // String[] of prepared image paths.
                Handler Handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 500) {
                            mTongAcaApplication.dismissCommonDialog();
                            Alert.toastLong(getContext(), (String) msg.obj);
                        } else {
                            String[] imgPath = (String[]) msg.obj;
                            mViewModel.callApi_MultipartUpdate(imgPath, mTargetTypeID, mSelectClassUserList,
                                    mViewBinding.edtTitle.getText().toString(),
                                    mViewBinding.edtContent.getText().toString(),
                                    mSchoolCode,
                                    mViewModel.mFilePathList,
                                    mViewModel.mCmt_communityID,
                                    mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                        }
                    }
                };
                mViewModel.saveUpdateLotateResizeBitmap(Handler, mImageList);
            }// 이미지가 없음
            else {
                mTongAcaApplication.showCommonDialog(getContext(), true);
                // A non-null file list is enough to pick the multipart call, even when its slots
                // are only the blank placeholders filled in by setAttachContents.
                if(mViewModel.mFilePathList !=null) {
                    mViewModel.callApi_MultipartUpdate(null, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(),
                            mViewBinding.edtContent.getText().toString(), mSchoolCode, mViewModel.mFilePathList, mViewModel.mCmt_communityID,
                            mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                } else {
                    mViewModel.callApi_ProcCommunity(null, null, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(),
                            mViewBinding.edtContent.getText().toString(), mViewModel.mCmt_communityID, mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                }
            }
        });

        //반/개별 교사/원생 보기
        mViewBinding.txtAlrimClassUserInfo.setOnClickListener(view -> {
            // The tag is the list of names stored by setSectionClass or setSectionUser. Before
            // either has run the tag is null and the tap does nothing. Mode 1 titles the dialog as
            // a class list; any other mode titles it as a student list.
            if (view.getTag() == null){
                return;
            }
            String type = "";
            if (mTargetTypeID==1){
                type = "반 리스트";
            }else{
                type = "원생 리스트";
            }
            new Alert().commonListAlert(getContext(), type, (ArrayList) view.getTag());
        });

        // The back key is caught on release, before the IME consumes it, to update the keypad
        // state. Returning false lets the key continue through its normal handling.
        mViewBinding.edtContent.setOnKeyPreImeListener((keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mViewModel.getCommunityCommon().keyPadCheck(getContext(), true);
                }
            }
            return false;
        });
        mViewBinding.edtTitle.setOnKeyPreImeListener((keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mViewModel.getCommunityCommon().keyPadCheck(getContext(), true);
                }
            }
            return false;
        });

        //제목 터치 시 키패드 처리용.
        mViewBinding.edtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                mLastTouchEdtTxt = mViewBinding.edtTitle;
                if (event.getAction() == MotionEvent.ACTION_UP){
                    mViewModel.getCommunityCommon().keyPadCheck(getContext(), false);
                    mViewBinding.edtTitle.requestFocus();
                    CommonUtil.hideKeyPad(mViewBinding.edtTitle, false);
                }
                return false;
            }
        });

        //보낼 반/개별 교사/원생 선택
        mViewBinding.btnSelectClassUser.setOnClickListener(view -> {
            // Passes the current mode and recipient list to goSelectClassUser, then hides the
            // keypad.
            goSelectClassUser(mTargetTypeID, mSelectClassUserList);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });

        //내용 변경 시 글자 수 길이 체크
        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    // Length is counted in EUC-KR bytes, not characters: a Hangul syllable counts
                    // 2 and an ASCII character 1. So "안녕 hi" is 2+2+1+1+1 = 7 bytes and the label
                    // shows "7/2000byte".
                    int textLen = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
                    mViewBinding.txtByteCheck.setText(textLen + "/2000byte");
                    if (textLen > 2000) {
                        try
                        {
                            // Over the limit, the text is cut back to the longest start that fits
                            // in 2000 bytes. The replace fires this watcher again, which recounts
                            // and updates the byte label.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            mViewModel.getCommunityCommon().limitAlert(mViewBinding.edtContent, AlrimModifyActivity.this);
                        } catch (Exception e){e.printStackTrace();}
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mViewBinding.btnUrlView.setOnClickListener(v -> {
            showAttachAlert("URL");
        });

        mViewBinding.btnfileView.setOnClickListener(v -> {
            showAttachAlert("FILE");
        });

        mViewBinding.txtImportantCheck.setOnClickListener(ImportantClickListener);
        mViewBinding.btnImportantCheck.setOnClickListener(ImportantClickListener);
    }

    /**
     * Shared by the label and the button, so tapping either one flips the button's selected state.
     * setContentData sets the initial state from alrimImportant, and submit sends it as "1" or
     * "0".
     */
    private View.OnClickListener ImportantClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mViewBinding.btnImportantCheck.isSelected()) {
                mViewBinding.btnImportantCheck.setSelected(false);
            }
            else {
                mViewBinding.btnImportantCheck.setSelected(true);
            }
        }
    };

    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        // The post ID defaults to -1 when the extra is missing. It is stored on the view model,
        // which sends it with the update and the target-list request.
        mViewModel.mCmt_communityID = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
        mDataInfo = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));
        mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra("BUNDLE_KEY_DATA"));
        if (mCommunityType <= 0 ||  mDataInfo == null) {
            return false;
        }

        return true;
    }

    protected void InitData() {
        // The Glide manager must exist before setContentData, because setAttachContents calls
        // addImage, which loads thumbnails through it.
        mGlideRequestManager = Glide.with(getContext());
        // The title is set before setContentData because that method builds the type label from
        // this text, for example "반별 " + "알림장".
        mTxtTopTitle.setText("알림장");
        if (mDataInfo != null){
            setContentData();
        }
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("수정");
        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체 " + "알림장");
        mSelectTypeList.add("반별 " + "알림장");
        mSelectTypeList.add("개별 " + "알림장");

        // Scanner callbacks are posted through this main-looper handler, so setCaptureImg changes
        // the views on the UI thread.
        mImgSetHandler = new Handler(Looper.getMainLooper());
        // Camera chain: the 6888 result connects this scanner, onMediaScannerConnected scans the
        // last photo path held by cameraUtil, and onScanCompleted disconnects and passes the
        // content URI to setCaptureImg. The connection object is created once here and reused for
        // every later photo.
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                mMediaScanner.disconnect();
                mImgSetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCaptureImg(uri);
                    }
                });
            }

            @Override
            public void onMediaScannerConnected() {
                LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");
                mMediaScanner.scanFile(cameraUtil.getmPicturePath(), null);
            }
        });
    }

    /**
     * Reads the media row of a just-scanned photo (ID, file path, display name and size), newest
     * first, and uses only the first row. The path goes into mImageList and a matching VoImgInfo
     * into mUploadImageList, keeping both lists aligned, and then the strip is rebuilt. When the
     * cursor has no row, nothing is added.
     */
    private void setCaptureImg(Uri imgPathUri) {
        String[] Imgprojection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE
        };

        String Imgsort = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";
        Cursor mImgCursor = getContentResolver().query(imgPathUri, Imgprojection, null, null, Imgsort);

        int Column_index_ID = mImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int Column_index_data = mImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int Column_index_filename = mImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int Column_index_size = mImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

        if (mImgCursor.moveToFirst()) {
            String imageId, imagePath, imageName, imageSize;
            imageId = mImgCursor.getString(Column_index_ID);
            imagePath = mImgCursor.getString(Column_index_data);
            imageName = mImgCursor.getString(Column_index_filename);
            imageSize = mImgCursor.getString(Column_index_size);

            mImageList.add(imagePath);
            VoImgInfo voImgInfo = new VoImgInfo();
            voImgInfo.setImageID(imageId);
            voImgInfo.setImagePath(imagePath);
            voImgInfo.setImageName(imageName);
            voImgInfo.setImageSize(imageSize);
            mUploadImageList.add(voImgInfo);
            addImages();
        }
        mImgCursor.close();
    }

    /**
     * Rebuilds the thumbnail strip from scratch: it clears the container, adds one cell per path
     * in mImageList order, then lets addPlus append an empty add-cell if there is room.
     */
    private void addImages() {
        int cnt = mImageList.size();
        mViewBinding.imgContainer.removeAllViews();
        for (int i = 0; i < cnt; i++) {
            addImage(mImageList.get(i));
        }
        addPlus();
    }

    /**
     * Sets class mode (mTargetTypeID 1) and summarises the selection from c_className. One class
     * shows its name; several show the first name plus a count, so classes A, B, C give "A 외 2개반".
     * The tag gets every name for the list dialog. An empty selection resets the button to "반 선택"
     * and hides the section, and a null list changes nothing, not even the mode.
     */
    private void setSectionClass() {
        if (mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 1;
            int size = mSelectClassUserList.length();
            if (size > 0) {
                mViewBinding.btnSelectClassUser.setText("반 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

                JSONObject obj = JSONUtil.getJSONObject(mSelectClassUserList, 0);
                String className = JSONUtil.getString(obj, "c_className", "");
                sb.append(className);

                if (size > 1) {
                    ArrayList<String> tagItem = new ArrayList<>();
                    for (int i = 0; i < size; i++){
                        obj = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        String cName = JSONUtil.getString(obj, "c_className", "");
                        tagItem.add(cName);
                    }
                    sb.append(" 외 " + (size - 1) + "개반");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tagItem);
                } else {
                    String cName = JSONUtil.getString(obj, "c_className", "");
                    ArrayList<String> tagItem = new ArrayList<>();
                    tagItem.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(cName);
                    mViewBinding.txtAlrimClassUserInfo.setTag(tagItem);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("반 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like setSectionClass but for students (mTargetTypeID 2). Each name comes from
     * mus_name, falling back to stName when that is empty, and two students show as "first 외 1명".
     */
    private void setSectionUser() {
        LogUtil.d("setSectionUser() = " + mSelectClassUserList);
        if (mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 2;
            int size = mSelectClassUserList.length();
            if (size > 0) {
                mViewBinding.btnSelectClassUser.setText("원생 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

                JSONObject obj = JSONUtil.getJSONObject(mSelectClassUserList, 0);
                String className = JSONUtil.getString(obj, "mus_name", "");
                if(FormatUtil.isNullorEmpty(className)){
                    className = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "stName", "");
                }
                sb.append(className);

                if (size > 1) {
                    ArrayList<String> tagItem = new ArrayList<>();
                    for (int i = 0; i < size; i++){
                        obj = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        String uName = JSONUtil.getString(obj, "mus_name", "");
                        if(FormatUtil.isNullorEmpty(uName)){
                            uName = JSONUtil.getString(obj, "stName", "");
                        }
                        tagItem.add(uName);
                    }
                    sb.append(" 외 " + (size - 1) + "명");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tagItem);
                } else {
                    String uName = JSONUtil.getString(obj, "mus_name", "");
                    if(FormatUtil.isNullorEmpty(uName)){
                        uName = JSONUtil.getString(obj, "stName", "");
                    }
                    ArrayList<String> tagItem = new ArrayList<>();
                    tagItem.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(uName);
                    mViewBinding.txtAlrimClassUserInfo.setTag(tagItem);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    //게시물 보낼 대상 원생,반 리스트 불러오기
    private void callApi_GetCommunityTargetList() {

        // Fetches the recipients stored for this post, using the app number, post ID and target
        // type held by the view model. A positive returnCode counts as success, a missing entity
        // array becomes an empty list, and the stored type picks setSectionClass or
        // setSectionUser. A failure leaves the preview names from setContentData on screen.
        MyHttpClient client = CallApi.getInstance(getContext()).GetCommunityTargetList(mViewModel.mU_AppNumber, mViewModel.mCmt_communityID, mViewModel.mCmt_targetTypeID);

        client.addProgress(getContext());
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int returnCode, String resultMsg, JSONObject resultBody, Response response) {
                if (returnCode > 0) {
                    mSelectClassUserList = new JSONArray();
                    mSelectClassUserList = JSONUtil.getJSONArray(resultBody, "entity");

                    if (mSelectClassUserList == null) {
                        mSelectClassUserList = new JSONArray();
                    }

                    if(mViewModel.mCmt_targetTypeID == 1) {
                        setSectionClass();
                    } else if(mViewModel.mCmt_targetTypeID == 2){
                        setSectionUser();
                    }

                }
            }

            @Override
            protected void resultFailure(Call call, String message) {
            }
        });
    }

    /**
     * Copies the post into the form. Stored type 2 or 1 sets mTargetTypeID and shows the recipient
     * button with its edit label; any other value leaves mTargetTypeID at 0 and hides the button.
     * For every stored type other than 0, including the -1 default for a missing key, the stored
     * class and target names are shown at once and the actual recipient list is fetched to replace
     * them.
     */
    private void setContentData() {
        mViewModel.mCmt_targetTypeID = JSONUtil.getInteger(mDataInfo, "cmt_targetTypeID", -1);
        int importantCheck = JSONUtil.getInteger(mDataInfo, "alrimImportant", 0);
        String  cmt_title       = JSONUtil.getString(mDataInfo, "cmt_title");
        String  cmt_contents    = JSONUtil.getString(mDataInfo, "cmt_contents");
        String   targetName     = JSONUtil.getString(mDataInfo,"targetName");
        mStudentClassName       = JSONUtil.getString(mDataInfo,"studentClassName");

        mViewBinding.txtSelectName.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));

        if (mViewModel.mCmt_targetTypeID == 2){ //개별
            mTargetTypeID = 2;
            mViewBinding.txtSelectName.setText("개별 " + mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
            mViewBinding.btnSelectClassUser.setText("원생 수정");
        } else if (mViewModel.mCmt_targetTypeID == 1){ //반
            mTargetTypeID = 1;
            mViewBinding.txtSelectName.setText("반별 " + mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
            mViewBinding.btnSelectClassUser.setText("반 수정");
        } else { //전체
            mViewBinding.txtSelectName.setText("전체 " + mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
        }

        if (mViewModel.mCmt_targetTypeID != 0){
            mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassName.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

            mViewBinding.txtAlrimClassName.setText(mStudentClassName);
            mViewBinding.txtAlrimClassUserInfo.setText(targetName);

            this.callApi_GetCommunityTargetList();
        }

        // alrimImportant 1 selects the important button; any other value, including the default 0,
        // clears it.
        if (importantCheck == 1) {
            mViewBinding.btnImportantCheck.setSelected(true);
        }
        else {
            mViewBinding.btnImportantCheck.setSelected(false);
        }
        mViewBinding.edtTitle.setText(cmt_title);
        mViewBinding.edtContent.setText(cmt_contents);
        try
        {
            // Uses the same EUC-KR byte count as the body watcher, taken from the stored text so
            // the counter is correct from the start.
            int textLen = cmt_contents.getBytes("EUC-KR").length;
            mViewBinding.txtByteCheck.setText(textLen + "/2000byte");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (mEntityAttach != null) {
            setAttachContents(mEntityAttach);
        }
    }


    /**
     * Sorts attachment rows by cmta_attachTypeID into links (1), files (2) and images (3); rows of
     * any other type are dropped. Images fill both image lists and the strip, files fill the view
     * model's four slot lists, and links fill its link list. The attachment and image sections are
     * then shown or hidden according to the counts.
     */
    private void setAttachContents(JSONArray jsEatach) {
        if (jsEatach == null) {
            jsEatach = new JSONArray();
        }
        int attachSize = jsEatach.length();
        JSONArray jsUrlAttach = new JSONArray();
        JSONArray jsFileAttach = new JSONArray();
        JSONArray jsImgAttach = new JSONArray();
        if(attachSize > 0) {
            for (int i = 0; i < attachSize; i++) {
                JSONObject obj = JSONUtil.getJSONObject(jsEatach, i);
                int attachType = JSONUtil.getInteger(obj, "cmta_attachTypeID");

                if (attachType == 1) {
                    jsUrlAttach.put(obj);
                } else if (attachType == 2) {
                    jsFileAttach.put(obj);
                } else if (attachType == 3) {
                    jsImgAttach.put(obj);
                }
            }

            urlCnt = jsUrlAttach.length();
            fileCnt = jsFileAttach.length();
            int imgCnt = jsImgAttach.length();

            if (imgCnt > 0) {
                for (int j = 0; j < imgCnt; j++) {
                    JSONObject object = JSONUtil.getJSONObject(jsImgAttach, j);
                    String Image_path = JSONUtil.getString(object, "cmta_attachInfo");
                    mImageList.add(Image_path);

                    // cmta_attachInfo holds the server path. The name is the last path segment,
                    // and the ID is "WEB_IMG_" plus the name up to its first dot, so
                    // "/upload/x/photo.jpg" gives "photo.jpg" and "WEB_IMG_photo".
                    String[] paths = Image_path.split("/");
                    String Image_Name = paths[paths.length -1];
                    VoImgInfo voImgInfo = new VoImgInfo();
                    voImgInfo.setImageName(Image_Name);
                    voImgInfo.setImageID("WEB_IMG_" + Image_Name.split("\\.")[0]);
                    voImgInfo.setImagePath(Image_path);
                    mUploadImageList.add((voImgInfo));
                }
                addImages();
            }

            if (fileCnt > 0) {
                // The slot lists are created only when absent, each with two blank entries, so
                // set(j, ...) below can address slots 0 and 1. Lists that already exist keep their
                // entries.
                if(mViewModel.mFilePathList == null){
                    mViewModel.mFileNameList = new ArrayList<>();
                    mViewModel.mFilePathList = new ArrayList<>();
                    mViewModel.mFileSizeList = new ArrayList<>();
                    mViewModel.mFileIDList = new ArrayList<>();
                    for (int i = 0; i < 2; i++){
                        mViewModel.mFileNameList.add("");
                        mViewModel.mFilePathList.add("");
                        mViewModel.mFileSizeList.add("");
                        mViewModel.mFileIDList.add("");
                    }
                }

                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                for (int j = 0; j < fileCnt; j++) {
                    JSONObject o = JSONUtil.getJSONObject(jsFileAttach, j);

                    int fileType = JSONUtil.getInteger(o, "cmta_attachTypeID", -1);
                    String attachid = JSONUtil.getString(o, "cmta_attachID", "");
                    String fileLink = JSONUtil.getString(o, "cmta_attachInfo", "");
                    // The file name is the text after the last "/" of the server URL joined with
                    // the path. The size defaults to "0KB" when the row has none.
                    String fileLink2 = Constants.SERVER_URL + fileLink;
                    String fileName = fileLink2.substring(fileLink2.lastIndexOf("/") + 1);
                    String cmta_attachSize = JSONUtil.getString(o, "cmta_attachSize", "0KB");

                    // A row with an empty path ends setAttachContents at once, so later rows, all
                    // links and the section visibility below are not processed.
                    if (FormatUtil.isNullorEmpty(fileLink)) {
                        return;
                    }

                    mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>" + fileCnt + "</font><font>/2</font>"));
                    mViewModel.mFileNameList.set(j, fileName);
                    mViewModel.mFilePathList.set(j, fileLink);
                    mViewModel.mFileSizeList.set(j, cmta_attachSize);
                    mViewModel.mFileIDList.set(j, attachid);
                    // mAttachFile1 and mAttachFile2 mirror slots 0 and 1 whenever those slots are
                    // non-blank. onBackPressed reads these mirrors to decide whether to ask before
                    // leaving.
                    if(!FormatUtil.isNullorEmpty(mViewModel.mFilePathList.get(0))) mViewModel.mAttachFile1 = mViewModel.mFilePathList.get(0);
                    if(!FormatUtil.isNullorEmpty(mViewModel.mFilePathList.get(1))) mViewModel.mAttachFile2 = mViewModel.mFilePathList.get(1);
                }
            }

            // The link list is cleared and refilled with two blank slots, then the stored links
            // fill slots from 0 upward. mAttachLink1 and mAttachLink2 mirror the non-blank slots 0
            // and 1, as the file mirrors do.
            ArrayList<String> mLinkList = mViewModel.getmUrlLinkList();
            if (urlCnt > 0) {
                if(mLinkList == null) {
                    mLinkList = new ArrayList<>();
                }else {
                    mLinkList.clear();
                }

                for (int j = 0; j < 2; j++) {
                    mLinkList.add("");
                }

                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>" + urlCnt + "</font><font>/2</font>"));
                for (int k = 0; k < urlCnt; k++) {
                    JSONObject object = JSONUtil.getJSONObject(jsUrlAttach, k);
                    mLinkList.set(k, JSONUtil.getString(object, "cmta_attachInfo"));
                    if(!FormatUtil.isNullorEmpty(mViewModel.getmUrlLinkList().get(0))) mViewModel.mAttachLink1 = mLinkList.get(0);
                    if(!FormatUtil.isNullorEmpty(mLinkList.get(1))) mViewModel.mAttachLink2 = mLinkList.get(1);
                }
            }

            if (fileCnt == 0 && urlCnt == 0) {
                mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
            }

            if (imgCnt > 0) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            else{
                mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
            }
        } else {
            mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one 58dp square cell and picks its image source. Paths starting "/upload" load from the
     * image server with "/app/" changed to "/app100/", so "/upload/app/a.jpg" becomes
     * IMG_SERVER_URL + "/upload/app100/a.jpg". Paths naming an existing local file load from disk,
     * and any other path is treated as a server path.
     */
    private void addImage(String path) {
        int size = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(size, size);
        View imagesItem = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(imagesItem, layoutParams);
        final RelativeLayout imgWrap = imagesItem.findViewById(R.id.imgWrap);
        final MyImageView imageView = imagesItem.findViewById(R.id.img);
        final ImageButton btnX = imagesItem.findViewById(R.id.btnX);

        if (path.startsWith("/upload")) {
            String spath = path.replace("/app/", "/app100/");
            String url = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + spath, 50);
            mGlideRequestManager.load(url)
                    .asBitmap()
                    .centerCrop()
                    .override(50,50)
                    .error(R.drawable.img_noimg)
                    .thumbnail(0.1f)
                    .into(imageView);
            // The imgWrap tag holds the loaded URL or path. addPlus relies on a non-null tag to
            // tell an image cell from the empty add-cell.
            imgWrap.setTag(url);
        } else if (new File(path).isFile()) {
            mGlideRequestManager.load(path)
                    .asBitmap()
                    .centerCrop()
                    .override(50, 50)
                    .error(R.drawable.img_noimg)
                    .thumbnail(0.1f)
                    .into(imageView);
            imgWrap.setTag(path);
        } else {
            String url = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + path, 50);
            mGlideRequestManager.load(url)
                    .asBitmap()
                    .centerCrop()
                    .override(50,50)
                    .error(R.drawable.img_noimg)
                    .thumbnail(0.1f)
                    .into(imageView);
            imgWrap.setTag(url);
        }
        btnX.setVisibility(View.VISIBLE);
        // Removal drops the cell, the first equal path from mImageList and the first VoImgInfo
        // with that path. The path is queued in the view model's delete list, which writeOK sends
        // after a successful update. addPlus runs only when a matching VoImgInfo was found.
        btnX.setOnClickListener(view -> {
            mViewBinding.imgContainer.removeView((View) view.getParent());
            mImageList.remove(path);
            for (int i = 0; i < mUploadImageList.size(); i++) {
                String deletePath = mUploadImageList.get(i).getImagePath();
                if (deletePath.equals(path)) {
                    mUploadImageList.remove(i);
                    mViewModel.getmDeleteFileList().add(deletePath);
                    addPlus();
                    break;
                }
            }
        });
    }

    /**
     * Updates the "사진 n/5" counter and, while the strip has fewer than mImageMaxCount cells, keeps
     * one empty add-cell at its end. The last cell is reused if its tag is null; otherwise a new
     * cell is appended. The cell is then blanked, its remove button hidden, and a tap opens
     * showCommonAlert. Example: with three images plus the add-cell, removing one leaves three
     * cells whose last tag is null, so that cell is reused.
     */
    private void addPlus() {

        View plusItem = null;
        int cnt = mViewBinding.imgContainer.getChildCount();

        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>" + mImageList.size() + "</font><font>/" + mImageMaxCount + "</font>"));
        // Once the container holds five cells, no add-cell is created. Five images therefore leave
        // no place to add a sixth.
        if(cnt >= mImageMaxCount) {
            return;
        }
        if (cnt > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            plusItem = mViewBinding.imgContainer.getChildAt(cnt - 1);
        } else if (cnt == 0){
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        if (plusItem == null) {
            int size = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(size, size);
            plusItem = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(plusItem, layoutParams);
        }

        final RelativeLayout imgWrap = plusItem.findViewById(R.id.imgWrap);
        final MyImageView image = plusItem.findViewById(R.id.img);

        // One cell with a null tag is only the add-cell, so the image section is hidden.
        if (cnt == 1 && imgWrap.getTag() == null) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
        LogUtil.d("addPlus img = " + imgWrap.getTag());
        LogUtil.d("addPlus size = " + cnt);
        if (imgWrap.getTag() != null) {
            int size = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(size, size);
            plusItem = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(plusItem, layoutParams);
        }

        final RelativeLayout mImgWrap = plusItem.findViewById(R.id.imgWrap);
        final MyImageView mImageView = plusItem.findViewById(R.id.img);
        final ImageButton btnX = plusItem.findViewById(R.id.btnX);

        mImageView.setImageResource(R.drawable.empty);
        mImgWrap.setTag(null);
        btnX.setVisibility(View.INVISIBLE);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonAlert();
            }
        });
    }

    @Override
    protected AlrimViewModel viewModel() {
        // The factory receives the application and this activity, which implements
        // AllimViewModelInterface.
        return ViewModelProviders.of(this, new AlrimViewModel.AlrimFactory(getApplication(), this)).get(AlrimViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches by request code: 1000 album, 1002 recipient selection, 1003 files, 1004
        // links, 6888 camera. A result other than RESULT_OK changes nothing, except that 1004
        // always hides the keypad.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // The album result replaces the VO list outright, and mImageList is rebuilt
                    // from it, so an empty result empties mImageList too.
                    mUploadImageList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                    mImageList.clear();

                    if (mUploadImageList.size() > 0) {
                        for (int i = 0; i < mUploadImageList.size(); i++) {
                            String path = mUploadImageList.get(i).getImagePath();
                            mImageList.add(path);
                        }
                    }
                    LogUtil.i("업로드 할 이미지 정보===================================");
                    LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                    LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                    LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                    LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                    LogUtil.i("========================================================");

                    if (mImageList.size() == 0){
                        mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                    }
                    else{
                        mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                    }
                    // The scroll view is moved to its end before the strip is rebuilt from the new
                    // path list.
                    mViewModel.scrollToEnd(mViewBinding.scrollview);
                    addImages();
                }
                break;
            case 1002: //원생/반 선택 결과
                if (resultCode == RESULT_OK) {
                    mSelectClassUserList = new JSONArray();
                    mSelectClassUserList = JSONUtil.createArray(data.getStringExtra("BUNDLE_KEY_JSON"));
                    // The returned list is drawn in the current mode: class view for mode 1,
                    // student view for any other mode.
                    if (mTargetTypeID == 1) {
                        setSectionClass();
                    } else {
                        setSectionUser();
                    }
                }
                break;
            case 1003:  //파일 선택 결과
                if (resultCode == RESULT_OK) {
                    // The three slot lists are replaced outright by the lists the picker returns.
                    mViewModel.mFilePathList = data.getStringArrayListExtra("FILE_PATH_LIST");
                    mViewModel.mFileNameList = data.getStringArrayListExtra("FILE_NAME_LIST");
                    mViewModel.mFileSizeList = data.getStringArrayListExtra("FILE_SIZE_LIST");

                    ArrayList<String> aFileList = data.getStringArrayListExtra("DELETE_FILE_LIST");

                    // Attachments the picker marked for deletion are merged into the view model's
                    // delete queue through getDeleteList.
                    if (aFileList != null && !aFileList.isEmpty()){
                        ArrayList<String> deleteFileList = mViewModel.getmDeleteFileList();

                        mViewModel.setmDeleteFileList(mViewModel.getCommunityCommon().getDeleteList(deleteFileList, aFileList));
                    }

                    LogUtil.e("AtvWrite2_mFileNameList = "+mViewModel.mFileNameList.size());
                    LogUtil.e("AtvWrite2_mFilePathList = "+mViewModel.mFilePathList);
                    LogUtil.e("AtvWrite2_mFileSizeList = "+mViewModel.mFileSizeList);

                    // Counts slots whose name is not blank after trimming, so names ["a.pdf", ""]
                    // give 1 and the label "파일첨부 1/2".
                    fileCnt = 0;// 첨부파일 카운트 초기화
                    for (int i = 0; i < mViewModel.mFileNameList.size(); i++) {
                        if (!(mViewModel.mFileNameList.get(i).trim().length() > 0)) {
                            continue;
                        } else {
                            fileCnt++;
                        }
                    }

                    mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                    mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>" + fileCnt + "</font><font>/2</font>"));

                    if (fileCnt == 0 && urlCnt == 0) {
                        mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                    }
                    // Slots 0 and 1 are copied into the file mirrors. If the list has only one
                    // slot, get(1) throws and is caught, so mAttachFile2 keeps its previous value.
                    try{
                        mViewModel.mAttachFile1 = mViewModel.mFilePathList.get(0);
                        mViewModel.mAttachFile2 = mViewModel.mFilePathList.get(1);
                    }catch (Exception e){e.printStackTrace();}
                }
                break;
            case 1004: // 링크첨부

                // Runs for every result, including a cancelled picker.
                CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                mViewModel.getCommunityCommon().keyPadCheck(getContext(), true);

                if (resultCode == RESULT_OK) {
                    ArrayList<String> mLinkList = data.getStringArrayListExtra("URL_LINK_LIST");
                    // The returned link list replaces the view model's list outright, before it is
                    // counted below.
                    mViewModel.setmUrlLinkList(mLinkList);

                    ArrayList<String> aFileList = data.getStringArrayListExtra("DELETE_FILE_LIST");
                    if(aFileList != null && !aFileList.isEmpty()) {
                        ArrayList<String> alistDeleteFile = mViewModel.getmDeleteFileList();
                        mViewModel.setmDeleteFileList(mViewModel.getCommunityCommon().getDeleteList(alistDeleteFile, aFileList));
                    }
                    LogUtil.e("AtvWrite2_mUrlLinkList = "+ mLinkList);

                    // Uses the same blank-skipping count as for files and sets the "링크 n/2" label.
                    // The section hides only when both counts are zero.
                    urlCnt = 0;// 첨부파일 카운트 초기화
                    for(int i=0; i<mLinkList.size(); i++){
                        if (!(mLinkList.get(i).trim().length() > 0)) {
                            continue;
                        } else {
                            urlCnt++;
                        }
                    }
                    mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                    mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>" + urlCnt + "</font><font>/2</font>"));
                    if(fileCnt == 0 && urlCnt == 0) { mViewBinding.layoutAttachWrap.setVisibility(View.GONE); }

                    try{
                        mViewModel.mAttachLink1 = mLinkList.get(0);
                        mViewModel.mAttachLink2 = mLinkList.get(1);
                    }catch (Exception e){e.printStackTrace();}
                }
                break;
            case 6888:
                // 카메라로 촬여 했을 경우
                if (resultCode == RESULT_OK) {
                    try
                    {
                        // A missing CameraUtil or photo URI is turned into an exception, so the
                        // single catch shows the failure toast.
                        if (cameraUtil == null || cameraUtil.getmCameraPhotoUri() == null)
                        {
                            throw new Exception();
                        }
                        // notifyChange and the scan broadcast announce the new photo. The scanner
                        // connection from InitData then scans the path and hands the resulting row
                        // to setCaptureImg; connect is skipped when the scanner is already
                        // connected.
                        getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));
                        if(!mMediaScanner.isConnected())
                        {
                            mMediaScanner.connect();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                    }
                }
                break;
        }
    }

    /**
     * 이미지 등록 버튼 클릭 (공통)
     * 알림창 실행
     */
    public void showCommonAlert() {
        // Opened from the empty add-cell. The button index picks the action: 1 camera, 2 album, 3
        // link attachment, 4 file attachment.
        Alert al = new Alert();
        al.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                        break;
                    case 2:
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                        break;
                    case 3:
                        showAttachAlert("URL");
                        break;
                    case 4:
                        showAttachAlert("FILE");
                        break;
                }
            }
        });

        al.alertCommonV4(getContext(), "촬영" + "하기", "사진선택");
    }

    @Override
    public void showMessageDialog(String msg) {
    }

    @Override
    public void dismissDlg() {
    }

    @Override
    public void writeOK(String msg) {
        // Runs after a successful update. When the user closes this dialog, any queued attachment
        // deletions are sent, RESULT_OK is set for the calling screen, and the screen finishes.
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                if(mViewModel.getmDeleteFileList() != null) {
                    CallApi.getInstance(getContext()).DeleteAttachFile(mViewModel.getmDeleteFileList());
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.commonAlert(this, msg, false);
    }
}
