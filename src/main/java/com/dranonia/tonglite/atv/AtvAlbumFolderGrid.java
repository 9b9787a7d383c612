/*
 * Lets the user pick images from the device's MediaStore images, grouped by folder, up to a limit
 * the caller passes in, and hands the chosen list back to the calling screen. A background
 * FolderDrawTask queries MediaStore into mImageInfoList, then builds a JSON folder list whose
 * first entry stands for all images, and the folder list view shows it. Tapping a folder filters
 * the shared image list into a grid, and tapping grid cells toggles entries in mUploadImgList.
 * That list drives the thumbnail strip with its remove buttons and the 1-based numbers shown in
 * the grid. The top-right button returns mUploadImgList as the result, while back or pause first
 * steps from the grid back to the folder list.
 */
package com.dranonia.tonglite.atv;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.FolderAdapter;
import com.dranonia.tonglite.adapter.ImgGridAdapter;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtvAlbumFolderGrid extends AtvBase {
    /**
     * Selection limit. getBundle always overwrites this default of 5 with the MAX_COUNT extra,
     * which falls back to 0; with 0, every grid tap on an unchecked image shows the limit alert.
     */
    private int MAX_IMG_CNT = 5;
    /**
     * Pixel height passed to the grid adapter for each cell, computed in init.
     */
    private int VIEW_HEIGHT = 0;

    private Context mContext = this;

    private FolderAdapter mListAdapter = null;
    private ImgGridAdapter mGridAdapter = null;

    /**
     * Every usable MediaStore image, newest first, built off the main thread by FolderDrawTask and
     * scanned by both the grid filter and the strip's remove buttons.
     */
    private ArrayList<VoImgInfo> mImageInfoList = null;
    /**
     * Images of the folder shown in the grid. It holds the same VoImgInfo objects as
     * mImageInfoList, or is that very list for the all-images entry, so check flags set through
     * either list show in both.
     */
    private ArrayList<VoImgInfo> mSelectImgInfoList = null;
    /**
     * Selected images in selection order. It is seeded from the UPLOAD_IMAGE_LIST extra and
     * returned under the same key, and its order gives the numbers shown in the grid.
     */
    private ArrayList<VoImgInfo> mUploadImgList = null;

    /**
     * Folder rows for the list view. Whenever any image exists, index 0 is the all-images entry,
     * so list positions map straight onto this array.
     */
    private JSONArray mFolderInfoJson = null;

    private ListView mListView = null;
    private GridView mGridView = null;
    private LinearLayout mImageLayout = null;
    private LinearLayout mImgContainer = null;
    private TextView mImgCntTxt = null;
    private ProgressWheel mLoadingBar = null;
    private LinearLayout mNodataSection = null;

    public RequestManager mGlideRequestManager;

    /**
     * Size of mImageInfoList, used as the loop bound wherever that list is scanned; it must be set
     * before createRootFolder runs.
     */
    private int mTotalImgCnt = 0;
    /**
     * Stays false until the first onResume, so init does the first load and onResume reloads only
     * on later resumes.
     */
    private boolean mIsCallAlbum = false;

    private FolderDrawTask mFolderDrawTask = null;

    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvAlbumFolderGrid", getIntent());
        // Unchecked cast of the serializable extra; it may be null, and AlbumInit then replaces it
        // with an empty list.
        this.mUploadImgList = (ArrayList<VoImgInfo>) getIntent().getSerializableExtra("UPLOAD_IMAGE_LIST");
        this.MAX_IMG_CNT = getIntent().getIntExtra("MAX_COUNT", 0);
        return super.getBundle();
    }

    @Override
    protected void setView() {
        super.setView(R.layout.atv_folder_img_list);
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.folderList);
        mGridView = (GridView) findViewById(R.id.folderGrid);
        mImageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        mImgContainer = (LinearLayout) findViewById(R.id.imageContainer);
        mImgCntTxt = (TextView) findViewById(R.id.imgCntTxt);
        mLoadingBar = (ProgressWheel) findViewById(R.id.loadingBar);
        mNodataSection = (LinearLayout) findViewById(R.id.nodataSection);
    }

    @Override
    protected void init() {
        setTopTitle("사진선택");
        set2DepthTopBtn();

        // The cell height below reads mDeviceSize[0]. For example, with a value of 1080 and the 28
        // dp margin converting to 84 px, each cell is (1080 - 84) / 4 = 249 px.
        getDisplaySize();
        // The attach button stays hidden until createImageContainerItem finds at least one
        // selection.
        mBtnTopRightTxt.setVisibility(View.GONE);
        mBtnTopRightTxt.setText("첨부");

        // Sets a thread policy that permits everything, so disk work on the main thread, such as
        // the File.exists checks in createImageContainerItem, is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // 그리드 한 칸 높이 (화면 폭을 4등분)
        VIEW_HEIGHT = (int) ((mDeviceSize[0] - ImageUtil.dipToPixel(this, 28)) / 4.0);
        // One Glide request manager for the activity, shared by both adapters and the thumbnail
        // strip.
        mGlideRequestManager = Glide.with(getContext());

        // On the first pass the album loads here; onResume handles every later reload.
        if (!mIsCallAlbum) {
            AlbumInit();
        }
    }

    @Override
    protected void configureListener() {

        // Hides both the folder list and the strip; setImageGridView then shows the grid and
        // brings the strip back only if something is selected.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mListView.setVisibility(View.GONE);
                mImageLayout.setVisibility(View.GONE);

                String folderPath = "";
                // The position indexes mFolderInfoJson directly, so row 0 yields the all-images
                // path, which setImageGridView treats as every image.
                folderPath = JSONUtil.getString(JSONUtil.getJSONObject(mFolderInfoJson, position), "folderPath");
                setImageGridView(folderPath);
            }
        });

        mBtnTopRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection under the same extra the caller passed in, so the screen
                // opened again starts with these images checked.
                LogUtil.d("최종 업로드 이미지 정보 : " + mUploadImgList);
                Intent intent = new Intent();
                intent.putExtra("UPLOAD_IMAGE_LIST", mUploadImgList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on each resume after the first, so images added while away appear and a visible
        // grid falls back to the folder list.
        if (mIsCallAlbum) {
            AlbumInit();
        }

        mIsCallAlbum = true;

        super.onResume();
    }

    private void AlbumInit() {
        /****************************************************************************
         *  Step 0. 엑티비티 초기화
         ****************************************************************************/
        if (mUploadImgList == null) {
            // A missing extra becomes an empty list, so later size() calls and adds work on a real
            // list.
            mUploadImgList = new ArrayList<VoImgInfo>();
        } else if (mUploadImgList.size() > 0) {
            // Rebuilds the strip from the passed-in selection, which also makes the attach button
            // visible.
            createImageContainerItem(mUploadImgList);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }

        // Creates a new task on each call because an AsyncTask instance can run only once;
        // doInBackground does not read the string argument.
        mFolderDrawTask = new FolderDrawTask();
        mFolderDrawTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "이미지 정보 얻어오고 폴더 리스트를 그린다.");

        //GridView가 보여지는 상태라면 폴더리스트를 그리도록 한다.
        if (mGridView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);

            if (mGridView.getChildCount() > 0)
                mGridView.removeAllViewsInLayout();
        }
    }

    // setImageGridView Method : 선택된 폴더내 이미지 파일 모두 GridView로 보여주기
    private void setImageGridView(String folderPath) {
        // Starts empty, so with no images (mTotalImgCnt 0) the loop never runs and the grid shows
        // nothing.
        ArrayList<VoImgInfo> selectImgInfoList = new ArrayList<VoImgInfo>();

        for (int i = 0; i < mTotalImgCnt; i++) {
            String currentFolderPath = mImageInfoList.get(i).getFolderPath();

            // The all-images entry built by createRootFolder uses a path containing this word, so
            // the grid reuses the whole list and stops scanning. Other folders match by exact
            // path: for example, /storage/emulated/0/DCIM/Camera collects only images whose
            // folderPath equals it.
            if (folderPath.contains("전체")) {
                selectImgInfoList = mImageInfoList;
                break;
            }

            if (folderPath.equals(currentFolderPath)) {
                selectImgInfoList.add(mImageInfoList.get(i));
            }
        }

        mSelectImgInfoList = selectImgInfoList;
        // A new adapter is made for each folder; refreshNumbering below hands it the current
        // selection for numbering.
        mGridAdapter = new ImgGridAdapter(mSelectImgInfoList, VIEW_HEIGHT, mGlideRequestManager, getApplicationContext());
        mGridView.setAdapter(mGridAdapter);
        mGridView.setVisibility(View.VISIBLE);

        if (mUploadImgList.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }

        refreshNumbering();

        // Toggles one image. A checked image is unchecked and removed from the selection by ID; an
        // unchecked image is added only while the selection is below MAX_IMG_CNT, and otherwise
        // the limit alert shows. In every case the strip and the numbers are rebuilt.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VoImgInfo info = mSelectImgInfoList.get(position);
                String imagePath = info.getImagePath();
                String imageID = info.getImageID();
                boolean imgCheck = info.isImgCheck();
                FrameLayout checkImg = (FrameLayout) v.findViewById(R.id.checkImg);
                int size = mUploadImgList.size();

                if (imgCheck) {
                    checkImg.setVisibility(View.GONE);

                    for (int i = 0; i < size; i++) {
                        String uploadID = mUploadImgList.get(i).getImageID();

                        // Matches by ID rather than by object, because entries that came in with
                        // the intent are separate objects from the ones in the grid.
                        if (imageID.equals(uploadID)) {
                            mUploadImgList.remove(i);
                            break;
                        }
                    }

                    mSelectImgInfoList.get(position).setImgCheck(false);
                } else {
                    checkImg.setVisibility(View.VISIBLE);

                    // Example: with MAX_IMG_CNT 5 and five images already chosen, a sixth tap
                    // shows the alert and leaves the selection unchanged.
                    if (mUploadImgList.size() < MAX_IMG_CNT) {
                        mSelectImgInfoList.get(position).setImgCheck(true);
                        mUploadImgList.add(info);
                    } else {
                        new Alert().commonAlertNotitle(AtvAlbumFolderGrid.this, "파일 첨부는 " + MAX_IMG_CNT + "개까지 선택 가능합니다");
                    }
                }

                createImageContainerItem(mUploadImgList);
                refreshNumbering();
            }
        });

        LogUtil.d("선택된 폴더 = " + folderPath);
        LogUtil.d("그리드뷰 데이터 = " + selectImgInfoList);
    }

    // refreshNumbering Method : 이미지 번호 갱신하기
    private void refreshNumbering() {

        // Both guards are needed because the strip's remove buttons can call this before any
        // folder has been opened, while mGridAdapter is still null.
        if (mUploadImgList == null) return;
        if (mGridAdapter == null) return;

        int size = mUploadImgList.size();

        // Numbers follow list order and start at 1. Selecting A, B and C gives 1, 2, 3; removing B
        // then renumbers C to 2.
        for (int i = 0; i < size; i++) {
            mUploadImgList.get(i).setImgNumber(i + 1);
        }

        mGridAdapter.setUploadInfo(mUploadImgList);
        mGridAdapter.notifyDataSetChanged();
    }

    // createImageContainerItem Method : 이미지 container 아이템 생성
    private void createImageContainerItem(ArrayList<VoImgInfo> imgInfoList) {
        // Rebuilds the whole strip from the list on each call rather than patching it, so callers
        // only pass the current selection.
        int size = imgInfoList.size();

        // 슬라이드뷰를 초기화한다.
        if (mImgContainer.getChildCount() > 0)
            mImgContainer.removeAllViews();

        if (size > 0) {
            mBtnTopRightTxt.setVisibility(View.VISIBLE);
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnTopRightTxt.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.GONE);
        }

        // Count label in the form count/limit, for example 2/5, with the count in color.
        mImgCntTxt.setText(AndroidExceptUtil.fromHtml("사진<font color='#8567d1'> " + size + "</font>/" + MAX_IMG_CNT));

        for (int i = 0; i < size; i++) {
            String imgPath = imgInfoList.get(i).getImagePath();
            String imgID = imgInfoList.get(i).getImageID();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout imgContainerItem = (RelativeLayout) inflater.inflate(R.layout.row_container_item, null);
            mImgContainer.addView(imgContainerItem);

            //이미지 로드 코드
            MyImageView ivImage = (MyImageView) imgContainerItem.findViewById(R.id.setImg);

            //기존 이미지 엑박 대처코드 실행부분
            if (imgPath.startsWith("/upload") && imgID.startsWith("WEB_IMG_")) {
                // Images with a path under /upload and an ID starting with WEB_IMG_ load from the
                // image server URL rather than from disk.
                String filePath = Constants.IMG_SERVER_URL + imgPath;
                filePath = MyImageView.convertImgUrl(filePath, 80);

                mGlideRequestManager
                        .load(filePath)
                        .asBitmap()
                        .centerCrop()
                        .thumbnail(0.1f)
                        .error(R.drawable.img_noimg)
                        .into(ivImage);

            } else {
                // 0. 파일 존재 유무 부터 체크
                File filePath = new File(imgPath);

                // A local file loads from disk; a path with no file there is tried on the image
                // server instead. Every branch falls back to the no-image drawable on a load
                // error.
                if (filePath.exists()) {
                    mGlideRequestManager
                            .load(filePath)
                            .asBitmap()
                            .centerCrop()
                            .thumbnail(0.1f)
                            .error(R.drawable.img_noimg)
                            .into(ivImage);
                } else {
                    String url = MyImageView.convertImgUrl(Constants.IMG_SERVER_URL + imgPath, 80);
                    mGlideRequestManager
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .thumbnail(0.1f)
                            .error(R.drawable.img_noimg)
                            .into(ivImage);
                }
            }

            ImageButton btnX = (ImageButton) imgContainerItem.findViewById(R.id.setImgBtnX);
            // The tag carries the image ID so that the click listener knows which entry to drop.
            btnX.setTag(imgInfoList.get(i).getImageID());
            btnX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = -1;
                    String buttonTag = (String) v.getTag();

                    // Clears the check flag on the matching master-list entry so the grid drops
                    // its mark. The scan is bounded by mTotalImgCnt, and an ID not found in the
                    // album leaves index at -1, so nothing is changed.
                    for (int j = 0; j < mTotalImgCnt; j++) {
                        if (mImageInfoList.get(j).getImageID().equals(buttonTag)) {
                            index = j;
                            break;
                        }
                    }

                    if (index > -1)
                        mImageInfoList.get(index).setImgCheck(false);

                    index = -1;

                    for (int j = 0; j < mUploadImgList.size(); j++) {
                        if (mUploadImgList.get(j).getImageID().equals(buttonTag)) {
                            index = j;
                            break;
                        }
                    }

                    if (index > -1)
                        mUploadImgList.remove(index);

                    // Rebuilding the strip also removes the row that holds this button.
                    createImageContainerItem(mUploadImgList);
                    refreshNumbering();
                }
            });
        }

    }

    // createRootFloder Method : JSONArray, 파일정보, 전체 폴더 생성하기
    private synchronized JSONArray createRootFolder() {
        // Called from FolderDrawTask's worker thread, and synchronized takes the activity's
        // monitor. Example: images in Camera and then Download give [all, Camera, Download], with
        // the real folders in the order they first appear in the newest-first list.
        JSONArray folderList = new JSONArray();

        ArrayList<String> onlyFolderPath = new ArrayList<String>();
        VoImgInfo info = null;

        // With no images the result stays empty, and onPostExecute then shows the no-data section.
        if (mTotalImgCnt > 0) {
            // 전체 json별도 생성
            try {
                JSONObject folder = new JSONObject();
                folder.put("folderName", "전체");
                folder.put("folderPath", "전체");
                folder.put("folderCnt", mTotalImgCnt);

                // Index 0 is the newest image because the query sorts by DATE_ADDED descending, so
                // it becomes the cover of the all-images entry.
                String folderFirstImagePath = mImageInfoList.get(0).getImagePath();
                String firstImgID = mImageInfoList.get(0).getImageID();

                folder.put("firstImgPath", folderFirstImagePath);
                folder.put("firstImgID", firstImgID);
                folderList.put(0, folder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < mTotalImgCnt; i++) {
                info = mImageInfoList.get(i);
                String folderName = info.getFolderName();
                String folderPath = info.getFolderPath();

                // onlyFolderPath keeps folders distinct, and each folder's first-seen image, which
                // is also its newest, becomes its cover.
                if (!onlyFolderPath.contains(folderPath)) {
                    //전체 데이터에서 폴더 파일만 별도로 얻어준다.
                    onlyFolderPath.add(folderPath);
                    int imgCnt = 0;
                    String folderFirstImagePath = info.getImagePath();
                    String firstImgID = info.getImageID();

                    // 중복되지 않은 folderPath에 해당하는 파일이 몇개인지 얻는다. //
                    File[] files = null;
                    String iPath = info.getFolderPath();

                    try {
                        // Counts files on disk rather than MediaStore rows, so folderCnt can
                        // differ from the number of grid images for that folder. listFiles gives
                        // null for a missing or unreadable directory, and such a folder is left
                        // out of the list.
                        files = new File(iPath).listFiles();
                    } catch (Exception e) {
                    }

                    if (files != null) {
                        for (File file : files) {
                            // Non-empty plain files whose lowercased name contains .jpg, .jpeg,
                            // .png or .gif are counted; for example a.JPG counts and b.webp does
                            // not.
                            if (!file.isDirectory() && file.length() > 0) {
                                String fileName = file.getName();
                                fileName = fileName.toLowerCase();
                                if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png") || fileName.contains(".gif")) {
                                    imgCnt++;
                                }
                            }
                        }

                        try {
                            JSONObject folder = new JSONObject();
                            folder.put("folderName", folderName);
                            folder.put("folderPath", folderPath);
                            folder.put("folderCnt", imgCnt);
                            folder.put("firstImgPath", folderFirstImagePath);
                            folder.put("firstImgID", firstImgID);

                            folderList.put(folder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return folderList;
    }

    // getPathOfAllImages Method : path, imgID, size, name, Uri 얻는 Method
    private synchronized ArrayList<VoImgInfo> getPathOfAllImages() throws Exception {
        ArrayList<VoImgInfo> imageInfoList = new ArrayList<VoImgInfo>();

        Cursor mImageCursor = null;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        // Queries ID, file path, display name and byte size, with the newest images first.
        mImageCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

        int imageCnt = mImageCursor.getColumnCount();

        final int imageID = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        final int imagePath = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        final int imageNameIndex = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        final int imageSize = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

        String DATA = "";
        String DISPLAY_NAME = "";
        String _ID = "";
        String ImageFileSize = "";
        String folderName = "";
        String folderPath = "";
        String imageUri = "";

        while (mImageCursor.moveToNext()) {
            _ID = mImageCursor.getString(imageID);
            DATA = mImageCursor.getString(imagePath);
            DISPLAY_NAME = mImageCursor.getString(imageNameIndex);
            ImageFileSize = mImageCursor.getString(imageSize);

            // Long.parseLong throws on an ID that is not a number; the exception leaves this
            // method and FolderDrawTask turns it into the error toast and finish.
            Uri imageRealUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_ID));
            if (!FormatUtil.isNullorEmpty(DISPLAY_NAME)) {
                // The folder path is DATA cut just before the display name, dropping the
                // separator. For /storage/emulated/0/DCIM/Camera/a.jpg with a.jpg, the index is
                // 32, which gives folderPath /storage/emulated/0/DCIM/Camera and folderName
                // Camera. Rows where the name is missing or starts at index 0 or 1 are skipped.
                int count = DATA.indexOf(DISPLAY_NAME);
                if (count > 1) {
                    folderPath = DATA.substring(0, count - 1);
                    String[] folderName_ = folderPath.split("/");
                    folderName = folderPath.split("/")[folderName_.length - 1];
                    if (TextUtils.isEmpty(DATA) || FormatUtil.isNullorEmpty(ImageFileSize)) {
                    } else {
                        // Zero-byte entries are dropped. A size that is not a number throws, with
                        // the same outcome as a bad ID.
                        if (Long.parseLong(ImageFileSize) > 0) {
                            VoImgInfo info = new VoImgInfo();

                            imageUri = String.valueOf(imageRealUri);

                            info.setImageID(_ID);
                            info.setFolderPath(folderPath);
                            info.setFolderName(folderName);
                            info.setImageName(DISPLAY_NAME);
                            info.setImagePath(DATA);
                            info.setImageUri(imageUri);
                            info.setImageSize(ImageFileSize);

                            int uploadImgSize = mUploadImgList.size();

                            // Restores the selection from the incoming list by ID, copying its
                            // number so that the grid shows the same order as before the reload.
                            if (uploadImgSize > 0) {
                                // 이미지 선택되었는지 여부
                                String id = "";
                                int number = -1;

                                for (int i = 0; i < uploadImgSize; i++) {
                                    id = mUploadImgList.get(i).getImageID();
                                    number = mUploadImgList.get(i).getImgNumber();

                                    if (_ID.equals(id)) {
                                        info.setImgCheck(true);
                                        info.setImgNumber(number);
                                    }
                                }

                            }
                            imageInfoList.add(info);
                        }
                    }
                }
            }
        }

        return imageInfoList;
    }

    @Override
    protected void onPause() {

        //FolderDrawTask가 취소되지 않았을 경우 취소 flag를 넣어준다.
        if (mGridView.getVisibility() == View.VISIBLE) {
            // Leaving while the grid is open returns the screen to the folder list and drops the
            // grid's child views.
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);

            if (mGridView.getChildCount() > 0)
                mGridView.removeAllViewsInLayout();
        } else {
            // Otherwise a load in progress is stopped. cancel(true) makes AsyncTask call
            // onCancelled instead of onPostExecute, and cancelTask sets the flag that
            // doInBackground and onPostExecute check.
            if (mFolderDrawTask != null) {
                if (mFolderDrawTask.getStatus() == AsyncTask.Status.RUNNING || mFolderDrawTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mFolderDrawTask.cancel(true);
                    mFolderDrawTask.cancelTask(true, "mFolderDrawTask");
                }
            }
            // The screen stays open; onResume draws the folder list again.
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        //GridView가 보여지는 상태에서 백버튼을 클릭했을 경우 폴더리스트를 그리도록 한다.
        if (mGridView.getVisibility() == View.VISIBLE) {
            // Back from the grid only returns to the folder list, and the activity stays open.
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);

            if (mGridView.getChildCount() > 0)
                mGridView.removeAllViewsInLayout();
        } else {
            //FolderDrawTask가 취소되지 않았을 경우 취소 flag를 넣어준다.
            if (mFolderDrawTask != null) {
                if (mFolderDrawTask.getStatus() == AsyncTask.Status.RUNNING || mFolderDrawTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mFolderDrawTask.cancel(true);
                    mFolderDrawTask.cancelTask(true, "mFolderDrawTask");
                }
            }
            // 백버튼을 통해 이전 메인 화면으로 돌아가야 할 경우라면 엑티비티를 종료한다.
            super.onBackPressed();
        }
    }

    /**
     * Loads the album off the main thread in doInBackground, then fills the folder list on the
     * main thread after a one-second delay. Its own isCanceled flag is checked only at the start
     * of each of those two steps.
     */
    class FolderDrawTask extends AsyncTask<String, Void, Void> {
        private boolean isCanceled = false;

        /**
         * The Handler is created together with the task, which AlbumInit builds on the main
         * thread, so its messages run there. A load failure posts to it, and it shows a toast and
         * closes the screen.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Alert.toastLong(mContext, "이미지를 불러올 수 없습니다.\n관리자에게 문의 바랍니다.");
                finish();
            }
        };

        @Override
        protected void onPreExecute() {
            mLoadingBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            if (isCanceled) {
                LogUtil.e("FolderDrawTask :  doInBackground cancel : ");
            } else {
                try {
                    mImageInfoList = getPathOfAllImages();
                } catch (Exception e) {
                    // An empty list keeps the steps below running, so the folder JSON comes out
                    // empty while the handler's toast and finish run on the main thread.
                    mImageInfoList = new ArrayList<VoImgInfo>();

                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }

                if (mImageInfoList != null) {
                    // This count is set before createRootFolder because that method uses it as its
                    // loop bound.
                    mTotalImgCnt = mImageInfoList.size();
                    mFolderInfoJson = createRootFolder();

                    LogUtil.d("mImageInfoList = " + mImageInfoList);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isCanceled) {
                LogUtil.e("FolderDrawTask :  onPostExecute cancel : ");
            } else {
                // The folder adapter is set one second after the load ends, and the loading bar
                // stays visible until then.
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        mListAdapter = new FolderAdapter(mFolderInfoJson, mGlideRequestManager, getApplicationContext());
                        mListView.setAdapter(mListAdapter);
                        mLoadingBar.setVisibility(View.GONE);

                        // An empty folder array means there are no images, so the no-data section
                        // replaces the list.
                        if (mFolderInfoJson.length() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mNodataSection.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.GONE);
                            mNodataSection.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
            }
            super.onPostExecute(result);
        }

        /**
         * Sets the flag that doInBackground and onPostExecute read; passing false would clear it.
         */
        private void cancelTask(boolean isCanceled, String from) {
            this.isCanceled = isCanceled;
            LogUtil.e("AtvAlubmFolderGrid : FolderDrawTask  cancelTask = 호출(" + from + ") " + isCanceled);
        }
    } // END CLASS FolderDrawTask
}
