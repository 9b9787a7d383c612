/*
 * Rotates and downscales picked images into cache PNGs on a worker thread, uploads local files
 * through MultiPartUploader, then submits text, recipients and file references through
 * CommunityInfoRepository. Results return through HelpViewModelInterface callbacks, a Handler
 * message for image work, and the inherited isProgress flag, which each Rx request sets on
 * subscribe and clears on error or completion. When files are attached the upload methods run
 * first, and their success callbacks are what call callApi_ProcCommunity with the server's file
 * entries. The request methods read the school and app identifiers that setInitData stores, so it
 * has to run before them.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.help;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.newversion.model.ModelData;
import com.dranonia.tonglite.newversion.model.TargetListVO;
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

import org.json.JSONObject;

/**
 * View model for writing or editing a post; the generic arguments fix the base stream type to
 * BaseModel and the callback type to HelpViewModelInterface, which the methods below cast
 * viewModelInterface back to before each call.
 */
public class HelpViewModel extends CommnunityViewModel<BaseModel, HelpViewModel.HelpViewModelInterface, Object> {


    public HelpViewModel(Application application, HelpViewModelInterface communityViewModelInterface) {
        super(application, communityViewModelInterface);
        // -1 is the value until setStartType is called; getStartTypeRecord only reports true once
        // it is set to 3.
        startType = -1;
    }
    /**
     * Held only for callers through its getter and setter; callApi_ProcCommunity computes its own
     * cmt_isOpen parameter from the recipient list instead of reading this field.
     */
    private int cmt_isOpen; // 공개 여부

    public int getCmt_isOpen() {
        return cmt_isOpen;
    }

    public void setCmt_isOpen(int cmt_isOpen) {
        this.cmt_isOpen = cmt_isOpen;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    private String videoPath;

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    /**
     * Path of a recorded voice file; the upload methods attach it as voicefile when it is not null
     * or empty.
     */
    private String voicePath;

    private int startType;

    public int getStartType() {
        return startType;
    }
    /**
     * True only when startType is exactly 3; -1 and every other value give false.
     */
    public boolean getStartTypeRecord(){
        return startType==3;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Stores the identifiers that callApi_ProcCommunity and callApi_GetCommunityTargetList send,
     * and starts a fresh, empty delete list, dropping any earlier one.
     */
    public void setInitData(int u_appNumber, int s_schoolID, String s_schoolCode) {
        mSchoolID = s_schoolID;
        mSchoolCD = s_schoolCode;
        mU_AppNumber = u_appNumber;
        mDeleteFileList = new ArrayList<>();

    }

    public final int mImageMaxCount = 1;


    /**
     * The activity is used for the uploaders, toasts, the content resolver and the cache
     * directory, so it must be set before those methods run.
     */
    @Override
    public void setActivity(Activity argActivity) {
        activity = argActivity;
    }

    //서버 데이터 가져오기.
    protected Observable<BaseModel> getObservable(HashMap map) {
        // Both casts through raw Observable only retype the repository stream; nothing is checked
        // at runtime, so a response of another class would show up later, for example at the
        // ModelData cast in callApi_ProcCommunity's subscriber.
        return (Observable<BaseModel>) (Observable) CommunityInfoRepository.INSTANCE.getProcCommunity(map);
    }

    /**
     * Same retyping for the recipient list request, whose response is read for returnCode and
     * getEntity.
     */
    protected Observable<TargetListVO> getObservableTarget(HashMap map) {
        return (Observable<TargetListVO>) (Observable) CommunityInfoRepository.INSTANCE.getCommunityTargetListResponse(map);
    }


    /**
     * Returns null; the requests in this class use getObservable(HashMap) instead, so a caller of
     * this overload or the Object one gets no stream.
     */
    @Override
    protected Observable<BaseModel> getObservable() {
        return null;
    }

    @Override
    protected Observable<BaseModel> getObservable(Object object) {
        return null;
    }

    /**
     * Posting defers the scroll to the view's message queue, so it runs after pending layout work,
     * such as newly added children, and fullScroll then reaches the real bottom.
     */
    public void scrollToEnd(ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Returns the field as is with no lazy creation, unlike getmUrlLinkList; in this class only
     * setInitData creates the list.
     */
    @Override
    public ArrayList<String> getmDeleteFileList() {
        return mDeleteFileList;
    }

    @Override
    public void setmDeleteFileList(ArrayList<String> mDeleteFileList) {
        this.mDeleteFileList = mDeleteFileList;
    }

    @Override
    public void setmUrlLinkList(ArrayList<String> mUrlLinkList) {
        this.mUrlLinkList = mUrlLinkList;
    }

    /**
     * Creates the list on first read, so this getter never returns null, even after
     * setmUrlLinkList(null).
     */
    @Override
    public ArrayList<String> getmUrlLinkList() {
        if (mUrlLinkList == null) {
            mUrlLinkList = new ArrayList<>();
        }
        return mUrlLinkList;
    }


    /**
     * Asks the server for the recipient choices; cmt_communityID carries the post being edited,
     * and cmt_targetTypeID is always sent as -1.
     */
    public void callApi_GetCommunityTargetList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("u_appNumber", mU_AppNumber + "");
        // 게시물 수정시
        param.put("cmt_communityID", mCmt_communityID + "");
        param.put("cmt_targetTypeID", "-1");

        // Registered under the key "help", the same key callApi_ProcCommunity uses. Progress turns
        // on at subscribe and off on error or completion, so the flag is cleared only once the
        // stream ends.
        viewModelInterface.putDisposableMap("help", getObservableTarget(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    isProgress.set(true);
                })
                .subscribe(response -> {
                    // Only returnCode 1 reaches the screen; any other code is dropped without a
                    // message, and progress is still cleared by the completion handler.
                    if (response.returnCode == 1) {
                        ((HelpViewModelInterface) viewModelInterface).targetListVO(response.getEntity());
                    }
                }, error -> {
                    // Only IOException failures, such as a lost connection, show the
                    // server-communication dialog; other errors just hide progress.
                    isProgress.set(false);
                    if (error instanceof IOException) {
                        ((HelpViewModelInterface) viewModelInterface).showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    isProgress.set(false);
                }));
    }



    /**
     * Sends the post itself. Recipients become a comma list, and each entry of _imgInfoList
     * becomes one attachment parameter numbered by its position in that list.
     */
    public void callApi_ProcCommunity(ArrayList _imgInfoList, ArrayList _fileInfoList, int mTargetTypeID, ArrayList<HelpSelectCustomerVO.Customer> mSelectClassUserList, String mContents, int mCmt_communityID) {
        StringBuilder selectUserNum = new StringBuilder();

        // Null and empty lists both skip the loop and send an empty stUserNumberList.
        if (mSelectClassUserList != null && mSelectClassUserList.size() > 0) {
            // 대상자 번호 시작.
            for (int index = 0; index < mSelectClassUserList.size(); index++) {
                String user_num = mSelectClassUserList.get(index).getU_userNumber();
                // A number is appended only when containsId reports it absent from what is built
                // so far; with users 12, 7 and 12 and containsId finding the second 12, the result
                // is "12,7," with its trailing comma.
                if (!containsId(selectUserNum, user_num)) {
                    // 대상자 번호를 쉼표로 분리.
                    selectUserNum.append(user_num + ",");
                }
            }
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("u_appNumber", mU_AppNumber + "");
        param.put("s_schoolid", mSchoolID + "");
        param.put("s_schoolCode", mSchoolCD + "");
        // Fixed community type 2 for every post sent from here.
        param.put("cd_communityTypeID", "2");
        // 게시물 수정시
        param.put("cmt_communityID", mCmt_communityID + "");
        // 쉼표 분리된것 보낸다.
        param.put("stUserNumberList", selectUserNum.toString());
        param.put("cmt_contents", mContents);
        // Both flags follow the recipient list alone: any selected user gives "0" for cmt_isOpen
        // and cmt_targetTypeID, while no selection, null or empty, gives "1".
        param.put("cmt_isOpen", (mSelectClassUserList != null && mSelectClassUserList.size() != 0) ? "0" : "1");
        param.put("cmt_targetTypeID", (mSelectClassUserList != null && mSelectClassUserList.size() != 0) ? "0" : "1" + "");
        // Each entry is a JSONObject with filename and filesize, either built for a link by
        // callApi_MultipartUpdate with filesize "-1" or taken from the upload response.
        if (_imgInfoList != null) {
            for (int index = 0; index < _imgInfoList.size(); index++) {
                JSONObject mTmpObj = (JSONObject) _imgInfoList.get(index);
                if (!FormatUtil.isNullorEmpty(mTmpObj)) {
                    // A filename ending in .wav is sent as voicefile whether it is a link or an
                    // upload, and a later .wav entry overwrites an earlier one.
                    if (JSONUtil.getString(mTmpObj, "filename").endsWith(".wav")) { // 녹음 파일 업로드일경우
                        if (JSONUtil.getString(mTmpObj, "filesize").equals("-1")) // URL링크일경우
                            param.put("voicefile",
                                    JSONUtil.getString(mTmpObj, "filename"));
                        else
                            // 일반 전송
                            param.put("voicefile",
                                    JSONUtil.getString(mTmpObj, "filename"));
                        // cmt_attachTypeID is overwritten by every non-empty entry, so the last
                        // one decides it: images then a recording give "4", a recording then
                        // images give "1".
                        param.put("cmt_attachTypeID", "4");
                    } else {// 이미지 업로드
                        // Links become imgUrlN and uploads imgfileN, where N is the list index
                        // plus one; for [link, upload] that is imgUrl1 and imgfile2.
                        if (JSONUtil.getString(mTmpObj, "filesize").equals("-1")) // URL링크일경우
                            param.put("imgUrl" + (index + 1),
                                    JSONUtil.getString(mTmpObj, "filename"));
                        else
                            // 일반 전송
                            param.put("imgfile" + (index + 1),
                                    JSONUtil.getString(mTmpObj, "filename"));
                        param.put("cmt_attachTypeID", "1");
                    }

                }
            }
        }


        // Same subscribe, progress and error handling as the recipient request, sharing the "help"
        // key.
        viewModelInterface.putDisposableMap("help", getObservable(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    isProgress.set(true);
                })
                .subscribe(response -> {
                    // The stream is typed BaseModel, so returnCode and returnMessage are read
                    // after casting each response to ModelData.
                    ModelData rm = (ModelData) response;
                    if (rm.returnCode == 1) {
                        // A positive id means an edit; only after the server accepts it is
                        // mDeleteFileList handed to DeleteAttachFile, so a rejected or failed edit
                        // never reaches that call.
                        if (mCmt_communityID > 0) {
                            // 수정 성공시 삭제할 첨부파일 삭제
                            CallApi.getInstance(activity).DeleteAttachFile(mDeleteFileList);
                        }
                        ((HelpViewModelInterface) viewModelInterface).writeOK(rm.returnMessage);
                    } else {
                        // Concatenating with "" makes a null returnMessage show as the text
                        // "null".
                        Toast.makeText(activity, "" + rm.returnMessage, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    isProgress.set(false);
                    if (error instanceof IOException) {
                        ((HelpViewModelInterface) viewModelInterface).showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    isProgress.set(false);
                }));
    }

    // multipart 업로드
    public void callApi_MultipartUpdate(String[] fileListArray, int mTargetTypeID, ArrayList<HelpSelectCustomerVO.Customer> mSelectClassUserList, String mContents, String mSchoolCode, int mCmt_communityID) {
        // Collects link entries before the upload starts; the success callback then appends the
        // server's entries after them.
        ArrayList imgInfoList = new ArrayList<>();

        ArrayList fileInfoList = new ArrayList<>();
        // Edit path: local files are uploaded and paths that are not local files are kept as
        // links.
        MultiPartUploader mCallApi = new MultiPartUploader(activity);
        mCallApi.addFileType("attach");
        //학교코드
        mCallApi.addParameter("s_schoolCode", mSchoolCode);
        if (fileListArray != null) {
            for (int index = 0; index < fileListArray.length; index++) {

                File file = new File(fileListArray[index]);
                // A path with no file on disk is treated as an already uploaded link, the same
                // test saveUpdateLotateResizeBitmap uses to pass such paths through unchanged.
                // Upload slots keep the original index, so [link, local] sends only imgfile2.
                if (file.exists()) { // 로컬 파일이면 업로드
                    mCallApi.addParameter("imgfile" + (index + 1), file);
                } else {
                    JSONObject param1 = new JSONObject();
                    JSONUtil.put(param1, "filename", fileListArray[index]);
                    JSONUtil.put(param1, "filesize", "-1");
                    imgInfoList.add(param1);
                }

            }
        } else if (!FormatUtil.isNullorEmpty(voicePath)) {
            // Reached only when fileListArray is null, because this is the else branch; with any
            // image array, even an empty one, voicePath is not uploaded here.
            mCallApi.addParameter("voicefile", new File(voicePath));
        }


        // The callback is set before execute, and only a non-empty response object continues to
        // callApi_ProcCommunity; an empty one ends the flow with no call to the screen.
        mCallApi.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int resultCode, String method, JSONObject object) {
                LogUtil.d("resultSuccess = " + object);
                if (!FormatUtil.isNullorEmpty(object)) {

                    // Links are already in the list; server results imgfile1 to imgfile5 are
                    // all read and added after them. Example: [link, local, local] uploads imgfile2
                    // and imgfile3, and ProcCommunity then numbers them imgUrl1, imgfile2,
                    // imgfile3. Local files may come before or after links.
                    JSONUtil.getInteger(object, "file_count", 0);

                    // Reads the fixed slots imgfile1 through imgfile5 and skips absent ones,
                    // independent of file_count.
                    for (int i = 0; i < 5; i++) {
                        JSONObject jo = JSONUtil.getJSONObject(object, "imgfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(jo)) {
                            imgInfoList.add(jo);
                        }
                    }

                    // fileInfoList is created empty above and nothing is added before this point,
                    // so the count is 0 and the loop reads attachfile1 and attachfile2.
                    int mAttachCount = fileInfoList.size();

                    for (int i = mAttachCount; i < 2; i++) {
                        JSONObject jo2 = JSONUtil.getJSONObject(object, "attachfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(jo2)) {
                            fileInfoList.add(jo2);
                        }
                    }
                    LogUtil.d("imgInfoList = " + imgInfoList);
                    LogUtil.d("fileInfoList = " + fileInfoList);

                    // mCmt_communityID is passed through so the post is saved as an edit of that
                    // id.
                    callApi_ProcCommunity(imgInfoList, fileInfoList, mTargetTypeID, mSelectClassUserList, mContents, mCmt_communityID);
                }
            }

            // On upload failure the screen is only told to close its dialog, and no post request
            // is made.
            @Override
            public void resultFailure(JSONObject object, String method) {
                LogUtil.d("resultFailure = " + object);
                //실패시
                ((HelpViewModelInterface) viewModelInterface).dismissDlg();
            }
        });
        mCallApi.execute();
    }

    /**
     * New-post path: every path is uploaded as a local file, numbered imgfile1 onward by position,
     * and the recording is added independently of the image array.
     */
    public void callApi_MultipartUplad(String[] fileListArray, int mTargetTypeID, ArrayList<HelpSelectCustomerVO.Customer> mSelectClassUserList, String mContents, String mSchoolCode) {
        MultiPartUploader mUploader = new MultiPartUploader(activity);
        mUploader.addFileType("attach");
        mUploader.addParameter("s_schoolCode", mSchoolCode);
        // Paths are not checked for existence here, unlike callApi_MultipartUpdate.
        if (fileListArray != null) {
            for (int index = 0; index < fileListArray.length; index++) {
                String path = fileListArray[index];
                mUploader.addParameter("imgfile" + (index + 1), new File(path));
            }
        }
        if (!FormatUtil.isNullorEmpty(voicePath)) {
            mUploader.addParameter("voicefile", new File(voicePath));
        }

        mUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int resultCode, String method, JSONObject object) {
                LogUtil.d("resultSuccess = " + object);

                if (!FormatUtil.isNullorEmpty(object)) {
                    // file_count from the response bounds the slots read and defaults to 0 when
                    // absent; with 0, no files are read and the post is sent without attachments.
                    int file_count = JSONUtil.getInteger(object, "file_count", 0);
                    ArrayList imgInfoList = new ArrayList();
                    ArrayList fileInfoList = new ArrayList();

                    // Image and attach slots share the index, so file_count 2 reads imgfile1,
                    // attachfile1, imgfile2 and attachfile2.
                    for (int i = 0; i < file_count; i++) {
                        JSONObject jo = JSONUtil.getJSONObject(object, "imgfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(jo)) {
                            imgInfoList.add(jo);
                        }
                        JSONObject jo2 = JSONUtil.getJSONObject(object, "attachfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(jo2)) {
                            fileInfoList.add(jo2);
                        }
                    }
                    // Id 0 makes callApi_ProcCommunity treat this as a new post, so the delete
                    // list is not used.
                    callApi_ProcCommunity(imgInfoList, fileInfoList, mTargetTypeID, mSelectClassUserList, mContents, 0);
                }
            }

            // Upload failure here opens the message dialog with an empty text and sends no post.
            @Override
            public void resultFailure(JSONObject object, String method) {
                LogUtil.d("resultFailure = " + object);
                //실패시
                ((HelpViewModelInterface) viewModelInterface).showMessageDialog("");
            }
        });
        mUploader.execute();
    }

    /**
     * Callbacks the screen implements; each call site casts viewModelInterface to this type first.
     */
    public interface HelpViewModelInterface extends BaseViewModelInterface {

        /**
         * Called after a post is saved, with the server's returnMessage.
         */
        void writeOK(String message);

        /**
         * Called when the edit-path upload fails.
         */
        void dismissDlg();

        /**
         * Receives the entity of a recipient list response whose returnCode is 1.
         */
        void targetListVO(ArrayList<TargetListVO.TargetVO> mtargetListVO);

    }

    /**
     * Factory handed to ViewModelProvider so the view model gets the Application and callback
     * object through its constructor.
     */
    public static class HelpFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private HelpViewModelInterface anInterface;

        public HelpFactory(Application application, HelpViewModelInterface anInterface) {
            mApplication = application;
            this.anInterface = anInterface;
        }

        /**
         * modelClass is not checked; every request yields a new HelpViewModel, cast to T without
         * verification.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {

            return (T) new HelpViewModel(mApplication, anInterface);
        }
    }


    /**
     * Edit variant: like saveLotateResizeBitmap, but a path with no local file is passed through
     * as is instead of being decoded, so existing links survive. Work runs on a new thread and
     * ends with one Handler message: what 500 with a String when an image's size cannot be read,
     * otherwise what 200 with a String[] of output paths in input order.
     */
    public void saveUpdateLotateResizeBitmap(Handler handler, ArrayList<String> argOriImagePath) {
        final ArrayList<String> imgList = argOriImagePath;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // resultPath matches the input size; an entry left "" means that image could not
                // be written.
                int size = imgList.size();
                String[] resultPath = new String[size];
                for (int index = 0; index < size; index++) {

                    String oriImagePath = imgList.get(index);
                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "시작 oriImagePath : " + oriImagePath);
                    // Reads the content resolver's MIME type for the path only to log it.
                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "TYPE -> : " + activity.getContentResolver().getType(Uri.parse(oriImagePath)));

                    if (!new File(oriImagePath).exists()) { // 로컬에 없는 이미지는 경로 그대로 사용
                        resultPath[index] = oriImagePath;
                        continue;
                    }


                    // degree decides between rotating and plain resizing; imageSize holds width
                    // and height.
                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] imageSize = ImageUtil.getImageSize(oriImagePath);

                    // One unreadable image aborts the whole batch: images before it may already
                    // have cache files, but the handler only gets the error and no paths.
                    if (imageSize == null) {
                        Message message = new Message();
                        message.obj = "일부 이미지 정보가 올바르지 않습니다.";
                        message.what = 500;
                        handler.sendMessage(message);
                        return;
                    }

                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "degree=" + degree);
                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "size=" + imageSize[0] + "/" + imageSize[1]);
                    // Any rotation needs a redraw through a Matrix, so those images always get a
                    // new cache PNG.
                    if (degree != 0) {
                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "방향비정상");

                        // The file name comes from the current millisecond, inside the external
                        // cache directory.
                        File imageCacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        Bitmap oriBitmap = null;
                        Bitmap dstBitmap = null;

                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;

                        int insampleSize;
                        // A side above 1920 starts the step at 2, otherwise 1; exactly 1920 stays
                        // at 1.
                        if (imageSize[0] > 1920 || imageSize[1] > 1920) {
                            insampleSize = 2;
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "리사이즈됨");
                        } else {
                            insampleSize = 1;
                        }

                        // Retries decoding at coarser sampling after each OutOfMemoryError until
                        // it succeeds or the step passes 5.
                        while (true) {
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "카피 시도 : " + insampleSize);
                            try {
                                LogUtil.d("saveLotateResizeBitmap[" + index + "]", "insampleSize count = " + insampleSize);
                                // The decoder receives double the step, so the first try is 4 for
                                // large images and 2 for others; BitmapFactory rounds to powers of
                                // two, so 6 and 10 act as 4 and 8. Example: 4032x3024 decodes to
                                // about 1008x756.
                                options.inSampleSize = insampleSize * 2;

                                oriBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                                // After decoding, options.outWidth and outHeight hold the sampled
                                // size, so the whole sampled bitmap is rotated, with filtering to
                                // smooth the turned pixels.
                                dstBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

                                oriBitmap.recycle();

                                FileOutputStream outputStream = null;

                                try {
                                    imageCacheFile.createNewFile();
                                    outputStream = new FileOutputStream(imageCacheFile);
                                    dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    resultPath[index] = imageCacheFile.getAbsolutePath();
                                } catch (IOException e) {
                                    resultPath[index] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Leaves the retry loop after one write attempt, successful or
                                // not; an IOException has already set the entry to "".
                                break;
                            } catch (OutOfMemoryError e) {

                                // Starting from 1 the tries are inSampleSize 2, 4, 6, 8 and 10;
                                // starting from 2 they are 4, 6, 8 and 10, and the next failure
                                // gives up with "".
                                insampleSize++;

                                if (insampleSize > 5) {
                                    resultPath[index] = "";
                                    break;
                                }

                                e.printStackTrace();

                            } finally {
                                if (oriBitmap != null) {
                                    oriBitmap.recycle();
                                }
                                // Runs on every pass, so bitmaps from a failed try are released
                                // before the next, coarser try.
                                if (dstBitmap != null) {
                                    dstBitmap.recycle();
                                }
                            }
                            // Requests a collection between tries so memory from the failed decode
                            // is more likely to be free.
                            System.gc();
                        }
                        System.gc();

                    } else {
                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "방향정상");
                        // Placeholder until the cache path below replaces it.
                        resultPath[index] = oriImagePath;

                        int insampleSize;
                        boolean isResizing = false;
                        // Same 1920 threshold but no retry here: large images decode at
                        // inSampleSize 4, others at 1, full size. 4000x3000 decodes to 1000x750;
                        // 1920x1080 stays full size.
                        if (imageSize[0] > 1920 || imageSize[1] > 1920) {
                            insampleSize = 2;
                            isResizing = true;
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "리사이즈됨");
                        } else {
                            insampleSize = 1;
                        }

                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "insampleSize count = " + insampleSize);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (isResizing) {
                            options.inSampleSize = insampleSize * 2;
                        } else {
                            options.inSampleSize = insampleSize;
                        }

                        // Small images are also decoded and re-saved through ImageUtil, so upright
                        // images end with a cache path rather than the original.
                        Bitmap oriBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                        File imageCacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        ImageUtil.SaveBitmapToFileCache(oriBitmap, imageCacheFile.getAbsolutePath());
                        oriBitmap.recycle();
                        resultPath[index] = imageCacheFile.getAbsolutePath();
                    }
                }
                // Sent only after every image is processed; obj is the path array.
                Message message = new Message();
                message.obj = resultPath;
                message.what = 200;

                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * New-post variant: every path is treated as a local file, with the same rotate, downscale and
     * message rules as saveUpdateLotateResizeBitmap but no pass-through step for missing files.
     */
    public void saveLotateResizeBitmap(Handler handler, ArrayList<String> argOriImagePath) {
        final ArrayList<String> imgList = argOriImagePath;


        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = imgList.size();
                String[] resultPath = new String[size];


                for (int index = 0; index < size; index++) {
                    String oriImagePath = imgList.get(index);
                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "시작 oriImagePath : " + oriImagePath);

                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] imageSize = ImageUtil.getImageSize(oriImagePath);

                    if (imageSize == null) {
                        Message message = new Message();
                        message.obj = "일부 이미지 정보가 올바르지 않습니다.";
                        message.what = 500;
                        handler.sendMessage(message);
                        return;
                    }

                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "degree=" + degree);
                    LogUtil.d("saveLotateResizeBitmap[" + index + "]", "size=" + imageSize[0] + "/" + imageSize[1]);
                    if (degree != 0) {
                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "방향비정상");

                        File imageCacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        Bitmap oriBitmap = null;
                        Bitmap dstBitmap = null;

                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;

                        int insampleSize;
                        if (imageSize[0] > 1920 || imageSize[1] > 1920) {
                            insampleSize = 2;
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "리사이즈됨");
                        } else {
                            insampleSize = 1;
                        }

                        while (true) {
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "카피 시도 : " + insampleSize);
                            try {
                                LogUtil.d("saveLotateResizeBitmap[" + index + "]", "insampleSize count = " + insampleSize);
                                // Same doubled step as the edit variant: first try 4 above 1920
                                // pixels, 2 otherwise.
                                options.inSampleSize = insampleSize * 2;

                                oriBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                                dstBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

                                oriBitmap.recycle();

                                FileOutputStream outputStream = null;

                                try {
                                    imageCacheFile.createNewFile();
                                    outputStream = new FileOutputStream(imageCacheFile);
                                    dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    resultPath[index] = imageCacheFile.getAbsolutePath();
                                } catch (IOException e) {
                                    resultPath[index] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            } catch (OutOfMemoryError e) {

                                // Gives up after the try with step 5, leaving this entry "".
                                insampleSize++;

                                if (insampleSize > 5) {
                                    resultPath[index] = "";
                                    break;
                                }

                                e.printStackTrace();

                            } finally {
                                if (oriBitmap != null) {
                                    oriBitmap.recycle();
                                }
                                if (dstBitmap != null) {
                                    dstBitmap.recycle();
                                }
                            }
                            System.gc();
                        }
                        System.gc();

                    } else {
                        // 방향이 정상일때도 고해상도 이미지는 리사이즈 해줘야됨.
                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "방향정상");
                        // Replaced by the cache path once the image is re-saved.
                        resultPath[index] = oriImagePath;

                        int insampleSize;
                        boolean isResizing = false;
                        if (imageSize[0] > 1920 || imageSize[1] > 1920) {
                            insampleSize = 2;
                            isResizing = true;
                            LogUtil.d("saveLotateResizeBitmap[" + index + "]", "리사이즈됨");
                        } else {
                            insampleSize = 1;
                        }

                        LogUtil.d("saveLotateResizeBitmap[" + index + "]", "insampleSize count = " + insampleSize);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (isResizing) {
                            // Step 2 doubled to 4 for large images; small ones decode at full
                            // size.
                            options.inSampleSize = insampleSize * 2;
                        } else {
                            options.inSampleSize = insampleSize;
                        }

                        Bitmap oriBitmap = BitmapFactory.decodeFile(oriImagePath, options);
                        File imageCacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        ImageUtil.SaveBitmapToFileCache(oriBitmap, imageCacheFile.getAbsolutePath());
                        oriBitmap.recycle();
                        resultPath[index] = imageCacheFile.getAbsolutePath();
                    }
                }
                // One success message after every image is handled, carrying paths in the same
                // order as argOriImagePath.
                Message message = new Message();
                message.obj = resultPath;
                message.what = 200;

                handler.sendMessage(message);
            }
        }).start();

    }

}
