/*
 * Lets the user edit an existing album post: it loads the post from intent extras, fills the
 * title, body and audience, and shows the stored photos or the YouTube thumbnail. It then takes
 * new photos from the album or camera, or a video key, and submits the edit through
 * AlbumViewModel. onCreate runs getBundle, parses BUNDLE_KEY_JSON into mDataInfo, then InitData
 * (which fills the form when data exists) and FooterMenu. mImageList and mUploadImageList are kept
 * in step and drive the thumbnail strip. On submit, posts with photos go through resizing and
 * UploadResultHandler. Posts without photos call callApi_ProcCommunity directly, and writeOK
 * closes the screen.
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
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvAlbumWriteModifyBinding;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements AlbumViewModel.AlbumViewModelInterface so the view model can report back through
 * writeOK, showMessageDialog and dismissDlg once a request ends.
 */
public class AlbumModifyActivity extends ReferenceActivity<AlbumViewModel> implements AlbumViewModel.AlbumViewModelInterface {
    protected AtvAlbumWriteModifyBinding mViewBinding;
    AlbumViewModel viewModel;

    /**
     * FooterMenu reads this many children from menuAddItem and casts each to LinearLayout, so the
     * layout must supply at least three such children.
     */
    private final int FOOTERMENUCNT = 3;
    /**
     * Request code that showYouTube starts the video dialog with; onActivityResult matches it to
     * read the chosen key.
     */
    private final int REQCODE_YOUTUBE = 1101;
    private CameraUtil cameraUtil;
    /**
     * Bound to the main looper so the media scanner's completion callback can post setCaptureImg
     * back to the thread that owns the views.
     */
    private Handler mImgSetHandler;
    private MediaScannerConnection mMediaScanner;
    /**
     * Holds VoImgInfo entries whose image paths mirror the strings in mImageList; the delete
     * button in addImage removes from both lists by matching that path.
     */
    private ArrayList<VoImgInfo> mUploadImageList = new ArrayList<>();
    private ArrayList<String> mImageList = new ArrayList<>();
    private JSONObject mDataInfo;
    /**
     * Audience type read from the post (0 all, 1 per class, 2 per student, going by the labels set
     * in setContentData); -1 when the key is missing. mTargetTypeID starts as a copy and is the
     * value validated and submitted.
     */
    private int mCmt_targetTypeID = -1;
    int mTargetTypeID = 0;
    /**
     * Codes compared with each attachment's cmta_attachTypeID in setAttachContents to sort it into
     * image, file or URL buckets.
     */
    public final int ATTACH_TYPE_IMAGE = 3;
    public final int ATTACH_TYPE_FILE = 2;
    public final int ATTACH_TYPE_URL = 1;
    /**
     * Set from the attachment buckets in setAttachContents; fileCnt also decides whether the
     * attachment area stays visible.
     */
    private int fileCnt = 0, urlCnt = 0;
    int mCmt_communityID = -1;
    private String mStudentClassName;
    private JSONArray mEntityAttach;
    /**
     * Read from the WRITETYPE extra. 0 closes the screen in getBundle, 1 hides the video footer
     * item, 2 hides the album and camera items.
     */
    private int writetype = 0;
    /**
     * Currently chosen classes or students as a JSON array; it is sent with the submit and must be
     * non-empty for audience types 1 and 2.
     */
    JSONArray mSelectClassUserList = null;
    private ArrayList mSelectTypeList;
    private EditTextForKeyEvent mLastTouchEdtTxt = null;
    /**
     * Created in InitData before setContentData runs, because addMovie and addImage load
     * thumbnails through it.
     */
    private RequestManager mGlideRequestManager;

    @Override
    protected boolean getBundle(){
        // A missing or zero WRITETYPE shows a toast and calls finish(), but finish() only
        // schedules the close, so this still returns super.getBundle() and onCreate carries on.
        writetype = getIntent().getIntExtra("WRITETYPE", 0);
        if (writetype == 0){
            Toast.makeText(getApplicationContext(), "관리자에게 문의하세요", Toast.LENGTH_SHORT).show();
            finish();
        }

        return super.getBundle();
    }

    /**
     * Asks whether to shoot a photo (choice 1) or pick from the album (choice 2), capped at 5
     * images. The camera call gets mImageList and the album call gets mUploadImageList, matching
     * the footer menu.
     */
    public void showCommonAlert() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                switch (which){
                    case 1:
                        // A new CameraUtil is kept in the field because onActivityResult and the
                        // media scanner later read its photo URI and picture path.
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                        break;
                    case 2:
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                        break;
                }
            }
        });
        alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
    }

    private void setContentData() {
        mCmt_targetTypeID = JSONUtil.getInteger(mDataInfo, "cmt_targetTypeID", -1);
        // The post id comes from the BUNDLE_KEY_INDEX extra, not from mDataInfo, and is reused for
        // the target list request, the update calls and the result intent.
        mCmt_communityID = getIntent().getIntExtra("BUNDLE_KEY_INDEX", -1);
        String cmt_title = JSONUtil.getString(mDataInfo, "cmt_title");
        String cmt_contents = JSONUtil.getString(mDataInfo, "cmt_contents");
        String targetName = JSONUtil.getString(mDataInfo, "targetName");
        mStudentClassName = JSONUtil.getString(mDataInfo, "studentClassName");
        viewModel.setYoutubekey(JSONUtil.getString(mDataInfo, "cmt_youtubeKey"));

        mTargetTypeID = mCmt_targetTypeID;
        mViewBinding.txtSelectName.setTextColor(AndroidExceptUtil.getColor(getContext(), R.color.non_active_color));
        if(mCmt_targetTypeID == 2) {
            // The label prefixes the current top title, which InitData has already set with
            // setTopTitle before calling this method.
            mViewBinding.txtSelectName.setText("개별 "+mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
            mViewBinding.btnSelectClassUser.setText("원생 수정");
        } else if(mCmt_targetTypeID == 1) {
            mViewBinding.txtSelectName.setText("반별 "+mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.VISIBLE);
            mViewBinding.btnSelectClassUser.setText("반 수정");
        } else {
            mViewBinding.txtSelectName.setText("전체 "+mTxtTopTitle.getText().toString());
            mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
        }

        // Any type other than 0 shows the audience box and fetches the saved targets; a missing
        // type (-1) gets the all-users label above but still takes this branch.
        if(mCmt_targetTypeID != 0) {
            mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassName.setVisibility(View.VISIBLE);
            mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

            mViewBinding.txtAlrimClassName.setText(mStudentClassName);
            mViewBinding.txtAlrimClassUserInfo.setText(targetName);

            callApi_GetCommunityTargetList();
        }

        mViewBinding.edtTitle.setText(cmt_title);
        mViewBinding.edtContent.setText(cmt_contents);

        try {
            // Counts bytes in EUC-KR, the same rule as the text watcher's 2000-byte limit. For
            // example, "가나ab" is 2+2+1+1 = 6 bytes. If the charset is unsupported, the counter
            // text is left unchanged.
            int len = cmt_contents.getBytes("EUC-KR").length;
            mViewBinding.txtByteCheck.setText(len+"/2000byte");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Stored attachments take priority. The YouTube thumbnail is drawn only when the
        // attachment array is null or empty and a non-empty key was read from the post.
        if(mEntityAttach != null && mEntityAttach.length() > 0) setAttachContents(mEntityAttach);
        else {
            if(viewModel.getYoutubekey() != null && viewModel.getYoutubekey().length() > 0) addMovie();
        }
    }

    /**
     * Loads the post's saved audience with the app number, post id and type, showing a progress
     * indicator while it runs.
     */
    private void callApi_GetCommunityTargetList() {
        MyHttpClient http = CallApi.getInstance(getContext()).GetCommunityTargetList(mU_AppNumber, mCmt_communityID, mCmt_targetTypeID);
        http.addProgress(getContext());
        http.execute(new MyHttpCallback(getContext(), http) {
            @Override
            protected void resultSuccess(Call call, int resultCode, String resultMessage, JSONObject jsonObject, Response response) {
                // Only a positive result code replaces mSelectClassUserList, using the "entity"
                // array or an empty array when that is absent. A failure leaves the list as it
                // was.
                if(resultCode > 0) {
                    mSelectClassUserList = new JSONArray();
                    mSelectClassUserList = JSONUtil.getJSONArray(jsonObject, "entity");
                    if(mSelectClassUserList == null) mSelectClassUserList = new JSONArray();

                    // Redraws the audience box for the loaded type; type 0 or other values leave
                    // it alone.
                    if(mCmt_targetTypeID == 1) {
                        // 반
                        setSectionClass();
                    } else if(mCmt_targetTypeID == 2) {
                        // 개별
                        setSectionUser();
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String resultMessage) {

            }
        });
    }

    /**
     * 수정할때 기존 이미지들 보여주는 부분
     * */
    private void setAttachContents(JSONArray entityAttach) {
        // A null input is treated as an empty array, so nothing below runs.
        JSONArray jsonArray = new JSONArray();
        if(entityAttach == null) jsonArray = new JSONArray();
        else jsonArray = entityAttach;

        JSONArray arrURL = new JSONArray();
        JSONArray arrFile = new JSONArray();
        JSONArray arrImg = new JSONArray();
        int listCnt = jsonArray.length();
        if(listCnt > 0) {
            for(int i=0; i<listCnt; i++) {
                JSONObject tempInfo = JSONUtil.getJSONObject(jsonArray, i);
                int attachTypeID = JSONUtil.getInteger(tempInfo, "cmta_attachTypeID");

                // Type 0 and any unknown code are dropped; only codes 3, 2 and 1 are kept.
                switch(attachTypeID) {
                    case 0:
                        break;
                    case ATTACH_TYPE_IMAGE:
                        arrImg.put(tempInfo);
                        break;
                    case ATTACH_TYPE_FILE:
                        arrFile.put(tempInfo);
                        break;
                    case ATTACH_TYPE_URL:
                        arrURL.put(tempInfo);
                        break;
                }
            }
            urlCnt = arrURL.length();
            fileCnt = arrFile.length();
            int arrImgCnt = arrImg.length();

            /**
             * 이미지 세팅
             * */
            if(arrImgCnt > 0) {
                for(int i=0; i<arrImgCnt; i++) {
                    JSONObject tempInfo = JSONUtil.getJSONObject(arrImg, i);
                    String fileUrl = JSONUtil.getString(tempInfo, "cmta_attachInfo");
                    // The raw server path goes into mImageList and into the VoImgInfo's image
                    // path, so the delete handler in addImage can match the two lists by this
                    // string.
                    mImageList.add(fileUrl);

                    // The file name is the text after the last "/" and the id uses the part before
                    // the first dot. For example, "/upload/a/photo.jpg" gives name "photo.jpg" and
                    // id "WEB_IMG_photo".
                    String[] splitFileName = fileUrl.split("/");
                    String fileName = splitFileName[splitFileName.length - 1];
                    VoImgInfo imgInfo = new VoImgInfo();
                    imgInfo.setImageName(fileName);
                    imgInfo.setImageID("WEB_IMG_"+fileName.split("\\.")[0]);
                    imgInfo.setImagePath(fileUrl);
                    mUploadImageList.add(imgInfo);
                }
                // Called once after all stored images are added, so the strip is rebuilt a single
                // time with a trailing plus tile.
                addImages();
            }

            /**
             * 파일세팅
             * */
            if(fileCnt > 0) {
                // Sets up the view model's file list only when it does not exist yet, before
                // fileSet fills it by index.
                if (viewModel.getmFilePathList() == null) viewModel.fileInit();

                // 파일첨부 컨트롤
                mViewBinding.layoutAttachWrap.setVisibility(View.VISIBLE);
                for(int i=0; i<fileCnt; i++) {
                    JSONObject temp = JSONUtil.getJSONObject(arrFile, i);
                    int attachTypeID = JSONUtil.getInteger(temp, "cmta_attachTypeID", -1);
                    String cmta_attachID = JSONUtil.getString(temp, "cmta_attachID", "");
                    String cmta_attachInfo = JSONUtil.getString(temp, "cmta_attachInfo", "");
                    String fileUrl = Constants.SERVER_URL + cmta_attachInfo;
                    // The display name is the text after the last "/" of the full URL. For
                    // example, a path ending "/doc/report.pdf" shows "report.pdf".
                    String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    String cmta_attachSize = JSONUtil.getString(temp, "cmta_attachSize", "0KB");

                    // An entry with an empty path returns from the whole method, so later files
                    // and the visibility updates below are skipped.
                    if(FormatUtil.isNullorEmpty(cmta_attachInfo)) return;

                    viewModel.fileSet(i, fileName, cmta_attachInfo, cmta_attachSize, cmta_attachID);
                }
            }

            if(fileCnt == 0) {
                // With no files, the attachment area is hidden unless a video key of at least
                // three characters is set.
                if(viewModel.getYoutubekey() == null || viewModel.getYoutubekey().length() < 3) {
                    mViewBinding.layoutAttachWrap.setVisibility(View.GONE);
                }
            }

            if (arrImgCnt > 0) mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            else mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }
    }

    /**
     * 유튜브 추가시 보여지는 뷰
     * */
    private void addMovie() {
        // Draws a single 58dp video tile. Any existing tiles are removed first, so the counter
        // always reads 1 of 1.
        int height = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        if(mViewBinding.imgContainer.getChildCount() > 0) mViewBinding.imgContainer.removeAllViews();
        mViewBinding.imgContainer.addView(view, params);
        mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
        mViewBinding.txtImgsCnt.setText (Html.fromHtml("<font>동영상 </font><font color = '#f7765c'>" + mViewBinding.imgContainer.getChildCount() + "</font><font>/1</font>"));
        ImageButton btnX = view.findViewById(R.id.btnX);
        MyImageView imgView = view.findViewById(R.id.img);
        btnX.setVisibility(View.VISIBLE);
        // The thumbnail comes from YouTube's public image host, built from the stored key.
        mGlideRequestManager.load(String.format("http://i1.ytimg.com/vi/%s/hqdefault.jpg", viewModel.getYoutubekey()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgView);
        // Removing the tile also clears the key to null, which the submit check then treats as no
        // video.
        btnX.setOnClickListener(v -> {
            mViewBinding.imgContainer.removeView((View) v.getParent());
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
            viewModel.setYoutubekey(null);
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when the body, title and image list are all empty. A video alone
        // does not count, and a loaded post normally has text, so the confirm dialog appears.
        boolean isContentTxtEmpty = FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString());
        boolean isImgsEmpty = mImageList.size() <= 0;
        boolean isTitleEmpty = FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString());

        if(isContentTxtEmpty && isImgsEmpty && isTitleEmpty) {
            super.onBackPressed();
        } else {
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    // Choice 1 ("leave") finishes the screen; choice 2 ("stay") just closes the
                    // dialog.
                    switch(which){
                        case 1:
                            finish();
                            break;
                        case 2:
                            break;
                    }
                }
            });
            alert.commonAlertNotitle(getContext(), "작성 중인 글이 있습니다.<br>나가시겠습니까?", "나가기", "머무르기", true);
        }
    }

    protected void InitData() {
        // Order matters: the Glide manager and mEntityAttach must exist before setContentData runs
        // below, because it draws thumbnails from the attachments.
        mGlideRequestManager = Glide.with(getContext());
        mEntityAttach = JSONUtil.createArray(getIntent().getStringExtra("BUNDLE_KEY_DATA"));
        mBtnTopRightTxt.setText("수정");
        mBtnTopRightTxt.setVisibility(View.VISIBLE);
        mViewBinding.layoutAttachWrap.setVisibility(View.GONE);

        mSelectTypeList = new ArrayList();
        mSelectTypeList.add("전체 "+ "앨범");
        mSelectTypeList.add("반별 "+ "앨범");
        mSelectTypeList.add("개별 "+ "앨범");

        // Defaults the label to the all-users entry; setContentData overwrites it when post data
        // was parsed.
        mViewBinding.txtSelectName.setText(mSelectTypeList.get(0)+"");
        setTopTitle("앨범");

        if(mDataInfo != null) setContentData();

        mImgSetHandler = new Handler(Looper.getMainLooper());
        // Connected only after a camera capture returns. Once connected, it scans the captured
        // file's path; when the scan completes, it disconnects and hands the resulting URI to
        // setCaptureImg on the main thread.
        mMediaScanner = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, final Uri uri) {
                LogUtil.i("MediaScanner", "MediaScannerConnection onScanCompleted path = " + path + " / uri = " + uri);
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

    private void setCaptureImg(Uri uri) {
        // Queries the scanned URI and reads the first row's id, path, display name and size; the
        // sort only matters if the URI yields more than one row.
        String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        int columnIndexID = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[1]);
        int columnName = cursor.getColumnIndexOrThrow(filePathColumn[2]);
        int columnSIZE = cursor.getColumnIndexOrThrow(filePathColumn[3]);
        // With no row, nothing is added, but the cursor is still closed below.
        if(cursor.moveToFirst()) {
            String imageId = cursor.getString(columnIndexID);
            String imagePath = cursor.getString(columnIndex);
            String imageName = cursor.getString(columnName);
            String imageSize = cursor.getString(columnSIZE);

            // The new photo is appended to both lists with the same path, then the strip is
            // rebuilt.
            mImageList.add(imagePath);
            VoImgInfo info = new VoImgInfo();
            info.setImageID(imageId);
            info.setImagePath(imagePath);
            info.setImageName(imageName);
            info.setImageSize(imageSize);
            mUploadImageList.add(info);
            addImages();
        }
        cursor.close();
    }

    /**
     * Clears every tile, including a video tile, then draws one tile per path in mImageList and
     * finishes with the plus tile.
     */
    private void addImages() {
        int size = mImageList.size();
        mViewBinding.imgContainer.removeAllViews();

        for(int i = 0; i < size; i++) addImage(mImageList.get(i));
        addPlus();
    }

    private void addImage(final String path) {
        int height = (int) ImageUtil.dipToPixel(getContext(), 58);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
        View view = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
        mViewBinding.imgContainer.addView(view, params);

        RelativeLayout wrap = view.findViewById(R.id.imgWrap);
        MyImageView img = view.findViewById(R.id.img);
        ImageButton btnX = view.findViewById(R.id.btnX);

        // Paths starting with "/upload" are server images; "/app/" is swapped for "/app100/"
        // before the thumbnail URL is built. For example, "/upload/app/x.jpg" becomes
        // "/upload/app100/x.jpg".
        if (path.startsWith("/upload")) {
            String tempPath = path.replace("/app/","/app100/");
            String url = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + tempPath, 50);
            mGlideRequestManager.load(url).asBitmap().centerCrop().override(50, 50)
                    .error(R.drawable.img_noimg).thumbnail(0.1f).into(img);
            // The wrap tag holds the loaded URL or path. addPlus and the submit check read it: a
            // non-null tag marks a real image and null marks the plus tile.
            wrap.setTag(url);
        } else {
            File f = new File(path);
            // An existing local file is loaded directly; anything else is treated as a path
            // relative to the image server.
            if(f.isFile()) {
                mGlideRequestManager.load(path).asBitmap().centerCrop().override(50, 50)
                        .error(R.drawable.img_noimg).thumbnail(0.1f).into(img);
                wrap.setTag(path);
            } else {
                String url = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + path, 50);
                mGlideRequestManager.load(url).asBitmap().centerCrop().override(50, 50)
                        .error(R.drawable.img_noimg).thumbnail(0.1f).into(img);
                wrap.setTag(url);
            }
        }

        btnX.setVisibility(View.VISIBLE);
        btnX.setOnClickListener(v -> {
            // Removes the tile, then the first matching string in mImageList and the first
            // VoImgInfo with the same path. The view model is told through setAdd, and the plus
            // tile is restored only when a matching VoImgInfo was found.
            mViewBinding.imgContainer.removeView((View) v.getParent());
            mImageList.remove(path);

            for (int i = 0; i < mUploadImageList.size(); i++){
                if(mUploadImageList.get(i).getImagePath().equals(path)){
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

    @Override
    protected void setView() {
        // Inflates the layout through data binding and hands the binding to the base class, which
        // the rest of the activity reads through mViewBinding.
        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_album_write_modify, null, true);
        setViewBinding(mViewBinding);
    }

    /**
     * Sets the type to per-student and shows the first name, using mus_name or falling back to
     * stName. For example, three students A, B and C show "A 외 2명", and the tag keeps all three
     * names.
     */
    private void setSectionUser() {
        LogUtil.d("setSectionUser() = "+mSelectClassUserList);
        if(mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 2;
            int userListCnt = mSelectClassUserList.length();
            if(userListCnt > 0) {
                mViewBinding.btnSelectClassUser.setText("원생 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);

                String muName = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "mus_name", "");
                if(FormatUtil.isNullorEmpty(muName)) muName = JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "stName", "");

                sb.append(muName);

                if(userListCnt > 1) {
                    ArrayList<String> muNameArray = new ArrayList();
                    for(int i=0; i<userListCnt; i++) {
                        JSONObject userInfo = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        String mName = JSONUtil.getString(userInfo, "mus_name", "");
                        if(FormatUtil.isNullorEmpty(mName)) mName = JSONUtil.getString(userInfo, "stName", "");
                        muNameArray.add(mName);
                    }
                    sb.append(" 외 "+(userListCnt - 1)+"명");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(muNameArray);
                } else {
                    ArrayList<String> muNameArray = new ArrayList();
                    muNameArray.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(muNameArray);
                }
            } else {
                // An empty selection resets the button to its select label and hides the audience
                // box.
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as setSectionUser but for classes, using c_className. For example, two classes X and Y
     * show "X 외 1개반". The class-name line's visibility is left as it was.
     */
    private void setSectionClass() {
        LogUtil.d("setSectionClass() = "+mSelectClassUserList);
        if(mSelectClassUserList != null) {
            StringBuffer sb = new StringBuffer();
            mTargetTypeID = 1;
            int classListCnt = mSelectClassUserList.length();
            if(classListCnt > 0) {
                mViewBinding.btnSelectClassUser.setText("반 수정");
                mViewBinding.layoutAlrimWrap.setVisibility(View.VISIBLE);
                mViewBinding.txtAlrimClassUserInfo.setVisibility(View.VISIBLE);
                sb.append(JSONUtil.getString(JSONUtil.getJSONObject(mSelectClassUserList, 0), "c_className", ""));

                if(classListCnt > 1) {
                    ArrayList<String> classNameArray = new ArrayList();
                    for(int i=0; i<classListCnt; i++) {
                        JSONObject classInfo = JSONUtil.getJSONObject(mSelectClassUserList, i);
                        classNameArray.add(JSONUtil.getString(classInfo, "c_className", ""));
                    }
                    sb.append(" 외 "+(classListCnt - 1)+"개반");
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(classNameArray);
                } else {
                    ArrayList<String> classNameArray = new ArrayList();
                    classNameArray.add(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setText(sb.toString());
                    mViewBinding.txtAlrimClassUserInfo.setTag(classNameArray);
                }
            } else {
                mViewBinding.btnSelectClassUser.setText("반 선택");
                mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 1001 (classes) and 1002 (students) carry a JSON string in BUNDLE_KEY_JSON
        // that replaces the current selection before the box is redrawn.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                mSelectClassUserList = JSONUtil.createArray(data.getStringExtra("BUNDLE_KEY_JSON"));
                setSectionClass();
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                mSelectClassUserList = new JSONArray();
                mSelectClassUserList = JSONUtil.createArray(data.getStringExtra("BUNDLE_KEY_JSON"));
                setSectionUser();
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The returned list replaces mUploadImageList, and mImageList is rebuilt from it,
                // so an empty result empties mImageList too.
                mUploadImageList = (ArrayList<VoImgInfo>) data.getSerializableExtra("UPLOAD_IMAGE_LIST");
                mImageList.clear();
                if (mUploadImageList.size() > 0) {
                    for (int i = 0; i < mUploadImageList.size(); i++) mImageList.add(mUploadImageList.get(i).getImagePath());
                }
                LogUtil.i("업로드 할 이미지 정보===================================");
                LogUtil.i("업로드 할 이미지 정보 = "+mUploadImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = "+mUploadImageList);
                LogUtil.i("업로드 할 이미지 정보 = "+mImageList.size());
                LogUtil.i("업로드 할 이미지 정보 = "+mImageList);
                LogUtil.i("========================================================");

                if(mImageList.size() == 0) mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
                else mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                // Scrolls to the end so the rebuilt thumbnail strip is in view.
                viewModel.getCommunityCommon().scrollToEnd(mViewBinding.scrollview);
                addImages();
            }
        } else if (requestCode == 6888){
            if (resultCode == RESULT_OK) {
                try {
                    // A capture result is only usable when the CameraUtil that started it still
                    // holds the photo URI; otherwise the catch shows a load-failure toast.
                    if(cameraUtil == null || cameraUtil.getmCameraPhotoUri() == null) {
                        throw new Exception();
                    }

                    getContentResolver().notifyChange(cameraUtil.getmCameraPhotoUri(), null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUtil.getmCameraPhotoUri()));

                    // Connecting triggers onMediaScannerConnected, which starts the scan; if
                    // already connected, no new scan starts from here.
                    if (!mMediaScanner.isConnected()) {
                        mMediaScanner.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toastLong(getContext(), "캡쳐 이미지 로딩에 실패하였습니다.");
                }
            }
        } else if (requestCode == 1 || requestCode == 2) {
            // 처리하지 않음
        } else if (requestCode == REQCODE_YOUTUBE) {
            if (resultCode == RESULT_OK) {
                viewModel.setYoutubekey(data.getStringExtra("RESULTDATA"));
                // A chosen video replaces the photos in the strip: the path list is cleared, the
                // container emptied and the single video tile drawn.
                if(mImageList.size() > 0) mImageList.clear();
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
                mViewBinding.imgContainer.removeAllViews();
                addMovie();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initTopClassUserSection() {
        mViewBinding.layoutAlrimWrap.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassUserInfo.setVisibility(View.GONE);
        mViewBinding.txtAlrimClassName.setText("");
        mViewBinding.txtAlrimClassUserInfo.setText("");

        mSelectClassUserList = new JSONArray();

        switch(mTargetTypeID) {
            case 2:
                mViewBinding.btnSelectClassUser.setText("원생 선택");
                break;
            case 1:
                mViewBinding.btnSelectClassUser.setText("반 선택");
                break;
            default:
                mViewBinding.btnSelectClassUser.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void configureListener() {
        // Submit handler. It checks media, then audience, then title, then body, and stops at the
        // first failure with a toast.
        mBtnTopRightTxt.setOnClickListener(v -> {
            viewModel.getCommunityCommon();
            CommunityCommon.keyPadCheck(getContext(), true);

            if(mLastTouchEdtTxt != null) {
                mLastTouchEdtTxt.requestFocus();
                CommonUtil.hideKeyPad2(mLastTouchEdtTxt, getContext());
                CommonUtil.hideKeyPad(mLastTouchEdtTxt, true);
            }

            // Only the first tile is checked. An empty tag (the plus tile alone) with no video key
            // asks for a photo, and an empty container with no key asks for a video.
            if(mViewBinding.imgContainer.getChildCount() != 0) {
                RelativeLayout view = mViewBinding.imgContainer.getChildAt(0).findViewById(R.id.imgWrap);
                if(FormatUtil.isNullorEmpty((String) view.getTag()) && viewModel.getYoutubekey() == null) {
                    Alert.toastLong(getContext(), "사진을 등록해 주세요.");
                    return;
                }
            } else if(viewModel.getYoutubekey() == null){
                Alert.toastLong(getContext(), "동영상을 등록해 주세요.");
                return;
            }

            // Types 1 and 2 require a non-empty selection; type 0 skips this check.
            if(mTargetTypeID != 0) {
                if(mSelectClassUserList == null || mSelectClassUserList.length() == 0) {
                    if(mTargetTypeID == 1) Alert.toastLong(getContext(), "반을 선택해 주세요.");
                    if(mTargetTypeID == 2) Alert.toastLong(getContext(), "원생을 선택해 주세요.");
                    return;
                }
            }

            if(FormatUtil.isNullorEmpty(mViewBinding.edtTitle.getText().toString())) {
                // The toast for an empty title reuses the title field's hint text.
                Alert.toastLong(getContext(), mViewBinding.edtTitle.getHint().toString());
                return;
            }

            if(FormatUtil.isNullorEmpty(mViewBinding.edtContent.getText().toString())) {
                Alert.toastLong(getContext(), "내용을 입력해 주세요.");
                return;
            }

            LogUtil.d("수정 (선택한 원생/반 리스트) = "+mSelectClassUserList);
            LogUtil.d("수정 (선택한 이미지 정보) = "+mImageList);
            LogUtil.d("수정 (선택한 이미지 전체 VO정보) = "+mUploadImageList);

            // With photos, the view model resizes them and reports to UploadResultHandler, which
            // submits the form's values at that later moment. Without photos, the update is sent
            // directly with no image data.
            if(mImageList.size() > 0) {
                mTongAcaApplication.showCommonDialog(this, true);
                UploadResultHandler mUploadResultHandler = new UploadResultHandler(this);
                viewModel.saveUpdateLotateResizeBitmap(mUploadResultHandler, mImageList);
            } else {
                mTongAcaApplication.showCommonDialog(this, true);
                viewModel.callApi_ProcCommunity(null,
                        null, mTargetTypeID, mSelectClassUserList,
                        mViewBinding.edtTitle.getText().toString(),
                        mViewBinding.edtContent.getText().toString(),
                        mCmt_communityID);
            }
        });

        // The audience type cannot change while editing, so this only shows a notice.
        mViewBinding.btnselecttype.setOnClickListener(view -> {
            Alert.toastLong(getContext(), "글의 타입 변경은 불가능 합니다.");
        });

        mViewBinding.btnSelectClassUser.setOnClickListener(view -> {
            // Hands the current type and selection to goSelectClassUser, then hides the keypad.
            goSelectClassUser(mTargetTypeID,mSelectClassUserList);
            CommonUtil.hideKeyPad(mViewBinding.edtContent, true);
        });

        mViewBinding.edtContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Recounts the whole body in EUC-KR on every change and updates the counter
                    // before the limit check.
                    int len = mViewBinding.edtContent.getText().toString().getBytes("EUC-KR").length;
                    mViewBinding.txtByteCheck.setText(len+"/2000byte");
                    // Over the limit the text is cut back to the longest start that fits in 2000
                    // bytes. That edit fires this listener once more with the shorter text.
                    if (len > 2000) {
                        try {
                            FormatUtil.cutByteLength(mViewBinding.edtContent.getEditableText(), 2000, "EUC-KR");
                            viewModel.getCommunityCommon().limitAlert(mViewBinding.edtContent, AlbumModifyActivity.this);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog in case the activity ends while a submit is still showing it.
        super.onDestroy();
        if(mTongAcaApplication != null) mTongAcaApplication.dismissCommonDialog();
    }

    private void addPlus() {
        int size = mViewBinding.imgContainer.getChildCount();
        // The counter shows the number of paths out of 5, even when the plus tile is present.
        mViewBinding.txtImgsCnt.setText(AndroidExceptUtil.fromHtml("<font>사진 </font><font color = '#f7765c'>" + mImageList.size() + "</font><font>/5</font>"));
        // Counts tiles, not images: four images plus the plus tile make 5 and stop here, and five
        // images leave no plus tile.
        if(size >= 5) return;

        View mPlusView = null;
        if (size > 0) {
            if (mViewBinding.layoutBaseImgWrap.getVisibility() != View.VISIBLE) {
                mViewBinding.layoutBaseImgWrap.setVisibility(View.VISIBLE);
            }
            // Tries to reuse the last tile as the plus tile, so a call after deleting an image
            // does not add a second plus tile.
            mPlusView = mViewBinding.imgContainer.getChildAt(size - 1);
        } else if (size == 0) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        if (mPlusView == null) {
            int height = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            mPlusView = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(mPlusView, params);
        }

        RelativeLayout wrap = mPlusView.findViewById(R.id.imgWrap);
        // A single child with no tag is just the plus tile, so the image area is hidden.
        if(size == 1 && wrap.getTag() == null) {
            mViewBinding.layoutBaseImgWrap.setVisibility(View.GONE);
        }

        LogUtil.d("addPlus img = "+wrap.getTag());
        LogUtil.d("addPlus size = "+size);

        // If the last tile is a real image, a new tile is appended for the plus button. For
        // example, two images give three children.
        if (wrap.getTag() != null) {
            int height = (int) ImageUtil.dipToPixel(getContext(), 58);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            mPlusView = InflateUtil.inflate(getContext(), R.layout.item_write_imgs, null);
            mViewBinding.imgContainer.addView(mPlusView, params);
        }

        wrap = mPlusView.findViewById(R.id.imgWrap);
        final MyImageView img = mPlusView.findViewById(R.id.img);
        ImageButton btnX = mPlusView.findViewById(R.id.btnX);
        img.setImageResource(R.drawable.empty);
        // Resets the tile to the plus state: empty image, null tag, hidden X, and a click that
        // opens the photo source dialog.
        wrap.setTag(null);
        btnX.setVisibility(View.INVISIBLE);
        img.setOnClickListener(v -> {
            showCommonAlert();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewModel is taken from mViewModel, so the base onCreate must have filled it before
        // setActivity and setInitData are called here.
        viewModel = mViewModel;
        getBundle();

        viewModel.setActivity(this);
        viewModel.setInitData(mU_AppNumber, mSchoolID, mSchoolCode);

        // Parsed before InitData because setContentData runs only when mDataInfo is non-null.
        mDataInfo = JSONUtil.createObject(getIntent().getStringExtra("BUNDLE_KEY_JSON"));

        InitData();
        FooterMenu();
    }

    @Override
    protected void FooterMenu() {
        // Brought to front so the footer stays tappable over the scrolling content.
        mViewBinding.menuAddItem.bringToFront();
        mViewBinding.menuAddItem.setFocusable(true);

        LinearLayout[] menuItem = new LinearLayout[FOOTERMENUCNT]; //기본 3개 하단 메뉴
        for (int i = 0; i < FOOTERMENUCNT; i++) {
            menuItem[i] = (LinearLayout) mViewBinding.menuAddItem.getChildAt(i);
            // Each item is tagged with its index, which the click handler reads to choose album,
            // camera or video.
            menuItem[i].setTag(i);

            //앨범만 등록시 앨범,카메라만 보여주기
            switch (writetype){
                case 1:
                    if (i==2) {
                        menuItem[i].setVisibility(View.GONE);
                        // Hidden items skip the listener, so they never react to a click.
                        continue;
                    }
                    break;
                case 2:
                    if (i==0 || i==1) {
                        menuItem[i].setVisibility(View.GONE);
                        continue;
                    }
                    break;

            }

            menuItem[i].setOnClickListener(v -> {
                CommonUtil.hideKeyPad2(mViewBinding.edtContent, getContext());
                int index = (Integer) v.getTag();
                switch(index) {
                    case 0:
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeAlbum(getBaseActivity(), mUploadImageList, 5);
                        break;
                    case 1:
                        cameraUtil = new CameraUtil();
                        cameraUtil.takeCamera(getBaseActivity(), mImageList, 5);
                        break;
                    case 2:
                        showYouTube();
                        break;
                };
            });
        }
    }

    /**
     * Passes the current key under "YOUTUBE"; the chosen key comes back as "RESULTDATA" under
     * REQCODE_YOUTUBE.
     */
    private void showYouTube(){
        Intent intent = new Intent();
        intent.setClass(this, AlertAtvAttachYouTube.class);
        intent.putExtra("YOUTUBE", viewModel.getYoutubekey());
        startActivityForResult(intent, REQCODE_YOUTUBE);
    }

    @Override
    protected AlbumViewModel viewModel() {
        // Builds AlbumViewModel through AlbumWriteFactory, passing the application and this
        // activity.
        return ViewModelProviders.of(this, new AlbumViewModel.AlbumWriteFactory(getApplication(), this)).get(AlbumViewModel.class);
    }

    @Override
    public void writeOK(String message) {
        Alert alert = new Alert();
        alert.setOnCloseListener((dialog, which) -> {
            // Deletes the view model's pending attachment list using a shallow copy, then returns
            // RESULT_OK with the post id and closes once the dialog is dismissed.
            if (viewModel.getmDeleteFileList() != null) CallApi.getInstance(getContext()).DeleteAttachFile((ArrayList<String>) viewModel.getmDeleteFileList().clone());

            Intent result = new Intent();
            result.putExtra("BUNDLE_KEY_INDEX", mCmt_communityID);
            setResult(RESULT_OK, result);
            finish();
        });
        alert.commonAlert(this, message, false);
    }

    @Override
    public void showMessageDialog(String msg) {

    }

    @Override
    public void dismissDlg() {
        // Closes the progress dialog opened on submit, if the application object is present.
        if(mTongAcaApplication != null) mTongAcaApplication.dismissCommonDialog();
    }
}
