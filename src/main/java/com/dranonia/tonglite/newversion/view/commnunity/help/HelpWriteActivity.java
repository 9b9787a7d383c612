/*
 * Lets the user compose a help post made of text, chosen recipients and one attachment, which is
 * either photos from the album or camera or a single voice recording. Photos are tracked in two
 * parallel lists. mImageList holds paths and mUploadImageList holds VoImgInfo records, and
 * addImages and addPlus rebuild the thumbnail strip in imgContainer from them. The view model's
 * start type (1 after a camera capture, 2 after an album pick, 3 after recording, -1 after
 * removal) and its voice path record which kind of attachment is present. The camera, album and
 * recipient pickers report back through onActivityResult, and a camera shot reaches setCaptureImg
 * only after a MediaScannerConnection scan completes. The top-right button checks recipients and
 * text, then uploads through the view model, resizing photos first through a Handler message, and
 * writeOK finishes the screen with RESULT_OK.
 */
package com.dranonia.tonglite.newversion.view.commnunity.help;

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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AtvHelpWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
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
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Implements HelpViewModel.HelpViewModelInterface so the view model, which viewModel() builds with
 * this activity, can call writeOK and targetListVO back.
 */
public class HelpWriteActivity extends ReferenceActivity<HelpViewModel> implements HelpViewModel.HelpViewModelInterface {

    /**
     * Created in setView and used by every method that touches the UI.
     */
    AtvHelpWriteModifyBinding mViewBinding;

    /**
     * One VoImgInfo (id, path, name, size) per picked photo; an album result replaces it entirely,
     * setCaptureImg appends to it, and a thumbnail's X button removes the matching entry.
     */
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();       //선택한 이미지들
    /**
     * Paths only; drives the thumbnail strip, the "n/1" counter, the back-press check and the
     * images that are resized and uploaded when no voice path is set.
     */
    private ArrayList<String> mImageList = new ArrayList<>();       //선택한 이미지들
    /**
     * 0 until setSectionClass sets it to 1; sent to every upload call and to the recipient picker
     * as BUNDLE_KEY_TYPE.
     */
    int mTargetTypeID = 0;

    /**
     * Null until a profile extra or the recipient picker fills it; submit refuses a null or empty
     * list.
     */
    ArrayList<HelpSelectCustomerVO.Customer> mSelectCustomer = null;
    private RequestManager mGlideRequestManager;
    /**
     * Connected after a camera result; its callbacks scan the picture file and then pass the
     * resulting content URI to setCaptureImg.
     */
    private MediaScannerConnection mMediaScanner;
    /**
     * Bound to the main looper so setCaptureImg, which changes views, runs on the UI thread even
     * though the scan callback arrives elsewhere.
     */
    private Handler mImgSetHandler;
    private EditTextForKeyEvent mLastTouchEdtTxt = null;
    private ArrayList mSelectTypeList;

    /**
     * Read from the WRITETYPE extra in getBundle; 0, also the default when the extra is absent,
     * closes the screen.
     */
    private int writetype = 0;

    @Override
    protected void onDestroy() {
        // The common dialog that submit shows while images are resized or uploaded is dismissed
        // here so it is not left on screen after the activity goes away.
        super.onDestroy();
        if (mTongAcaApplication != null) {
            mTongAcaApplication.dismissCommonDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model gets the activity and the app number and school ids before anything else
        // calls into it.
        mViewModel.setActivity(this);
        mViewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);
        // Creates the Glide manager and the media scanner that addImage and the camera result
        // depend on.
        InitData();
        FooterMenu();

        // Runs last, so a recipient passed in by the launching intent is shown in the already
        // prepared recipient section.
        isProfileMoveCheck();
    }

    /**
     * Queries MediaStore for the scanned URI, newest first, and reads only the first row: its path
     * goes to mImageList, a VoImgInfo goes to mUploadImageList, and the strip is redrawn.
     */
    private void setCaptureImg(Uri CameraPhotoUri) {

        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.MIME_TYPE};

        Cursor imageCursor = getContentResolver().query(CameraPhotoUri, projection, null,
                null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

        // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a projected
        // column.
        int columnIdxId = imageCursor.getColumnIndexOrThrow(projection[0]);
        int columnIdxPath = imageCursor.getColumnIndexOrThrow(projection[1]);
        int columnIdxName = imageCursor.getColumnIndexOrThrow(projection[2]);
        int columnIdxSize = imageCursor.getColumnIndexOrThrow(projection[3]);

        // An empty cursor leaves both lists and the strip unchanged.
        if (imageCursor.moveToFirst()) {
            String imgId = imageCursor.getString(columnIdxId);
            String imgPath = imageCursor.getString(columnIdxPath);
            String imgName = imageCursor.getString(columnIdxName);
            String imgSize = imageCursor.getString(columnIdxSize);

            // The same path goes into both lists, which is what lets a thumbnail's X button find
            // the matching VoImgInfo later.
            mImageList.add(imgPath);

            VoImgInfo mt = new VoImgInfo();
            mt.setImageID(imgId);
            mt.setImagePath(imgPath);
            mt.setImageName(imgName);
            mt.setImageSize(imgSize);
            mUploadImageList.add(mt);

            addImages();
        }
        imageCursor.close();
    }

    /**
     * Clears the strip and adds one thumbnail per path in list order, then calls addPlus for the
     * counter; with zero paths addPlus adds the empty slot, with one path it only sets the counter
     * to 1/1.
     */
    private void addImages() {

        int imgCnt = mImageList.size();
        String path;
        mViewBinding.imgContainer.removeAllViews();
        for (int i = 0; i < imgCnt; i++) {
            path = mImageList.get(i);
            this.addImage(path);
        }
        addPlus();
    }

    private void addImage(String path) {
        // Each slot is a 58dp square, converted to pixels for this screen's density.
        final int px = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
        View itemLayout = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);

        mViewBinding.imgContainer.addView(itemLayout, lp);
        RelativeLayout wrap = (RelativeLayout) itemLayout.findViewById(R.id.imgWrap);
        MyImageView img = (MyImageView) itemLayout.findViewById(R.id.img);
        ImageButton btnX = (ImageButton) itemLayout.findViewById(R.id.btnX);


        // Glide decodes the path as a centre-cropped bitmap and shows img_noimg if loading fails.
        mGlideRequestManager.load(path).asBitmap().centerCrop().error(R.drawable.img_noimg).into(img);
        // A non-null tag marks the slot as holding a photo; addPlus treats a null tag as the empty
        // slot.
        wrap.setTag(path);

        btnX.setVisibility(View.VISIBLE);
        // The X removes the button's parent view from the strip, the path from mImageList and the
        // first VoImgInfo with the same path, then resets the start type to -1 and lets addPlus
        // refresh the counter; without a matching VoImgInfo the start type and counter stay as
        // they were.
        btnX.setOnClickListener(view -> {
            // remove imageView
            mViewBinding.imgContainer.removeView((View) view.getParent());

            // remove(Object) drops only the first equal path, so one duplicate would stay.
            mImageList.remove(path);

            for (int j = 0; j < mUploadImageList.size(); j++) {
                if (mUploadImageList.get(j).getImagePath().equals(path)) {
                    mUploadImageList.remove(j);
                    mViewModel.setStartType(-1);
                    LogUtil.i("삭제한 이미지  = " + path);
                    LogUtil.i("남은 이미지  = " + mImageList);
                    LogUtil.i("남은 이미지  = " + mUploadImageList);
                    addPlus();
                    return;
                }
            }
        });

    }

    /**
     * Always refreshes the counter, and adds the tappable empty slot only when the strip has no
     * children.
     */
    private void addPlus() {
        int itemCnt = mViewBinding.imgContainer.getChildCount();

        // Shows mImageList.size() over a fixed limit of 1, e.g. "사진 1/1" after one photo.
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>"
                + mImageList.size() + "</font><font>/1</font>"));

        // Any existing child ends the method here; e.g. one thumbnail gives counter 1/1 and no
        // extra slot.
        if (itemCnt >= 1) {
            return;
        }

        final int px = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);

        View itemLayout = null;
        if (itemCnt > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }

            itemLayout = mViewBinding.imgContainer.getChildAt(itemCnt - 1);
        } else if (itemCnt == 0) {
            // An empty strip hides the base image area until something is attached.
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        if (itemLayout == null) {
            itemLayout = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);

            mViewBinding.imgContainer.addView(itemLayout, lp);
        }

        RelativeLayout wrap = (RelativeLayout) itemLayout.findViewById(R.id.imgWrap);
        MyImageView img = (MyImageView) itemLayout.findViewById(R.id.img);

        if ((itemCnt == 1 && wrap.getTag() == null)) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
        LogUtil.d("addPlus img = " + wrap.getTag());
        LogUtil.d("addPlus size = " + itemCnt);

        if ((wrap.getTag() != null)) {
            itemLayout = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(itemLayout, lp);
        }

        wrap = (RelativeLayout) itemLayout.findViewById(R.id.imgWrap);
        img = (MyImageView) itemLayout.findViewById(R.id.img);

        // The slot shows the empty drawable, gets a null tag and hides its X, so tapping it opens
        // the attach menu instead of deleting anything.
        img.setImageResource(R.drawable.empty);
        wrap.setTag(null);

        ImageButton btnX = (ImageButton) itemLayout.findViewById(R.id.btnX);
        btnX.setVisibility(View.INVISIBLE);

        img.setOnClickListener(view -> showCommonAlert());
    }

    /**
     * Opens a menu whose result value selects the action: 1 camera, 2 album, 3 voice recording.
     * Each photo action first asks for confirmation when getStartTypeRecord() is true, and on
     * confirm clears the strip and the voice path before launching; the picker's result comes back
     * through onActivityResult.
     */
    public void showCommonAlert() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which) {
                    case 1: //사진 촬영
                        if (mViewModel.getStartTypeRecord() == true) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.imgContainer.removeAllViews();
                                        mViewModel.setVoicePath("");
                                        mViewModel.cameraUtil = new CameraUtil();
                                        // The camera is handed mImageList, while the album below
                                        // is handed mUploadImageList.
                                        mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 1);
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 1);
                        }
                        break;
                    case 2: //사진 선택
                        if (mViewModel.getStartTypeRecord() == true) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener(new Alert.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (1 == which) {
                                        mViewBinding.imgContainer.removeAllViews();
                                        mViewModel.setVoicePath("");
                                        mViewModel.cameraUtil = new CameraUtil();
                                        mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 1);
                                    }
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 1);
                        }
                        break;
                    case 3: //음성녹음
                        // Start types 1 and 2 are set by the camera and album results, so an
                        // existing photo attachment triggers the warning that recording will drop
                        // it.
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
                        } else {
                            takeVoiceRecord();
                        }
                        break;
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
    }

    /**
     * Shows the recorder dialog; an empty or null result path changes nothing. A real recording
     * replaces any photos with one voice slot, sets the counter to 1/1, sets start type 3 and
     * stores the path as the view model's voice path.
     */
    final void takeVoiceRecord() {
        AlertRecord alert = new AlertRecord(getContext());
        alert.setCompleteListener((voiceFilePath) -> {
            //Success stop recording.
            if (!FormatUtil.isNullorEmpty(voiceFilePath)) {
                // A fresh empty list is assigned, so the back-press check and submit no longer see
                // photos.
                mImageList = new ArrayList<>();
                mViewModel.setVideoPath("");
                mViewModel.setVoicePath("");
                mViewBinding.imgContainer.removeAllViews();
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>오디오 </font><font color = '#f7765c'>1</font><font>/" + "1" + "</font>"));

                final int px = (int) ImageUtil.dipToPixel(getContext(), 58);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
                View itemLayout = InflateUtil.inflate(getContext(), R.layout.item_write2_imgs, null);

                mViewBinding.imgContainer.addView(itemLayout, lp);

                final ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
                ImageButton btnX = (ImageButton) itemLayout.findViewById(R.id.btnX);
                btnX.setVisibility(View.VISIBLE);

                // Only an untagged image gets the voice icon and white background; its tag then
                // holds the recording path.
                if (FormatUtil.isNullorEmpty((String) img.getTag())) {
                    img.setImageResource(R.drawable.ic_voice);
                    img.setScaleType(ImageView.ScaleType.CENTER);
                    img.setBackgroundColor(0xffffffff);
                    img.setTag(voiceFilePath);
                    mViewModel.setStartType(3);
                    mViewBinding.baseImgSectionLine.setVisibility(View.GONE);
                }

                // Set after the clearing above so submit takes the voice branch, which is checked
                // before photos.
                mViewModel.setVoicePath(voiceFilePath);

                // Removing the voice slot hides the image area, clears the voice path and sets
                // start type -1; mImageList stays empty.
                btnX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);

                        mViewBinding.imgContainer.removeView((View) view.getParent());

                        mViewModel.setVoicePath("");
                        mViewModel.setStartType(-1);
                    }
                });
            }
        });
        alert.show();
    }

    /**
     * When the PROFILEMOVE extra is true, adds one recipient built from PROFILEMM as the id and
     * PROFILENM as the name, then shows it; a missing or non-numeric PROFILEMM makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void isProfileMoveCheck() {
        if (getIntent().getBooleanExtra("PROFILEMOVE", false)) {
            String studentNM = getIntent().getExtras().getString("PROFILENM");
            String studentMM = getIntent().getExtras().getString("PROFILEMM");

            HelpSelectCustomerVO.Customer customer = new HelpSelectCustomerVO.Customer(Integer.parseInt(studentMM));
            customer.setU_userName(studentNM);

            if (mSelectCustomer == null)
                mSelectCustomer = new ArrayList<>();

            mSelectCustomer.add(customer);
            setSectionClass();
        }
    }


    /**
     * Sets the title and the register button, and prepares the Glide manager and the scanner that
     * turns a captured file into a content URI.
     */
    protected void InitData() {
        mGlideRequestManager = Glide.with(getContext());
        mTxtTopTitle.setText("궁금해요");

        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("등록");
        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체공개");
        mSelectTypeList.add("선택공개");

        mImgSetHandler = new Handler(Looper.getMainLooper());
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, final Uri uri) {
                // The scanner disconnects after each scan, which is why the camera result connects
                // it again only when it is not connected.
                mMediaScanner.disconnect();


                mImgSetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main looper because this callback is not guaranteed to run
                        // on the UI thread.
                        setCaptureImg(uri);
                    }
                });
            }

            @Override
            public void onMediaScannerConnected() {
                //카메라로 부터 찍은 사진 리턴을 받아 미디어 스캐너에 해당 파일을 스캔 실행.
                mMediaScanner.scanFile(mViewModel.cameraUtil.getmPicturePath(), null);
            }
        });
    }

    @Override
    protected void FooterMenu() {
        LinearLayout mLlyFootBottomWrap = mViewBinding.menuAddItem;
        mLlyFootBottomWrap.bringToFront();
        mLlyFootBottomWrap.setFocusable(true);

        LinearLayout[] llyMenu = new LinearLayout[3];
        for (int i = 0; i < llyMenu.length; i++) {
            // The layout must give menuAddItem at least three LinearLayout children, or this cast
            // or the listener call fails.
            llyMenu[i] = (LinearLayout) mLlyFootBottomWrap.getChildAt(i);
            llyMenu[i].setTag(i);
            llyMenu[i].setOnClickListener(view -> {
                CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                int idx = (Integer) view.getTag();

                switch (idx) {
                    case 0: //사진 선택
                        if (mViewModel.getStartTypeRecord() == true) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener((dialog, which) -> {
                                if (1 == which) {
                                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);

                                    mViewBinding.imgContainer.removeAllViews();
                                    mViewModel.setVoicePath("");

                                    mViewModel.cameraUtil = new CameraUtil();
                                    mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 1);
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 1);
                        }
                        break;

                    case 1: //사진 촬영
                        if (mViewModel.getStartTypeRecord() == true) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener((dialog, which) -> {
                                if (1 == which) {

                                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                                    mViewBinding.imgContainer.removeAllViews();
                                    mViewModel.setVoicePath("");

                                    mViewModel.cameraUtil = new CameraUtil();
                                    mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 1);
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "사진을 첨부하시면<br>선택했던 오디오는 삭제됩니다.", "확인", "취소", true);
                        } else {
                            mViewModel.cameraUtil = new CameraUtil();
                            mViewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 1);
                        }
                        break;

                    case 2: //음성녹음
                        if (mViewModel.getStartType() == 1 || mViewModel.getStartType() == 2) {
                            Alert alert = new Alert();
                            alert.setOnCloseListener((dialog, which) -> {
                                if (1 == which) {
                                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                                    mViewBinding.imgContainer.removeAllViews();

                                    takeVoiceRecord();
                                }
                            });
                            alert.commonAlertNotitle(getContext(), "오디오를 첨부하시면<br>선택했던 사진은 삭제됩니다.", "확인", "취소", true);
                        } else {
                            takeVoiceRecord();
                        }
                        break;
                }
            });
        }
    }

    @Override
    protected void setView() {
        // Inflated with no parent; setViewBinding hands the binding to the base activity.
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()),
                R.layout.atv_help_write_modify,
                null,
                false
        );

        setViewBinding(mViewBinding);
    }

    @Override
    public void onBackPressed() {
        // Leaving straight away needs both empty text and no photo paths; e.g. empty text with one
        // photo still asks. A voice-only attachment does not count because recording empties
        // mImageList.
        boolean flag = FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString()) && mImageList.size() <= 0;
        if (flag) {
            super.onBackPressed();
        } else {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    // Only the first button (value 1) leaves, and without setting a result.
                    if (which == 1)
                        finish();
                }
            });
            alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
        }
    }

    @Override
    protected void goSelectClassUser(int target, ArrayList<HelpSelectCustomerVO.Customer> selectTargets) {
        Intent mIntent = new Intent();
        mIntent.setClass(getApplicationContext(), HelpAllSelectActivity.class);
        mIntent.putExtra("AppNumber", mU_AppNumber);
        mIntent.putExtra("SchoolID", mSchoolID);
        mIntent.putExtra("BUNDLE_KEY_TYPE", target);
        if (selectTargets != null && selectTargets.size() > 0) {
            mIntent.putExtra("BUNDLE_KEY_JSON", selectTargets.toString());
        }

        startActivityForResult(mIntent, 1002);
    }

    @Override
    protected void configureListener() {
        // Submit order: keypad handling, recipient check, content check, then one upload path. A
        // voice path wins over photos; photos go through resizing first; with neither, the
        // multipart call gets null files if getmFilePathList() is non-null, otherwise
        // callApi_ProcCommunity posts text only.
        mBtnTopRightTxt.setOnClickListener(view -> {
            ((HelpViewModel) mViewModel).getCommunityCommon();

            CommunityCommon.keyPadCheck(getContext(), true);
            if (mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();

                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }


            // Recipients are checked before the content, so an empty post without recipients shows
            // only the recipient message.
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

            if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");

                return;
            }

            if (mViewModel.getVoicePath() != null && !mViewModel.getVoicePath().equals("")) {

                // The recording is sent as a one-element file array.
                String[] ArrayImg = new String[1];
                ArrayImg[0] = mViewModel.getVoicePath();

                ((HelpViewModel) mViewModel).callApi_MultipartUplad(ArrayImg, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), mSchoolCode);
            } else if (mImageList.size() > 0) {
                mTongAcaApplication.showCommonDialog(getContext(), true);
                // The no-argument Handler binds to the current thread's looper, which is the main
                // thread inside this click listener, so handleMessage runs there.
                Handler editImgHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Code 200 carries the processed image paths as a String[]; any other code
                        // dismisses the dialog and reports invalid image data.
                        if (msg.what == 200) {
                            String[] camImgs = (String[]) (String[]) msg.obj;
                            ((HelpViewModel) mViewModel).callApi_MultipartUplad(camImgs, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), mSchoolCode);

                        } else {
                            mTongAcaApplication.dismissCommonDialog();
                            Alert.toastLong(HelpWriteActivity.this, "이미지 정보가 올바르지 않습니다.");
                        }
                    }
                };

                ((HelpViewModel) mViewModel).saveLotateResizeBitmap(editImgHandler, mImageList);
            } else {
                // The dialog is shown before the call in both text-only branches.
                mTongAcaApplication.showCommonDialog(getContext(), true);
                if (((HelpViewModel) mViewModel).getmFilePathList() != null) {
                    ((HelpViewModel) mViewModel).callApi_MultipartUplad(null, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), mSchoolCode);
                } else {
                    ((HelpViewModel) mViewModel).callApi_ProcCommunity(null, null, mTargetTypeID, mSelectCustomer, mViewBinding.edtContent.getText().toString(), 0);
                }
            }
        });
        // The tag holds every recipient name set by setSectionClass; an untagged view does
        // nothing.
        mViewBinding.txtAlrimClassUserInfo.setOnClickListener(view -> {
            if (view.getTag() == null) {
                return;
            }
            Alert alert = new Alert();
            alert.commonListAlert(getContext(), "선택 리스트", (ArrayList<String>) view.getTag());
        });
        mViewBinding.edtContent.setOnKeyPreImeListener((keyCode, event) -> {
            // On the back key's release while typing, the same keypad handling as submit runs;
            // returning false lets the back key continue as usual.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                ((HelpViewModel) mViewModel).getCommunityCommon();
                CommunityCommon.keyPadCheck(getContext(), true);
            }
            return false;
        });

        mViewBinding.btnSelectClassUser.setOnClickListener(view -> {
            // Sends the current target type and selection so the picker can open with them.
            goSelectClassUser(mTargetTypeID, mSelectCustomer);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });

        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Counts EUC-KR bytes, where a Hangul syllable takes 2 and an ASCII character
                    // 1; e.g. 1000 syllables give 2000 and fit, one more letter gives 2001 and
                    // triggers the cut.
                    int byteLength = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
                    mViewBinding.txtByteCheck.setText(byteLength + "/2000byte");
                    if (byteLength > 2000) {
                        try {
                            // Cuts the text back to the longest start that fits in 2000 bytes; the replace
                            // fires this watcher once more with the shorter text.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            ((HelpViewModel) mViewModel).getCommunityCommon().limitAlert(mViewBinding.edtContent, HelpWriteActivity.this);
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
     * Hides and clears the recipient section and sets an empty list, which submit then rejects
     * until recipients are chosen again.
     */
    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        mSelectCustomer = new ArrayList<>();
    }

    /**
     * Shows the first name, plus " 외 N명" when there are more, and stores every name in the view's
     * tag for the list dialog; e.g. A, B, C gives "A 외 2명" and tag [A, B, C]. A null list changes
     * nothing, an empty one hides the section, and any other call sets mTargetTypeID to 1.
     */
    private void setSectionClass() {
        if (mSelectCustomer == null) return;

        StringBuffer selectClassUserSB = new StringBuffer();

        mTargetTypeID = 1;

        int size = mSelectCustomer.size();
        if (size > 0) {
            mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

            selectClassUserSB.append(mSelectCustomer.get(0).getU_userName());

            if (size > 1) {
                ArrayList<String> customer_usernames = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    customer_usernames.add(mSelectCustomer.get(i).getU_userName());
                }

                selectClassUserSB.append(" 외 " + (size - 1) + "명");
                mViewBinding.txtAlrimClassUserInfo.setText(selectClassUserSB.toString());
                mViewBinding.txtAlrimClassUserInfo.setTag(customer_usernames);
            } else {
                ArrayList<String> customer_usernames = new ArrayList<>();
                customer_usernames.add(selectClassUserSB.toString());

                mViewBinding.txtAlrimClassUserInfo.setText(selectClassUserSB.toString());
                mViewBinding.txtAlrimClassUserInfo.setTag(customer_usernames);
            }
        } else {
            mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean getBundle() {
        // A missing extra reads as 0 and is treated the same as an explicit 0.
        writetype = getIntent().getIntExtra("WRITETYPE", 0);

        if (writetype == 0) {
            Toast.makeText(getApplicationContext(), "관리자에게 문의하세요", Toast.LENGTH_SHORT).show();
            // finish() only asks the activity to close, so the method still goes on to return
            // super.getBundle().
            finish();
        }

        return super.getBundle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // The selection arrives as an Events.Insert.HelpEnd on RxEventBus, not in the
                // result intent; a null or empty event keeps the old list but still redraws the
                // section.
                RxEventBus.getInstance().oneEventRegisterListener(end -> {
                    if (end != null) {
                        if (end.customers.size() > 0) {
                            // clone() is shallow, so the Customer objects are shared with the
                            // event.
                            mSelectCustomer = (ArrayList<HelpSelectCustomerVO.Customer>) end.customers.clone();
                        }
                    }
                    setSectionClass();
                }, Events.Insert.HelpEnd.class);
            }
        } else if (requestCode == 1000) { //앨범
            if (resultCode == RESULT_OK) {
                // The album returns the full selection, which replaces mUploadImageList.
                // mImageList is rebuilt from it, so an empty one empties mImageList too.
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

                // The image area is shown only while at least one path remains.
                if (mImageList.size() == 0) {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                } else {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                }

                // Start type 2 marks an album attachment, which the voice menu uses to warn before
                // replacing photos.
                mViewModel.setStartType(2);
                mViewModel.scrollToEnd(mViewBinding.scrollview);
                addImages();
            }

        } else if (requestCode == 6888 && resultCode == RESULT_OK) {

            // A camera result drops all earlier photos; the new one is added later by
            // setCaptureImg once the scanner has finished.
            try {//카메라 모드 일 때 카메라 에서 직접 이미지 불러오는 부분
                mImageList = new ArrayList<>();
                if (mViewBinding.imgContainer != null) {
                    mViewBinding.imgContainer.removeAllViews();
                }
                if (mViewModel.cameraUtil != null && mViewModel.cameraUtil.getmCameraPhotoUri() != null) {

                    // The file is announced to the content resolver and the media scanner
                    // broadcast before the connection scans it for a usable content URI.
                    getContentResolver().notifyChange(mViewModel.cameraUtil.getmCameraPhotoUri(), null);
                    // 새로 저장된 카메라 사진을 방송으로 알림
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                            , mViewModel.cameraUtil.getmCameraPhotoUri());

                    sendBroadcast(mediaScanIntent);

                    if (!mMediaScanner.isConnected())
                        mMediaScanner.connect();
                } else {

                    // Lands in the catch below, so a missing camera URI shows the load-failure
                    // toast and leaves the start type unchanged.
                    throw new Exception();
                }
                // Reached only when the scan was started.
                mViewModel.setStartType(1);
            } catch (final Exception e) {
                e.printStackTrace();
                Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
            }
        }
    }

    @Override
    protected HelpViewModel viewModel() {
        // The factory receives the application and this activity, so the view model can call back
        // through HelpViewModelInterface.
        return ViewModelProviders.of(this, new HelpViewModel.HelpFactory(getApplication(),this)).get(HelpViewModel.class);
    }


    @Override
    public void writeOK(String msg) {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.commonAlert(this,  msg, false);
    }

    @Override
    public void showMessageDialog(String msg) {

    }

    @Override
    public void dismissDlg() {
    }

    @Override
    public void targetListVO(ArrayList<TargetListVO.TargetVO> targetArry) {

        ArrayList<String> targetName = new ArrayList<>();
        if (targetArry.size() > 0) {
            for (int i = 0; i < targetArry.size(); i++) {
                targetName.add(targetArry.get(i).stName);
            }

            Alert alert = new Alert();
            alert.commonListAlert(getContext(), "", targetName, false);
        }
    }

}
