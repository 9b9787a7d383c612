/*
 * Composes and submits an album post made of a title, a body, and either up to five photos or one
 * YouTube video, addressed to everyone, to chosen classes or to chosen children. The WRITETYPE
 * intent extra decides the mode: 1 asks for photos, while any other nonzero value asks for a video
 * and hides the photo menu items. Pickers started from the footer menu or from the plus tile
 * return through onActivityResult, which fills two parallel lists (image paths and their VoImgInfo
 * records) and redraws imgContainer as 58dp tiles followed by a plus tile. The top-right button
 * checks the form and hands it to AlbumViewModel, which reports back through writeOK,
 * showMessageDialog and dismissDlg.
 */
package com.dranonia.tonglite.newversion.view.commnunity.album;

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
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AtvAlbumWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.newversion.view.CameraUtil;
import com.dranonia.tonglite.newversion.view.ReferenceActivity;
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.community.album.AlbumViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvAttachYouTube;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.EditTextForKeyEvent;
import com.dranonia.tonglite.view.MyImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;

/**
 * 앨범 : 등록
 */
public class AlbumWriteActivity extends ReferenceActivity<AlbumViewModel> implements AlbumViewModel.AlbumViewModelInterface {

    /**
     * Same object as mViewModel, kept under this name once onCreate has run; the lambdas and
     * listeners below read it from here.
     */
    AlbumViewModel viewModel;
    /**
     * Upload records for the chosen photos, kept in step with mImageList: each entry's
     * getImagePath() matches a path in mImageList, and removal looks entries up by that path.
     */
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    /**
     * Image paths in display order; addImages draws one tile per entry, and its size is the n in
     * the "사진 n/5" counter.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private RequestManager mGlideRequestManager;
    private Handler mImgSetHandler;
    AtvAlbumWriteModifyBinding mViewBinding;
    /**
     * Audience kind: 0 for everyone, 1 for classes, 2 for individual children; it follows the
     * index chosen in the type list and is also set by setSectionClass and setSectionUser.
     */
    int mTargetTypeID = 0;
    private final int REQCODE_YOUTUBE = 1101;
    private ArrayList mSelectTypeList;
    /**
     * Cap passed to both pickers; addPlus separately stops adding a plus tile once the container
     * holds 5 children.
     */
    private final int mImageMaxCount = 5;
    private EditTextForKeyEvent mLastTouchEdtTxt = null;
    /**
     * Classes or children returned by the selection screens; a nonzero mTargetTypeID with this
     * null or empty blocks submission.
     */
    JSONArray mSelectClassUserList;
    private MediaScannerConnection mMediaScanner;
    /**
     * 0 until read in getBundle; 1 means photo mode and any other value means video mode, both in
     * FooterMenu and in the submit check.
     */
    private int writetype = 0;
    private CameraUtil cameraUtil;
    @Override
    protected AlbumViewModel viewModel() {
        // The factory gets this activity as the AlbumViewModelInterface, so the view model's
        // results come back to writeOK, showMessageDialog and dismissDlg below.
        return ViewModelProviders.of(this, new AlbumViewModel.AlbumWriteFactory(getApplication(), this)).get(AlbumViewModel.class);
    }

    @Override
    protected boolean getBundle() {
        // A missing extra falls back to 0, which shows a toast and finishes the activity; the
        // method still goes on to return the superclass result.
        writetype = getIntent().getIntExtra("WRITETYPE", 0);
        if(writetype == 0) {
            Toast.makeText(getApplicationContext(),"관리자에게 문의하세요",Toast.LENGTH_SHORT).show();
            finish();
        }
        return super.getBundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before FooterMenu, which hides menu items according to writetype.
        getBundle();
        viewModel = mViewModel;
        viewModel.setActivity(this);
        viewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);
        // initData creates the Glide manager and the media scanner connection that the image and
        // camera paths use later, so it has to run before any picker result arrives.
        initData();
        FooterMenu();
    }

    private void setSectionUser() {
        LogUtil.d("setSectionUser() = " + mSelectClassUserList);
        if (mSelectClassUserList != null) {
            // 원생 지정
            StringBuffer strBuf = new StringBuffer();
            // Picking children forces audience kind 2 even if the type list showed something else.
            mTargetTypeID = 2;
            int selectCount = mSelectClassUserList.length();
            if (selectCount > 0) {
                mViewBinding.btnSelectClassUser.setText("원생 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                // The label starts with the first child's mus_name; for example three children A,
                // B, C give "A 외 2명", and the tag holds all three names.
                strBuf.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "mus_name", ""));
                if (selectCount > 1) {
                    ArrayList tempList = new ArrayList();
                    for (int i = 0; i < selectCount; i++) {
                        tempList.add(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, i), "mus_name", ""));
                    }
                    strBuf.append(" 외 " + (selectCount - 1) + "명");
                    mViewBinding.txtAlrimClassUserInfo.setText(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tempList);
                } else {
                    ArrayList tempList = new ArrayList();
                    tempList.add(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tempList);
                }
            } else {
                // An empty selection resets the button label and hides the summary row, but
                // mTargetTypeID stays 2, so submitting still asks for a child.
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code selects one result handler: 1001 for classes, 1002 for children, 1000
        // for the photo picker, 6888 for the camera, REQCODE_YOUTUBE for the video key; codes 1
        // and 2 are consumed here without reaching the superclass.
        if (requestCode == 1001) {
            // 반별 다중 선택
            if (resultCode == RESULT_OK) {
                // The fresh array is replaced at once by the parsed extra; JSONUtil.createArray
                // decides what an empty or bad string gives.
                mSelectClassUserList = new JSONArray();
                String classList = data.getStringExtra("BUNDLE_KEY_JSON");
                mSelectClassUserList = JSONUtil.createArray(classList);
                setSectionClass();
            }
        } else if (requestCode == 1002) {
            // 원생 다중 선택
            if (resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                String userList = data.getStringExtra("BUNDLE_KEY_JSON");
                mSelectClassUserList = JSONUtil.createArray(userList);
                setSectionUser();
            }
        } else if (requestCode == 1000) {
            // 앨범 선택
            if (resultCode == RESULT_OK) {
                // The picker returns the whole selection, which replaces mUploadImageList.
                // mImageList is cleared and rebuilt from it in the same order.
                mUploadImageList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                mImageList.clear();
                if (mUploadImageList.size() > 0) {
                    for (int i = 0; i < mUploadImageList.size(); i++) {
                        mImageList.add(mUploadImageList.get(i).getImagePath());
                    }
                }
                LogUtil.i("업로드 할 이미지 정보===================================");
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mUploadImageList);
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = " + mImageList);
                LogUtil.i("========================================================");
                // The tile area is shown only when at least one photo came back, and addImages
                // then redraws every tile from the rebuilt list.
                if(mImageList.size() == 0) {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                } else {
                    mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                }
                viewModel.getCommunityCommon().scrollToEnd(mViewBinding.scrollview);
                addImages();
            }
        } else if (requestCode == 6888) {
            // 카메라 촬영시 사진 정보 가져오기
            if (resultCode == RESULT_OK) {
                try {
                    // Throwing here sends a missing camera helper or photo URI to the same failure
                    // toast as any other error below.
                    if (cameraUtil == null || cameraUtil.getmCameraPhotoUri() == null) {
                        throw new Exception();
                    }
                    // After the content observers and the scan broadcast, connecting the scanner
                    // starts the chain in initData: connect, scan the picture path, then load the
                    // scanned row in setCaptureImg.
                    getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));
                    if (!mMediaScanner.isConnected()) {
                        mMediaScanner.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                }
            }
        } else if (requestCode == 1 || requestCode == 2) {
        } else if (requestCode == REQCODE_YOUTUBE) {
            if (resultCode == RESULT_OK) {
                String youtubekey = data.getStringExtra("RESULTDATA");
                viewModel.setYoutubekey(youtubekey);

                // A video replaces any photos: the paths are cleared and all tiles removed before
                // the single video tile is drawn, so the submit path later takes the no-image
                // branch.
                if (mImageList.size() > 0) {
                    mImageList.clear();
                }
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                mViewBinding.imgContainer.removeAllViews();
                addMovie();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same as setSectionUser, but for classes: it forces audience kind 1, reads c_className, and
     * ends the label with "외 N개반", so two classes X and Y show "X 외 1개반".
     */
    private void setSectionClass() {
        LogUtil.d("setSectionClass() = " + mSelectClassUserList);
        if (mSelectClassUserList != null) {
            // 반 지정
            StringBuffer strBuf = new StringBuffer();
            mTargetTypeID = 1;
            int selectCount = mSelectClassUserList.length();
            if (selectCount > 0) {
                mViewBinding.btnSelectClassUser.setText("반 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                strBuf.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "c_className", ""));
                if (selectCount > 1) {
                    ArrayList tempList = new ArrayList();
                    for (int i = 0; i < selectCount; i++) {
                        tempList.add(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, i), "c_className", ""));
                    }
                    strBuf.append(" 외 " + (selectCount - 1) + "개반");
                    mViewBinding.txtAlrimClassUserInfo.setText(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tempList);
                } else {
                    ArrayList tempList = new ArrayList();
                    tempList.add(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(strBuf.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(tempList);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("반 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void FooterMenu() {
        mViewBinding.menuAddItem.bringToFront();
        mViewBinding.menuAddItem.setFocusable(true);
        // One slot for each of the first getmFooterMenuCnt() children of menuAddItem; each child
        // is cast to LinearLayout, so the layout must supply at least that many.
        LinearLayout[] menuItemLayout = new LinearLayout[viewModel.getmFooterMenuCnt()];

        for (int i = 0; i < viewModel.getmFooterMenuCnt(); i++) {
            menuItemLayout[i] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(i);
            // The index stored as the tag is what the click switch reads: 0 opens the album
            // picker, 1 the camera, 2 the YouTube key screen.
            menuItemLayout[i].setTag(i);
            // Photo mode hides the YouTube item and video mode hides both photo items; a hidden
            // item is skipped by continue, so it never gets a listener.
            if(writetype == 1) {
                if(i == 2) {
                    menuItemLayout[i].setVisibility(View.GONE);
                    continue;
                }
            } else if (writetype == 2) {
                if(i == 0 || i ==1) {
                    menuItemLayout[i].setVisibility(View.GONE);
                    continue;
                }
            }
            menuItemLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                    Integer tag = (Integer) view.getTag();
                    switch (tag) {
                        case 0:
                            // A new CameraUtil is made on each tap and kept in the field, because
                            // the camera result and the media scanner later read its photo URI and
                            // picture path.
                            cameraUtil = new CameraUtil();
                            cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                            break;
                        case 1:
                            cameraUtil = new CameraUtil();
                            cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                            break;
                        case 2:
                            showYouTube();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void initData() {
        mGlideRequestManager = Glide.with(getContext());
        mTxtTopTitle.setText("앨범");
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mBtnTopRightTxt.setText("등록");
        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체 " + "앨범");
        mSelectTypeList.add("반별 " + "앨범");
        mSelectTypeList.add("개별 " + "앨범");
        // Bound to the main looper so that the scanner callback, which need not arrive on the UI
        // thread, can hand the tile update back to it.
        mImgSetHandler = new Handler(Looper.getMainLooper());
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, final Uri uri) {
                // Disconnecting after each scan lets onActivityResult connect again for the next
                // photo, since it only connects when the scanner is not already connected.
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
                // Scans the file path kept by the CameraUtil from the last camera tap;
                // onScanCompleted then gets the media URI for that file.
                mMediaScanner.scanFile(cameraUtil.getmPicturePath(), null);
            }
        });
    }

    private void setCaptureImg(Uri imageUri) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE};
        String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " desc";
        // A null cursor ends the method silently, with no tile added and no message shown.
        Cursor imageCursor = getContentResolver().query(imageUri, projection, null, null, sortOrder);
        if (imageCursor == null) {
            return;
        }
        int column_index_id = imageCursor.getColumnIndexOrThrow(projection[0]);
        int column_index_data = imageCursor.getColumnIndexOrThrow(projection[1]);
        int column_index_display_name = imageCursor.getColumnIndexOrThrow(projection[2]);
        int column_index_size = imageCursor.getColumnIndexOrThrow(projection[3]);
        // Only the first row is used; its path and VoImgInfo are appended to both lists together,
        // keeping them parallel, and then every tile is redrawn.
        if (imageCursor.moveToFirst()) {
            String imageId = imageCursor.getString(column_index_id);
            String storedPath = imageCursor.getString(column_index_data);
            String strImgName = imageCursor.getString(column_index_display_name);
            String imgSize = imageCursor.getString(column_index_size);
            mImageList.add(storedPath);
            VoImgInfo voImgInfo = new VoImgInfo();
            voImgInfo.setImageID(imageId);
            voImgInfo.setImagePath(storedPath);
            voImgInfo.setImageName(strImgName);
            voImgInfo.setImageSize(imgSize);
            mUploadImageList.add(voImgInfo);
            addImages();
        }
        imageCursor.close();
    }

    private void addImages() {
        int size = mImageList.size();
        // The container is rebuilt from scratch on each call, so tiles always match mImageList
        // order, with the plus tile added last.
        mViewBinding.imgContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            addImage(mImageList.get(i));
        }
        addPlus();
    }

    private void addImage(final String uri) {
        int dpsize = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpsize, dpsize);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(view, layoutParams);
        RelativeLayout imgWrap = view.findViewById(R.id.imgWrap);
        MyImageView img = (MyImageView) view.findViewById(R.id.img);
        ImageButton btnX = view.findViewById(R.id.btnX);
        // A path that fails to load shows the no-image drawable instead of leaving the tile blank.
        mGlideRequestManager.load(uri).asBitmap().centerCrop().error(R.drawable.img_noimg).into(img);
        // A non-null tag marks this tile as holding a photo; addPlus looks at this tag to tell
        // photo tiles from the empty plus tile.
        imgWrap.setTag(uri);
        btnX.setVisibility(View.VISIBLE);
        btnX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view2) {
                mViewBinding.imgContainer.removeView((View) view2.getParent());
                // remove(Object) drops only the first equal path, and the loop below drops only
                // the first record with that path, so duplicates leave their other copies behind;
                // addPlus runs only when a matching record is found.
                mImageList.remove(uri);
                for (int i = 0; i < mUploadImageList.size(); i++) {
                    if(mUploadImageList.get(i).getImagePath().equals(uri)) {
                        mUploadImageList.remove(i);
                        LogUtil.i( "삭제한 이미지  = " + uri);
                        LogUtil.i( "남은 이미지  = " + mImageList);
                        LogUtil.i( "남은 이미지  = " + mUploadImageList);
                        addPlus();
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog that submission may have left open, so it does not outlive
        // this screen.
        if (mTongAcaApplication != null) {
            mTongAcaApplication.dismissCommonDialog();
        }
    }

    private void addMovie() {
        String youtubekey = viewModel.getYoutubekey();
        int dpsize = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpsize, dpsize);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(view, layoutParams);
        // The counter shows the number of container children after this tile is added; the YouTube
        // result handler empties the container first, so a single video reads "동영상 1/1".
        String totalcount = String.valueOf(mViewBinding.imgContainer.getChildCount());
        mViewBinding.txtImgsCnt.setText(Html.fromHtml("<font>" + "동영상 " + "</font><font color = '#f7765c'>" + totalcount + "</font><font>/1</font>"));
        RelativeLayout imgWrap = view.findViewById(R.id.imgWrap);
        ImageButton btnX = view.findViewById(R.id.btnX);
        MyImageView img = (MyImageView) view.findViewById(R.id.img);
        btnX.setVisibility(View.VISIBLE);

        // The thumbnail URL is built from the stored key on the YouTube image host, then loaded
        // with a circular crop.
        String videothumUrl = String.format("https://i1.ytimg.com/vi/%s/hqdefault.jpg", youtubekey);
        mGlideRequestManager.load(videothumUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new CropCircleTransformation(getContext())).into(img);
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewBinding.imgContainer.removeView((View) v.getParent());
                // Removing the video clears the stored key, which the submit check in video mode
                // needs; addPlus then finds zero children and puts back a hidden plus tile.
                mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                viewModel.setYoutubekey(null);
                addPlus();
            }
        });
    }

    /**
     * 썸네일이 없어졌을때 빈 썸네일 셋팅
     * 1. 사진가지고오기
     * 2. 0개일경우 플러스 표시용으로 메뉴 GONE
     * 3. 1개이상일경우 플러스 뷰로 변경
     */
    private void addPlus() {
        // The count includes any existing plus tile, so with 4 photos and a plus tile it is 5 and
        // nothing is added, while with 5 photos and no plus tile the early return also leaves the
        // area without a plus tile.
        int contentCnt = mViewBinding.imgContainer.getChildCount();
        // The photo counter is refreshed before the cap check, so it stays current even when no
        // plus tile is added.
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>" + "사진 " + "</font><font color = '#f7765c'>" + mImageList.size() + "</font><font>/5</font>"));
        if (contentCnt >= 5) {
            return;
        }
        View view = null;
        if (contentCnt > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            // The last child is reused if it is already a plus tile (null tag); if it holds a
            // photo, a new tile is added further down.
            view = mViewBinding.imgContainer.getChildAt(contentCnt - 1);
        } else if (contentCnt == 0) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
        if (view == null) {
            int dpsize = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpsize, dpsize);
            view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(view, layoutParams);
        }
        // 마지막 버튼으로 교체
        if (view == null) return;
        RelativeLayout imgWrap = view.findViewById(R.id.imgWrap);
        MyImageView img = view.findViewById(R.id.img);
        // A single child that is itself the plus tile means no media remains, so the tile area is
        // hidden again.
        if (contentCnt == 1 && imgWrap.getTag() == null) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
        LogUtil.d("addPlus img = " + imgWrap.getTag());
        LogUtil.d("addPlus size = " + contentCnt);
        // 마지막 뷰가 이미지를 가지고 있으면 새 뷰 추가
        if (imgWrap.getTag() != null) {
            int dpsize = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpsize, dpsize);
            view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(view, layoutParams);
            imgWrap = view.findViewById(R.id.imgWrap);
            img = view.findViewById(R.id.img);
        }
        // Turns the tile into the plus slot: empty picture, null tag, and an X button that stays
        // invisible but still takes up space.
        img.setImageResource(R.drawable.empty);
        imgWrap.setTag(null);
        ImageButton btnX = view.findViewById(R.id.btnX);
        btnX.setVisibility(View.INVISIBLE);
        img.setOnClickListener(v -> {
            showCommonAlert();
        });
    }

    public void showCommonAlert() {

        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                // Choice 1 opens the camera and choice 2 opens the album picker; any other value
                // closes the dialog without action.
                if(which == 1) {
                    cameraUtil = new CameraUtil();
                    cameraUtil.takeCamera(getBaseActivity(), mImageList, mImageMaxCount);
                } else if (which == 2) {
                    cameraUtil = new CameraUtil();
                    cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, mImageMaxCount);
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
    }

    /**
     * 유튜브 버튼 누르면 유튜브 소스키 받는 액티비티 호출
     */
    private void showYouTube() {
        Intent intent = new Intent();
        intent.setClass(this, AlertAtvAttachYouTube.class);
        startActivityForResult(intent, REQCODE_YOUTUBE);
    }
    @Override
    protected void setView() {
        // The binding is inflated with the application context and handed to setViewBinding; every
        // mViewBinding access elsewhere depends on this having run.
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_album_write_modify, null, true);
        setViewBinding(mViewBinding);
    }

    @Override
    protected void configureListener() {

        mBtnTopRightTxt.setOnClickListener(view -> {
            viewModel.getCommunityCommon();
            // Before validation the focused editor is given focus and the keypad is closed, so
            // toasts are not hidden under it.
            CommunityCommon.keyPadCheck(getContext(), true);
            if(mLastTouchEdtTxt != null){
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }
            // The checks run in order (title, body, media, audience) and the first one that fails
            // shows its toast and returns.
            if (FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
                Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                return;
            }
            if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                return;
            }
            if(writetype == 1) {
                // The plus tile takes a slot, so a single child means no photo; 1 photo plus the
                // plus tile gives 2 children and passes.
                if(mViewBinding.imgContainer.getChildCount() <= 1) {
                    Alert.toastLong(getContext(), "사진을 등록해 주세요.");
                    return;
                }
            } else {
                if(viewModel.getYoutubekey() == null) {
                    Alert.toastLong(getContext(), "동영상을 등록해 주세요.");
                    return;
                }
            }
            // A class or child audience needs at least one selection; audience 0 skips this check.
            if (mTargetTypeID != 0 && (mSelectClassUserList == null || mSelectClassUserList.length() == 0)) {
                if (mTargetTypeID == 1) {
                    Alert.toastLong(getContext(), "반을 선택해 주세요.");
                }
                if (mTargetTypeID == 2) {
                    Alert.toastLong(getContext(), "원생을 선택해 주세요.");
                }
                return;
            }
            LogUtil.d("등록 (선택한 원생/반 리스트) = "+ mSelectClassUserList);
            LogUtil.d("등록 (선택한 이미지 정보) = "+ mImageList);
            LogUtil.d("등록 (선택한 이미지 전체 VO정보) = "+ mUploadImageList);

            // With photos, the images are first rotated and resized by the view model, and upload
            // starts only when its handler message arrives; without photos, which is always the
            // case in video mode, the post is sent at once with null image arguments.
            if (mImageList.size() > 0) {
                mTongAcaApplication.showCommonDialog(getContext(), true);
                // 이미지 회전/리사이즈 저장 결과를 받아 업로드
                Handler callbackHander = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The handler is created on the main thread inside the click listener, so
                        // it runs there: 200 carries the saved file paths in msg.obj and starts
                        // the multipart upload, while 500 closes the progress dialog and shows an
                        // error.
                        if (msg.what == 200) {
                            String[] saveFilePath = (String[]) msg.obj;
                            viewModel.callApi_MultipartUplad(saveFilePath, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(),
                                    mViewBinding.edtContent.getText().toString(), mSchoolCode);
                        } else {
                            if (msg.what == 500) {
                                mTongAcaApplication.dismissCommonDialog();
                                Alert.toastLong(AlbumWriteActivity.this, "이미지 정보가 올바르지 않습니다.");
                            }
                        }
                    }
                };
                viewModel.saveLotateResizeBitmap(callbackHander, mImageList);
            } else {
                mTongAcaApplication.showCommonDialog(getContext(), true);
                viewModel.callApi_ProcCommunity(null, null, mTargetTypeID, mSelectClassUserList, mViewBinding.edtTitle.getText().toString(),
                        mViewBinding.edtContent.getText().toString(), 0);
            }
        });
        //타입선택 선택
        mViewBinding.btnselecttype.setOnClickListener(view -> {
            // The chosen index becomes mTargetTypeID directly, so the entries in mSelectTypeList
            // must stay in the order everyone, class, individual.
            Alert alert = new Alert();
            alert.setOnListAlertListener((dialog, which, resultStr) -> {
                mViewBinding.txtSelectName.setText(String.valueOf(resultStr));
                mTargetTypeID = which;
                if (mTargetTypeID == 2) {
                    mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                    mViewBinding.btnSelectClassUser.setText("원생 선택");
                } else if (mTargetTypeID == 1) {
                    mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
                    mViewBinding.btnSelectClassUser.setText("반 선택");
                } else {
                    mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                }
                // Changing the type always discards the previous class or child selection, so a
                // new selection has to be made before submitting.
                initTopClassUserSection();
            });
            alert.commonListAlert(getContext(), "타입선택", mSelectTypeList);
        });

        //반, 원생 선택 버튼 선택
        mViewBinding.btnSelectClassUser.setOnClickListener(view -> {
            // Opens the class or child selection screen for the current audience kind with the
            // current selection; its result returns as request code 1001 or 1002.
            goSelectClassUser(mTargetTypeID, mSelectClassUserList);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });
        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                try {
                    // Counts the body in EUC-KR bytes, where a Hangul syllable takes two bytes and
                    // ASCII one, so 1000 syllables already reach the 2000-byte limit. Past the
                    // limit the text is cut back to the longest start that fits in 2000 bytes.
                    // That edit fires this watcher once more with the shorter text.
                    int currentByte = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
                    mViewBinding.txtByteCheck.setText(currentByte + "/" + 2000 + "byte");
                    if(currentByte > 2000) {
                        try {
                            // cutByteLength edits the Editable in place; any exception from
                            // cutting or from the limit alert is only printed, and the text is
                            // left as it is.
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            viewModel.getCommunityCommon().limitAlert(mViewBinding.edtContent, AlbumWriteActivity.this);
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

    @Override
    public void onBackPressed() {
        // Leaves at once only when the body, the title and the photo list are all empty; otherwise
        // it asks for confirmation first.
        boolean isEmpty = true;
        if (FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (mImageList.size() > 0) {
            isEmpty = false;
        }
        if (!FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
            isEmpty = false;
        }
        if (isEmpty) {
            super.onBackPressed();
            return;
        }
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                // Only choice 1 finishes the screen; any other close leaves the draft in place.
                if (which == 1) {
                    finish();
                }
            }
        });
        alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
    }


    /**
     * 타입 선택시 reset
     */
    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");
        // The selection is replaced with an empty array rather than null, so the submit check
        // still asks for classes or children when the kind is 1 or 2.
        mSelectClassUserList = new JSONArray();
        switch (mTargetTypeID) {
            // Kinds 1 and 2 only relabel the button, because the type-list listener has already
            // made it visible; any other kind hides it.
            default:
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                break;
            case 1:
                mViewBinding.btnSelectClassUser.setText("반 선택");
                break;
            case 2:
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                break;
        }
    }

    @Override
    public void showMessageDialog(String message) {
        // Only closes the progress dialog opened at submission; the message is not displayed here.
        mTongAcaApplication.dismissCommonDialog();
    }

    @Override
    public void writeOK(String message) {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                // The caller receives RESULT_OK only after the user closes the success alert,
                // whatever choice closes it.
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.commonAlert(this, message, false);
    }

    @Override
    public void dismissDlg() {
        // Closes the progress dialog opened by the submit button or by a failed image save.
        mTongAcaApplication.dismissCommonDialog();
    }
}
