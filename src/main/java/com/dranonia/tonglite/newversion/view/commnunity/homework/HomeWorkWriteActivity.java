/*
 * Runs the screen for writing a homework post: the user picks whether it targets classes or
 * students, chooses those targets, adds up to five photos from the album or camera, attaches files
 * and links, sets a due date, and submits through HomeWorkViewModel. onCreate binds the view
 * model, then InitData and FooterMenu set up the screen, and configureListener wires the buttons.
 * Picker screens report back through onActivityResult by request code, which updates the
 * selection, the image lists or the view model's attachment lists. Photo paths live in mImageList
 * and their details in mUploadImageList, kept in step. addImages and addPlus rebuild the thumbnail
 * strip from them, and the submit button checks the form before handing everything to the view
 * model.
 */
package com.dranonia.tonglite.newversion.view.commnunity.homework;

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
import android.view.LayoutInflater;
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
import com.dranonia.tonglite.databinding.AtvHomeworkWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.ReferenceActivity;
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.community.homework.HomeWorkViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public overrides near the end (dismissDlg, writeOK, showMessageDialog) are where the view
 * model's results come back to this screen.
 */
public class HomeWorkWriteActivity extends ReferenceActivity<HomeWorkViewModel> implements HomeWorkViewModel.HomeWorkViewModelInterface {

    /**
     * FooterMenu reads this many children of menuAddItem by index and tags them 0 to 3, so that
     * layout needs at least four LinearLayout children.
     */
    private final int FOOTERMENUCNT = 4;
    /**
     * addPlus stops appending an empty add cell once the strip holds this many cells, so five
     * image cells fill it; the picker calls pass their own literal 5.
     */
    private final int mImageMaxCount = 5;

    protected AtvHomeworkWriteModifyBinding mViewBinding;
    HomeWorkViewModel viewModel;
    /**
     * Paths shown in the strip: local file paths or server paths. Capture adds to this list and
     * mUploadImageList together, deleting a cell removes from both, and an album result rebuilds
     * this list from mUploadImageList.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    /**
     * Target type: 1 for classes, 2 for students, as the switch in initTopClassUserSection shows;
     * the toggle buttons and setSection* set it, and submit sends it to the view model.
     */
    int mTargetTypeID = 1;

    private JSONArray mEntityAttach;
    private JSONObject mDataInfo;

    private ArrayList mSelectTypeList;

    /**
     * Copies of the first two attached file paths and links, taken from the view model's lists in
     * onActivityResult; onBackPressed reads them to tell whether a draft exists.
     */
    private String mAttachFile1 = "";
    private String mAttachFile2 = "";
    private String mAttachLink1 = "";
    private String mAttachLink2 = "";

    /**
     * Returned to the caller by writeOK under BUNDLE_KEY_INDEX.
     */
    private int mCmt_communityID = -1;
    /**
     * Selected classes (c_className entries) or students (mus_name entries), depending on
     * mTargetTypeID. It stays null until a direct-write intent or a selection result fills it, and
     * initTopClassUserSection resets it to an empty array; submit refuses null or empty.
     */
    JSONArray mSelectClassUserList = null;

    /**
     * Created in InitData; addImage loads every thumbnail through it, so InitData has to run
     * before any image is added.
     */
    private RequestManager mGlideRequestManager;
    private String mStudentClassName;

    private EditTextForKeyEvent mLastTouchEdtTxt = null;

    // 카메라 앱 실행을 위한 변수선언
    private CameraUtil cameraUtil;

    // 카메라 촬영 후 스캐닝
    private MediaScannerConnection mMediaScanner;
    // 카메라 촬영 후 스캐닝된 이미지 표시
    private Handler mImgSetHandler;

    /**
     * Closes the shared loading dialog so it does not stay up after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTongAcaApplication != null)
            mTongAcaApplication.dismissCommonDialog();
    }

    /**
     * Leaves at once only when nothing has been entered; otherwise it asks first. The flags group
     * the checks: content and images, then title and both attached files, then both links. For
     * example, a typed title alone makes mIsImgFile false, so the confirm dialog appears.
     */
    @Override
    public void onBackPressed() {

        boolean mIsExit = false;
        boolean mIsTxt = false;
        boolean mIsImgFile = false;
        boolean mIsLinkFile = false;

        if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString()) &&
                mImageList.size() <= 0)
            mIsTxt = true;

        if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString()) &&
                FormatUtil.isNullorEmpty(mAttachFile1) &&
                FormatUtil.isNullorEmpty(mAttachFile2))
            mIsImgFile = true;

        if (FormatUtil.isNullorEmpty(mAttachLink1) &&
                FormatUtil.isNullorEmpty(mAttachLink2))
            mIsLinkFile = true;

        if (mIsTxt && mIsImgFile && mIsLinkFile)
            mIsExit = true;

        if (mIsExit)
            super.onBackPressed();
        else {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    if (which == 1) // 나가기
                        finish();
                }
            });
            alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
        }
    }

    /**
     * Opened by tapping the empty add cell. Button 1 starts the camera with mImageList and button
     * 2 the album with mUploadImageList, both capped at 5. The new CameraUtil is kept in the field
     * because request 6888 and the media scanner later read its photo Uri and path.
     */
    public void showCommonAlert() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                if (which == 1) {
                    cameraUtil = new CameraUtil();
                    cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                } else if (which == 2) {
                    cameraUtil = new CameraUtil();
                    cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
    }

    /**
     * Sets up the top-right register button and the default class target, and applies a
     * direct-write class list if the intent carries one. It also builds the media scanner chain
     * for camera photos: onActivityResult connects, onMediaScannerConnected scans the CameraUtil
     * photo path, and onScanCompleted hands the resulting Uri to setCaptureImg.
     */
    protected void InitData() {
        mGlideRequestManager = Glide.with(getContext());
        mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra("BUNDLE_KEY_DATA"));
        mBtnTopRightTxt.setText("등록");
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mViewBinding.layoutAttachWrap.setVisibility(View.GONE);

        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체 " + "과제");
        mSelectTypeList.add("반별 " + "과제");
        mSelectTypeList.add("개별 " + "과제");
        // Starts with the class toggle selected to match the initial mTargetTypeID of 1.
        mViewBinding.btnHwCheckClass.setSelected(true);
        setTopTitle("과제");
        // goCommunityClassWrite (a class's shortcut on the web home) hands over the class to write to
        if (getIntent().getIntExtra("IS_DIRECT_WRITE", 0) > 0) {
            mSelectClassUserList = JSONUtil.createArray(getIntent().getStringExtra("DIRECT_WRITE_CLASS_INFO"));
            setSectionClass();
        }

        // 사진 촬영 후
        mImgSetHandler = new Handler(Looper.getMainLooper());
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                LogUtil.i("MediaScanner", "MediaScannerConnection onScanCompleted path = " + path + " / uri = " + uri);
                // Disconnecting after each scan lets the next capture's connect() in
                // onActivityResult open a fresh connection, since that call is skipped while a
                // connection is still open.
                mMediaScanner.disconnect();

                // The scanner callback is not guaranteed to run on the main thread, so the strip
                // update is posted to the main looper.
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
                // Scans the path of the most recently created CameraUtil, so cameraUtil must still
                // be the instance that took the photo.
                mMediaScanner.scanFile(cameraUtil.getmPicturePath(), null);
            }
        });
    }

    /**
     * Looks up the scanned photo in MediaStore and reads the id, file path, display name and size
     * from the first row. It then appends the path to mImageList and a VoImgInfo to
     * mUploadImageList and redraws the strip. A null Uri or a null cursor shows the failure toast
     * and adds nothing; a cursor with no rows adds nothing either.
     */
    private void setCaptureImg(Uri mCameraPhotoUri) {
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };

        Uri galleryImageUrl = mCameraPhotoUri;

        final Cursor cursor = galleryImageUrl == null ? null : getContentResolver()
                .query(galleryImageUrl, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        if (cursor == null) {
            Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
            return;
        }
        int cursorID = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int cursorData = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int cursorName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        int cursorSize = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
        if (cursor.moveToFirst()) {
            String imageID = cursor.getString(cursorID);
            String imagePath = cursor.getString(cursorData);
            String imageFileName = cursor.getString(cursorName);
            String imageFileSize = cursor.getString(cursorSize);

            // Both lists are appended together so the delete button in addImage can later find the
            // same path in each.
            mImageList.add(imagePath);

            VoImgInfo voImgInfo = new VoImgInfo();
            voImgInfo.setImageID(imageID);
            voImgInfo.setImagePath(imagePath);
            voImgInfo.setImageName(imageFileName);
            voImgInfo.setImageSize(imageFileSize);

            mUploadImageList.add(voImgInfo);

            addImages();
        }
        cursor.close();
    }

    /**
     * Rebuilds the whole strip: it clears the container, adds one cell per path in list order,
     * then lets addPlus append the empty add cell if there is room.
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
     * Adds one 58dp square thumbnail cell and stores the loaded URL or path as the tag on imgWrap;
     * addPlus and submit treat a non-null tag as a filled image cell.
     */
    private void addImage(final String path) {
        final int iw = (int) ImageUtil.dipToPixel(getContext(), 58);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iw, iw);

        View v = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(v, lp);

        RelativeLayout wrap = (RelativeLayout) v.findViewById(R.id.imgWrap);
        MyImageView img = (MyImageView) v.findViewById(R.id.img);
        ImageButton btnX = (ImageButton) v.findViewById(R.id.btnX);

        // A path starting with "/upload" is a server path; "/app/" becomes "/app100/" before the
        // server base URL is prefixed, so "/upload/app/a.jpg" loads IMG_SERVER_URL +
        // "/upload/app100/a.jpg" via convertImgUrl with 50.
        if (path.startsWith("/upload")) {
            String imgUrlPath = path.replace("/app/", "/app100/");
            String imgUrl = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + imgUrlPath, 50);
            mGlideRequestManager.load(imgUrl)
                    .asBitmap()
                    .centerCrop()
                    .override(50, 50) // 이미지 resize 및 crop 적용
                    .error(R.drawable.img_noimg)
                    .thumbnail(0.1f)
                    .into(img);

            wrap.setTag(imgUrl);
        } else {
            File check_file = new File(path);
            // An existing local file loads directly; any other path is taken as relative to the
            // image server.
            if (check_file.isFile()) {
                mGlideRequestManager.load(path)
                        .asBitmap()
                        .centerCrop()
                        .override(50, 50) // 이미지 resize 및 crop 적용
                        .error(R.drawable.img_noimg)
                        .thumbnail(0.1f)
                        .into(img);

                wrap.setTag(path);
            } else {
                String imgUrl = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + path, 50);
                mGlideRequestManager.load(imgUrl)
                        .asBitmap()
                        .centerCrop()
                        .override(50, 50) // 이미지 resize 및 crop 적용
                        .error(R.drawable.img_noimg)
                        .thumbnail(0.1f)
                        .into(img);

                wrap.setTag(imgUrl);
            }
        }

        btnX.setVisibility(View.VISIBLE);
        // Removes the button's parent view and the first equal entry in mImageList, then the first
        // VoImgInfo with the same path. Only when such a VoImgInfo is found does it call
        // viewModel.setAdd and addPlus, which puts the add cell back if the strip had been full.
        btnX.setOnClickListener(view -> {
            mViewBinding.imgContainer.removeView((View) view.getParent());
            mImageList.remove(path);
			
			for(int i = 0; i < mUploadImageList.size(); i++) {
				VoImgInfo voImgInfo = mUploadImageList.get(i);
				
				if(voImgInfo.getImagePath().equals(path)) {
					mUploadImageList.remove(i);
					
					LogUtil.i("삭제한 이미지  = " + path);
					LogUtil.i("남은 이미지  = " + mImageList);
					LogUtil.i("남은 이미지  = " + mUploadImageList);
					
					viewModel.setAdd(path);
					addPlus();
					
					break;
				}
			}
        });
    }

    /**
     * The binding must exist before InitData and configureListener, which both use mViewBinding.
     */
    @Override
    protected void setView() {
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_homework_write_modify, null, true);
        setViewBinding(mViewBinding);
    }

    /**
     * Shows the chosen students as "first name 외 N명", so three students Kim, Lee and Park read
     * "Kim 외 2명". The full name list goes into the tag for the popup in configureListener. An
     * empty array resets the button and hides the summary; a null list changes nothing, not even
     * mTargetTypeID.
     */
    private void setSectionUser() {
        LogUtil.d("setSectionUser() = " + mSelectClassUserList);
        if (mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 2;

            int len = mSelectClassUserList.length();
            if (len > 0) { // 선택한 회원이 있는 경우

                mViewBinding.btnSelectClassUser.setText("원생 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

                JSONObject item = JSONUtil.getJSONObject(mSelectClassUserList, 0);
                String name = JSONUtil.getString(item, "mus_name", "");

                sb.append(name);

                if (len > 1) {

                    ArrayList nameList = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        JSONObject item1 = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        String name1 = JSONUtil.getString(item1, "mus_name", "");

                        nameList.add(name1);
                    }

                    sb.append(" 외 " + (len - 1) + "명");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);

                } else {
                    ArrayList nameList = new ArrayList();
                    nameList.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Class version of setSectionUser using c_className and "개반", so two classes A and B read "A 외
     * 1개반". Unlike setSectionUser it leaves txtAlrimClassName's visibility alone.
     */
    private void setSectionClass() {
        LogUtil.d("setSectionClass() = " + mSelectClassUserList);
        if (mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 1;

            int len = mSelectClassUserList.length();
            if (len > 0) { // 선택한 반이 있는 경우

                mViewBinding.btnSelectClassUser.setText("반 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

                JSONObject item = JSONUtil.getJSONObject(mSelectClassUserList, 0);
                String name = JSONUtil.getString(item, "c_className", "");

                sb.append(name);

                if (len > 1) {

                    ArrayList nameList = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        JSONObject item1 = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        String name1 = JSONUtil.getString(item1, "c_className", "");

                        nameList.add(name1);
                    }

                    sb.append(" 외 " + (len - 1) + "개반");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);

                } else {
                    ArrayList nameList = new ArrayList();
                    nameList.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                }

            } else {
                mViewBinding.btnSelectClassUser.setText("반 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the request code: 1001 class list, 1002 student list, 1000 album, 6888 camera,
     * 1003 files, 1004 links. Only a non-OK 1004 result is passed on to super; other unmatched or
     * cancelled results are dropped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) { // 반선택

            if (resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                String selectClassDataInfo = data.getStringExtra("BUNDLE_KEY_JSON");
                mSelectClassUserList = JSONUtil.createArray(selectClassDataInfo);

                setSectionClass();
            }
        } else if (requestCode == 1002) { // 원생선택

            if (resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                String selectClassDataInfo = data.getStringExtra("BUNDLE_KEY_JSON");
                mSelectClassUserList = JSONUtil.createArray(selectClassDataInfo);

                setSectionUser();
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The album result replaces mUploadImageList outright, and mImageList is rebuilt
                // from it, so an empty result empties mImageList too.
                mUploadImageList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                mImageList.clear();
                if (mUploadImageList.size() > 0) {
                    for (int i = 0; i < mUploadImageList.size(); i++) {
                        VoImgInfo voImgInfo = mUploadImageList.get(i);

                        mImageList.add(voImgInfo.getImagePath());
                    }
                }


                LogUtil.i("업로드 할 이미지 정보===================================");
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                LogUtil.i("========================================================");

                // Hides the image section when the album result is empty; addImages below still
                // appends an add cell.
                if (mImageList.size() == 0)
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                else
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);

                viewModel.getCommunityCommon().scrollToEnd(mViewBinding.scrollview);
                addImages();
            }

            // 카메라로 촬영한 이미지를 가져오는 부분
        } else if (requestCode == 6888) {
            if (resultCode == RESULT_OK) {

                try {
                    // A missing CameraUtil or photo Uri goes to the catch block and shows the same
                    // failure toast as any other exception.
                    if (cameraUtil == null || cameraUtil.getmCameraPhotoUri() == null)
                        throw new Exception();

                    // 미디어 컨텐츠 제공자에 등록을 해줘야 함
                    getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));

                    // The image is not read here; it arrives through onMediaScannerConnected and
                    // onScanCompleted, which end in setCaptureImg.
                    if (!mMediaScanner.isConnected()) {
                        mMediaScanner.connect();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                }

            }
        } else if (requestCode == 1003) {
             if (resultCode == RESULT_OK) {
                // The three lists are parallel by index: path, name and size of each attached
                // file.
                viewModel.setmFilePathList(data.getStringArrayListExtra("FILE_PATH_LIST"));
                viewModel.setmFileNameList(data.getStringArrayListExtra("FILE_NAME_LIST"));
                viewModel.setmFileSizeList(data.getStringArrayListExtra("FILE_SIZE_LIST"));

                 // 삭제한 첨부파일 정보가 전달됨
                 ArrayList<String> mDeleteFileList = data.getStringArrayListExtra("DELETE_FILE_LIST");

                 ArrayList<String> mList = new ArrayList<String>();
                 // A delete list is stored only when it has entries, as a shallow copy; a missing
                 // or empty one leaves the view model's earlier delete list in place.
                 if(mDeleteFileList != null) {
                     if (!mDeleteFileList.isEmpty()){
                         mList.addAll(mDeleteFileList);
                         viewModel.setmDeleteFileList((ArrayList<String>) mList.clone());
                     }
                 }

                 // Counts non-blank names, so ["a.pdf", " "] gives 1 and the label reads "파일첨부
                 // 1/2"; the attach section is hidden only when this and the last link count
                 // urlCnt are both 0.
                 fileCnt = 0;
                for (int i = 0; i < viewModel.getmFileNameList().size(); i++) {
                    if (viewModel.getmFileNameList().get(i).trim().length() > 0 )
                        fileCnt++;
                }

                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>" + fileCnt + "</font><font>/2</font>"));
                if (fileCnt == 0 && urlCnt == 0)
                    mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                // With one path, get(1) throws after mAttachFile1 is set, so mAttachFile2 keeps
                // its earlier value; with no paths neither field changes.
                try {
                    viewModel.setmAttachFile1(mAttachFile1 = viewModel.getmFilePathList().get(0));
                    viewModel.setmAttachFile2(mAttachFile2 = viewModel.getmFilePathList().get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1004) {
            // The keypad is hidden and checked whether or not the link screen returned OK.
            CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());

            CommunityCommon cc = viewModel.getCommunityCommon();
            cc.keyPadCheck(getContext(), true);

            if (resultCode == RESULT_OK) {
                viewModel.setmUrlLinkList(data.getStringArrayListExtra("URL_LINK_LIST"));
                LogUtil.e("AtvWrite2_mUrlLinkList = " + viewModel.getmUrlLinkList());
                // Counts non-blank links the same way the file branch counts names, e.g. two links
                // with one blank gives 1 of 2.
                urlCnt = 0;
                for (int i = 0; i < viewModel.getmUrlLinkList().size(); i++) {
                    if (viewModel.getmUrlLinkList().get(i).trim().length() > 0)
                        urlCnt++;
                }

                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>" + urlCnt + "</font><font>/2</font>"));
                if (fileCnt == 0 && urlCnt == 0)
                    mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                // As in the file branch, fewer than two links leave the remaining field at its
                // earlier value.
                try {
                    viewModel.setmAttachLink1(mAttachLink1 = viewModel.getmUrlLinkList().get(0));
                    viewModel.setmAttachLink2(mAttachLink2 = viewModel.getmUrlLinkList().get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    /**
     * Clears the shown selection and resets mSelectClassUserList to an empty array so classes
     * picked earlier cannot be sent as students, or the reverse. It reads mTargetTypeID, so
     * callers set the new type first; any type other than 1 or 2 hides the select button.
     */
    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        mSelectClassUserList = new JSONArray();
        switch (mTargetTypeID) {
            case 1: // 반
                mViewBinding.btnSelectClassUser.setText("반 선택");
                break;
            case 2: // 원생
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                break;
            default:
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void configureListener() {
        mViewBinding.btnUrlView.setOnClickListener(v -> viewModel.showAttachAlert("URL"));
        mViewBinding.btnfileView.setOnClickListener(v -> viewModel.showAttachAlert("FILE"));
        // Shows the full name list that setSection* stored in the tag; before any selection the
        // tag is null and the tap does nothing.
        mViewBinding.txtAlrimClassUserInfo.setOnClickListener(view -> {

            if (view.getTag() == null) return;
            String title = "";
            if (mTargetTypeID == 1)
                title = "반 리스트";
            else
                title = "원생 리스트";

            Alert alert = new Alert();
            alert.commonListAlert(getContext(), title, (ArrayList) view.getTag());
        });

        // Tapping the toggle that is already selected does nothing, so the current selection
        // survives; switching type clears it.
        mViewBinding.btnHwCheckClass.setOnClickListener(view -> {
            if (!view.isSelected()) {
                mTargetTypeID = 1;
                mViewBinding.btnHwCheckClass.setSelected(true);
                mViewBinding.btnHwCheckUser.setSelected(false);

                mViewBinding.btnSelectClassUser.setText("반 선택");
                initTopClassUserSection();
            }
        });

        mViewBinding.btnHwCheckUser.setOnClickListener(view -> {
            if (!view.isSelected()) {
                mTargetTypeID = 2;
                mViewBinding.btnHwCheckClass.setSelected(false);
                mViewBinding.btnHwCheckUser.setSelected(true);
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                initTopClassUserSection();
            }
        });

        // The picker starts from the button text unless it is empty or "미지정", in which case it
        // starts from today. That text must be in yyyy.MM.dd form, and the allowed range runs from
        // today to the same day 100 years later. The picked date string is written back to the
        // button.
        mViewBinding.btnSubmitDate.setOnClickListener(view -> {
            String strSubmit = mViewBinding.btnSubmitDate.getText().toString();
            Calendar calendar = Calendar.getInstance();
            final String todayDate = FormatUtil.FormatCalendarGetString(calendar, "yyyy.MM.dd");
            calendar.add(Calendar.YEAR, 100);
            final String maxDate = FormatUtil.FormatCalendarGetString(calendar, "yyyy.MM.dd");
            String submitDate = "";
            if (!FormatUtil.isNullorEmpty(strSubmit) && !strSubmit.equals("미지정"))
                submitDate = strSubmit;
            else
                submitDate = todayDate;

            Alert alert = new Alert();
            alert.setOnDatePickerListener((Calendar date, String dateString) ->
                    mViewBinding.btnSubmitDate.setText(dateString)
            );

            alert.showDatePicker(this, submitDate, todayDate, maxDate);
        });

        // Checks in order: first image cell filled, targets chosen, title, content. Then it
        // uploads, with images processed first if there are any, otherwise attachments only. An
        // empty title shows the title field's hint as the message.
        mBtnTopRightTxt.setOnClickListener(view -> {

            CommunityCommon cc = viewModel.getCommunityCommon();
            cc.keyPadCheck(getContext(), true);

            if (mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }

            // Only the first cell is checked, and only while images are listed. A lone add cell
            // or an empty container passes.
            if (mViewBinding.imgContainer.getChildCount() != 0 && mImageList.size() > 0) {
                RelativeLayout wrap = (RelativeLayout) mViewBinding.imgContainer.getChildAt(0).findViewById(R.id.imgWrap);
                if (FormatUtil.isNullorEmpty((String) wrap.getTag())) {
                    Alert.toastLong(getContext(), "사진을 등록해 주세요.");
                    return;
                }
            }

            // Both toasts depend on the type, so any other type gets no message; either way
            // nothing is sent.
            if (mSelectClassUserList == null || mSelectClassUserList.length() == 0) {
                if (mTargetTypeID == 1)
                    Alert.toastLong(getContext(), "반을 선택해 주세요.");
                if (mTargetTypeID == 2)
                    Alert.toastLong(getContext(), "원생을 선택해 주세요.");
            } else {
                if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
                    Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                } else if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                    Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                } else {

                    LogUtil.d("등록 (선택한 원생/반 리스트) = " + mSelectClassUserList);
                    LogUtil.d("등록 (선택한 이미지 정보) = " + mImageList);
                    LogUtil.d("등록 (선택한 이미지 전체 VO정보) = " + mUploadImageList);

                    // With images, the view model processes them and reports through this Handler:
                    // what 200 carries the resulting paths as String[] for the multipart upload,
                    // and what 500 closes the dialog and shows an error. The no-argument Handler
                    // binds to the click thread's looper, so handleMessage runs on the main
                    // thread.
                    if (mImageList.size() > 0) {
                        mTongAcaApplication.showCommonDialog(this, true);
                        Handler saveImgHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 200) {
                                    final String[] paths = (String[]) msg.obj;

                                    viewModel.callApi_MultipartUplad(paths, mTargetTypeID, mSelectClassUserList
                                            , mViewBinding.edtTitle.getText().toString()
                                            , mViewBinding.edtContent.getText().toString()
                                            , mSchoolCode
                                            , !mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? mViewBinding.btnSubmitDate.getText().toString() : "");

                                } else if (msg.what == 500) {
                                    mTongAcaApplication.dismissCommonDialog();
                                    Alert.toastLong(HomeWorkWriteActivity.this, "이미지 정보가 올바르지 않습니다.");
                                }
                            }
                        };

                        viewModel.saveUpdateLotateResizeBitmap(saveImgHandler, mImageList);

                    } else { // 첨부파일 + URL만 있는 경우

                        mTongAcaApplication.showCommonDialog(getContext(), true);
                        // Without images, a non-null file path list from the view model leads to
                        // the multipart upload with no image paths; otherwise
                        // callApi_ProcCommunity is called with no files.
                        ArrayList<String> filePathlist = viewModel.getmFilePathList();
                        if(filePathlist != null) {
                            viewModel.callApi_MultipartUplad(null, mTargetTypeID, mSelectClassUserList
                                    , mViewBinding.edtTitle.getText().toString()
                                    , mViewBinding.edtContent.getText().toString()
                                    , mSchoolCode
                                    , !mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? mViewBinding.btnSubmitDate.getText().toString() : "");
                        }
                        else
                            viewModel.callApi_ProcCommunity(null, null, mTargetTypeID, mSelectClassUserList
                                    , mViewBinding.edtTitle.getText().toString()
                                    , mViewBinding.edtContent.getText().toString()
                                    , 0
                                    , !mViewBinding.btnSubmitDate.getText().toString().equals("미지정") ? mViewBinding.btnSubmitDate.getText().toString() : "");

                    }
                }
            }
        });

        // Opens target selection for the current type with the current list, and hides the keypad.
        mViewBinding.btnSelectClassUser.setOnClickListener(view -> {
            goSelectClassUser(mTargetTypeID, mSelectClassUserList);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });

        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Measures the content in EUC-KR bytes, where a Hangul syllable takes 2 bytes
                    // and ASCII 1, so "가나다abc" gives 9 and the counter reads "9/2000byte".
                    int iByteLen = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;

                    mViewBinding.txtByteCheck.setText(iByteLen + "/2000byte");

                    if (iByteLen > 2000) {
                        try {
                            // Cuts the text back to the longest start that fits in 2000 bytes; the replace
                            // fires this watcher once more with the shorter text.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            CommunityCommon cc = viewModel.getCommunityCommon();

                            cc.limitAlert(mViewBinding.edtContent, HomeWorkWriteActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Each count is set by its own picker result in onActivityResult and read by the other to
     * decide whether to hide the attach section.
     */
    private int fileCnt = 0;
    private int urlCnt = 0;

    /**
     * Makes sure the strip ends in one empty add cell while it has fewer than 5 cells, and updates
     * the photo counter from mImageList. With 0 cells it hides the section and inflates a new
     * cell. If the last cell holds an image (tag set), a new cell is appended; if it is already
     * the add cell, it is reused. With 5 cells it returns after the counter, leaving no add cell.
     */
    private void addPlus() {
        int size = mViewBinding.imgContainer.getChildCount();

        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>" + mImageList.size() + "</font><font>/5</font>"));
        if (size >= mImageMaxCount)
            return;

        View wv = null;

        if (size > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE)
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);

            wv = mViewBinding.imgContainer.getChildAt(size - 1);
        } else if (size == 0) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        if (wv == null) {
            final int iw = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iw, iw);

            wv = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(wv, lp);
        }

        RelativeLayout wrap = (RelativeLayout) wv.findViewById(R.id.imgWrap);

        // One cell with a null tag means the only cell is the add cell and no image is shown, so
        // the section stays hidden.
        if(size == 1 && wrap.getTag() == null)
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);

        LogUtil.d("addPlus img = " + wrap.getTag());
        LogUtil.d("addPlus size = " + size);

        // 마지막 칸에 이미지가 있으면 추가 버튼용 칸을 새로 붙인다
        if (wrap.getTag() != null) {
            final int iw = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iw, iw);
            wv = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(wv, lp);
        }

        wrap = (RelativeLayout) wv.findViewById(R.id.imgWrap);
        MyImageView img = (MyImageView) wv.findViewById(R.id.img);
        img.setImageResource(R.drawable.empty);
        ImageButton btnX = (ImageButton) wv.findViewById(R.id.btnX);
        // A null tag marks the add cell; addPlus and submit both tell images from it by a non-null
        // tag.
        wrap.setTag(null);

        btnX.setVisibility(View.INVISIBLE);

        // 추가 시에는 imagePath 가 없기 때문에 Tag에 디폴트 이미지를 넣지 않는다.
        img.setOnClickListener(v -> showCommonAlert());
    }

    /**
     * The view model must be bound and given this activity and the school data before InitData and
     * FooterMenu, whose listeners call into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = mViewModel;
        viewModel.setActivity(this);
        viewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

        mDataInfo = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));

        InitData();
        FooterMenu();
    }

    /**
     * Tags each footer item with its index, and one listener switches on that tag. As in
     * showCommonAlert, the album gets mUploadImageList and the camera gets mImageList, both capped
     * at 5; the keypad is hidden first.
     */
    @Override
    protected void FooterMenu() {
        mViewBinding.menuAddItem.bringToFront();
        mViewBinding.menuAddItem.setFocusable(true);

        LinearLayout[] menu = new LinearLayout[FOOTERMENUCNT];
        for (int i = 0; i < FOOTERMENUCNT; i++) {
            menu[i] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(i);
            menu[i].setTag(i);
            menu[i].setOnClickListener(view -> {
                CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                switch ((int) view.getTag()) {
                    case 0: // 앨범
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                        break;
                    case 1: // 카메라
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                        break;
                    case 2: // 링크
                        viewModel.showAttachAlert("URL");
                        break;
                    case 3: // 파일
                        viewModel.showAttachAlert("FILE");
                        break;
                }
            });
        }
    }

    /**
     * Builds the view model through HomeWorkFactory with the application and this activity.
     */
    @Override
    protected HomeWorkViewModel viewModel() {
        return ViewModelProviders.of(this, new HomeWorkViewModel.HomeWorkFactory(getApplication(), this)).get(HomeWorkViewModel.class);
    }

    @Override
    public void dismissDlg() {
        if (mTongAcaApplication != null)
            mTongAcaApplication.dismissCommonDialog();
    }

    /**
     * Shows the result message; closing it by any button returns RESULT_OK with mCmt_communityID
     * under BUNDLE_KEY_INDEX and ends the screen.
     */
    @Override
    public void writeOK(String msg) {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        alert.commonAlert(this, msg, false);
    }

    @Override
    public void showMessageDialog(String message) {

    }

}
