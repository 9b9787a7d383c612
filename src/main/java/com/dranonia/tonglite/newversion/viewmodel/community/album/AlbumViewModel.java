/*
 * Drives writing an album post. Images are first normalized on a background thread, rotated by
 * their stored orientation and downsampled into PNGs in the external cache. The resulting paths
 * are uploaded through MultiPartUploader, and the server's file descriptions are folded into a
 * form map that callApi_ProcCommunity submits through an Rx observable. Posting without an id goes
 * saveLotateResizeBitmap then callApi_MultipartUplad; the id-carrying route goes
 * saveUpdateLotateResizeBitmap then callApi_MultipartUpdate, where paths with no local file are
 * kept as already-stored images. setActivity and setInitData must run first, since they supply the
 * activity, school fields and delete list these calls read; results reach the view through the
 * Handler passed in and the AlbumViewModelInterface callbacks.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.album;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.newversion.model.ModelData;
import com.dranonia.tonglite.newversion.repository.commnunity.CommunityInfoRepository;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.newversion.viewmodel.community.CommnunityViewModel;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the post's school context and queued deletions between calls; the no-argument and Object
 * overloads of getObservable return null, and the repository request is built in the HashMap
 * overload.
 */
public class AlbumViewModel extends CommnunityViewModel<BaseModel, AlbumViewModel.AlbumViewModelInterface, Object>  {
    /**
     * Returned as is by getmFooterMenuCnt; nothing in this class changes it.
     */
    private int mFooterMenuCnt = 3;
    /**
     * Read by callApi_ProcCommunity, which sends the key only when it is longer than three
     * characters.
     */
    private String youtubekey;
    /**
     * Sent as cd_communityTypeID on every callApi_ProcCommunity request.
     */
    private final int TYPEID = 1;
    /**
     * Names of attachments to delete after a successful post with a positive cmt_communityID; null
     * until setInitData creates it, so setAdd before setInitData throws a NullPointerException.
     */
    private ArrayList<String> mDeleteFileList = null;

    /**
     * Queues a name for DeleteAttachFile; duplicates are kept as added.
     */
    public void setAdd(String deleteFile) {
        mDeleteFileList.add(deleteFile);
    }

    public AlbumViewModel(Application application, AlbumViewModelInterface anInterface) {
        super(application, anInterface);
    }

    public String getYoutubekey() {
        return youtubekey;
    }

    public void setYoutubekey(String youtubekey) {
        this.youtubekey = youtubekey;
    }

    @Override
    public void setActivity(Activity activity) {
        // The activity is the context for uploads, toasts, the delete call and the external cache
        // directory, so it must be set before any of those methods run.
        this.activity = activity;
    }

    public int getmFooterMenuCnt() {
        return mFooterMenuCnt;
    }

    /**
     * Records the numbers sent with each post and replaces the delete list with an empty one,
     * discarding any names queued before.
     */
    public void setInitData(int U_AppNumber, int su_schoolID, String s_schoolCode) {
        this.mSchoolID = su_schoolID;
        this.mSchoolCD = s_schoolCode;
        this.mU_AppNumber = U_AppNumber;
        mDeleteFileList = new ArrayList<>();
    }

    /**
     * Returns null; nothing in this class calls this overload.
     */
    @Override
    protected Observable getObservable() {
        return null;

    }

    @Override
    protected Observable getObservable(Object o) {
        return null;
    }

    /**
     * Builds an AlbumViewModel from the stored application and interface whatever class is
     * requested; the unchecked cast assumes modelClass is AlbumViewModel.
     */
    public static class AlbumWriteFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private AlbumViewModelInterface anInterface;

        public AlbumWriteFactory(Application application, AlbumViewModelInterface face) {
            mApplication = application;
            anInterface = face;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new AlbumViewModel(mApplication, anInterface);
        }
    }


    /**
     * 커뮤니티 글쓰기인듯.
     */
    public void callApi_ProcCommunity(ArrayList saveImgList, ArrayList saveFileList, int gubun, JSONArray selectClassUserList, String title, String l_content, int cmt_communityID) {

        // Builds comma-terminated id lists from selectClassUserList; an id is appended only when
        // containsId returns false for it, so entries (c1,u1) and (c1,u2) give "c1," and "u1,u2,".
        StringBuilder selectClassIdList = new StringBuilder();
        StringBuilder selectuserNumList = new StringBuilder();

        if (selectClassUserList != null && selectClassUserList.length() > 0) {
            for (int i = 0; i < selectClassUserList.length(); i++) {
                JSONObject jsonObject = JSONUtil.getJSONObject(selectClassUserList, i);

                String c_classID = JSONUtil.getString(jsonObject, "c_classID", "");
                String u_userNumber = JSONUtil.getString(jsonObject, "u_userNumber", "");

                if (!containsId(selectClassIdList, c_classID))
                    selectClassIdList.append(c_classID + ",");

                if (!containsId(selectuserNumList, u_userNumber))
                    selectuserNumList.append(u_userNumber + ",");
            }
            LogUtil.d("selectClassIdList = " + selectClassIdList);
            LogUtil.d("selectuserNumList = " + selectuserNumList);
        }

        // Raw form map for the post; numbers are sent as decimal strings.
        HashMap hashMap = new HashMap();
        hashMap.put("u_appNumber", mU_AppNumber + "");
        hashMap.put("s_schoolid", mSchoolID + "");
        hashMap.put("s_schoolCode", mSchoolCD + "");
        hashMap.put("cd_communityTypeID", String.valueOf(TYPEID));
        hashMap.put("cmt_communityID", cmt_communityID + "");
        hashMap.put("cmt_targetTypeID", gubun + "");
        // c_classIDList is sent only when gubun is 1, while stUserNumberList is always sent, empty
        // when no selection was given.
        if (gubun == 1)
            hashMap.put("c_classIDList", selectClassIdList.toString());
        hashMap.put("stUserNumberList", selectuserNumList.toString());
        hashMap.put("cmt_title", title);
        hashMap.put("cmt_contents", l_content);

        // Images are numbered from 1 by position in saveImgList. An entry with filesize "-1" is an
        // image already on the server, sent as imgUrlN with an empty size; others go as imgFileN
        // with their size. For [{a.jpg,-1},{b.png,2048}] this gives imgUrl1=a.jpg,
        // imgFileSize1="", imgFile2=b.png, imgFileSize2=2048. Null or empty entries leave a gap in
        // the numbering.
        if (saveImgList != null) {
            for (int i = 0; i < saveImgList.size(); i++) {
                JSONObject jsonObject = (JSONObject) saveImgList.get(i);
                if (!FormatUtil.isNullorEmpty(jsonObject)) {
                    if (JSONUtil.getString(jsonObject, "filesize").equals("-1")) {
                        hashMap.put("imgUrl" + (i + 1), JSONUtil.getString(jsonObject, "filename"));
                        hashMap.put("imgFileSize" + (i + 1), "");
                    } else {
                        hashMap.put("imgFile" + (i + 1), JSONUtil.getString(jsonObject, "filename"));
                        hashMap.put("imgFileSize" + (i + 1), JSONUtil.getString(jsonObject, "filesize"));
                    }
                }
            }
            // Set whenever the list is non-null, even when it is empty.
            hashMap.put("cmt_attachTypeID", "1");
        }

        // Attachments get the same 1-based numbering as attachFileN and attachFileSizeN, without
        // the "-1" distinction, so a carried-over entry is sent with size "-1".
        if (saveFileList != null) {
            for (int i = 0; i < saveFileList.size(); i++) {
                JSONObject jsonObject = (JSONObject) saveFileList.get(i);
                if (!FormatUtil.isNullorEmpty(jsonObject)) {
                    hashMap.put("attachFile" + (i + 1), JSONUtil.getString(jsonObject, "filename"));
                    hashMap.put("attachFileSize" + (i + 1), JSONUtil.getString(jsonObject, "filesize"));
                }
            }

            hashMap.put("cmt_attachTypeID", "1");
        }

        // A key such as "abcd" (four characters) is sent and overrides cmt_attachTypeID to "3"; a
        // null key or one of three characters or fewer leaves it at "1" or unset.
        if (youtubekey != null) {
            if (youtubekey.length() > 3) {
                hashMap.put("cmt_youtubeKey", youtubekey);
                hashMap.put("cmt_attachTypeID", "3");
            }
        }

        // Subscribes on the io scheduler and delivers on the main thread; isProgress turns on at
        // subscription and off on error or completion, not on the result itself. The disposable is
        // registered under "detail" through the view's interface.
        viewModelInterface.putDisposableMap("detail", getObservable(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> isProgress.set(true)).subscribe(o -> {
            ModelData data = ((ModelData) o);
            // returnCode 1 counts as success; any other code shows returnMessage as a toast and
            // nothing else.
            if (data.returnCode == 1) {
                // A positive id sends the names queued through setAdd to DeleteAttachFile, and
                // only after the server accepted the post.
                if (cmt_communityID > 0) {//글을 수정할때 파일 삭제가 있었으면.
                    CallApi.getInstance(activity).DeleteAttachFile(mDeleteFileList);
                }
                AlbumViewModel.this.viewModelInterface.writeOK(data.returnMessage);
            } else
                Toast.makeText(activity, "" + data.returnMessage, Toast.LENGTH_SHORT).show();
        }, throwable -> {
            isProgress.set(false);
            // Only IOException failures show the dialog; other errors just clear the progress
            // flag.
            if (throwable instanceof IOException)
                AlbumViewModel.this.viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
        }, () -> {
            isProgress.set(false);
        }));
    }

    /**
     * strImgList mixes local files and server file names. Local files are uploaded under imgfileN,
     * N being their 1-based index in strImgList; the rest go straight into imgInfoList marked with
     * filesize "-1". Example: ["a.jpg" with no local file, "/cache/x.png"] puts {a.jpg,-1} in the
     * list and uploads imgfile2.
     */
    public void callApi_MultipartUpdate(String[] strImgList, int gubun, JSONArray selectClassUserList, String title, String l_content, String schoolCD, int cmt_communityID) {
        ArrayList<JSONObject> imgInfoList = new ArrayList<>();
        ArrayList<JSONObject> fileInfoList = new ArrayList<>();

        MultiPartUploader multiPartUploader = new MultiPartUploader(activity);
        multiPartUploader.addFileType("attach");
        multiPartUploader.addParameter("s_schoolCode", schoolCD);

        if (strImgList != null) {
            for (int i = 0; i < strImgList.length; i++) {
                String strImgPath = strImgList[i];
                File imgfileObj = new File(strImgPath);
                if (imgfileObj.exists()) multiPartUploader.addParameter("imgfile" + (i + 1), imgfileObj);
                else {
                    JSONObject jsonObject = new JSONObject();
                    JSONUtil.put(jsonObject, "filename", strImgPath);
                    JSONUtil.put(jsonObject, "filesize", "-1");
                    imgInfoList.add(jsonObject);
                }
            }
        }

        // Attachments come from mFilePathList; empty paths are skipped but keep their index, and
        // paths without a local file are carried over with filesize "-1".
        if (mFilePathList != null) {
            for (int i = 0; i < mFilePathList.size(); i++) {
                String strFilePath = mFilePathList.get(i);
                if (!FormatUtil.isNullorEmpty(strFilePath)) {
                    File fileObj = new File(strFilePath);
                    if (fileObj.exists()) multiPartUploader.addParameter("attachfile" + (i + 1), fileObj);
                    else {
                        JSONObject jsonObject = new JSONObject();
                        JSONUtil.put(jsonObject, "filename", strFilePath);
                        JSONUtil.put(jsonObject, "filesize", "-1");
                        fileInfoList.add(jsonObject);
                    }
                }
            }
        }

        // Nothing is posted until the upload reports success with a non-empty body;
        // callApi_ProcCommunity then receives the carried-over entries first and the newly
        // uploaded ones after, which fixes their numbering there.
        multiPartUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int requestCode, String request, JSONObject jsonObject) {
                LogUtil.d("resultSuccess = " + jsonObject);
                if (!FormatUtil.isNullorEmpty(jsonObject)) {
                    int file_count = JSONUtil.getInteger(jsonObject, "file_count", 0);
                    // Response keys imgfile1 to imgfile5 are read, the positions the new images
                    // were sent under.
                    for (int i = 0; i < 5; i++) {
                        JSONObject fileObj = JSONUtil.getJSONObject(jsonObject, "imgfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(fileObj)) {
                            imgInfoList.add(fileObj);
                        }
                    }
                    // The same merge for attachments reads attachfile1 and attachfile2.
                    for (int i = 0; i < 2; i++) {
                        JSONObject fileObj = JSONUtil.getJSONObject(jsonObject, "attachfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(fileObj)) {
                            fileInfoList.add(fileObj);
                        }
                    }

                    LogUtil.d("imgInfoList = " + imgInfoList);
                    LogUtil.d("fileInfoList = " + fileInfoList);

                    // cmt_communityID is passed on, so a positive id triggers the queued deletions
                    // once the post succeeds.
                    callApi_ProcCommunity(imgInfoList, fileInfoList, gubun, selectClassUserList, title, l_content, cmt_communityID);
                }
            }

            @Override
            public void resultFailure(JSONObject jsonObject, String request) {
                LogUtil.d("resultFailure = " + jsonObject);
                // Failure only dismisses the dialog; no post is made.
                viewModelInterface.dismissDlg();
            }
        });
        multiPartUploader.execute();
    }


    /**
     * Every path in strImgList is added as imgfileN without checking that it exists, and no
     * attachments are added to this upload.
     */
    public void callApi_MultipartUplad(String[] strImgList, int gubun, JSONArray selectClassUserList, String title, String l_content, String schoolCD) {

        MultiPartUploader multiPartUploader = new MultiPartUploader(activity);
        multiPartUploader.addFileType("attach");
        multiPartUploader.addParameter("s_schoolCode", schoolCD);

        if (strImgList != null) {
            for (int i = 0; i < strImgList.length; i++) {
                String strImgPath = strImgList[i];
                File fileObj = new File(strImgPath);
                multiPartUploader.addParameter("imgfile" + (i + 1), fileObj);
            }
        }

        multiPartUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int requestCode, String request, JSONObject jsonObject) {
                LogUtil.d("resultSuccess = " + jsonObject);
                if (!FormatUtil.isNullorEmpty(jsonObject)) {
                    // file_count bounds the response scan: for 3, keys imgfile1 to imgfile3 and
                    // attachfile1 to attachfile3 are read, and absent or empty objects are
                    // skipped.
                    int file_count = JSONUtil.getInteger(jsonObject, "file_count", 0);
                    ArrayList<JSONObject> saveImgList = new ArrayList<JSONObject>();
                    ArrayList<JSONObject> saveFileList = new ArrayList<JSONObject>();
                    for (int i = 0; i < file_count; i++) {
                        JSONObject imgObj = JSONUtil.getJSONObject(jsonObject, "imgfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(imgObj)) {
                            saveImgList.add(imgObj);
                        }
                        JSONObject fileObj = JSONUtil.getJSONObject(jsonObject, "attachfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(fileObj)) {
                            saveFileList.add(fileObj);
                        }
                    }
                    // cmt_communityID 0 keeps callApi_ProcCommunity from calling DeleteAttachFile.
                    callApi_ProcCommunity(saveImgList, saveFileList, gubun, selectClassUserList, title, l_content, 0);
                }
            }

            @Override
            public void resultFailure(JSONObject jsonObject, String request) {
                LogUtil.d("resultFailure = " + jsonObject);
                // Failure shows the message dialog and makes no post.
                viewModelInterface.showMessageDialog("");
            }
        });
        multiPartUploader.execute();
    }


    /**
     * Runs on a new thread and reports through mHandler. It ends with what 200 and a String array
     * holding one path per input in input order, "" for an image that could not be written. If
     * getImageSize returns null for any image it sends what 500 and stops, so no 200 message
     * follows and earlier results are dropped.
     */
    public void saveLotateResizeBitmap(Handler mHandler, ArrayList<String> strImgList) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                String[] strImgTempList = new String[strImgList.size()];
                boolean isResize = false;

                for (int i = 0; i < strImgList.size(); i++) {

                    String oriImagePath = strImgList.get(i);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "시작 oriImagePath : " + oriImagePath);

                    //회전 각도 얻기
                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] fileSize = ImageUtil.getImageSize(oriImagePath);
                    if (fileSize == null) {

                        Message msg = new Message();
                        msg.what = 500;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "degree=" + degree);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "size=" + fileSize[0] + "/" + fileSize[1]);

                    if (degree != 0) {
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향비정상");

                        Bitmap orgImage = null;
                        Bitmap resultBitmap = null;
                        FileOutputStream fos = null;

                        // The destination is named once per image from currentTimeMillis, so each
                        // retry after OutOfMemoryError writes to the same cache file.
                        File dest = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        Matrix m = new Matrix();
                        m.postRotate((float) degree);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;

                        int insampleSize = 1;
                        //이미지 사이즈 리사이징
                        if (fileSize[0] > 1920 || fileSize[1] > 1920) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
                            insampleSize = 2;
                        }

                        // Retries the decode with a larger sample after OutOfMemoryError.
                        // inSampleSize is twice insampleSize, so a photo over 1920 px is tried at
                        // 4, 6, 8 and 10 and a smaller one at 2, 4, 6, 8 and 10; once insampleSize
                        // passes 5 the image is given up with "".
                        while (true) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "카피 시도 : " + insampleSize);
                            try {
                                LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);
                                //현재 보정값의 2배로 사이징해준다.
                                options.inSampleSize = insampleSize * 2;
                                orgImage = BitmapFactory.decodeFile(oriImagePath, options);
                                // options.outWidth and outHeight hold the sampled dimensions from
                                // the decode, so the whole decoded bitmap is rotated by degree
                                // with filtering.
                                resultBitmap = Bitmap.createBitmap(orgImage, 0, 0, options.outWidth, options.outHeight, m, true);
                                orgImage.recycle();

                                try {
                                    dest.createNewFile();
                                    fos = new FileOutputStream(dest);
                                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    strImgTempList[i] = dest.getAbsolutePath();
                                } catch (IOException e) {
                                    strImgTempList[i] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Leaves the loop after one write attempt whether or not it
                                // succeeded; the finally block below still runs first.
                                break;
                            } catch (OutOfMemoryError e) {
                                insampleSize++;
                                if (insampleSize > 5) {
                                    strImgTempList[i] = "";
                                    break;
                                }
                                e.printStackTrace();
                            } finally {
                                if (orgImage != null) {
                                    orgImage.recycle();
                                    orgImage = null;
                                }
                                if (resultBitmap != null) {
                                    resultBitmap.recycle();
                                    resultBitmap = null;
                                }
                                System.gc();
                            }
                        }
                    }

                    else {
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향정상");
                        isResize = false;

                        strImgTempList[i] = oriImagePath;

                        // Upright images are still re-encoded: sample 1 for images up to 1920 px
                        // on each side, 4 for larger ones, so a 4000x3000 photo decodes at about
                        // 1000x750.
                        int insampleSize = 1;
                        //이미지 사이즈 1920px넘는것 리사이징.
                        if (fileSize[0] > 1920 || fileSize[1] > 1920) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
                            insampleSize = 2;
                            isResize = true;
                        }

                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (isResize) {
                            options.inSampleSize = insampleSize * 2;
                        }
                        else {
                            options.inSampleSize = insampleSize;
                        }
                        Bitmap tempBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                        // The PNG goes to the external cache under a currentTimeMillis name and
                        // replaces the original path in the result.
                        File cacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        ImageUtil.SaveBitmapToFileCache(tempBitmap, cacheFile.getAbsolutePath());
                        tempBitmap.recycle();
                        strImgTempList[i] = cacheFile.getAbsolutePath();
                    }
                }

                // Reached only when every image got a size; entries from the rotated branch may
                // still be "".
                Message msg = new Message();
                msg.obj = strImgTempList;
                msg.what = 200;
                mHandler.sendMessage(msg);
            }
        });
        mThread.start();
    }

    /**
     * Hands the form map to CommunityInfoRepository's getProcCommunity.
     */
    protected Observable getObservable(HashMap<String, String> searchHashMap) {
        return CommunityInfoRepository.INSTANCE.getProcCommunity(searchHashMap);
    }


    /**
     * Same processing as saveLotateResizeBitmap, except that a path with no local file, such as a
     * server file name, is passed through unchanged so callApi_MultipartUpdate can mark it as
     * already stored.
     */
    public void saveUpdateLotateResizeBitmap(Handler mHandler, ArrayList<String> strImgList) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                String[] strImgTempList = new String[strImgList.size()];
                boolean isResize = false;

                for (int i = 0; i < strImgList.size(); i++) {

                    String oriImagePath = strImgList.get(i);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "시작 oriImagePath : " + oriImagePath);
                    // Logs the content type the resolver reports for the path parsed as a Uri.
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "TYPE -> : " + activity.getContentResolver().getType(Uri.parse(oriImagePath)));

                    File originIMG = new File(oriImagePath);
                    //단말기에 원본 파일이 존재하지 않으면, 그대로 사용.
                    if (!originIMG.exists()) {
                        strImgTempList[i] = oriImagePath;
                        continue;
                    }

                    //회전 각도 얻기
                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] fileSize = ImageUtil.getImageSize(oriImagePath);
                    if (fileSize == null) {
                        Message msg = new Message();
                        msg.what = 500;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "degree=" + degree);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "size=" + fileSize[0] + "/" + fileSize[1]);

                    //보정이 필요한 경우.
                    if (degree != 0) {
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향비정상");

                        Bitmap orgImage = null;
                        Bitmap resultBitmap = null;
                        FileOutputStream fos = null;

                        File dest = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        Matrix m = new Matrix();
                        m.postRotate((float) degree);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;

                        int insampleSize = 1;
                        //이미지 사이즈 리사이징
                        if (fileSize[0] > 1920 || fileSize[1] > 1920) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
                            insampleSize = 2;
                        }

                        // Same retry rule as saveLotateResizeBitmap: sample of twice insampleSize,
                        // raised after each OutOfMemoryError until insampleSize exceeds 5, then
                        // "".
                        while (true) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "카피 시도 : " + insampleSize);
                            try {
                                LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);
                                //현재 보정값의 2배로 사이징해준다.
                                options.inSampleSize = insampleSize * 2;
                                orgImage = BitmapFactory.decodeFile(oriImagePath, options);
                                resultBitmap = Bitmap.createBitmap(orgImage, 0, 0, options.outWidth, options.outHeight, m, true);
                                orgImage.recycle();

                                try {
                                    dest.createNewFile();
                                    fos = new FileOutputStream(dest);
                                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    strImgTempList[i] = dest.getAbsolutePath();
                                } catch (IOException e) {
                                    strImgTempList[i] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            } catch (OutOfMemoryError e) {
                                insampleSize++;
                                if (insampleSize > 5) {
                                    strImgTempList[i] = "";
                                    break;
                                }
                                e.printStackTrace();
                            } finally {
                                if (orgImage != null) {
                                    orgImage.recycle();
                                    orgImage = null;
                                }
                                if (resultBitmap != null) {
                                    resultBitmap.recycle();
                                    resultBitmap = null;
                                }
                                System.gc();
                            }
                        }
                    } else {//보정이 필요가 없는경우.
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향정상");
                        isResize = false;

                        strImgTempList[i] = oriImagePath;

                        int insampleSize = 1;
                        //이미지 사이즈 1920px넘는것 리사이징.
                        if (fileSize[0] > 1920 || fileSize[1] > 1920) {
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
                            insampleSize = 2;
                            isResize = true;
                        }

                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + insampleSize);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (isResize) {
                            options.inSampleSize = insampleSize * 2;
                        } else {
                            options.inSampleSize = insampleSize;
                        }
                        // Always writes a new cache PNG, at sample 1 or 4, even for small upright
                        // images.
                        Bitmap tempBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                        File cacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        ImageUtil.SaveBitmapToFileCache(tempBitmap, cacheFile.getAbsolutePath());
                        tempBitmap.recycle();

                        strImgTempList[i] = cacheFile.getAbsolutePath();
                    }
                }

                // Result order matches strImgList, so kept server names stay in their original
                // positions.
                Message msg = new Message();
                msg.obj = strImgTempList;
                msg.what = 200;
                mHandler.sendMessage(msg);
            }
        });

        mThread.start();
    }

    /**
     * Callbacks the view supplies: dismissDlg when the upload in callApi_MultipartUpdate fails,
     * and writeOK with the server's returnMessage once a post returns code 1.
     */
    public interface AlbumViewModelInterface extends BaseViewModelInterface {

        void dismissDlg();

        void writeOK(String message);
    }
}
