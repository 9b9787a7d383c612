package com.dranonia.tonglite.newversion.viewmodel.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.newversion.model.home.MenuInfo;
import com.dranonia.tonglite.newversion.model.home.NewsFeedInfo;
import com.dranonia.tonglite.newversion.model.home.ServiceInfo;
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo;
import com.dranonia.tonglite.newversion.model.home.UpdateUserDefaultInfo;
import com.dranonia.tonglite.newversion.repository.home.ManagerRepository;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * The type Home view model.
 */
public class HomeViewModel extends BaseViewModel<BaseModel, HomeViewModel.HomeModelInterface, Object>{
    //현재 일자
    private String mCurntDT;
    /**
     * Created lazily by getProgressBool and null until then, so read it through that getter rather
     * than the field.
     */
    public MutableLiveData<Boolean> progressBool = null;
    //서비스 사용 정보 조회 횟수
    private int mGetServiceUseCallCnt = 0;
    private int mSchoolCnt = 0;
    private int mU_AppNumber = 0;
    private int mSchoolID = 0;


    /**
     *  totalcount
     */
    private int mListTotalCnt = 0;

    /**
     * Getm list total cnt int.
     *
     * @return the int
     */
    public int getmListTotalCnt() {
        return mListTotalCnt;
    }

    /**
     * Sets m last index.
     *
     * @param mLastIndex the m last index
     */
    public void setmLastIndex(int mLastIndex) {
        // The stored value is sent as lastIndex on the next news feed request. This class never
        // changes it itself.
        this.mLastIndex = mLastIndex;
    }

    /**
     * Sets m list total cnt.
     *
     * @param mListTotalCnt the m list total cnt
     */
    public void setmListTotalCnt(int mListTotalCnt) {
        this.mListTotalCnt = mListTotalCnt;
    }

    /**
     * Last index sent with the news feed request.
     */
    private int mLastIndex = 0;

    /**
     * Instantiates a new Home view model.
     *
     * @param application    the application
     * @param modelInterface the model interface
     */
    public HomeViewModel(Application application, HomeModelInterface modelInterface) {
        super(application, modelInterface);
    }

    /**
     * Gets progress bool.
     *
     * @return the progress bool
     */
    public MutableLiveData<Boolean> getProgressBool  (){
        if (progressBool == null)
            progressBool = new MutableLiveData<>();

        return progressBool;
    }

    /**
     * Keeps progress on while the disposable map still holds any entry. This way, one request's
     * result does not hide progress while another request is still registered.
     */
    private void getProgressState(){
        if(viewModelInterface.getDisposableMap() > 0){
            this.getProgressBool().setValue(true);
        }else{
            this.getProgressBool().setValue(false);
        }
    }


    /**
     * Gets m school id.
     *
     * @return the m school id
     */
    public int getmSchoolID() {
        return mSchoolID;
    }

    /**
     * Set data.
     *
     * @param U_APPNUMBER the u appnumber
     * @param SCHOOL_ID   the school id
     */
    public void setData(int U_APPNUMBER, int SCHOOL_ID){
        // Must run before the requests that use the stored IDs; until then they send "0".
        // callApi_UpdateUserDefaultSchool does not use these values.
        mU_AppNumber = U_APPNUMBER;
        mSchoolID = SCHOOL_ID;
    }   //setdata

    /**
     * call api
     * @param isRefresh the is paging refresh
     */
    public void CallApi_GetCommunityList_Newsfeed(boolean isRefresh) {
        // isRefresh does not reset the index; it only goes back to the callback. A refresh must
        // store the starting index with setmLastIndex before calling this.
        HashMap parameterMap = new HashMap();
        parameterMap.put("u_appNumber",""+mU_AppNumber);
        parameterMap.put("s_schoolid",""+mSchoolID);
        parameterMap.put("lastIndex",""+mLastIndex);
        viewModelInterface.removeDisposable("GetCommunityList_Newsfeed");
        viewModelInterface.putDisposableMap("GetCommunityList_Newsfeed",getNewsFeedObserve(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // This request drives isProgress, while the other requests here drive
                    // progressBool. A view watching only one of them does not see the other group.
                    isProgress.set(true);
                })
                .subscribe(data ->{
                    // Cleared before delivery, so the callback runs with progress already off.
                    isProgress.set(false);
                    viewModelInterface.newsFeedInfo(isRefresh,data);
                }, throwable -> {
                    // Every error type goes to errNewsFeedInfo with the same isRefresh flag, and
                    // no dialog is shown for this request.
                    viewModelInterface.errNewsFeedInfo(isRefresh);
                    isProgress.set(false);
                },() -> {
                    isProgress.set(false);
                }));
    }

    /**
     * 사용자 기본 학교 정보 업데이트
     * @param appNumber   the app number
     * @param schoolId    the school id
     * @param defulatType the defulat type
     */
    public void callApi_UpdateUserDefaultSchool(int appNumber, int schoolId, int defulatType) {
        HashMap parameterMap = new HashMap();
        // Uses the given appNumber instead of the one stored by setData, and sends no s_schoolID.
        // schoolId and defulatType are handed back unchanged in the callback.
        parameterMap.put("u_appNumber", "" + appNumber);
        parameterMap.put("defaultSchoolID", ""+schoolId);
        viewModelInterface.removeDisposable("UpdateUserDefault");
        viewModelInterface.putDisposableMap("UpdateUserDefault",
                getUserDefaultObserve(parameterMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // doOnSubscribe runs on the thread that calls this method, and
                            // setValue works only on the main thread. The request methods that use
                            // progressBool must therefore be called from the main thread.
                            getProgressBool().setValue(true);
                        }).subscribe(data -> {
                            // On success, progress is recomputed from the map instead of being
                            // forced off, so it stays on while other requests remain registered.
                            getProgressState();
                            viewModelInterface.UpdateUserDefaultSchool(data, schoolId, defulatType);
                        }, throwable -> {
                            getProgressBool().setValue(false);
                            viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                        }, () -> {
                            getProgressBool().setValue(false);
                        })
        );
    }   // callApi_UpdateUserDefaultSchool


    /**
     * 선생님 반 정보 호출
     */
    public void callApi_GetTeacherClassList(int type) {
        HashMap parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        parameterMap.put("cd_userTypeID", "" + type);
        parameterMap.put("isOnlyList", "1");
        parameterMap.put("attDate", mCurntDT);
        viewModelInterface.removeDisposable("TeacherClassList");
        viewModelInterface.putDisposableMap("TeacherClassList",getTeacherClassObserve(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    getProgressBool().setValue(true);
                })
                .subscribe(data -> {
                    getProgressState();
                    viewModelInterface.teacherClassResult(data);
                }, throwable -> {
                    // The failure callback runs before progress is cleared and before the I/O
                    // dialog, for every error type.
                    viewModelInterface.TearcherClassFailed();
                    getProgressBool().setValue(false);
                    if(throwable instanceof IOException){
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    getProgressBool().setValue(false);
                }));
    }   //callApi_GetTeacherClassList


    /**
     * Call api get service use info.
     */
    public void callApi_GetServiceUseInfo() {
        HashMap<String, String> parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        viewModelInterface.removeDisposable("ServiceUserInfo");
        viewModelInterface.putDisposableMap("ServiceUserInfo",
                getServiceClassResponse(parameterMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            getProgressBool().setValue(true);
                        })
                        .subscribe(data -> {
                            getProgressState();
                            viewModelInterface.serviceUserInfo(data);
                        }, throwable -> {
                            getProgressBool().setValue(false);
                            // serviceUserFailed is called for every error type, and no dialog is
                            // shown here.
                            viewModelInterface.serviceUserFailed();
                        }, () -> {
                            getProgressBool().setValue(false);
                        }));
    }   //callApi_GetServiceUseInfo


    /**
     * 메뉴 목록 Api 호출
     */
    public void callApi_GetTongMenuList() {
        HashMap<String, String> parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        viewModelInterface.removeDisposable("TongMenuList");
        viewModelInterface.putDisposableMap("TongMenuList",getMenuObservable(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    getProgressBool().setValue(true);
                }).subscribe(data -> {
                    getProgressState();
                    viewModelInterface.menuInfoResult(data);
                }, throwable -> {
                    getProgressBool().setValue(false);
                    viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                }, () -> {
                    getProgressBool().setValue(false);
                }));
    }

    /**
     * 메뉴 목록 Api Repository
     *
     * @param parameterMap the parameter map
     * @return menu observable
     */
    protected Observable<MenuInfo> getMenuObservable(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getMenuResponse(parameterMap);
    }   //getMenuObservable




    /**
     * 뉴스피드 Api Repository
     *
     * @param parameterMap the parameter map
     * @return news feed observe
     */
    protected Observable<NewsFeedInfo> getNewsFeedObserve(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getNewsFeedResponse(parameterMap);
    }

    /**
     * Get teacher class observe observable.
     *
     * @param parameterMap the parameter map
     * @return the observable
     */
    protected Observable<TeacherClassInfo> getTeacherClassObserve(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getTeacherClassResponse(parameterMap);
    }

    /**
     * Returns null. The requests here build their observables through the repository methods
     * instead.
     */
    @Override
    protected Observable getObservable() {
        return null;
    }

    @Override
    protected Observable getObservable(Object value) {
        return null;
    }

    /**
     * 업데이트 정보 Repository
     */
    protected Observable<UpdateUserDefaultInfo> getUserDefaultObserve(HashMap parameterMap){
        return ManagerRepository.INSTANCE.getUserDefaultClassResponse(parameterMap);
    }



    /**
     * Get service class response observable.
     *
     * @param parameterMap the parameter map
     * @return the observable
     */
    protected Observable<ServiceInfo> getServiceClassResponse(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getServiceClassResponse(parameterMap);
    }



    /**
     * 인터페이스
     */
    public interface HomeModelInterface extends BaseViewModelInterface {
        /**
         * News feed info.
         *
         * @param isRefresh    the is refresh
         * @param newsFeedInfo the news feed info
         */
        void newsFeedInfo(boolean isRefresh, NewsFeedInfo newsFeedInfo);

        /**
         * News Feed Error
         */
        void errNewsFeedInfo(boolean isRefresh);

        /**
         * 반 정보 호출
         */
        void teacherClassResult(TeacherClassInfo data);

        /**
         * 사용자 기본 학교 정보 업데이트 결과
         */
        void UpdateUserDefaultSchool(UpdateUserDefaultInfo data, int schoolId, int defaultType);

        /**
         * 교사 반 정보 호출 실패
         */
        void TearcherClassFailed();

        /**
         * Menu info result.
         *
         * @param info the info
         */
        void menuInfoResult(MenuInfo info);

        /**
         * Service user info.
         *
         * @param info the info
         */
        void serviceUserInfo(ServiceInfo info);
        /**
         * Called on any failure of callApi_GetServiceUseInfo, after progress has been cleared.
         */
        void serviceUserFailed();


    }

    /**
     * 팩토리 생성
     */
    public static class HomeFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;

        private HomeModelInterface anInterface;
        /**
         * NewInstanceFactory on its own only calls a no-argument constructor, so this factory
         * supplies the application and callback interface.
         */
        public HomeFactory(Application application, HomeModelInterface homeAdminMoelInterface) {
            mApplication = application;
            anInterface = homeAdminMoelInterface;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored. Request only HomeViewModel.class, because any other type
            // fails the unchecked cast where the result is used.
            return (T) new HomeViewModel(mApplication, anInterface);
        }
    }


    /**
     * Gets m curnt dt.
     *
     * @return the m curnt dt
     */
    public String getmCurntDT() {
        return mCurntDT;
    }


    /**
     * Gets m get service use call cnt.
     *
     * @return the m get service use call cnt
     */
    public int getmGetServiceUseCallCnt() {
        return mGetServiceUseCallCnt;
    }

    /**
     * Gets m school cnt.
     *
     * @return the m school cnt
     */
    public int getmSchoolCnt() {
        return mSchoolCnt;
    }

    /**
     * Sets m school cnt.
     *
     * @param mSchoolCnt the m school cnt
     */
    public void setmSchoolCnt(int mSchoolCnt) {
        this.mSchoolCnt = mSchoolCnt;
    }

    /**
     * Sets m curnt dt.
     *
     * @param mCurntDT the m curnt dt
     */
    public void setmCurntDT(String mCurntDT) {
        this.mCurntDT = mCurntDT;
    }


    /**
     * Sets m get service use call cnt.
     *
     * @param mGetServiceUseCallCnt the m get service use call cnt
     */
    public void setmGetServiceUseCallCnt(int mGetServiceUseCallCnt) {
        this.mGetServiceUseCallCnt = mGetServiceUseCallCnt;
    }


}
