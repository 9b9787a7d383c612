/*
 * Edits an existing help-board post. It reads the post ID, post JSON and attachment array from the
 * launching intent, then fills the text box, the recipient summary and any stored photo or voice
 * clip, and lets the user replace them with a single photo or a single recording. Attachment state
 * is spread over several places: mImageList holds the paths shown as thumbnails, mUploadImageList
 * holds the matching VoImgInfo records, the view model holds the voice path and start type, and
 * deleteFileList queues removed attachment paths. Saving takes one of three routes: photos go
 * through the view model's rotate/resize step and come back via ImageUploadHandler, a voice path
 * goes straight to the multipart update, and anything else goes to a plain update. The view model
 * reports back through targetListVO and writeOK, and only after writeOK are the queued deletions
 * sent.
 */
package com.dranonia.tonglite.newversion.view.commnunity.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvHelpWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.newversion.eventbus.Events;
import com.dranonia.tonglite.newversion.eventbus.RxEventBus;
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.newversion.model.TargetListVO;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.ReferenceActivity;
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.community.help.HelpViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertRecord;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpModifyActivity extends ReferenceActivity<HelpViewModel> implements HelpViewModel.HelpViewModelInterface {
    private Handler mImgSetHandler;
    private RequestManager mGlideRequestManager;
    /**
     * 동영상 / 오디오 관련
     */
    private CameraUtil cameraUtil;
    /**
     * Picker-side records for the attached images; the album picker receives this list and returns
     * a full replacement in onActivityResult (request 1000).
     */
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    /**
     * Paths of the images currently shown as thumbnails; the submit handler sends photos whenever
     * this is non-empty, and voiceSet replaces it with an empty list.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Cap on attached photos, passed to both camera and album pickers; addPlus shows the count as
     * "n/1" to match.
     */
    private final int mImageMaxCount = 1;
    private EditTextForKeyEvent mLastTouchEdtTxt = null;
    /**
     * Binding for atv_help_write_modify, created in setView; ImageUploadHandler reads the content
     * box and view model through this and the other package-visible fields.
     */
    AtvHelpWriteModifyBinding mViewBinding;
    /**
     * Labels for the two visibility options, filled in InitData.
     */
    private ArrayList mSelectTypeList;
    /**
     * Connected after a camera capture; its callbacks scan the picture path and then hand the
     * resulting content URI to setCaptureImg.
     */
    private MediaScannerConnection mMediaScanner;
    /**
     * 서비스 파람
     */
    int mTargetTypeID = 0;
    private int mCommunityType = -1;
    /**
     * Post being edited, parsed from the BUNDLE_KEY_JSON extra; setContentData runs only when this
     * is non-null.
     */
    private JSONObject mDataInfo;
    /**
     * Raw attachment records from the BUNDLE_KEY_DATA extra; setAttachContents keeps only entries
     * with attach type 3 (images).
     */
    private JSONArray mEntityAttach;
    /**
     * Paths of stored or recorded attachments the user removed; it is copied into the view model
     * on submit and passed to DeleteAttachFile once the save is confirmed in writeOK.
     */
    private ArrayList<String> deleteFileList = new ArrayList<>();

    /**
     * 수신범위 관련
     */
    ArrayList<HelpSelectCustomerVO.Customer> mSelectCustomer = null;

    /**
     * Closes the shared progress dialog so it does not stay attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTongAcaApplication != null)
            mTongAcaApplication.dismissCommonDialog();
    }

    /**
     * Wires the three children of menuAddItem, tagged 0 to 2, as album, camera and voice buttons;
     * each tap first hides the keypad on the content box.
     */
    @Override
    protected void FooterMenu() {
        mViewBinding.menuAddItem.bringToFront();
        mViewBinding.menuAddItem.setFocusable(true);
        LinearLayout[] menu = new LinearLayout[3];
        for (int i = 0, icnt = menu.length; i < icnt; i++) {
            menu[i] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(i);
            menu[i].setTag(i);
            menu[i].setOnClickListener(v -> {
                CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                int idx = (int) v.getTag();
                switch (idx) {
                    case 0:
                        /* 사진 선택 */
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                        break;
                    case 1:
                        /* 사진 촬영 */
                        cameraUtil = mViewModel.cameraUtil = new CameraUtil();
                        cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                        break;
                    case 2:
                        /* 음성 녹음 */
                        if (mViewModel.getStartType() == 1 || mViewModel.getStartType() == 2) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                                        mViewBinding.imgContainer.removeAllViews();
                                        takeVoiceRecord();
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "오디오를 첨부하시면<br>선택했던 사진은 삭제됩니다.", "확인", "취소", true);
                            break;
                        } else {
                            takeVoiceRecord();
                            break;
                        }
                }
            });
        }
    }

    /**
     * Switches the attachment area to a single audio cell. It drops image paths and any video or
     * voice path held by the view model, then sets the voice path, so at most one kind of media
     * stays attached.
     */
    private void voiceSet(String voicePath) {
        mImageList = new ArrayList<>();
        mViewModel.setVideoPath("");
        mViewModel.setVoicePath("");
        mViewBinding.imgContainer.removeAllViews();
        mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>" + "오디오 " + "</font><font color = '#f7765c'>1</font><font>/1</font>"));
        int cellSize = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write2_imgs, null);
        mViewBinding.imgContainer.addView(view, params);
        ImageButton btn = view.findViewById(R.id.btnX);
        ImageView imageView = view.findViewById(R.id.img);
        btn.setVisibility(View.VISIBLE);
        // On the freshly inflated cell this check gates tagging the cell with the path and setting
        // start type 3, which the footer and the add-media dialog use to tell that audio is
        // attached.
        if (FormatUtil.isNullorEmpty((String) imageView.getTag())) {
            imageView.setImageResource(R.drawable.ic_voice);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setTag(voicePath);
            mViewModel.setStartType(3);
            mViewBinding.baseImgSectionLine.setVisibility(View.GONE);
        }
        mViewModel.setVoicePath(voicePath);
        // Removing the clip resets start type to -1 and queues the tagged path for server-side
        // deletion; that path is the one recorded or loaded from cmt_voiceUrl.
        btn.setOnClickListener(view2 -> {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
            mViewBinding.imgContainer.removeView((View) view2.getParent());
            mViewModel.setVoicePath("");
            mViewModel.setStartType(-1);
            String delImage = (String) imageView.getTag();
            if (!FormatUtil.isNullorEmpty(delImage)) deleteFileList.add(delImage);
        });
    }

    /**
     * Opens the recording dialog; a null or empty result path is ignored, so cancelling leaves the
     * current attachments untouched.
     */
    final void takeVoiceRecord() {
        AlertRecord alertRecord = new AlertRecord(getContext());
        alertRecord.setCompleteListener(new AlertRecord.OnCompleteListener() {
            @Override
            public void onComplete(String voicePath) {
                if (!FormatUtil.isNullorEmpty(voicePath)) {
                    voiceSet(voicePath);
                }
            }
        });
        alertRecord.show();
    }

    @Override
    protected void setView() {
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_help_write_modify, null, true);
        this.setViewBinding(mViewBinding);
    }

    /**
     * getBundle must run before InitData so that the post ID and post JSON are set when
     * setContentData loads the post, and setInitData must run before setContentData makes its
     * target-list API call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle();
        mViewModel.setActivity(this);
        mViewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

        InitData();
        FooterMenu();
    }

    /**
     * Leaves at once only when the content is empty and no image path is held. Otherwise it asks
     * first, and which == 1 ("나가기") finishes. A voice-only draft does not raise the prompt.
     */
    @Override
    public void onBackPressed() {
        boolean isEmptyText = FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString());
        boolean isImage = mImageList.size() <= 0;
        if (isEmptyText && isImage) {
            super.onBackPressed();
        } else {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    if (which == 1) {
                        finish();
                    }
                }
            });
            alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
        }
    }

    /**
     * [내반] 최상단 분류/[등록선택]
     */
    private void initTopClassUserSection() {
        // Hides the recipient header and sets mSelectCustomer to an empty list, which the submit
        // check treats the same as no selection.
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        mSelectCustomer = new ArrayList<>();
    }


    /**
     * 선택내역
     *
     * @param mSelectType
     */
    @Override
    protected void goSelectClassUser(int mSelectType, ArrayList<HelpSelectCustomerVO.Customer> customers) {
        // Opens HelpAllSelectActivity with request code 1002 and passes the current selection as
        // text only when there is one; the chosen customers come back through the event bus
        // registered in onActivityResult.
        Intent gotoSelectClassUser = new Intent();
        gotoSelectClassUser.setClass(getApplicationContext(), HelpAllSelectActivity.class);
        gotoSelectClassUser.putExtra("AppNumber", mU_AppNumber);
        gotoSelectClassUser.putExtra("SchoolID", mSchoolID);
        gotoSelectClassUser.putExtra("BUNDLE_KEY_TYPE", mSelectType);
        if (customers != null && customers.size() > 0) {
            gotoSelectClassUser.putExtra("BUNDLE_KEY_JSON", customers.toString());
        }
        startActivityForResult(gotoSelectClassUser, 1002);
    }

    /**
     * Registers the recipient picker, the top-right save button, the recipient list popup, the
     * back-key hook and the byte counter on the content box.
     */
    @Override
    protected void configureListener() {
        mViewBinding.btnSelectClassUser.setOnClickListener(v -> {
            goSelectClassUser(mTargetTypeID, mSelectCustomer);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });
        mBtnTopRightTxt.setOnClickListener(v -> {
            mViewModel.getCommunityCommon();
            CommunityCommon.keyPadCheck(getContext(), true);
            if (mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }
            // mSelectCustomer is filled either by targetListVO from the server or by the selection
            // screen, and saving is refused while it is null or empty.
            if (mSelectCustomer == null || mSelectCustomer.size() == 0) {
                Alert.toastShort(getContext(), "수신자를 선택해주세요.");
                return;
            }

            if (mTargetTypeID != 0) {
                if (mSelectCustomer == null || mSelectCustomer.size() == 0) {
                    Alert.toastLong(getContext(), "공개 선택해 주세요.");
                    return;
                }
            }
            // Checks are ordered recipients first, then content, so an empty post with no
            // recipients reports only the recipient toast.
            if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                return;
            }

            // Cloned so the view model keeps its own list after the field is reset once the write
            // dialog closes.
            if (deleteFileList.size() > 0)
                mViewModel.setmDeleteFileList((ArrayList<String>) deleteFileList.clone());
            /**
             * 서비스 호출
             */
            if (mImageList.size() > 0) {
                // Photos are saved first with rotation fixed and size reduced; ImageUploadHandler
                // receives the processed paths and then calls the multipart update.
                mTongAcaApplication.showCommonDialog(getContext(), true);
                ImageUploadHandler handler = new ImageUploadHandler(this);
                //안드로이드 사진 회전값 저장
                mViewModel.saveUpdateLotateResizeBitmap(handler, mImageList);
            } else if(!FormatUtil.isNullorEmpty(mViewModel.getVoicePath())){
                mTongAcaApplication.showCommonDialog(getContext(), true);
                String[] mFilePathList = new String[]{viewModel().getVoicePath()};
                mViewModel.callApi_MultipartUpdate(mFilePathList, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), mSchoolCode,mViewModel.mCmt_communityID);
            }else {
                mTongAcaApplication.showCommonDialog(getContext(), true);
                // With no new photo or voice, a non-null file list held by the view model still
                // routes through the multipart update with no new files; otherwise the plain
                // community update is used.
                if (mViewModel.getmFilePathList() != null)
                    mViewModel.callApi_MultipartUpdate(null, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), mSchoolCode,mViewModel.mCmt_communityID);
                else
                    mViewModel.callApi_ProcCommunity(null, null, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(),mViewModel.mCmt_communityID);
            }
        });

        mViewBinding.txtAlrimClassUserInfo.setOnClickListener(v -> {
            // The tag is the name list that setSectionClass stores; without it there is nothing to
            // show. targetListVO later replaces this listener with its own.
            if (v.getTag() == null) return;
            Alert alert = new Alert();
            alert.commonListAlert(getContext(), "선택 리스트", (ArrayList<String>) v.getTag());
        });

        // On back key release while typing, runs the keypad check. Returning false lets the back
        // event carry on as usual.
        mViewBinding.edtContent.setOnKeyPreImeListener((key, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && key == KeyEvent.KEYCODE_BACK) {
                mViewModel.getCommunityCommon();
                CommunityCommon.keyPadCheck(getContext(), true);
            }
            return false;
        });

        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int strLen = 0;
                    // Length is measured in EUC-KR bytes, so a Hangul syllable counts 2 and an
                    // ASCII letter 1; for example "가a" shows 3/2000byte.
                    strLen = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
                    mViewBinding.txtByteCheck.setText(strLen + "/2000byte");

                    if (strLen > 2000) {
                        try {
                            // Cuts the text back to the longest start that fits in 2000 bytes; the replace
                            // fires this watcher once more with the shorter text.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            mViewModel.getCommunityCommon().limitAlert(mViewBinding.edtContent, HelpModifyActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * Reads the post ID (-1 when the extra is missing), the post JSON and the attachment array
     * from the intent; onCreate ignores the boolean it returns.
     */
    @Override
    protected boolean getBundle() {
        mViewModel.mCmt_communityID = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
        mDataInfo = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));
        mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra("BUNDLE_KEY_DATA"));
        return (mCommunityType > 0 && mDataInfo != null);
    }

    /**
     * Sets up the header with the "수정" save button, loads the post if one was passed, and builds
     * the media scanner used after a camera capture.
     */
    protected void InitData() {
        mGlideRequestManager = Glide.with(getContext());
        mTxtTopTitle.setText("궁금해요");
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("수정");
        if (mDataInfo != null) setContentData();
        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체공개");
        mSelectTypeList.add("선택공개");

        mImgSetHandler = new Handler(Looper.getMainLooper());
        mMediaScanner = new MediaScannerConnection(getContext(),
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        // The scanner is disconnected after each scan so that the next capture's
                        // connect() in onActivityResult triggers onMediaScannerConnected again;
                        // setCaptureImg is posted to the main looper because it touches views.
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
                        // MediaScanner 연결 시 촬영한 파일 스캔 요청
                        LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");
                        // Scans the file written by the camera, read from the view model's
                        // CameraUtil that the camera paths set before launching.
                        mMediaScanner.scanFile(mViewModel.cameraUtil.getmPicturePath(), null);
                    }
                });
    }

    /**
     * Looks up the scanned image's ID, file path, name and size, appends the path and a VoImgInfo
     * for it, and rebuilds the thumbnails; when the cursor has no row, nothing is added.
     */
    private void setCaptureImg(Uri uri) {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE
        };
        String orderBY = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";
        Cursor imageCursor = getContentResolver().query(uri, projection, null, null, orderBY);
        int idIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int dataIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int displayNameIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        int sizeIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
        if (imageCursor.moveToFirst()) {
            String ImageID = imageCursor.getString(idIndex);
            String ImagePath = imageCursor.getString(dataIndex);
            String ImageName = imageCursor.getString(displayNameIndex);
            String ImageSize = imageCursor.getString(sizeIndex);
            mImageList.add(ImagePath);
            VoImgInfo voImgInfo = new VoImgInfo();
            voImgInfo.setImageID(ImageID);
            voImgInfo.setImagePath(ImagePath);
            voImgInfo.setImageName(ImageName);
            voImgInfo.setImageSize(ImageSize);
            mUploadImageList.add(voImgInfo);
            addImages();
        }
        imageCursor.close();
    }


    /**
     * Rebuilds the container from mImageList in order, then lets addPlus update the counter and
     * add the empty slot if the container is still empty.
     */
    private void addImages() {
        int size = mImageList.size();
        mViewBinding.imgContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            addImage(mImageList.get(i));
        }
        addPlus();
    }

    /**
     * 선택공개일때 호출
     */
    private void setSectionClass() {
        // Builds the recipient summary after the selection screen returns. With three customers it
        // shows "Kim 외 2명" (the first name plus the count of the others) and tags the label with
        // all three names for the popup; with one customer it shows just that name.
        if (mSelectCustomer != null) {
            StringBuffer sb = new StringBuffer();
            // Any non-null selection marks the post as selected-visibility (type 1), which is
            // passed to the selection screen and to every update call.
            mTargetTypeID = 1;
            int size = mSelectCustomer.size();
            if (size > 0) {
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                sb.append(mSelectCustomer.get(0).getU_userName());
                if (size > 1) {
                    ArrayList<String> userNameList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        userNameList.add(mSelectCustomer.get(i).getU_userName());
                    }
                    sb.append(" 외 " + (size - 1) + "명");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(userNameList);
                } else {
                    ArrayList<String> userNameList = new ArrayList<>();
                    userNameList.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(userNameList);
                }
            } else {
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the screen from the post JSON. The target-list request runs here and its reply arrives
     * later in targetListVO. The byte counter is set directly because the content is a fresh
     * string here.
     */
    private void setContentData() {
        mViewModel.setCmt_isOpen(JSONUtil.getInteger(mDataInfo, "cmt_isOpen", -1));
        String contents = JSONUtil.getString(mDataInfo, "cmt_contents");
        JSONUtil.getString(mDataInfo, "targetName");

        mViewModel.callApi_GetCommunityTargetList();
        mViewBinding.edtContent.setText(contents);
        try {
            int strLen = 0;
            strLen = contents.getBytes("EUC-KR").length;
            mViewBinding.txtByteCheck.setText(strLen + "/2000byte");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (this.mEntityAttach != null)
            setAttachContents(mEntityAttach);
        // Runs after the attachments are loaded, so a stored voice clip replaces the image
        // thumbnails and empties mImageList through voiceSet, while mUploadImageList keeps its
        // entries.
        String voicePath = JSONUtil.getString(mDataInfo, "cmt_voiceUrl");
        if (!FormatUtil.isNullorEmpty(voicePath))
            voiceSet(voicePath);
    }

    /**
     * 첨부 컨텐츠
     *
     * @param entityAttach
     */
    private void setAttachContents(JSONArray entityAttach) {
        // Sorts records by cmta_attachTypeID (1 file, 2 video, 3 image), and only the image group
        // is used. The local mImageList hides the field, so the field is reached through
        // HelpModifyActivity.this.
        if (entityAttach == null) entityAttach = new JSONArray();
        final int cnt = entityAttach.length();
        JSONArray mFileList = new JSONArray();
        JSONArray mVideoList = new JSONArray();
        JSONArray mImageList = new JSONArray(); //이미지
        JSONObject jsonItem = null;

        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                jsonItem = JSONUtil.getJSONObject(entityAttach, i);
                int cmta_attachTypeID = JSONUtil.getInteger(jsonItem, "cmta_attachTypeID");
                if (cmta_attachTypeID == 1)
                    mFileList.put(jsonItem);
                else if (cmta_attachTypeID == 2)
                    mVideoList.put(jsonItem);
                else if (cmta_attachTypeID == 3)
                    mImageList.put(jsonItem);
            }

            final int photoCNT = mImageList.length();
            if (photoCNT > 0) {
                for (int i = 0; i < photoCNT; i++) {
                    jsonItem = JSONUtil.getJSONObject(mImageList, i);
                    String tmpImagePath = JSONUtil.getString(jsonItem, "cmta_attachInfo");
                    HelpModifyActivity.this.mImageList.add(tmpImagePath);
                    // The file name is the last path segment and the ID is the part before the
                    // first dot: "/upload/app/a1.jpg" gives name "a1.jpg" and ID "WEB_IMG_a1".
                    String tempSplit[] = tmpImagePath.split("/");
                    int cut = tempSplit.length;
                    String fileName = tempSplit[cut - 1];

                    /**
                     * 기존이미지
                     */
                    VoImgInfo voImgInfo = new VoImgInfo();
                    voImgInfo.setImageName(fileName);
                    voImgInfo.setImageID("WEB_IMG_" + fileName.split("\\.")[0]);
                    voImgInfo.setImagePath(tmpImagePath);
                    mUploadImageList.add(voImgInfo);
                }
                addImages();
            }

            if (photoCNT > 0) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
            }
        } else {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one thumbnail cell and chooses the image source from the path. A path starting with
     * "/upload" has "/app/" changed to "/app100/" (for example "/upload/app/x.jpg" becomes
     * "/upload/app100/x.jpg") and then gets the server prefix. An existing local file loads
     * directly. Any other path gets the server prefix unchanged.
     */
    private void addImage(String imagePath) {
        int cellSize = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(view, params);
        RelativeLayout wrap = view.findViewById(R.id.imgWrap);
        MyImageView image = view.findViewById(R.id.img);
        ImageButton btn = view.findViewById(R.id.btnX);

        final String ImageUrl;
        if (imagePath.startsWith("/upload")) {
            ImageUrl = imagePath.replace("/app/", "/app100/");
            String realImg = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + ImageUrl, 50);
            mGlideRequestManager.load(realImg).asBitmap().centerCrop().override(50, 50).error(R.drawable.img_noimg).thumbnail(0.1f).into(image);
            // The wrap tag marks a filled cell; addPlus checks it to tell a thumbnail from the
            // empty add slot.
            wrap.setTag(realImg);
        } else if (new File(imagePath).isFile()) {
            ImageUrl = imagePath;
            mGlideRequestManager.load(ImageUrl).asBitmap().centerCrop().override(50, 50).error(R.drawable.img_noimg).thumbnail(0.1f).into(image);
            wrap.setTag(ImageUrl);
        } else {
            ImageUrl = imagePath;
            String realImg = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + ImageUrl, 50);
            mGlideRequestManager.load(realImg).asBitmap().centerCrop().override(50, 50).error(R.drawable.img_noimg).thumbnail(0.1f).into(image);
            wrap.setTag(realImg);
        }

        btn.setVisibility(View.VISIBLE);
        // Removing a thumbnail drops its path from mImageList and queues the first VoImgInfo with
        // the same path for deletion. The counter and add slot are refreshed only when such a
        // record is found.
        btn.setOnClickListener(view2 -> {
            mViewBinding.imgContainer.removeView((View) view2.getParent());
            mImageList.remove(imagePath);

            for (int i = 0; i < mUploadImageList.size(); i++) {
                String curImagePath = mUploadImageList.get(i).getImagePath();
                if (!FormatUtil.isNullorEmpty(imagePath) && curImagePath.equals(imagePath)) {
                    deleteFileList.add(curImagePath);
                    mUploadImageList.remove(i);
                    LogUtil.i("삭제한 이미지  = " + imagePath);
                    LogUtil.i("남은 이미지  = " + mImageList);
                    LogUtil.i("남은 이미지  = " + mUploadImageList);
                    addPlus();
                    return;
                }
            }
        });
    }

    /**
     * Always refreshes the "사진 n/1" counter. Beyond that, it acts only on an empty container,
     * where it hides the attachment section and adds a blank cell whose tap opens the add-media
     * dialog.
     */
    private void addPlus() {
        int myIndex = mViewBinding.imgContainer.getChildCount();
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>" + "사진 " + "</font><font color = '#f7765c'>" + (mImageList.size()) + "</font><font>/1</font>"));
        // Any existing cell, whether a photo or the audio cell, ends the work here, which keeps
        // the single-attachment cap visible.
        if (myIndex >= 1) return;
        View view = null;

        if (myIndex > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            view = mViewBinding.imgContainer.getChildAt(myIndex - 1);
        } else if (myIndex == 0) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
        if (view == null) {
            int cellSize = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(view, params);
        }
        RelativeLayout wrap = view.findViewById(R.id.imgWrap);
        MyImageView image = view.findViewById(R.id.img);
        if (myIndex == 1 && wrap.getTag() == null)
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        LogUtil.d("addPlus img = " + wrap.getTag());
        LogUtil.d("addPlus size = " + myIndex);
        // A tagged cell is a real thumbnail, so a fresh cell is inflated for the blank slot
        // instead of reusing it.
        if (wrap.getTag() != null) {
            int cellSize = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(view, params);
        }
        wrap = view.findViewById(R.id.imgWrap);
        image = view.findViewById(R.id.img);
        image.setImageResource(R.drawable.empty);
        wrap.setTag(null);
        ImageButton btn = view.findViewById(R.id.btnX);
        btn.setVisibility(View.INVISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonAlert();
            }
        });
    }

    /**
     * ViewModelProviders returns the same HelpViewModel for this activity on every call; the
     * factory hands the activity in as the callback interface.
     */
    @Override
    protected HelpViewModel viewModel() {
        return ViewModelProviders.of(this, new HelpViewModel.HelpFactory(getApplication(), this)).get(HelpViewModel.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection screen posts the chosen customers as a one-time HelpEnd event. An empty
        // list keeps the previous selection but still runs setSectionClass.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                RxEventBus.getInstance().oneEventRegisterListener(dummy -> {
                    if (dummy != null && dummy.customers.size() > 0) {
                        mSelectCustomer = (ArrayList<HelpSelectCustomerVO.Customer>) dummy.customers.clone();
                    }
                    setSectionClass();
                }, Events.Insert.HelpEnd.class);
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The album picker returns the full chosen list, which replaces mUploadImageList.
                // mImageList is rebuilt from it, so an empty list empties mImageList too.
                ArrayList<VoImgInfo> mAddImgList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                mUploadImageList = mAddImgList;
                mImageList.clear();
                if (mUploadImageList.size() > 0) {
                    for (int i = 0, iCnt = mUploadImageList.size(); i < iCnt; i++) {
                        mImageList.add(mUploadImageList.get(i).getImagePath());
                    }
                }
                LogUtil.i("업로드 할 이미지 정보===================================");
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                LogUtil.i("========================================================");
                if (mImageList.size() == 0) {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                } else {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                }
                mViewModel.scrollToEnd(mViewBinding.scrollview);
                addImages();
            }
        } else if (requestCode == 6888) {
            // A camera capture clears the current image paths and cells, tells the system about
            // the new photo, then connects the scanner; onMediaScannerConnected and
            // onScanCompleted finish the job through setCaptureImg.
            if (resultCode == RESULT_OK) {
                try {
                    mImageList = new ArrayList<>();
                    if (mViewBinding.imgContainer != null)
                        mViewBinding.imgContainer.removeAllViews();


                    // With no photo URI an exception is thrown on purpose, so the failure toast
                    // below is shown.
                    if (cameraUtil != null && cameraUtil.getmCameraPhotoUri() != null) {
                        this.getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));
                        if (mMediaScanner.isConnected() == false) {
                            mMediaScanner.connect();
                        }


                    } else throw new Exception();

                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                }
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                RxEventBus.getInstance().oneEventRegisterListener(dummy -> {
                    if (dummy != null && dummy.customers.size() > 0) {
                        mSelectCustomer = (ArrayList<HelpSelectCustomerVO.Customer>) dummy.customers.clone();
                    }
                    setSectionClass();
                }, Events.Insert.HelpEnd.class);
            }
        }
    }

    /**
     * Three-way add-media dialog: 1 camera, 2 album, 3 voice. The camera and album choices ask
     * first when getStartTypeRecord() is true, with a warning that the chosen audio is removed.
     * The voice choice asks first when start type is 1 or 2, with a warning that the chosen photo
     * is removed.
     */
    public void showCommonAlert() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which) {
                    case 1://촬영하기
                        if (mViewModel.getStartTypeRecord()) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.imgContainer.removeAllViews();
                                        cameraUtil = mViewModel.cameraUtil = new CameraUtil();
                                        mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            cameraUtil = mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                        }
                        break;
                    case 2://사진선택
                        if (mViewModel.getStartTypeRecord()) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.imgContainer.removeAllViews();
                                        mViewModel.cameraUtil = new CameraUtil();
                                        mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                        }
                        break;
                    case 3://음성파일
                        if (mViewModel.getStartType() == 1 || mViewModel.getStartType() == 2) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.imgContainer.removeAllViews();
                                        takeVoiceRecord();
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "오디오를 첨부하시면<br>선택했던 사진은 삭제됩니다.", "확인", "취소", true);
                            break;
                        } else {
                            takeVoiceRecord();
                            break;
                        }
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택", "음성파일");
    }

    @Override
    public void dismissDlg() {

    }

    @Override
    public void showMessageDialog(String s) {

    }


    /**
     * The message from the view model is shown as the alert text. Closing it sends the queued
     * attachment deletions, then returns RESULT_OK, so deletions happen only after the save
     * callback arrives.
     */
    @Override
    public void writeOK(String U_Task_Number) {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                if(deleteFileList!=null){
                    CallApi.getInstance(getContext()).DeleteAttachFile(deleteFileList);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.commonAlert(this, U_Task_Number, false);
    }

    /**
     * Names of the post's current recipients from the server, shown by the popup that targetListVO
     * sets.
     */
    ArrayList userClassList = new ArrayList();


    /**
     * Turns the server's target list into the working selection, building customers from user
     * numbers. One target shows its name alone; three show the first name plus "외 3명", which
     * counts all targets. An empty list leaves mSelectCustomer null, so saving asks for
     * recipients.
     */
    @Override
    public void targetListVO(ArrayList<TargetListVO.TargetVO> targetVOS) {
        if (targetVOS.size() > 0) {
            mSelectCustomer = new ArrayList<>();
            for (int i = 0; i < targetVOS.size(); i++) {
                userClassList.add(targetVOS.get(i).stName);
                mSelectCustomer.add(HelpSelectCustomerVO.makeCustomInfo(targetVOS.get(i).u_userNumber));
            }
            if (userClassList.size() == 1) {
                mViewBinding.txtAlrimClassName.setText(userClassList.size() == 0 ? "" : ("" + userClassList.get(0)));
            } else {
                mViewBinding.txtAlrimClassUserInfo.setText("외 " + userClassList.size() + "명");
                mViewBinding.txtAlrimClassName.setText("" + userClassList.get(0).toString());
            }

            mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassUserInfo.setOnClickListener(v -> {
                Alert alert = new Alert();
                alert.commonListAlert(getContext(),"",userClassList,false);
            });
        }
    }
}
