/*
 * Runs the write and edit flow for a homework post: it opens an attach screen for files or links,
 * normalizes photos on a background thread, uploads new files, then submits the post fields to the
 * community repository. A caller usually sends the photo list through
 * saveUpdateLotateResizeBitmap, gets the processed paths back on its Handler, and passes them to
 * callApi_MultipartUplad for a new post or callApi_MultipartUpdate for an edit. Both upload
 * callbacks turn the server's per-file JSON into info lists that callApi_ProcCommunity flattens
 * into request parameters. setInitData and setActivity must run first, because the ids, the
 * deletion queue and the activity they set are used by every later step.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.homework;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import com.dranonia.tonglite.newversion.view.commnunity.CommunityCommon;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.newversion.viewmodel.community.CommnunityViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvAttachFileLink;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;
import com.gun0912.tedpermission.PermissionListener;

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

public class HomeWorkViewModel extends CommnunityViewModel<BaseModel, HomeWorkViewModel.HomeWorkViewModelInterface, Object> {

    /**
     * Sent as cd_communityTypeID in every request that callApi_ProcCommunity builds.
     */
    private final int TYPEID = 41;

    public HomeWorkViewModel(Application mApplication, HomeWorkViewModelInterface communityViewModelInterface) {
        super(mApplication, communityViewModelInterface);
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it still show up
     * in the attachLink parameters built at submit time.
     */
    @Override
    public void setmUrlLinkList(ArrayList<String> mUrlLinkList) {
        this.mUrlLinkList = mUrlLinkList;
    }

    /**
     * Lazily replaces null with an empty list so callers of this getter never get null;
     * showAttachAlert and callApi_ProcCommunity read the field directly and handle null
     * themselves.
     */
    @Override
    public ArrayList<String> getmUrlLinkList() {
        if (this.mUrlLinkList == null) {
            this.mUrlLinkList = new ArrayList<>();
        }
        return mUrlLinkList;
    }

    /**
     * UI_TYPE "FILE" asks for storage permissions and then opens the attach screen with request
     * code 1003, passing the current file lists. Any other value opens it for links with code
     * 1004, passing the current link list. UI_TYPE must not be null, because equals is called on
     * it. The result comes back to the activity's onActivityResult, not to this class.
     */
    public void showAttachAlert(String UI_TYPE) {
        Intent intent = new Intent();
        intent.setClass(activity, AlertAtvAttachFileLink.class);
        intent.putExtra("CALL_ATV_NM", "AtvWrite");

        intent.putExtra("UI_TYPE", UI_TYPE);

        if (UI_TYPE.equals("FILE")) {
            String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            AndroidExceptUtil.checkPermission(activity, "파일을 첨부하기 위해서 권한 설정이 필요합니다.", permissionList, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // When a name list exists, the four parallel lists (paths, names, sizes,
                    // attach ids) go together so the attach screen can show what is already
                    // attached. Otherwise explicit null extras are sent.
                    if (mFileNameList != null) {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", mFilePathList);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", mFileNameList);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", mFileSizeList);
                        intent.putStringArrayListExtra("ATTACH_ID_LIST", mFileIDList);
                    } else {
                        intent.putStringArrayListExtra("FILE_PATH_LIST", null);
                        intent.putStringArrayListExtra("FILE_NAME_LIST", null);
                        intent.putStringArrayListExtra("FILE_SIZE_LIST", null);
                        intent.putStringArrayListExtra("ATTACH_ID_LIST", null);
                    }
                    activity.startActivityForResult(intent, 1003);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {
                    // On denial only a toast is shown and the attach screen is never opened.
                    Alert.toastShort(activity, "해당 기능을 실행할 수 없습니다.");
                }
            });
        } else {
            if (mUrlLinkList != null)
                intent.putStringArrayListExtra("URL_LINK_LIST", mUrlLinkList);
            else {
                intent.putStringArrayListExtra("URL_LINK_LIST", null);
            }
            activity.startActivityForResult(intent, 1004);
        }
    }

    /**
     * Must run before setAdd or callApi_ProcCommunity: it supplies the ids sent with each post and
     * creates mDeleteFileList. Calling it again drops any deletions queued so far.
     */
    public void setInitData(int u_appNumber, int s_schoolID, String s_schoolCode) {
        mSchoolID = s_schoolID;
        mSchoolCD = s_schoolCode;
        mU_AppNumber = u_appNumber;
        mDeleteFileList = new ArrayList<>();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity set here is used by the attach screen, the image processing thread, the
     * uploaders and the toasts, so it has to be set before any of them run.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CommunityCommon getCommunityCommon() {
        return this.communityCommon;
    }

    /**
     * Queues a server file path for deletion. The queue is sent only after an edit (i_write > 0)
     * is saved with returnCode 1, and is then cleared.
     */
    public void setAdd(String mFilePath) {
        mDeleteFileList.add(mFilePath);
    }

    /**
     * Every post request built by callApi_ProcCommunity goes through this overload to the
     * repository singleton.
     */
    protected Observable getObservable(HashMap<String, String> parameter) {
        return CommunityInfoRepository.INSTANCE.getProcCommunity(parameter);
    }

    /**
     * Processes each path on a new thread and writes its result into imageArr at the same index,
     * so output positions match input positions and later imgfileN numbering. A missing file or
     * unreadable size keeps the original path. A rotated photo is decoded downsampled, rotated and
     * saved as a PNG in the external cache. An upright photo is decoded, downsampled if large, and
     * saved to the cache as well. When all are done, the array is sent to the handler with what =
     * 200.
     */
    public void saveUpdateLotateResizeBitmap(Handler handler, ArrayList<String> imgList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cnt = imgList.size();
                String[] imageArr = new String[cnt];
                for (int i = 0; i < imgList.size(); i++) {
                    String oriImagePath = imgList.get(i);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "시작 oriImagePath : " + oriImagePath);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "TYPE -> : " + activity.getContentResolver().getType(Uri.parse(oriImagePath)));
                    File file = new File(oriImagePath);

                    // 파일이 없다면 체크 할 수 없기 때문에 저장된 결과값에 기존 파일 경로를 그대로 저장한다.
                    if (!file.exists()) {
                        imageArr[i] = oriImagePath;

                        continue;
                    }

                    // 원본사진의 자동회전값을 검출
                    int degree = ImageUtil.getPhotoOrientationDegree(oriImagePath);
                    // A null size means the dimensions could not be read, so the image is passed
                    // through unchanged instead of being decoded.
                    int[] size = ImageUtil.getImageSize(oriImagePath);
                    if (size == null) {
                        imageArr[i] = oriImagePath;
                        continue;
                    }
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "degree=" + degree);
                    LogUtil.d("saveLotateResizeBitmap[" + i + "]", "size=" + size[0] + "/" + size[1]);

                    // 이미지 회전값이 있다면 회전값 수정한다.
                    if (degree != 0) {
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향비정상");
                        Bitmap rotationOldBM = null;
                        Bitmap resizeOldBM = null;
                        // The output goes to the app's external cache directory as a PNG named by
                        // the current time in milliseconds.
                        File cacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // Decodes the full pixels, not just the bounds, because the bitmap is
                        // rotated and written out.
                        option.inJustDecodeBounds = false;

                        /** OutOfMemoryError 처리 **/
                        int succeedInSample = 0;
                        int countInSample = 1;

                        // An image wider or taller than 1920 starts at counter 2, so the first
                        // inSampleSize is 4 instead of 2. For example, a 4032x3024 photo decodes
                        // at about 1008x756.
                        if(size[0] > 1920 || size[1] > 1920) {
                            countInSample = 2;
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");
                        }
                        // Retries only on OutOfMemoryError, with counter values up to 5, meaning
                        // inSampleSize 2, 4, 6, 8, 10. succeedInSample is set to 1 before
                        // decoding, so any attempt that ends without OOM, including one whose file
                        // write fails, ends the loop.
                        while (succeedInSample == 0 && countInSample <= 5) {
                            try {
                                LogUtil.d("saveLotateResizeBitmap[" + i + "]", "카피 시도 : " + countInSample);
                                // 이미지가 OutOfmemory를 발생하지 않으면 성공
                                succeedInSample = 1;

                                LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + countInSample);
                                // The sample size is twice the counter: counter 1 gives 2, counter
                                // 3 gives 6. The decoder may round values that are not powers of
                                // two down to one.
                                option.inSampleSize = countInSample * 2;

                                resizeOldBM = BitmapFactory.decodeFile(oriImagePath, option);
                                // After a full decode, outWidth and outHeight hold the decoded
                                // bitmap's size, so this copy covers the whole sampled image,
                                // rotated by the EXIF degree with filtering.
                                rotationOldBM = Bitmap.createBitmap(resizeOldBM, 0, 0, option.outWidth, option.outHeight, matrix, true);
                                resizeOldBM.recycle();

                                FileOutputStream out = null;

                                try {
                                    cacheFile.createNewFile();
                                    out = new FileOutputStream(cacheFile);
                                    // PNG is lossless, so the quality argument of 100 has no
                                    // effect on the output.
                                    rotationOldBM.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    imageArr[i] = cacheFile.getAbsolutePath();
                                } catch (IOException e) {
                                    // An empty string in a slot marks this image as failed.
                                    imageArr[i] = "";

                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (out != null) out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // Raises the counter for a smaller decode. After the fifth failure
                                // the slot is set to empty and the loop ends. Otherwise any
                                // bitmaps made in this attempt are freed before the next one.
                                succeedInSample = 0;
                                countInSample++;

                                // 재시도 횟수를 넘기면 실패로 처리
                                if (countInSample > 5) {
                                    imageArr[i] = "";
                                } else {
                                    e.printStackTrace();

                                    if (resizeOldBM != null) {
                                        resizeOldBM.recycle();
                                        resizeOldBM = null;
                                    }
                                    if (rotationOldBM != null) {
                                        rotationOldBM.recycle();
                                        rotationOldBM = null;
                                    }
                                }
                            } finally {
                                // 카피 후 메모리 해제
                                if (resizeOldBM != null)
                                    resizeOldBM.recycle();
                                // Runs after every attempt, whether it succeeded or not, so both
                                // bitmaps are released. It also hints a collection before the next
                                // attempt or image.
                                if (rotationOldBM != null)
                                    rotationOldBM.recycle();

                                System.gc();
                            }
                        }
                    } else {
                        // No EXIF rotation: the image is only downsampled if large and then
                        // re-saved to the cache, so every readable image ends up as a new cache
                        // file.
                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "방향정상");
                        /**
                         * 자동회전 정상
                         *
                         * 사이즈 리사이즈만 처리
                         * */

                        imageArr[i] = oriImagePath;

                        int succeedInOption= 0;
                        int countInOption = 1; //2로나눔

                        // Only images over 1920 on either side are downsampled here: counter 2
                        // with the flag set gives inSampleSize 4. Others use 1, which keeps full
                        // resolution. For example, 3000x2000 decodes at 750x500, while 1080x1920
                        // stays full size, because 1920 is not over the limit.
                        if(size[0] > 1920 || size[1] > 1920) {
                            countInOption = 2;
                            succeedInOption = 1;
                            LogUtil.d("saveLotateResizeBitmap[" + i + "]", "리사이즈됨");

                        }

                        LogUtil.d("saveLotateResizeBitmap[" + i + "]", "insampleSize count = " + countInOption);
                        Bitmap rotationOldBM;

                        BitmapFactory.Options option = new BitmapFactory.Options();


                        if(succeedInOption != 0) {
                            option.inSampleSize = 2 * countInOption;
                        } else {
                            option.inSampleSize = countInOption;
                        }

                        rotationOldBM = BitmapFactory.decodeFile(oriImagePath, option);
                        File cacheFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");

                        ImageUtil.SaveBitmapToFileCache(rotationOldBM, cacheFile.getAbsolutePath());
                        rotationOldBM.recycle();
                        imageArr[i] = cacheFile.getAbsolutePath();
                    }
                }

                // obj is a String[] with the same length and order as imgList. Each entry is a
                // cache path, the original path, or empty on failure.
                Message message = new Message();
                message.obj = imageArr;
                message.what = 200;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Edit flow. A local path that exists is uploaded as imgfileN or attachfileN. A string that is
     * not an existing local file is treated as a file already on the server and is recorded up
     * front with filesize "-1". callApi_ProcCommunity later sends these as imgUrlN or attachUrlN.
     */
    public void callApi_MultipartUpdate(String[] photoListAry, int s_targetTypeID, JSONArray mSelectClassList, String edtTitle, String edtContent, String s_schoolCode, int i_write, String DatePick) {
        final ArrayList imgInfoList = new ArrayList();
        final ArrayList fileInfoList = new ArrayList();
        MultiPartUploader uploader = new MultiPartUploader(activity);
        uploader.addFileType("attach");
        uploader.addParameter("s_schoolCode", s_schoolCode);

        if (photoListAry != null) {
            for (int i = 0; i < photoListAry.length; i++) {
                String item = photoListAry[i];

                File updateFile = new File(item);

                // Example: for ["/cache/a.png", "abc.jpg"], where only the first exists, a.png
                // goes as imgfile1 and abc.jpg is added to imgInfoList at once. Kept entries
                // therefore come before newly uploaded ones in the final list.
                if (updateFile.exists())
                    uploader.addParameter("imgfile" + (i + 1), updateFile);
                else {
                    JSONObject obj = new JSONObject();
                    JSONUtil.put(obj, "filename", item);
                    JSONUtil.put(obj, "filesize", "-1");
                    imgInfoList.add(obj);
                }
            }
        }

        if (mFilePathList != null) {
            for (int i = 0; i < mFilePathList.size(); i++) {
                String item = mFilePathList.get(i);
                // Blank entries are skipped, but i still advances, so field numbers follow list
                // positions: ["", "/x"] sends /x as attachfile2.
                if (FormatUtil.isNullorEmpty(item)) continue;
                File updateFile = new File(item);
                if (updateFile.exists()) {
                    uploader.addParameter("attachfile" + (i + 1), updateFile);
                } else {
                    JSONObject obj = new JSONObject();
                    JSONUtil.put(obj, "filename", item);
                    JSONUtil.put(obj, "filesize", "-1");
                    fileInfoList.add(obj);
                }
            }
        }

        uploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int totalCnt, String statusMsg, JSONObject jObj) {
                LogUtil.d("resultSuccess = " + jObj);
                if (!FormatUtil.isNullorEmpty(jObj)) {
                    int cnt = 0;
                    JSONUtil.getInteger(jObj, "file_count", 0);
                    // Reads imgfile1 to imgfile5, matching the array positions the new images
                    // were sent under.
                    while (cnt < 5) {
                        JSONObject obj = JSONUtil.getJSONObject(jObj, "imgfile" + ++cnt);
                        if (!FormatUtil.isNullorEmpty(obj))
                            imgInfoList.add(obj);
                    }

                    cnt = 0;
                    // Same scheme for attachments, reading attachfile1 and attachfile2.
                    while (cnt < 2) {
                        JSONObject obj = JSONUtil.getJSONObject(jObj, "attachfile" + ++cnt);
                        if (!FormatUtil.isNullorEmpty(obj))
                            fileInfoList.add(obj);
                    }

                    LogUtil.d("imgInfoList = " + imgInfoList);
                    LogUtil.d("fileInfoList = " + fileInfoList);
                    // Passes i_write through as cmt_communityID, so the server saves over the
                    // existing post, and a positive value also triggers the queued deletions on
                    // success.
                    callApi_ProcCommunity(imgInfoList, fileInfoList, s_targetTypeID, mSelectClassList, edtTitle, edtContent, i_write, DatePick);

                }
            }

            @Override
            public void resultFailure(JSONObject jObj, String ex) {
                LogUtil.d("resultFailure = " + jObj);
                // A failed upload only logs and dismisses the dialog. No post request is sent.
                viewModelInterface.dismissDlg();
            }
        });
        uploader.execute(new String[0]);
    }

    /**
     * New-post flow. Every photo path is added as imgfileN without an existence check, while
     * attachments are added only if the file exists. callApi_ProcCommunity is then called with
     * i_write 0, so no deletions run.
     */
    public void callApi_MultipartUplad(String[] photoListAry, int s_targetTypeID, JSONArray mSelectClassList, String edtTitle, String edtContent, String s_schoolCode, String DatePick) {
        MultiPartUploader uploader = new MultiPartUploader(activity);
        uploader.addFileType("attach");
        uploader.addParameter("s_schoolCode", s_schoolCode);
        if (photoListAry != null) {
            for (int i = 0; i < photoListAry.length; i++) {
                String item = photoListAry[i];

                File updateFile = new File(item);
                uploader.addParameter("imgfile" + (i + 1), updateFile);
            }
        }

        if (mFilePathList != null) {
            for (int i = 0; i < mFilePathList.size(); i++) {
                String item = mFilePathList.get(i);
                if (FormatUtil.isNullorEmpty(item)) continue;
                File updateFile = new File(item);
                if (updateFile.exists())
                    uploader.addParameter("attachfile" + (i + 1), updateFile);
            }
        }
        uploader.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int totalCnt, String statusMsg, JSONObject jObj) {
                LogUtil.d("resultSuccess = " + jObj);
                if (!FormatUtil.isNullorEmpty(jObj)) {

                    // file_count sets how many indices are read for both keys. With file_count 3,
                    // imgfile1..3 and attachfile1..3 are all looked up, and empty results are
                    // skipped, so each list keeps only the entries the server returned.
                    int succes_cnt = JSONUtil.getInteger(jObj, "file_count", 0);
                    ArrayList imgInfoList = new ArrayList();
                    ArrayList fileInfoList = new ArrayList();
                    for (int i = 0; i < succes_cnt; i++) {
                        JSONObject obj = JSONUtil.getJSONObject(jObj, "imgfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(obj))
                            imgInfoList.add(obj);
                        obj = JSONUtil.getJSONObject(jObj, "attachfile" + (i + 1));
                        if (!FormatUtil.isNullorEmpty(obj))
                            fileInfoList.add(obj);
                    }
                    callApi_ProcCommunity(imgInfoList, fileInfoList, s_targetTypeID, mSelectClassList, edtTitle, edtContent, 0, DatePick);

                }
            }

            @Override
            public void resultFailure(JSONObject jObj, String ex) {
                LogUtil.d("resultFailure = " + jObj);
                // On failure a message dialog is shown with empty text, and nothing is submitted.
                viewModelInterface.showMessageDialog("");
            }
        });
        uploader.execute(new String[0]);
    }

    /**
     * Builds the post request. It takes the selected targets from mSelectClassList, the title,
     * contents and due date from the arguments, numbered image and attachment fields from the info
     * lists, and numbered links from mUrlLinkList. It then subscribes to the repository call.
     */
    public void callApi_ProcCommunity(ArrayList imgInfoList, ArrayList fileInfoList, int s_targetTypeID, JSONArray mSelectClassList, String edtTitle, String edtContent, int i_write, String DatePick) {

        final StringBuilder selectClassIdList = new StringBuilder();
        final StringBuilder selectuserNumList = new StringBuilder();

        if (mSelectClassList != null && mSelectClassList.length() > 0) {
            for (int i = 0; i < mSelectClassList.length(); i++) {
                JSONObject mClassObj = JSONUtil.getJSONObject(mSelectClassList, i);
                String c_classID = JSONUtil.getString(mClassObj, "c_classID", "");
                String u_userNumber = JSONUtil.getString(mClassObj, "u_userNumber", "");
                // Builds comma-separated lists with a trailing comma. An ID already present in the
                // list is not appended again.
                if (!containsId(selectClassIdList, c_classID))
                    selectClassIdList.append(c_classID + ",");
                if (!containsId(selectuserNumList, u_userNumber))
                    selectuserNumList.append(u_userNumber + ",");
            }
            LogUtil.d("selectClassIdList = " + selectClassIdList);
            LogUtil.d("selectuserNumList = " + selectuserNumList);
        }

        HashMap map = new HashMap();
        map.put("u_appNumber", "" + mU_AppNumber);
        map.put("s_schoolid", "" + mSchoolID);
        map.put("s_schoolCode", "" + mSchoolCD);
        map.put("cd_communityTypeID", "" + TYPEID);
        map.put("cmt_communityID", "" + i_write);
        map.put("cmt_targetTypeID", "" + s_targetTypeID);

        // Target type 1 sends class ids; any other value sends user numbers. For example, rows
        // with c_classID 3 and 7 give "3,7,".
        if (s_targetTypeID == 1)
            map.put("c_classIDList", "" + selectClassIdList);
        else map.put("stUserNumberList", "" + selectuserNumList);

        map.put("cmt_title", edtTitle);
        map.put("cmt_contents", edtContent);
        map.put("hwSubmitDt", DatePick);
        // "0" is used only when both lists are null. A non-null list overwrites it with "1" even
        // when empty, and both callers here always pass non-null lists.
        if (imgInfoList == null && fileInfoList == null)
            map.put("cmt_attachTypeID", "0");

        if (imgInfoList != null) {
            for (int i = 0; i < imgInfoList.size(); i++) {
                JSONObject obj = (JSONObject) imgInfoList.get(i);
                if (!FormatUtil.isNullorEmpty(obj)) {
                    // filesize "-1" marks a file already on the server, which is sent by name as
                    // imgUrlN with an empty size. Newly uploaded files go as imgFileN with the
                    // size the server reported. N is the position in the list.
                    if (JSONUtil.getString(obj, "filesize").equals("-1")) {
                        map.put("imgUrl" + (i + 1), JSONUtil.getString(obj, "filename"));
                        map.put("imgFileSize" + (i + 1), "");
                    } else {
                        map.put("imgFile" + (i + 1), JSONUtil.getString(obj, "filename"));
                        map.put("imgFileSize" + (i + 1), JSONUtil.getString(obj, "filesize"));
                    }
                }

            }
            map.put("cmt_attachTypeID", "1");
        }

        if (fileInfoList != null) {
            for (int i = 0; i < fileInfoList.size(); i++) {
                JSONObject obj = (JSONObject) fileInfoList.get(i);
                if (!FormatUtil.isNullorEmpty(obj)) {
                    if (JSONUtil.getString(obj, "filesize").equals("-1")) {
                        map.put("attachUrl" + (i + 1), JSONUtil.getString(obj, "filename"));
                        map.put("attachFileSize" + (i + 1), "");
                    } else {
                        map.put("attachFile" + (i + 1), JSONUtil.getString(obj, "filename"));
                        map.put("attachFileSize" + (i + 1), JSONUtil.getString(obj, "filesize"));
                    }
                }
            }
            map.put("cmt_attachTypeID", "1");

        }

        // Only non-empty links are sent, numbered by their list position, so ["", "u"] yields only
        // attachLink2.
        if (mUrlLinkList != null) {

            for (int i = 0; i < mUrlLinkList.size(); i++) {
                String urlLink = mUrlLinkList.get(i);
                if (!FormatUtil.isNullorEmpty(urlLink)) {
                    map.put("attachLink" + (i + 1), "" + urlLink);
                }
            }
        }

        // The subscription is registered under the key "homework" through the view interface. The
        // request runs on an io thread and results arrive on the main thread. isProgress is set
        // when subscribing and cleared on error or completion.
        this.viewModelInterface.putDisposableMap(
                "homework",
                getObservable(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> isProgress.set(true))
                        .subscribe(baseModel -> {
                            ModelData msg =   (ModelData)baseModel;
                            // The result is cast to ModelData, and returnCode 1 means the post was
                            // saved. Any other code shows the server's message as a toast.
                            if (msg.returnCode == 1) {
                                if(i_write > 0) {
                                    // Queued deletions run only for an edit, and only after the
                                    // save succeeds, so a failed edit keeps the old files on the
                                    // server.
                                    CallApi.getInstance(activity).DeleteAttachFile(mDeleteFileList);
                                    mDeleteFileList.clear();
                                }
                                this.viewModelInterface.writeOK(msg.returnMessage);
                            } else {
                                Toast.makeText(activity, "" + msg.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> {
                            isProgress.set(false);

                            // Only an IOException shows the connection message. Other errors just
                            // clear the progress flag.
                            if (throwable instanceof IOException) {
                                ((HomeWorkViewModelInterface) viewModelInterface).showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                            }
                        }, () -> isProgress.set(false))
        );
    }

    @Override
    protected Observable<BaseModel> getObservable() {
        return null;
    }

    @Override
    protected Observable<BaseModel> getObservable(Object parameter) {
        return null;
    }

    /**
     * writeOK receives the server's message after a successful save. dismissDlg is called when the
     * edit upload fails.
     */
    public interface HomeWorkViewModelInterface extends BaseViewModelInterface {
        void writeOK(String result);

        void dismissDlg();
    }

    /**
     * ViewModelProvider needs this factory because the view model takes an Application and a
     * callback interface in its constructor. create ignores modelClass and always builds a
     * HomeWorkViewModel with the stored values.
     */
    public static class HomeWorkFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private HomeWorkViewModelInterface anInterface;

        public HomeWorkFactory(Application application, HomeWorkViewModelInterface communityViewModelInterface) {
            mApplication = application;
            this.anInterface = communityViewModelInterface;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new HomeWorkViewModel(mApplication, anInterface);
        }
    }

}
