/*
 * Publishes posts of community type 4 with images, attachments and links, for both new posts and
 * edits. After setInitData and setActivity supply the school keys and the Activity,
 * callApi_MultipartUplad (new) or callApi_MultipartUpdate (edit) sends files through
 * MultiPartUploader. Its success callback turns the server's file objects into lists for
 * callApi_ProcCommunity, which builds the request map, runs it on the io scheduler and reports
 * back on the main thread through AllimViewModelInterface. Files already on the server travel as
 * entries with filesize "-1", so they are sent as URLs instead of fresh uploads. Two worker-thread
 * methods first rotate and downsample images into the external cache and hand the new paths to a
 * Handler.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.alrim;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;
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
 * The generic arguments fix the stream type to BaseModel and the callback to
 * AllimViewModelInterface; requests go through the HashMap overload of getObservable, not the two
 * overloads below.
 */
public class AlrimViewModel extends CommnunityViewModel<BaseModel, AlrimViewModel.AllimViewModelInterface, Object> {

    @Override
    protected Observable<BaseModel> getObservable() {
        return null;
    }

    @Override
    protected Observable<BaseModel> getObservable(Object payload) {
        return null;
    }

    /**
     * Needed because the constructor takes an Application and a callback, which a no-argument
     * factory cannot supply.
     */
    public static class AlrimFactory extends ViewModelProvider.NewInstanceFactory{
        private final Application mApplication;
        private AllimViewModelInterface anInterface;

        public AlrimFactory(Application mApplication, AlrimViewModel.AllimViewModelInterface anInterface){
            this.mApplication    = mApplication;
            this.anInterface    = anInterface;
        }
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds an AlrimViewModel, so this factory fits only
            // requests for that class; the cast to T is unchecked.
            return (T) new AlrimViewModel(mApplication, anInterface);
        }
    }

    private int mFooterMenuCnt = 4;





    /**
     * Only the Application and callback are set here; the school keys and Activity that the upload
     * and post methods read come later from setInitData and setActivity.
     */
    public  AlrimViewModel(Application application, AlrimViewModel.AllimViewModelInterface viewModelInterface) {
        super(application, viewModelInterface);

    }

    /**
     * Sent as cd_communityTypeID in every post or edit request that callApi_ProcCommunity builds.
     */
    private final int TYPEID = 4;

    /**
     * Adds the two callbacks this class needs beyond the base interface: dismissDlg after a failed
     * edit upload, and writeOK with the server message once a post is accepted.
     */
    public interface AllimViewModelInterface extends BaseViewModelInterface {
        void dismissDlg();
        void writeOK(String message);
    }

    /**
     * Stores the values that callApi_ProcCommunity sends as u_appNumber, s_schoolid and
     * s_schoolCode, so it must run before any post or edit.
     */
    public void setInitData(int u_AppNumber, int schoolID, String schoolCD) {
        this.mSchoolID              = schoolID;
        this.mSchoolCD              = schoolCD;
        this.mU_AppNumber           = u_AppNumber;
        // Replaces the delete list with a new empty one, so paths queued earlier through
        // setmDeleteFileList are dropped; queue deletions after this call.
        this.mDeleteFileList        = new ArrayList<>();

    }


    /**
     * The Activity stored here is the context for MultiPartUploader, CallApi, the result Toast and
     * the external cache directory used by the image methods.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }



    /**
     * The cast through raw Observable lets the repository stream be typed as BaseModel; the
     * subscriber in callApi_ProcCommunity then casts each item to ModelData.
     */
    protected Observable<BaseModel> getObservable(HashMap map) {
        return (Observable<BaseModel>) (Observable) CommunityInfoRepository.INSTANCE.getProcCommunity(map);
    }



    public void scrollToEnd(final ScrollView scrollview) {
        // Posting to the view's queue runs fullScroll after pending layout, so the scroll reaches
        // content added just before this call.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 첨부 이미지/파일을 업로드한 뒤 알림장 게시물 수정 API 호출
     * 로컬에 없는 파일은 업로드하지 않고 filesize -1 로 전달
     */
    public void callApi_MultipartUpdate( String[] savePathArray, final int mTargetTypeID, final JSONArray selectClassUserList, String txtTitle, String txtContents, String uploadFilePath, ArrayList<String> delfile, final int type , final String importantCheck){

        // Created before the upload so entries for files already on the server go in first;
        // uploaded files from the response are appended after them, and list position decides N in
        // the imgUrlN or imgFileN parameter.
        final ArrayList imgInfoList = new ArrayList();
        final ArrayList fileInfoList = new ArrayList();


        MultiPartUploader multiPartUploader = new MultiPartUploader(activity);

        // http 통신 type 설정 (multipart)
        multiPartUploader.addFileType("attach");

        // uploadFilePath goes out under the s_schoolCode part name for the upload only; the post
        // request later sends mSchoolCD under the same key.
        multiPartUploader.addParameter("s_schoolCode", uploadFilePath);


        if(null != savePathArray) {
            for (int i = 0; i < savePathArray.length; i++) {
                String savePath = savePathArray[i];
                File file = new File(savePath);

                // The part name follows the array position, so a local third path goes up as
                // imgfile3 even when earlier entries were remote; the success callback reads keys
                // by these positions.
                if(file.exists()) {
                    int num = i + 1;
                    multiPartUploader.addParameter("imgfile" + num, file);
                } else {
                    JSONObject objData = new JSONObject();
                    JSONUtil.put(objData, "filename", savePath);
                    JSONUtil.put(objData, "filesize", "-1");
                    imgInfoList.add(objData);
                }
            }

        }

        // delfile holds the attachment paths for this edit: local ones are uploaded as attachfileN
        // and the rest are carried forward as remote entries, as with images. Null or empty
        // entries are skipped but still use up an index.
        if (null != delfile) {
            for (int i = 0; i < delfile.size(); i++) {
                String tempFile = delfile.get(i);
                if(!FormatUtil.isNullorEmpty(tempFile)) {
                    File file = new File(tempFile);

                    if(file.exists()) {
                        int num = i + 1;
                        multiPartUploader.addParameter("attachfile" + num, file);
                    } else {
                        JSONObject objData = new JSONObject();
                        JSONUtil.put(objData, "filename", tempFile);
                        JSONUtil.put(objData, "filesize", "-1");
                        fileInfoList.add(objData);
                    }

                }
            }
        }
        // 서버로부터 받은 응답을 처리
        multiPartUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {

            @Override
            public void resultSuccess(int statusCode, String rootTag, JSONObject resObj) {
                LogUtil.d("resultSuccess = " + resObj);

                // An empty response ends the callback here, with no post request and no call back
                // to the screen.
                if(!FormatUtil.isNullorEmpty(resObj)) {

                    int fileCount = 0;

                    int cnt = JSONUtil.getInteger(resObj, "file_count", 0);

                    // Reads imgfile1 to imgfile5, the positions the new images were sent under,
                    // and skips any key missing from the response.
                    while (fileCount <5) {
                        JSONObject objData = JSONUtil.getJSONObject(resObj, "imgfile" + (++fileCount));
                        if (!FormatUtil.isNullorEmpty(objData)) {
                            imgInfoList.add(objData);
                        }
                    }

                    fileCount = 0;
                    // Attachments follow the same rule: attachfile1 and attachfile2 are read.
                    while (fileCount<2) {
                        JSONObject objData = JSONUtil.getJSONObject(resObj, "attachfile"+(++fileCount));
                        if(!FormatUtil.isNullorEmpty(objData)) {
                            fileInfoList.add(objData);
                        }
                    }

                    LogUtil.d("imgInfoList = "+imgInfoList);
                    LogUtil.d("fileInfoList = "+fileInfoList);



                    // type becomes cmt_communityID; a value above 0 makes callApi_ProcCommunity
                    // delete the files in mDeleteFileList once the server accepts the edit.
                    callApi_ProcCommunity(imgInfoList,fileInfoList, mTargetTypeID, selectClassUserList, txtTitle, txtContents, type,importantCheck);
                }

            }

            @Override
            public void resultFailure(JSONObject resObj, String failmsg) {
                LogUtil.d("resultFailure = " + resObj);

                // A failed upload closes the progress dialog and no post request is made.
                viewModelInterface.dismissDlg();
            }

        });

        // execute starts the upload and the callbacks above run when the response arrives, so code
        // after this line cannot rely on the post having been made.
        multiPartUploader.execute();
    }
    /**
     * 첨부 이미지/파일을 업로드한 뒤 알림장 게시물 등록 API 호출
     */

    public void callApi_MultipartUplad( String[] savePathArray,final int mTargetTypeID, final JSONArray selectClassUserList, String txtTitle, String txtContents ,String uploadFilePath, final String importantCheck){

        // Unlike the edit path, every image path is uploaded as imgfileN with no existence check,
        // and attachments come from the mFilePathList field instead of a parameter.
        MultiPartUploader multiPartUploader = new MultiPartUploader(activity);

        // http 통신 type 설정 (multipart)
        multiPartUploader.addFileType("attach");

        multiPartUploader.addParameter("s_schoolCode", uploadFilePath);


        if(null != savePathArray) {
            for (int i = 0; i < savePathArray.length; i++) {
                String savePath = savePathArray[i];

                int num = i + 1;
                multiPartUploader.addParameter("imgfile" + num, new File(savePath));
            }
        }

        //첨부파일
        if (null != mFilePathList) {
            for (int i = 0; i < mFilePathList.size(); i++) {
                String tempFile = mFilePathList.get(i);
                if (!FormatUtil.isNullorEmpty(tempFile)) {
                    File file = new File(tempFile);
                    // Missing attachment files are skipped and their index is not reused, so part
                    // names can have gaps such as attachfile1 and attachfile3.
                    if(file.exists()) {
                        multiPartUploader.addParameter("attachfile" + (i+1), file);
                    }
                }
            }
        }




        // 서버로부터 받은 응답을 처리
        multiPartUploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {

            @Override
            public void resultSuccess(int statusCode, String rootTag, JSONObject resObj) {
                LogUtil.d("resultSuccess = " + resObj);
                if(!FormatUtil.isNullorEmpty(resObj)) {


                    // file_count bounds both lookups below: with file_count 3 the callback reads
                    // imgfile1 to imgfile3 and attachfile1 to attachfile3, skipping keys absent
                    // from the response; a count of 0 posts with no files.
                    int cnt = JSONUtil.getInteger(resObj, "file_count", 0);

                    ArrayList imgInfoList = new ArrayList();
                    ArrayList fileInfoList = new ArrayList();

                    for(int i=0; i < cnt; i++) {
                        JSONObject imgObjData = JSONUtil.getJSONObject(resObj, "imgfile"+ (i+1));
                        if(!FormatUtil.isNullorEmpty(imgObjData)) {
                            imgInfoList.add(imgObjData);
                        }

                        JSONObject fileObjData = JSONUtil.getJSONObject(resObj, "attachfile"+ (i+1));
                        if(!FormatUtil.isNullorEmpty(fileObjData)) {
                            fileInfoList.add(fileObjData);
                        }
                    }
                    // type 0 is sent as cmt_communityID, so this path creates a new post and never
                    // triggers the attachment deletion that edits use.
                    callApi_ProcCommunity(imgInfoList,fileInfoList,mTargetTypeID, selectClassUserList, txtTitle, txtContents, 0,importantCheck);
                }

            }

            @Override
            public void resultFailure(JSONObject resObj, String failmsg) {
                LogUtil.d("resultFailure = " + resObj);
                // Failure shows the message dialog with an empty message instead of calling
                // dismissDlg as the edit path does.
                viewModelInterface.showMessageDialog("");
            }

        });

        multiPartUploader.execute();
    }



    /**
     * Returns the live list, so callers can add paths directly; callApi_ProcCommunity passes it to
     * CallApi.DeleteAttachFile after a successful edit.
     */
    public ArrayList<String> getmDeleteFileList() {
        return mDeleteFileList;
    }

    /**
     * 삭제할 파일의 리스트 설정
     * @param mDeleteFileList
     */
    public void setmDeleteFileList(ArrayList<String> mDeleteFileList) {
        // Replaces the list as a whole; a later setInitData resets it to an empty list.
        this.mDeleteFileList = mDeleteFileList;
    }

    /**
     * Links set here become attachLinkN parameters on the next post or edit request.
     */
    public void setmUrlLinkList(ArrayList<String> mUrlLinkList){
        this.mUrlLinkList = mUrlLinkList;
    }


    /**
     * Created on first access so callers can append links without a null check;
     * callApi_ProcCommunity itself also accepts a null list.
     */
    public ArrayList<String> getmUrlLinkList(){
        if(mUrlLinkList==null){
            mUrlLinkList = new ArrayList<>();
        }
        return mUrlLinkList;
    }



    /**
     * 알림장 등록 API
     * type 이 0 보다 크면 기존 게시물 수정으로 처리
     */
    public void callApi_ProcCommunity(ArrayList imgInfoList, ArrayList fileInfoList, int targetTypeID, JSONArray selectClassUserList, String txtTitle, String txtContents ,int type, String importantCheck){

        // Both builders collect deduplicated ids from selectClassUserList, each followed by a
        // comma; the trailing comma stays in the value sent to the server.
        StringBuilder selectClassIdList = new StringBuilder();
        StringBuilder selectuserNumList = new StringBuilder();

        // 선택된 대상의 반 ID, 사용자 번호를 중복 없이 쉼표로 이어 붙임
        if(selectClassUserList != null && selectClassUserList.length() > 0) {
            for(int i = 0; i < selectClassUserList.length(); i++) {
                JSONObject jsonObject = JSONUtil.getJSONObject(selectClassUserList, i);
                String classID = JSONUtil.getString(jsonObject,"c_classID", "");
                String userNumber = JSONUtil.getString(jsonObject,"u_userNumber", "");

                    // Wrapping both sides in commas makes the check match whole ids: with "3,12,"
                    // built so far the text is ",3,12,", so ",1," is not found and 1 is added,
                    // where a plain contains("1") would have matched 12. Empty ids are never
                    // added.
                    if (!classID.isEmpty() && !("," + selectClassIdList).contains("," + classID + ",")) {
                        selectClassIdList.append(classID + ",");
                    }
                    if (!userNumber.isEmpty() && !("," + selectuserNumList).contains("," + userNumber + ",")) {
                        selectuserNumList.append(userNumber + ",");
                    }

            }
            LogUtil.d("selectClassIdList = "+selectClassIdList);
            LogUtil.d("selectuserNumList = "+selectuserNumList);
        }



        // These three values come from setInitData, which must have run before this request is
        // built.
        HashMap<String, String> params = new HashMap<>();
        params.put("u_appNumber", mU_AppNumber + "");
        params.put("s_schoolid", mSchoolID + "");
        params.put("s_schoolCode", mSchoolCD + "");
        params.put("cd_communityTypeID", TYPEID+ "");
        // New posts pass 0 here; callApi_MultipartUpdate passes its own type through, and the same
        // value decides below whether files are deleted.
        params.put("cmt_communityID", type + "");
        params.put("cmt_targetTypeID", targetTypeID + "");
        // Class ids are sent only when targetTypeID is 1, while user numbers are sent for every
        // target type.
        if(targetTypeID == 1) {
            params.put("c_classIDList", selectClassIdList.toString());
        }
        params.put("stUserNumberList", selectuserNumList.toString());
        params.put("cmt_title", txtTitle);
        params.put("cmt_contents", txtContents);
        params.put("alrimImportant", importantCheck);


        //파일 리스트
        if(imgInfoList != null) {
            for (int i = 0; i < imgInfoList.size(); i++) {
                JSONObject objData = (JSONObject) imgInfoList.get(i);

                if(!FormatUtil.isNullorEmpty(objData)) {
                    // Remote entries, marked with filesize "-1" by the edit upload, become imgUrlN
                    // with an empty size, and uploaded ones become imgFileN with the server's
                    // size. Example: [remote a.jpg, uploaded b.jpg of size 2048] yields
                    // imgUrl1=a.jpg, imgFileSize1="", imgFile2=b.jpg, imgFileSize2=2048.
                    if (JSONUtil.getString(objData, "filesize").equals("-1")) {
                        params.put("imgUrl" + (i + 1), JSONUtil.getString(objData, "filename"));
                        params.put("imgFileSize" + (i + 1), "");
                    } else {
                        params.put("imgFile" + (i + 1), JSONUtil.getString(objData, "filename"));
                        params.put("imgFileSize" + (i + 1), JSONUtil.getString(objData, "filesize"));
                    }
                }
            }
            // cmt_attachTypeID is set to 1 whenever the list is non-null, even when it is empty;
            // both multipart methods pass non-null lists.
            params.put("cmt_attachTypeID", "1");
        }

        // Attachments use the same marker rule as images, producing attachUrlN or attachFileN with
        // attachFileSizeN.
        if(fileInfoList != null) {
            for (int i = 0; i < fileInfoList.size(); i++) {
                JSONObject objData = (JSONObject) fileInfoList.get(i);
                if(!FormatUtil.isNullorEmpty(objData)) {
                    if (JSONUtil.getString(objData, "filesize").equals("-1")) {
                        params.put("attachUrl" + (i + 1), JSONUtil.getString(objData, "filename"));
                        params.put("attachFileSize" + (i + 1), "");
                    } else {
                        params.put("attachFile" + (i + 1), JSONUtil.getString(objData, "filename"));
                        params.put("attachFileSize" + (i + 1), JSONUtil.getString(objData, "filesize"));
                    }
                }
            }
            params.put("cmt_attachTypeID", "1");
        }
        if(mUrlLinkList != null){
            for(int i=0; i<mUrlLinkList.size(); i++){
                String fileLink = mUrlLinkList.get(i);
                if(!FormatUtil.isNullorEmpty(fileLink)){
                    // The key keeps the list position, so a skipped empty link leaves a gap such
                    // as attachLink1 and attachLink3.
                    params.put("attachLink"+(i+1),fileLink);
                }
            }
        }

        // The subscription is handed to the view interface under the key "alrim"; work runs on the
        // io scheduler and results arrive on the main thread, where the Toast and view callbacks
        // run.
        viewModelInterface.putDisposableMap("alrim",
                getObservable(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> isProgress.set(true))
                        .subscribe(
                                model -> {
                                    ModelData modeldClsss = (ModelData) model;
                                    // returnCode 1 means success; any other code shows the
                                    // server's returnMessage in a Toast and writeOK is not called.
                                    if (modeldClsss.returnCode == 1) {
                                        // Only edits (type above 0) delete the queued files, and
                                        // only after the server returns code 1, so a rejected edit
                                        // does not delete them.
                                        if (type > 0) {
                                            CallApi.getInstance(activity).DeleteAttachFile(mDeleteFileList);
                                        }
                                        ((AllimViewModelInterface) viewModelInterface).writeOK(modeldClsss.returnMessage);
                                    } else {
                                        Toast.makeText(activity, "" + modeldClsss.returnMessage, Toast.LENGTH_SHORT).show();
                                    }
                                },
                                e -> {
                                    // The progress flag is cleared on error here and on completion
                                    // below; a successful item alone does not clear it.
                                    isProgress.set(false);
                                    // Only IOException errors reach the user as a dialog; any
                                    // other error just clears the progress flag.
                                    if (e instanceof IOException)
                                        ((AllimViewModelInterface) viewModelInterface).showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                                },
                                () -> isProgress.set(false)
                        ));
    }

    /**
     * 이미지 사이즈 변경
     * 회전
     * 메모리 부족시 샘플 크기를 늘려 재시도
     * @param mHandler
     * @param imgList
     */
    public void saveUpdateLotateResizeBitmap(final Handler mHandler, final ArrayList<String> imgList){
        // Runs on a new thread because decoding and PNG encoding can be slow; the result comes
        // back only through mHandler, as one message whose obj is a String[] with one entry per
        // input, in input order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Entries stay in input order; an image that cannot be written gets "" instead of
                // a path.
                String[] pathList = new String[imgList.size()];
                // isResize is declared outside the loop and reset for each upright image, so it
                // holds only for an upright image larger than 1920.
                boolean isResize = false;
                //원본 사진 사이즈 획득
                for(int i=0; i<imgList.size(); i++){
                    String oriImagePath = imgList.get(i);

                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "시작 oriImagePath : " + oriImagePath);
                    // The content-resolver type is logged before the existence check, so it is
                    // recorded even for paths passed through unchanged.
                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "TYPE -> : " + activity.getContentResolver().getType(Uri.parse(oriImagePath)));
                    //Uri 일 경우 처리
                    if(!new File(oriImagePath).exists()){
                        // A path with no local file, such as an image already on the server during
                        // an edit, is passed through unchanged so callApi_MultipartUpdate later
                        // sends it as a remote entry.
                        pathList[i] = oriImagePath;
                        continue;
                    }

                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] sizeList = ImageUtil.getImageSize(oriImagePath);  //원본 크기
                    // If the size cannot be read the original path is kept, whereas
                    // saveLotateResizeBitmap aborts the whole batch in that case.
                    if(sizeList==null){
                        pathList[i] = oriImagePath;
                        continue;
                    }
                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "degree="+degree);
                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "size="+sizeList[0]+"/"+sizeList[1]);

                    if (degree != 0) {
                        //방향 비정상
                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "방향비정상");

                        //파일명 생성
                        File localFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        // insampleCount starts at 1 or 2 and is doubled when applied, so the first
                        // attempt decodes at inSampleSize 2 for images up to 1920 pixels per side
                        // and 4 for larger ones.
                        int insampleCount;

                        // Rotating by degree writes the orientation into the pixels of the saved
                        // copy.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        BitmapFactory.Options opt= new BitmapFactory.Options();
                        opt.inJustDecodeBounds = false;

                        //1920 * 1920 보다 클 경우 리사이즈
                        if(sizeList[0] > 1920 || sizeList[1] > 1920) {
                            insampleCount = 2;
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "리사이즈됨");
                        }else{
                            insampleCount = 1;
                        }
                        Bitmap bitmap = null;
                        Bitmap sourceBitmap = null;
                        //처음 시작부터 메모리 위험한 경우는 exception catch로 옴
                        while(true) {
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "카피 시도 : "+insampleCount);
                            try {
                                LogUtil.d("saveLotateResizeBitmap["+i+"]", "insampleSize count = " +insampleCount);
                                // Each OutOfMemoryError raises insampleCount by 1: from 1 the
                                // attempts use 2, 4, 6, 8 and 10; from 2 they use 4, 6, 8 and 10.
                                // BitmapFactory rounds a sample size down to a power of two, so 6
                                // acts as 4 and 10 as 8.
                                opt.inSampleSize = insampleCount*2;
                                sourceBitmap = BitmapFactory.decodeFile(oriImagePath, opt);
                                // After decoding, opt.outWidth and opt.outHeight hold the sampled
                                // size, so the region covers the whole decoded bitmap and only the
                                // rotation is applied.
                                bitmap = Bitmap.createBitmap(sourceBitmap,0,0,opt.outWidth,opt.outHeight,matrix,true);
                                sourceBitmap.recycle();
                                FileOutputStream fos = null;
                                try {
                                    // The copy is a PNG in the external cache named by the current
                                    // time in milliseconds; an IOException while writing stores ""
                                    // for this image.
                                    localFile.createNewFile();
                                    fos = new FileOutputStream(localFile);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    pathList[i] = localFile.getAbsolutePath();
                                } catch (IOException e) {
                                    pathList[i] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignore) {
                                            ignore.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            } catch (OutOfMemoryError e) {
                                // 샘플 크기를 5 넘게 늘려도 실패하면 포기
                                if(++insampleCount>5){
                                    // Once insampleCount passes 5 the image is given up with an
                                    // empty entry, and the loop moves to the next image.
                                    pathList[i] = "";
                                    break;
                                }else{
                                    e.printStackTrace();
                                }
                            } finally {
                                // This finally runs after every attempt, including the successful
                                // one just before break, so both bitmaps are released and a GC is
                                // requested before the next try or image.
                                if (sourceBitmap != null) {
                                    sourceBitmap.recycle();
                                    sourceBitmap = null;
                                }
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                                System.gc();
                            }
                        }
                    } else {
                        //방향 정상

                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "방향정상");
                        pathList[i] = oriImagePath;

                        int insampleCount;
                        isResize = false;
                        //1920 * 1920 보다 클 경우 리사이즈
                        if(sizeList[0] > 1920 || sizeList[1] > 1920) {
                            isResize = true;
                            insampleCount = 2;
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "리사이즈됨");
                        }else{
                            insampleCount = 1;
                        }
                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "insampleSize count = " +insampleCount);
                        //파일명 생성
                        File localFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        BitmapFactory.Options opt= new BitmapFactory.Options();
                        //리사이즈.

                        if(isResize) {
                            // Upright images are copied without rotation at inSampleSize 4 when
                            // either side exceeds 1920 (2 doubled), else 1; a 4000x3000 photo is
                            // decoded at about 1000x750.
                            opt.inSampleSize = insampleCount*2;
                        }else{
                            opt.inSampleSize = insampleCount;
                        }
                        Bitmap reSizeImgBt = BitmapFactory.decodeFile(oriImagePath,opt);
                        // Even at sample size 1 the image is re-encoded through
                        // ImageUtil.SaveBitmapToFileCache, and the cache path replaces the
                        // original in the result.
                        ImageUtil.SaveBitmapToFileCache(reSizeImgBt, localFile.getAbsolutePath());
                        reSizeImgBt.recycle();
                        pathList[i] = localFile.getAbsolutePath();
                    }
                }

                // what keeps its default of 0 here; saveLotateResizeBitmap uses 500 for its error
                // message, so a shared handler can tell the two apart.
                Message msg = new Message();
                msg.obj = pathList;
                mHandler.sendMessage(msg);
            }
        });

        thread.start();
    }
    /**
     * Prepares images for a new post with the same rotation and downsampling, but with no
     * pass-through for missing files, and an unreadable size aborts the batch.
     */
    public void saveLotateResizeBitmap(final Handler mHandler, final ArrayList<String> imgList){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Filled by index; a rotated image whose decode or write keeps failing gets "".
                String[] pathList = new String[imgList.size()];
                // This flag is also reset for each upright image, as in the update variant.
                boolean isResize = false;
                //원본 사진 사이즈 획득
                for(int i=0; i<imgList.size(); i++){
                    String oriImagePath = imgList.get(i);

                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "시작 oriImagePath : " + oriImagePath);

                    // Paths are read directly with no existence check, so each entry is expected
                    // to be a readable local file.
                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    int[] sizeList = ImageUtil.getImageSize(oriImagePath);  //원본 크기
                    // 크기를 읽지 못하면 오류 메시지 전달 후 중단
                    if(sizeList==null){
                        // At the first unreadable image the handler receives what 500 with an
                        // error text instead of the path array, and copies already written to the
                        // cache are not reported.
                        Message msg = new Message();
                        msg.obj = "일부 이미지 정보가 올바르지 않습니다.";
                        msg.what = 500;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "degree="+degree);
                    LogUtil.d("saveLotateResizeBitmap["+i+"]", "size="+sizeList[0]+"/"+sizeList[1]);

                    if (degree != 0) {
                        //방향 비정상
                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "방향비정상");

                        //파일명 생성
                        File localFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        int insampleCount;

                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        BitmapFactory.Options opt= new BitmapFactory.Options();
                        opt.inJustDecodeBounds = false;

                        //1920 * 1920 보다 클 경우 리사이즈
                        if(sizeList[0] > 1920 || sizeList[1] > 1920) {
                            insampleCount = 2;
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "리사이즈됨");
                        }else{
                            insampleCount = 1;
                        }
                        Bitmap bitmap = null;
                        Bitmap sourceBitmap = null;
                        //처음 시작부터 메모리 위험한 경우는 exception catch로 옴
                        while(true) {
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "카피 시도 : "+insampleCount);
                            try {
                                LogUtil.d("saveLotateResizeBitmap["+i+"]", "insampleSize count = " +insampleCount);
                                // Same retry ladder as the edit variant: inSampleSize starts at 2
                                // or 4 and grows by 2 per OutOfMemoryError until insampleCount
                                // passes 5.
                                opt.inSampleSize = insampleCount*2;
                                sourceBitmap = BitmapFactory.decodeFile(oriImagePath, opt);
                                bitmap = Bitmap.createBitmap(sourceBitmap,0,0,opt.outWidth,opt.outHeight,matrix,true);
                                sourceBitmap.recycle();
                                FileOutputStream fos = null;
                                try {
                                    localFile.createNewFile();
                                    fos = new FileOutputStream(localFile);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    pathList[i] = localFile.getAbsolutePath();
                                } catch (IOException e) {
                                    pathList[i] = "";
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignore) {
                                            ignore.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            } catch (OutOfMemoryError e) {
                                // 샘플 크기를 5 넘게 늘려도 실패하면 포기
                                if(++insampleCount>5){
                                    pathList[i] = "";
                                    break;
                                }else{
                                    e.printStackTrace();
                                }
                            } finally {
                                if (sourceBitmap != null) {
                                    sourceBitmap.recycle();
                                    sourceBitmap = null;
                                }
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                                System.gc();
                            }
                        }
                    } else {
                        //방향 정상

                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "방향정상");
                        pathList[i] = oriImagePath;

                        int insampleCount;
                        isResize = false;
                        //1920 * 1920 보다 클 경우 리사이즈
                        if(sizeList[0] > 1920 || sizeList[1] > 1920) {
                            isResize = true;
                            insampleCount = 2;
                            LogUtil.d("saveLotateResizeBitmap["+i+"]", "리사이즈됨");
                        }else{
                            insampleCount = 1;
                        }
                        LogUtil.d("saveLotateResizeBitmap["+i+"]", "insampleSize count = " +insampleCount);
                        //파일명 생성
                        File localFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        BitmapFactory.Options opt= new BitmapFactory.Options();
                        //리사이즈.

                        if(isResize) {
                            opt.inSampleSize = insampleCount*2;
                        }else{
                            opt.inSampleSize = insampleCount;
                        }
                        Bitmap reSizeImgBt = BitmapFactory.decodeFile(oriImagePath,opt);
                        ImageUtil.SaveBitmapToFileCache(reSizeImgBt, localFile.getAbsolutePath());
                        reSizeImgBt.recycle();
                        // Upright images also end as a cache copy, so each non-empty entry in the
                        // result points into the external cache directory.
                        pathList[i] = localFile.getAbsolutePath();
                    }
                }

                // Sent only after every image is processed; reaching here means no size read
                // failed, and what stays 0.
                Message msg = new Message();
                msg.obj = pathList;
                mHandler.sendMessage(msg);
            }
        });

        thread.start();
    }
}
