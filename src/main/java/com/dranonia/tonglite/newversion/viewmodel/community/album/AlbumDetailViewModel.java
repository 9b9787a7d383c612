/*
 * Backs an album post detail screen by keeping the post, school, user and share-target ids that
 * the caller sets, and turning them into request maps for the community repository. Each callApi
 * method picks a repository stream through the getObservable overloads, subscribes on the io
 * scheduler and delivers results on the Android main thread. There, a returnCode of 1 is passed to
 * the view interface and any other code shows the server message in a Toast. The ids, the reply
 * selection and setActivity must be set before a call, because the request maps and the Toast and
 * version lookups read them. isProgress is raised on subscribe and lowered on error or completion.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.album;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.newversion.model.CommentList;
import com.dranonia.tonglite.newversion.model.CommunityInfo;
import com.dranonia.tonglite.newversion.model.EntityComment;
import com.dranonia.tonglite.newversion.model.EntityLike;
import com.dranonia.tonglite.newversion.model.EntityLikeInfo;
import com.dranonia.tonglite.newversion.model.ModelData;
import com.dranonia.tonglite.newversion.repository.commnunity.CommunityInfoRepository;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The no-argument and single-Object getObservable overrides return null, so every request here
 * goes through the int-and-map or map-only overloads further down.
 */
public class AlbumDetailViewModel extends BaseViewModel<BaseModel, AlbumDetailViewModel.AlbumViewModelInterface, Object> {

    /**
     * Used as the Toast context in every result handler and, in callApi_GetCommunityInfo, to read
     * the app version, so setActivity has to run before any call.
     */
    public Activity activity;
    /**
     * Both ids start at -1 and are sent as the text "-1" in the request maps if their setters are
     * never called.
     */
    private int mCmt_communityID = -1;              /*커뮤니티 게시물 고유번호 */
    private int mCmt_targetTypeID = -1;             /*공유대상 종류 ID */
    private int mTargetUserType = -1;
    private int mU_AppNumber;                       /** 목록(사용자) 회원번호 */
    private int mTargetSchoolID;                    /** 선택된 공유대상 (학교아이디) */
    private String mSchoolCD;                       /** 학교 코드 */


    /**
     * Stays null until the first setAdd, so getmDeleteFileList returns null rather than an empty
     * list when nothing was added.
     */
    private ArrayList<String> mDeleteFileList = null;
    private String  youtubeKey = null;

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }

    public void setmU_AppNumber(int mU_AppNumber) {
        this.mU_AppNumber = mU_AppNumber;
    }

    public void setmSchoolCD(String mSchoolCD) {
        this.mSchoolCD = mSchoolCD;
    }

    public void setmWriteUserNumber(String mWriteUserNumber) {
        this.mWriteUserNumber = mWriteUserNumber;
    }

    public void  setmTargetSchoolID(int schoolId){
        this.mTargetSchoolID = schoolId;
    }

    private String mWriteUserNumber;

    public String getmWriteUserNumber() {
        return mWriteUserNumber;
    }

    /*첨부파일 타입 ID*/
    public final int ATTACH_TYPE_IMAGE  = 3;
    public final int ATTACH_TYPE_FILE   = 2;
    public final int ATTACH_TYPE_URL    = 1;

    public void  setmCmt_communityID(int communityID){
        this.mCmt_communityID = communityID;
    }

    public void  setmCmt_targetTypeID(int typeID){
        this.mCmt_targetTypeID = typeID;
    }

    public void  setmTargetUserType(int userType){
        this.mTargetUserType = userType;
    }

    public int  getmCmt_communityID(){
        return mCmt_communityID;
    }
    public int  getmCmt_targetTypeID(){
        return mCmt_targetTypeID;
    }
    /**
     * Reads mIsMyLike, which starts at 0 and changes through setmIsMyLike or after a successful
     * like request.
     */
    public int  getmIsMyLike(){
        return mIsMyLike;
    }
    public int  getmTargetSchoolID(){
        return mTargetSchoolID;
    }

    public int getmU_AppNumber() {
        return mU_AppNumber;
    }

    public int getmTargetUserType() {
        return mTargetUserType;
    }

    public String getmSchoolCD() {
        return mSchoolCD;
    }

    public ArrayList<String> getmDeleteFileList() {
        return mDeleteFileList;
    }

    /**
     * Creates the list lazily on first use, then appends the path; the same path added twice is
     * stored twice.
     */
    public void setAdd(String imgPath){
        if (mDeleteFileList == null) {
            mDeleteFileList = new ArrayList<>();
        }
        mDeleteFileList.add(imgPath);
    }

    private int mIsMyLike = 0;


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public AlbumDetailViewModel(Application application, AlbumViewModelInterface anInterface) {
        super(application, anInterface);
    }

    public void setmIsMyLike(int mIsMyLike) {
        this.mIsMyLike = mIsMyLike;
    }

    public EntityComment getmSelectReplyUser() {
        return mSelectReplyUser;
    }

    public void setmSelectReplyUser(EntityComment mSelectReplyUser) {
        this.mSelectReplyUser = mSelectReplyUser;
    }

    /**
     * When non-null, callApi_ProcCommunityComment copies its user number and reply comment id into
     * the request, and also its comment id for a delete.
     */
    private EntityComment mSelectReplyUser; /* 답변가능한 회원 리스트 중 선택된 회원의 정보 */


    /** 덧글 등록 */
    public final int INSERT_COMMENT = 1;
    /** 덧글 삭제 */
    public final int DELETE_COMMENT = 2;


    /*통신용*/
    private int mReplyUserNumber = 0;
    /**
     * These request values persist between calls and are overwritten only while a reply user is
     * selected, so a later request with no selection sends the last copied values, or 0 and ""
     * before any.
     */
    private String mReplyCommentID = "";
    private int mDelCommentID = 0;

    public void setmReplyUserNumber(int mReplyUserNumber) {
        this.mReplyUserNumber = mReplyUserNumber;
    }

    /**
     * All callbacks are invoked from subscribe handlers after observeOn the main thread, so
     * implementations can touch views directly.
     */
    public interface AlbumViewModelInterface extends BaseViewModelInterface{

        /*커뮤니티 상세보기 정보*/
        void AttatchData(CommunityInfo item, boolean isGone);

        /**
         * 좋아요 처리 결과(좋아요 회원 리스트)
         */
        void CommnunityLike(ArrayList<EntityLike> entities);

        void CommunityComment(ArrayList<EntityComment> entityComments);
        void dismissDlg();
        void writeOK(String message);

        void deleteCommunity(String message);
        void GetCommunityTargetList(String GetCommunityTargetList);
    }

    /**
     * Lets a ViewModelProvider build the view model with an Application and the view interface,
     * which a plain NewInstanceFactory cannot pass to a constructor.
     */
    public static class AlbumWriteFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private AlbumViewModelInterface anInterface;
        public AlbumWriteFactory(Application application,  AlbumViewModelInterface anInterface) {
            mApplication = application;
            this.anInterface = anInterface;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored, and the unchecked cast returns this view model for whatever
            // class is requested.
            return (T) new AlbumDetailViewModel(mApplication, anInterface);
        }
    }

    /**
     * procType 1 registers a comment and 2 deletes one. For example, with a selected comment whose
     * id is 7 and procType 2, delCommentID is sent as "7". A null cmtc_contents becomes the text
     * "null" through string concatenation.
     */
    public void callApi_ProcCommunityComment(int procType, String cmtc_contents) {
        if(mSelectReplyUser != null) {
            mReplyUserNumber = mSelectReplyUser.getU_userNumber();
            mReplyCommentID = mSelectReplyUser.getCmtc_replyCommentID();

            if(procType == DELETE_COMMENT) {
                mDelCommentID = mSelectReplyUser.getCmtc_commentID();
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("u_appNumber", "" + getmU_AppNumber());     /** 회원번호 */
        map.put("s_schoolid", "" + getmTargetSchoolID());   /** 공유대상(학교아이디) */
        map.put("cmt_communityID", "" + getmCmt_communityID());      /** 커뮤니티 아이디 */
        map.put("procType", "" + procType);                 /** 1 = 등록, 2 = 삭제  */
        map.put("cmtc_contents", ""+cmtc_contents);            /** 내용 */
        map.put("replyUserNumber", "" + mReplyUserNumber);                     /** 답변 유저넘버 */
        map.put("replyCommentID", mReplyCommentID);                       /** 답변 글 고유번호 */
        map.put("delCommentID", ""+mDelCommentID);

        // Type 4 routes to the repository's comment processing, the same target as type 2. Only
        // this request also sets unsubscribeOn to the io scheduler.
        getObservable(4, map)
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(obj -> {
                    // Progress is turned off again in the error handler or on completion, so a
                    // stream that neither errors nor completes leaves it on.
                    isProgress.set(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // The result is cast to CommentList, so the repository stream must
                            // emit that type. The refreshed comment list from getEntityLike goes
                            // to CommunityComment.
                            CommentList item = (CommentList) result;
                            if (item.returnCode == 1) {
                                viewModelInterface.CommunityComment(item.getEntityLike());

                            } else {
                                Toast.makeText(activity, "" + item.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> {
                            isProgress.set(false);
                            Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                            if(error instanceof IOException) {

                            }
                        },
                        () -> isProgress.set(false)
                );
    }

    /**
     * Deletes the post through type 5, which routes to the repository's getDeleteComment. On
     * success, the server message is handed to deleteCommunity instead of being shown here.
     */
    public void callApi_DeleteCommnunity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("u_appNumber", "" + getmU_AppNumber());     /** 회원번호 */
        map.put("s_schoolid", "" + getmTargetSchoolID());   /** 공유대상(학교아이디) */
        map.put("cmt_communityID", "" + getmCmt_communityID());      /** 커뮤니티 아이디 */

        getObservable(5, map)
                .doOnSubscribe(obj -> {
                    isProgress.set(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            ModelData item = (ModelData)result;
                            if (item.returnCode == 1) {
                                viewModelInterface.deleteCommunity(item.returnMessage);

                            } else {
                                Toast.makeText(activity, "" + item.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> {
                            isProgress.set(false);
                            Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                            // An IOException adds a message dialog to the Toast already shown for
                            // every error.
                            if(error instanceof IOException) {
                                viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                            }
                        },
                        () -> isProgress.set(false)
                );
    }


    /**
     * likeNumber is sent as myLikeNumber and copied into mIsMyLike only when returnCode is 1, so a
     * rejected or failed request keeps the previous like state.
     */
    public void callApi_ProcCommunityLike(int likeNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("u_appNumber", "" + getmU_AppNumber());     /** 회원번호 */
        map.put("s_schoolid", "" + getmTargetSchoolID());   /** 공유대상(학교아이디) */
        map.put("cmt_communityID", "" + getmCmt_communityID());      /** 커뮤니티 아이디 */
        map.put("myLikeNumber", "" + likeNumber);         /** 좋아요 값 */

        getObservable(3, map)
                .doOnSubscribe(obj -> {
                    isProgress.set(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            EntityLikeInfo item = (EntityLikeInfo) result;
                            if (item.returnCode == 1) {
                                // Updated before the callback so the view can read getmIsMyLike
                                // while it handles the new like list.
                                setmIsMyLike(likeNumber);
                                viewModelInterface.CommnunityLike(item.getEntity());
                            } else {
                                Toast.makeText(activity, ""+item.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> {
                            isProgress.set(false);
                            Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                            // Every error shows one Toast; an IOException adds a dialog and a
                            // second Toast.
                            if(error instanceof IOException) {
                                viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                                Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();

                            }
                        },
                        () -> isProgress.set(false)
                );
    }

    /**
     * Neither base override is reached by the calls in this class.
     */
    @Override
    protected Observable getObservable() {
        return null;
    }

    @Override
    protected Observable getObservable(Object parameter) {
        return null;
    }

    /**
     * Loads the post through type 1. userNumber is sent instead of the stored mU_AppNumber, isGone
     * is passed unchanged to AttatchData, and the school key is spelled s_schoolId here but
     * s_schoolid in the other requests.
     */
    public void callApi_GetCommunityInfo(boolean isGone, int userNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("u_appNumber", ""+userNumber);     /** 회원번호 */
        map.put("cmt_communityID", ""+mCmt_communityID);      /** 커뮤니티 아이디 */
        map.put("s_schoolId", ""+mTargetSchoolID);      /** 공유대상(학교아이디) */
        // Reads the version through the activity, so a null activity reaches
        // CommonUtil.getCurrentVersion at call time, before any request is made.
        map.put("u_appVersion", CommonUtil.getCurrentVersion(activity));

        getObservable(1, map)
                .doOnSubscribe(obj -> {
                    isProgress.set(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            CommunityInfo item = (CommunityInfo) result;
                            if (item.returnCode == 1) {
                                viewModelInterface.AttatchData(item,isGone);
                            } else {
                                Toast.makeText(activity, ""+item.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> {
                            isProgress.set(false);
                            // Any failure to load the post is told, not only a network one.
                            viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                            // Only an IOException adds a Toast on top of the dialog.
                            if(error instanceof IOException) {
                                Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                            }
                        },
                        () -> isProgress.set(false)
                );
    }


    /**
     * 공유대상 리스트 가져오기
     *
     * @param userNumber      목록(사용자) 회원번호
     */
    public void callApi_GetCommunityTargetList(int userNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("u_appNumber", ""+userNumber);     /** 회원번호 */
        map.put("cmt_communityID", ""+mCmt_communityID);      /** 커뮤니티 아이디 */
        map.put("cmt_targetTypeID", ""+mCmt_targetTypeID);      /** 공유대상 종류 ID */

        getObservable(map)
                .doOnSubscribe(obj -> {
                    isProgress.set(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            ModelData item = (ModelData) result;
                            if (item.returnCode == 1) {
                                viewModelInterface.GetCommunityTargetList(item.returnMessage);
                            } else {
                                Toast.makeText(activity, ""+item.returnMessage, Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> {
                            isProgress.set(false);
                            // Errors other than IOException only clear the progress flag and show
                            // nothing.
                            if(error instanceof IOException) {
                                viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                                Toast.makeText(activity, "서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.", Toast.LENGTH_SHORT).show();
                            }
                        },
                        () -> isProgress.set(false)
                );
    }

    /**
     * Always routes to the target-list request, whatever the map contains.
     */
    protected Observable getObservable(HashMap<String, String> map){
        return CommunityInfoRepository.INSTANCE.getCommunityTargetListResponse(map);
    };

    /**
     * Maps a request type to a repository stream: 1 loads the post, 2 and 4 both process comments,
     * 3 handles likes, and 5 calls getDeleteComment. Any other number, such as 6, falls through to
     * the target-list request, so an unknown type still returns a stream.
     */
    protected Observable getObservable(int type, HashMap<String, String> map) {
        switch (type) {
            case 1:
                return CommunityInfoRepository.INSTANCE.getResponse(map);
            case 2:
                return CommunityInfoRepository.INSTANCE.getProcCommunityComment(map);
            case 3:
                return CommunityInfoRepository.INSTANCE.getCommunityLike(map);
            case 4:
                return CommunityInfoRepository.INSTANCE.getProcCommunityComment(map);

            case 5:
                return CommunityInfoRepository.INSTANCE.getDeleteComment(map);
        }

        return CommunityInfoRepository.INSTANCE.getCommunityTargetListResponse(map);
    }
}
