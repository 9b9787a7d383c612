/*
 * Runs the compose screen for a notice post: a title, a body capped at 2000 EUC-KR bytes, up to
 * five images, and file or URL attachments, all sent through AlrimViewModel. onCreate passes
 * school data to the view model, and InitData sets up Glide, the three target types, an optional
 * direct-write target from the intent and the media scanner. The footer menu, the image plus tile
 * and showCommonAlert start the camera, album and attachment screens. onActivityResult folds their
 * results back into the two image lists, the view model's attachment lists and the target
 * selection. The register button checks the target, title and body, then either resizes the images
 * through a Handler before a multipart upload or sends the post without images. The view model
 * reports back through writeOK, which closes the screen with RESULT_OK.
 */
package com.dranonia.tonglite.newversion.view.commnunity.alrim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AtvAlrlmWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Implements the view model's callback interface; writeOK is the only callback that does anything
 * here, and the other two are empty.
 */
public class AlrimWriteActivity extends ReferenceActivity<AlrimViewModel> implements AlrimViewModel.AllimViewModelInterface {

    /**
     * Created in setView; every view on the screen is reached through this binding.
     */
    AtvAlrlmWriteModifyBinding mViewBinding;

    // 이미지 첨부 관련
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    /**
     * Paths of the attached images in display order, kept in step with mUploadImageList by path.
     * The tile removal, the album result and the submit branch all rely on this pairing. Its size
     * is the number shown in the "n/5" counter.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();
    /**
     * Created in InitData, so any call to addImage must come after InitData.
     */
    private RequestManager mGlideRequestManager;

    // 알림장 유형
    private ArrayList mSelectTypeList;
    /**
     * Index into mSelectTypeList: 0 means all, 1 means by class, 2 means by individual. The same
     * value goes to the upload calls and decides which selection check runs on submit.
     */
    int mTargetTypeID = 0;

    //알림장 반or 대상 유저 선택값
    JSONArray mSelectClassUserList = null;

    /**
     * Built in InitData and connected only after a camera result. It scans the captured picture
     * and disconnects itself once the scan completes.
     */
    private MediaScannerConnection mMediaScanner;

    /**
     * Bound to the main looper so the scan-complete callback can hand setCaptureImg back to the UI
     * thread.
     */
    private Handler mImgSetHandler;

    /**
     * Only the title field's touch listener sets this; the register button uses it to clear focus
     * and the keypad from the last field touched.
     */
    private EditTextForKeyEvent mLastTouchEdtTxt = null;

    /**
     * Count of non-blank attached file names. Together with urlCnt it decides whether the
     * attachment block stays visible, so each result handler reads the other's count.
     */
    private int fileCnt = 0;
    /**
     * Count of non-blank URL links, worked out the same way as fileCnt from the link screen's
     * result.
     */
    private int urlCnt = 0;

    /**
     * Same object as the inherited mViewModel, kept under a shorter name.
     */
    AlrimViewModel viewModel;

    @Override protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog that submit may have opened, so it does not outlive the
        // screen.
        if(mTongAcaApplication!= null)	{
            mTongAcaApplication.dismissCommonDialog();
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setActivity runs before setInitData, so the view model already holds this screen when it
        // receives the app number, school ID and school code.
        viewModel = mViewModel;
        viewModel.setActivity(this);
        viewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

        InitData();

        FooterMenu();
    }


    /**
     * Adds one captured photo. It reads the first row MediaStore returns for the scanned URI,
     * appends its path to mImageList and its id, path, name and size to mUploadImageList, then
     * redraws the tiles. A null cursor returns at once. An empty cursor adds nothing but is still
     * closed.
     */
    private void setCaptureImg(Uri uri) {

        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE};
        // With the newest-first sort, moveToFirst takes the most recently added row if the query
        // returns more than one.
        @SuppressLint("Recycle") Cursor imgCursor = getContentResolver().query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        if (imgCursor == null) return;
        // getColumnIndexOrThrow throws if a projected column is absent, which would end the method
        // before the cursor is closed.
        int colunm_idIndex              = imgCursor.getColumnIndexOrThrow(proj[0]);
        int colunm_dataIndex    		= imgCursor.getColumnIndexOrThrow(proj[1]);
        int colunm_displayNameIndex     = imgCursor.getColumnIndexOrThrow(proj[2]);
        int colunm_sizeIndex            = imgCursor.getColumnIndexOrThrow(proj[3]);

        if (imgCursor.moveToFirst()) {
            String id = imgCursor.getString(colunm_idIndex);
            String imgPath = imgCursor.getString(colunm_dataIndex);
            String imgName = imgCursor.getString(colunm_displayNameIndex);
            String imgSize = imgCursor.getString(colunm_sizeIndex);

            //경로 추가
            mImageList.add(imgPath);

            // Vo객체 리스트에 추가
            VoImgInfo voImgInfo = new VoImgInfo();
            voImgInfo.setImageID(id);
            voImgInfo.setImagePath(imgPath);
            voImgInfo.setImageName(imgName);
            voImgInfo.setImageSize(imgSize);
            mUploadImageList.add(voImgInfo);
            // Redraws every tile from mImageList rather than adding just the new one, so the plus
            // tile ends up last again.
            addImages();
        }
        imgCursor.close();
    }



    /**
     * Rebuilds the image strip from scratch: the container is emptied, one tile is added per path
     * in mImageList, and addPlus then appends or reuses the empty slot.
     */
    private void addImages() {
        int size = mImageList.size();
        // Without this clear, each rebuild would stack new tiles after the old ones.
        mViewBinding.imgContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            addImage(mImageList.get(i));
        }
        addPlus();
    }

    /**
     * Adds one 58 dp square tile showing the image at this path. Glide loads it center-cropped,
     * with a placeholder on error. The tile's imgWrap is tagged with the path; addPlus treats a
     * non-null tag as a real image and a null tag as the empty slot.
     */
    private void addImage(final String img) {
        int width = (int) ImageUtil.dipToPixel(getContext(), 58);
        int height = width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(view, params);
        RelativeLayout imgWrap = (RelativeLayout) view.findViewById(R.id.imgWrap);
        final MyImageView imageView = (MyImageView) view.findViewById(R.id.img);
        ImageButton btnX = (ImageButton) view.findViewById(R.id.btnX);
        mGlideRequestManager
                .load(img)
                .asBitmap()
                .centerCrop()
                .error(R.drawable.img_noimg)
                .into(imageView);
        // This tag is how addPlus tells an image tile from the plus tile.
        imgWrap.setTag(img);
        btnX.setVisibility(View.VISIBLE);
        // Removing a tile takes out the X button's parent view, the first matching path from
        // mImageList, and the first VoImgInfo with the same path. addPlus runs only when a
        // VoImgInfo matched.
        btnX.setOnClickListener(v -> {
            mViewBinding.imgContainer.removeView((View) v.getParent());
            // remove(Object) drops only the first equal string, so if the same path was added
            // twice, one copy stays.
            mImageList.remove(img);
            for (int i = 0; i < mUploadImageList.size(); i++) {
                if (mUploadImageList.get(i).getImagePath().equals(img)) {
                    mUploadImageList.remove(i);
                    LogUtil.i("삭제한 이미지  = " + img);
                    LogUtil.i("남은 이미지  = " + mImageList);
                    LogUtil.i("남은 이미지  = " + mUploadImageList);
                    // Refreshes the counter and, with one tile fewer, makes sure an empty plus
                    // slot exists again.
                    addPlus();
                    break;
                }
            }
        });
    }


    /**
     * Refreshes the "n/5" counter and ensures the strip ends with one empty slot that opens the
     * picker. It reuses the last child when that child is empty, or appends a new tile when the
     * last child holds an image. No slot is added once the container has five children.
     */
    private void addPlus() {
        int size = mViewBinding.imgContainer.getChildCount();

        // The counter uses mImageList's size, not the child count, so the plus tile is never
        // counted as a photo.
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>"+mImageList.size()+"</font><font>/5</font>"));

        // Child count includes any plus tile. With five images there are five children and no plus
        // slot. With four images plus the slot there are also five children, so a repeat call
        // changes nothing. Removing one of five images leaves four children, and a plus slot is
        // added after them.
        if (size >= 5) return;


        View my = null;
        if(size > 0 ) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            // Takes the last tile as the candidate to reuse; whether it holds an image is checked
            // below through its tag.
            my = mViewBinding.imgContainer.getChildAt(size-1);
        } else if(size == 0) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        // The container is empty, so the first tile is inflated here to become the plus slot.
        if (my == null) {
            int width = (int) ImageUtil.dipToPixel(getContext(), 58);
            int height = width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            my = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(my, params);
        }

        RelativeLayout imgWrap = (RelativeLayout) my.findViewById(R.id.imgWrap);
        MyImageView myImageView = (MyImageView) my.findViewById(R.id.img);

        // A single child with no tag is only the plus slot, so the image area has no photos and is
        // hidden.
        if(size == 1 && imgWrap.getTag() == null) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        LogUtil.d("addPlus img = " + imgWrap.getTag());
        LogUtil.d("addPlus size = " + size);

        // The last tile holds an image, so a fresh tile is appended to serve as the plus slot
        // instead of overwriting that image.
        if(imgWrap.getTag() != null) {
            int width = (int) ImageUtil.dipToPixel(getContext(), 58);
            int height = width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            my = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(my, params);
        }

        // By this point my is the plus slot, either reused or just added. It is reset to the empty
        // drawable, an untagged wrapper and a hidden X button.
        RelativeLayout imgWrap2 = (RelativeLayout) my.findViewById(R.id.imgWrap);
        MyImageView myImageView2 = (MyImageView) my.findViewById(R.id.img);
        myImageView2.setImageResource(R.drawable.empty);
        imgWrap2.setTag(null);
        ImageButton btnX = (ImageButton) my.findViewById(R.id.btnX);
        btnX.setVisibility(View.INVISIBLE);

        myImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonAlert();
            }
        });
    }


    /**
     * Shows the photo choice dialog. Menu 1 opens the camera, 2 the album, 3 the URL screen and 4
     * the file screen. Each image source receives the cap of five.
     */
    public void showCommonAlert()	{
        Alert alert	= new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dlg, int menu) {

                switch(menu) {
                    case 1:
                    {
                        // A new CameraUtil is stored on the view model for every launch. The
                        // camera result and the media scanner later read its photo URI and picture
                        // path, so it must be the same instance that started the capture.
                        viewModel.cameraUtil = new CameraUtil();
                        // The camera is handed the path list, while the album is handed the
                        // VoImgInfo list; the album result later replaces that list completely.
                        viewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                        break;
                    }

                    case 2 :
                    {
                        viewModel.cameraUtil = new CameraUtil();
                        viewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                        break;
                    }

                    case 3 :
                    {
                        showAttachAlert("URL");
                        break;
                    }

                    case 4 :
                    {
                        showAttachAlert("FILE");
                        break;
                    }
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
    }

    /**
     * Opens the attach screen in URL or FILE mode with the current attachments preloaded. FILE
     * mode first asks for storage read and write permission and uses request 1003. URL mode starts
     * at once with request 1004.
     */
    private void showAttachAlert(String uiType) {

        Intent intent = new Intent();
        intent.setClass(this, AlertAtvAttachFileLink.class);
        intent.putExtra("CALL_ATV_NM", "AtvWrite");
        intent.putExtra("UI_TYPE", uiType);
        if(uiType.equals("FILE")) {
            String[] permission = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
            AndroidExceptUtil.checkPermission(getContext(),"파일을 첨부하기 위해서 권한 설정이 필요합니다.", permission, new PermissionListener() {
                @Override public void onPermissionGranted() {
                    // Only the name list is checked for null, but all three file lists are passed
                    // together; with no earlier result, null extras are sent.
                    if(viewModel.getmFileNameList() != null) {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", viewModel.getmFilePathList());
                        intent.putStringArrayListExtra("FILE_NAME_LIST", viewModel.getmFileNameList());
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", viewModel.getmFileSizeList());
                    } else {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", null);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", null);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", null);
                    }
                    // Started only from the permission-granted callback; a denial shows a toast
                    // and the screen is not opened.
                    startActivityForResult(intent, 1003);
                }
                @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
                }
            });
        } else {
            // The current link list, or null before the first URL result, is sent so the link
            // screen can show what is already attached.
            if (viewModel.getmUrlLinkList() != null) {
                intent.putStringArrayListExtra("URL_LINK_LIST", viewModel.getmUrlLinkList());
            } else {
                intent.putStringArrayListExtra("URL_LINK_LIST", null);
            }
            startActivityForResult(intent, 1004);
        }
    }

    /**
     * Sets up the Glide manager, the top bar title and register label, and the list of three
     * target type names. It applies a direct-write target from the intent, then builds the
     * main-thread handler and the media scanner used for camera captures.
     */
    protected void InitData() {

        // 글라이드
        mGlideRequestManager = Glide.with(getContext());

        mTxtTopTitle.setText("알림장");
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("등록");

        //알림장 유형
        mSelectTypeList      = new ArrayList();
        // The order of these names must match mTargetTypeID, since both the direct-write path and
        // the type picker use it as an index.
        mSelectTypeList.add("전체 "+"알림장");
        mSelectTypeList.add("반별 "+"알림장");
        mSelectTypeList.add("개별 "+"알림장");

        // Direct write applies only when IS_DIRECT_WRITE is above 0. DIRECT_WRITE_TARGET_TYPE
        // defaults to 1 and indexes the three-entry list, so only 0 to 2 are valid.
        if(getIntent() != null && getIntent().getIntExtra("IS_DIRECT_WRITE", 0) > 0 ) {
            mTargetTypeID = getIntent().getIntExtra("DIRECT_WRITE_TARGET_TYPE", 1);
            mViewBinding.txtSelectName.setText(String.valueOf(mSelectTypeList.get(mTargetTypeID)));
            if(mTargetTypeID == 2) {
                mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                mViewBinding.btnSelectClassUser.setText("원생 선택");
            } else if(mTargetTypeID == 1) {
                mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                mViewBinding.btnSelectClassUser.setText("반 선택");
            } else {
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
            }
            // The class or student selection arrives as a JSON string. setSectionClass then draws
            // the summary from the c_className fields.
            mSelectClassUserList = JSONUtil.createArray(getIntent().getStringExtra("DIRECT_WRITE_CLASS_INFO"));

            setSectionClass();

        }

        mImgSetHandler = new Handler(Looper.getMainLooper());

        // The capture flow runs in this order: connect, then onMediaScannerConnected scans the
        // picture path from viewModel.cameraUtil, then onScanCompleted disconnects and posts
        // setCaptureImg with the resulting URI.
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onScanCompleted(String path, final Uri uri) {
                mMediaScanner.disconnect();
                // Posting to mImgSetHandler moves the MediaStore query and the view changes onto
                // the main thread.
                mImgSetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCaptureImg(uri);
                    }
                });
            }
            public void onMediaScannerConnected() {
                LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");
                mMediaScanner.scanFile(viewModel.cameraUtil.getmPicturePath(), null);
            }
        });
    }

	/**
	 * Wires the first four children of menuAddItem, each tagged with its index. Index 0 opens the
	 * album, 1 the camera, 2 URL links and 3 files. This order differs from the menu numbers used
	 * in showCommonAlert. Each child must be a LinearLayout, or the cast fails.
	 */
	@Override
	protected void FooterMenu() {
		mViewBinding.menuAddItem.bringToFront();
		mViewBinding.menuAddItem.setFocusable(true);
		LinearLayout menus[]	= new LinearLayout[4];
		for( int i = 0; i < menus.length; i++ )	{
			menus[i]	= (LinearLayout)mViewBinding.menuAddItem.getChildAt(i);
			menus[i].setTag(i);
			menus[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The keypad is hidden before any picker opens.
                    CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());

					int pos	= (Integer)v.getTag();
					switch( pos )	{
						case 0 :
                        {
                            viewModel.cameraUtil = new CameraUtil();
                            viewModel.cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                            break;
                        }

						case 1 :
                        {
                            viewModel.cameraUtil = new CameraUtil();
                            viewModel.cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                            break;
                        }

						case 2 :
                        {
                            showAttachAlert("URL");
                            break;
                        }

						case 3 :
                        {
                            showAttachAlert("FILE");
                            break;
                        }
					}
				}
			});
		}
	}

    /**
     * Inflates the layout through data binding and hands the binding to the inherited
     * setViewBinding.
     */
    @Override protected void setView() {
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_alrlm_write_modify, null, true);
        setViewBinding(mViewBinding);
    }


    /**
     * Leaves without asking only when nothing has been entered. That means no body, no images, no
     * title, and no file or link held by the view model. Otherwise a confirm dialog appears, and
     * only menu 1 ("나가기") finishes the screen.
     */
    @Override public void onBackPressed() {

        boolean firstChk = FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())
                        && mImageList.size() <= 0;

        boolean secondChk = FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())
                            && FormatUtil.isNullorEmpty(viewModel.getmAttachFile1())
                            && FormatUtil.isNullorEmpty(viewModel.getmAttachFile2())
                            && FormatUtil.isNullorEmpty(viewModel.getmAttachLink1())
                            && FormatUtil.isNullorEmpty(viewModel.getmAttachLink2());

        if(firstChk && secondChk) {
            super.onBackPressed();
        } else {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dlg, int menu) {
                    switch (menu) {
                        case 1: {
                            finish();
                            break;
                        }
                    }
                }
            });
            alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
        }
    }

    /**
     * Wires the register button, the class or student summary, the keypad handling on both fields,
     * the type picker, the selection button, the byte counter and the important-post toggle.
     */
    @Override protected void configureListener() {
    	mViewBinding.btnUrlView.setOnClickListener(v -> showAttachAlert("URL"));
        mViewBinding.btnfileView.setOnClickListener(v -> showAttachAlert("FILE"));

        //글 등록
        mBtnTopRightTxt.setOnClickListener(v -> {
            // Resets the keypad state before any checks run, so it is applied even when a check
            // fails.
            viewModel.getCommunityCommon().keyPadCheck(getContext(), true);

            if(mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }

            // Checks run in this order: target selection, then title, then body, and each failure
            // shows one toast and stops. Type 0 needs no selection. Types 1 and 2 need a non-empty
            // mSelectClassUserList.
            if(mTargetTypeID != 0 && (mSelectClassUserList == null || mSelectClassUserList.length() == 0)) {
                if(mTargetTypeID == 1) {
                    Alert.toastLong(getContext(), "반을 선택해 주세요.");
                }
                if(mTargetTypeID == 2) {
                    Alert.toastLong(getContext(), "원생을 선택해 주세요.");
                }
                return;
            }
            if(FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString() )) {
                // The title field's own hint text is used as the error message.
                Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                return;
            }
            if(FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString() )) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                return;
            }
            LogUtil.d("등록 (선택한 원생/반 리스트) = " +mSelectClassUserList);
            LogUtil.d("등록 (선택한 이미지 정보) = " +mImageList);
            LogUtil.d("등록 (선택한 이미지 전체 VO정보) = " +mUploadImageList);

            // With images, a progress dialog is shown and saveLotateResizeBitmap processes the
            // paths. It then sends the result to the handler below, which starts the multipart
            // upload.
            if (mImageList.size() > 0) {
                //이미지 업로드 케이스
                mTongAcaApplication.showCommonDialog(getContext(), true);

                // Created inside the click handler on the main thread, so this Handler is bound to
                // the main looper and handleMessage can update views.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        // what 500 carries the view model's message for an unreadable image; otherwise
                        // msg.obj holds the processed image paths as a String[].
                        if (msg.what == 500) {
                            mTongAcaApplication.dismissCommonDialog();
                            Alert.toastLong(getContext(), (String) msg.obj);
                            return;
                        }
                        String[] pics = (String[])msg.obj;

                        // The important flag is sent as "1" when the toggle is selected and "0"
                        // otherwise; the title and body are read again at this point.
                        viewModel.callApi_MultipartUplad(pics, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(), mViewBinding.edtContent.getText().toString(), mSchoolCode, mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                    }
                };
                viewModel.saveLotateResizeBitmap(handler, mImageList);

            } else {
                //일반 업로드 케이스
                mTongAcaApplication.showCommonDialog(getContext(), true);

                // Without images, a file path list set by an earlier file result still sends the
                // post as multipart with no pictures. Otherwise the plain community call is used.
                if(viewModel.getmFilePathList() != null) {
                    viewModel.callApi_MultipartUplad(null, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(), mViewBinding.edtContent.getText().toString(), mSchoolCode, mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                } else {
                    viewModel.callApi_ProcCommunity(null, null, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(), mViewBinding.edtContent.getText().toString(), 0, mViewBinding.btnImportantCheck.isSelected() ? "1" : "0");
                }
            }

        });

        //알림장 반/원생 리스트 탭
        mViewBinding.txtAlrimClassUserInfo.setOnClickListener(v -> {
            // The tag holds the name list set by setSectionUser or setSectionClass. With no
            // selection there is no tag and the tap does nothing.
            if(v.getTag() == null) return;
            // Type 1 shows the list under a class title; any other type uses the student title.
            String alertTitle = mTargetTypeID == 1 ? "반 리스트" : "원생 리스트";
            new Alert().commonListAlert(getContext(), alertTitle, (ArrayList) v.getTag());

        });

        //에딧텍스트에서 키패드 올라가 있을 때 백버튼 감지
        mViewBinding.edtContent.setOnKeyPreImeListener((keyCode, keyEvent) ->
        {
            // Back released while the keyboard is up updates the keypad state. Returning false
            // lets the field and the system still handle the key.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                viewModel.getCommunityCommon().keyPadCheck(getContext(), true);
            }

            return false;
        });

        mViewBinding.edtTitle.setOnKeyPreImeListener((keyCode, keyEvent) ->
        {
            // Same back-key handling as the body field, applied to the title field.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                viewModel.getCommunityCommon().keyPadCheck(getContext(), true);
            }

            return false;
        });

        mViewBinding.edtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                // Recorded on every touch event, not only on release, so the register button knows
                // which field to clear.
                mLastTouchEdtTxt    	= mViewBinding.edtTitle;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    viewModel.getCommunityCommon().keyPadCheck(getContext(), false);

                    mViewBinding.edtTitle.requestFocus();
                    CommonUtil.hideKeyPad(mViewBinding.edtTitle, false);
                }
                // Returning false leaves the normal EditText touch handling, such as cursor
                // placement, in place.
                return false;
            }
        });

        //타입선택
        mViewBinding.btnSelectType.setOnClickListener(v -> {
            Alert alert = new Alert();
            // The picked position becomes mTargetTypeID directly, so mSelectTypeList's order
            // defines the type codes. initTopClassUserSection then clears any earlier selection.
            alert.setOnListAlertListener((dlg, selPos, data) -> {
                mViewBinding.txtSelectName.setText(String.valueOf(data));

                mTargetTypeID = selPos;
                if(mTargetTypeID == 2) {
                    mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                    mViewBinding.btnSelectClassUser.setText("원생 선택");
                } else if(mTargetTypeID == 1) {
                    mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                    mViewBinding.btnSelectClassUser.setText("반 선택");
                } else {
                    mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                }
                initTopClassUserSection();
            });
            alert.commonListAlert(getContext(), "타입선택", mSelectTypeList);
        });

        //반/대상 선택
        mViewBinding.btnSelectClassUser.setOnClickListener(v -> {
            // onActivityResult treats request 1001 as a class list and 1002 as a student list. The
            // keypad is hidden after the call.
            goSelectClassUser(mTargetTypeID, mSelectClassUserList);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });

        //내용창 체크
        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
            // Counts the body in EUC-KR bytes, where a Hangul syllable takes two bytes and ASCII
            // one; for example, "안녕a" counts as 5. The counter shows "n/2000byte".
            public void  onTextChanged(final CharSequence s, int start, int before, int count) {
                try {
                    byte[] bt                   = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR");
                    int strCount                = bt.length;
                    mViewBinding.txtByteCheck.setText(strCount+"/2000"+"byte");

                    if(strCount > 2000)	{
                        try	{
                            // Cuts the text back to the longest start that fits in 2000 bytes; the replace
                            // fires this watcher once more with the shorter text.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            // The limit notice is shown after the text has already been cut back.
                            viewModel.getCommunityCommon().limitAlert( mViewBinding.edtContent, AlrimWriteActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // If EUC-KR is not available, the exception is only logged and the counter is
                    // not updated.
                    e.printStackTrace();
                }
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void  afterTextChanged(Editable s) { }
        });

        //중요글 여부
        mViewBinding.txtImportantCheck.setOnClickListener(ImportantClickListener);
        mViewBinding.btnImportantCheck.setOnClickListener(ImportantClickListener);
    }

    /**
     * Flips the selected state of btnImportantCheck; submit reads that state as the "1" or "0"
     * important flag.
     */
    private View.OnClickListener ImportantClickListener = new View.OnClickListener() {
        @Override public void onClick(View v)   {
           if(mViewBinding.btnImportantCheck.isSelected()) {
               mViewBinding.btnImportantCheck.setSelected(false);
           } else {
               mViewBinding.btnImportantCheck.setSelected(true);
           }
        }
    };

    /**
     * Resets the selection area after a type change. It hides the summary views, clears their text
     * and replaces mSelectClassUserList with an empty array. Types 1 and 2 then fail the submit
     * check until a new selection arrives. Type 0 hides the selection button.
     */
    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        mSelectClassUserList = new JSONArray();

        switch (mTargetTypeID) {
            case 1 : { //반별
                mViewBinding.btnSelectClassUser.setText("반 선택");

                break;
            }
            case 2 : { //원생별
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                break;
            }
            default : {
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a student selection and sets mTargetTypeID to 2 whenever the list is non-null. The
     * summary is the first mus_name followed by the remaining count; for example, A, B and C
     * become "A 외 2명". All names are stored as the tag for the list dialog. An empty list only
     * resets the button label and hides the block.
     */
    private void setSectionUser() {
        LogUtil.d("setSectionUser() = " +mSelectClassUserList);
        if(mSelectClassUserList != null) {
            StringBuffer classInfo	    = new StringBuffer();
            mTargetTypeID                   = 2;
            int size                    = mSelectClassUserList.length();

            if(size > 0) {

                mViewBinding.btnSelectClassUser.setText("원생 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                // Missing entries or missing mus_name fields fall back to an empty string through
                // the JSONUtil defaults.
                classInfo.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "mus_name", ""));

                if(size > 1) {
                    ArrayList nameList = new ArrayList<>();
                    for(int i = 0; i < size; i++) {
                        nameList.add(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, i), "mus_name", ""));
                    }

                    classInfo.append(" 외 " + (size-1) + "명");
                    mViewBinding.txtAlrimClassUserInfo.setText(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                } else {
                    ArrayList nameList = new ArrayList<>();
                    nameList.add(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a class selection and sets mTargetTypeID to 1 whenever the list is non-null. It builds
     * the same kind of summary from c_className with a 개반 suffix; for example, two classes X and Y
     * become "X 외 1개반".
     */
    private void setSectionClass() {
        LogUtil.d("setSectionClass() = " +mSelectClassUserList);
        if(mSelectClassUserList != null) {
            StringBuffer classInfo	    	= new StringBuffer();
            mTargetTypeID                       = 1;
            int size                        = mSelectClassUserList.length();

            if(size > 0) {
                mViewBinding.btnSelectClassUser.setText("반 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                classInfo.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "c_className", ""));

                if(size > 1) {
                    ArrayList nameList = new ArrayList<>();
                    for(int i = 0; i < size; i++) {
                        nameList.add(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, i), "c_className", ""));
                    }
                    classInfo.append(" 외 " + (size-1) + "개반");
                    mViewBinding.txtAlrimClassUserInfo.setText(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                } else {
                    ArrayList nameList = new ArrayList<>();
                    nameList.add(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(classInfo.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(nameList);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("반 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles each screen's result by request code. 1001 is a class pick, 1002 a student pick and
     * 1000 the album. 6888 is a camera capture, 1003 a file attachment and 1004 a URL attachment.
     * Codes 1001 to 1003 and 6888 act only on RESULT_OK.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001) {
            if(resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                mSelectClassUserList = JSONUtil.createArray(data.getStringExtra("BUNDLE_KEY_JSON"));
                setSectionClass();
            }
        } else if(requestCode == 1002) {
            if(resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                mSelectClassUserList = JSONUtil.createArray(data.getStringExtra("BUNDLE_KEY_JSON"));
                setSectionUser();

            }
        } else if(requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The album screen returns the full selection. It replaces mUploadImageList, and
                // mImageList is rebuilt from its paths, so an empty returned list empties
                // mImageList too.
                mUploadImageList = (ArrayList) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                // The path list is rebuilt from the returned VoImgInfo list, so both lists match
                // in length and order before the redraw.
                mImageList.clear();
                if (mUploadImageList.size() > 0) {
                    //path만 담아준다.
                    for (int i = 0; i < mUploadImageList.size(); i++) {
                        mImageList.add(mUploadImageList.get(i).getImagePath());
                    }
                }
                LogUtil.i("업로드 할 이미지 정보===================================" );
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                LogUtil.i("========================================================" );

                if(mImageList.size() == 0) {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                } else {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                }
                // Scrolls to the end, then rebuilds the tiles, which also refreshes the counter.
                viewModel.scrollToEnd(mViewBinding.scrollview);
                addImages();
            }
        } else if(requestCode == 6888) {
            if(resultCode==RESULT_OK){
                try	{
                    // A missing CameraUtil or photo URI is sent through the same catch block, so
                    // the user sees the load-failure toast.
                    if(viewModel.cameraUtil == null || viewModel.cameraUtil.getmCameraPhotoUri()==null) {
                        throw new Exception();
                    }
                    getContentResolver().notifyChange(viewModel.cameraUtil.getmCameraPhotoUri(), null);
                    // Announces the new photo through both notifyChange and the scan broadcast
                    // before the scanner itself is connected.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,viewModel.cameraUtil.getmCameraPhotoUri()));

                    // Scanning starts only from onMediaScannerConnected, so the capture reaches
                    // setCaptureImg through connect.
                    if(mMediaScanner.isConnected() == false){
                        mMediaScanner.connect();
                    }

                }
                catch (Exception e)	{
                    e.printStackTrace();
                    Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                }
            }
        } else if(requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                // Stored on the view model so the file screen reopens with these entries and
                // submit can upload them.
                viewModel.setmFilePathList(data.getStringArrayListExtra("FILE_PATH_LIST"));
                viewModel.setmFileNameList(data.getStringArrayListExtra("FILE_NAME_LIST"));
                viewModel.setmFileSizeList(data.getStringArrayListExtra("FILE_SIZE_LIST"));

                ArrayList<String> deleteFileList = data.getStringArrayListExtra("DELETE_FILE_LIST");
                ArrayList<String> copyDeleteFileList = new ArrayList<>();
                // The delete list is copied and replaces the stored one only when non-empty;
                // otherwise the earlier stored list is kept.
                if(deleteFileList != null && !deleteFileList.isEmpty()) {
                    copyDeleteFileList.addAll(deleteFileList);
                    viewModel.setmDeleteFileList((ArrayList<String>)copyDeleteFileList.clone());
                }

                // Counts non-blank names; for example, "a.pdf" plus a blank entry gives 1 and
                // shows "1/2". The block is then hidden only if both this count and urlCnt are
                // zero.
                fileCnt = 0;
                for (int i = 0; i < viewModel.getmFileNameList().size(); i++) {
                    if (viewModel.getmFileNameList().get(i).trim().length() > 0) {
                        fileCnt++;
                    }
                }
                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtFileCnt.setText(AndroidExceptUtil.fromHtml("<font>파일첨부 </font><font color = '#f7765c'>"+fileCnt+"</font><font>/2</font>"));

                if(fileCnt == 0 && urlCnt == 0) {
                    mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                }
                // The first two paths become attach files 1 and 2. With only one path, get(1)
                // throws after file 1 is set, and the exception is caught.
                try {
                    viewModel.setmAttachFile1(viewModel.getmFilePathList().get(0));
                    viewModel.setmAttachFile2(viewModel.getmFilePathList().get(1));
                } catch (Exception e) {e.printStackTrace();}
            }
        }

        else if(requestCode == 1004) {
            // The keypad is reset even when the link screen is cancelled.
            CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
            viewModel.getCommunityCommon().keyPadCheck(getContext(), true);

            if (resultCode == RESULT_OK) {
                viewModel.setmUrlLinkList(data.getStringArrayListExtra("URL_LINK_LIST"));
                LogUtil.e("AtvWrite2_mUrlLinkList = " +viewModel.getmUrlLinkList());

                // Counts non-blank links the same way, shown as "n/2".
                urlCnt = 0;
                for (int i = 0; i < viewModel.getmUrlLinkList().size(); i++) {
                    if(viewModel.getmUrlLinkList().get(i).trim().length() > 0) {
                        urlCnt++;
                    }
                }

                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtUrlCnt.setText(AndroidExceptUtil.fromHtml("<font>링크 </font><font color = '#f7765c'>"+urlCnt+"</font><font>/2</font>"));

                if(fileCnt == 0 && urlCnt == 0) {
                    mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                }
                // The first two links become attach links 1 and 2. A shorter list throws at the
                // missing index, and the exception is caught.
                try {
                    viewModel.setmAttachLink1(viewModel.getmUrlLinkList().get(0));
                    viewModel.setmAttachLink2(viewModel.getmUrlLinkList().get(1));
                } catch (Exception e) {e.printStackTrace();}
            }
        }
    }

    @Override
    protected AlrimViewModel viewModel() {
        // The factory receives the application and this screen as the callback, and
        // ViewModelProviders scopes the view model to this activity.
        return ViewModelProviders.of(this, new AlrimViewModel.AlrimFactory(getApplication(), this)).get(AlrimViewModel.class);
    }

    @Override
    public void writeOK(String message) {
        // Shows the server message. Closing the dialog sets RESULT_OK and ends the screen,
        // whichever menu value is reported.
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override public void onClose(DialogInterface dlg, int menu) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        alert.commonAlert(this, message, false);
    }

    @Override
    public void showMessageDialog(String msg) {}

    @Override
    public void dismissDlg() {}
}
