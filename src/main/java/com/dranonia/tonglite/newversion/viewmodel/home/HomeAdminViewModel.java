/*
 * Home-screen admin logic that loads school management data, the menu list, a teacher's class list
 * and service usage info from the ManagerRepository singleton. Call setData first, since every
 * request sends the stored app number and school id as strings (both are 0 until then). Each
 * callApi method builds a parameter map and stores its subscription in the interface's disposable
 * map under a fixed key. The request runs on the io scheduler and its results reach the
 * HomeAdminMoelInterface callbacks on the main thread, while isProgress tracks the request. The
 * date, day-name, limit and count fields are stored only through their getters and setters for the
 * screen.
 */
package com.dranonia.tonglite.newversion.viewmodel.home;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.newversion.model.home.HomeManageInfo;
import com.dranonia.tonglite.newversion.model.home.MenuInfo;
import com.dranonia.tonglite.newversion.model.home.ServiceInfo;
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo;
import com.dranonia.tonglite.newversion.repository.home.ManagerRepository;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * The getObservable overrides of the base class return null; each request instead gets its
 * Observable from the protected repository methods below.
 */
public class HomeAdminViewModel extends BaseViewModel<BaseModel, HomeAdminViewModel.HomeAdminMoelInterface, Object> {
    //현재 일자
    private String mCurntDT;
    //요일 명칭
    private String mDayName;
    //조회 한계 날짜
    private String mStrMaxDT, mStrMinDT;
    //서비스 사용 정보 조회 횟수
    private int mGetServiceUseCallCnt = 0;

    /**
     * Day step values, +1 for the next date and -1 for the previous one; both have setters, so the
     * caller may change them.
     */
    private int NEXT_TYPE_DT = 1;   // 다음 일자
    private int PREV_TYPE_DT = -1;  // 이전 일자

    private int mSchoolCnt = 0;
    /**
     * Sent in every request; stays 0 until setData is called.
     */
    private int mU_AppNumber = 0;
    private int mSchoolID = 0;

    public HomeAdminViewModel(Application application, HomeAdminMoelInterface modelInterface) {
        super(application, modelInterface);
    }

    /**
     * Both ids are sent as decimal strings, so u_appnumber 1234 goes out as "1234".
     */
    public void setData(int u_appnumber,int school_id){
        mU_AppNumber = u_appnumber;
        mSchoolID = school_id;
    }   //setdata

    /**
     * 선생님 반 정보 호출
     */
    public void callApi_GetTeacherClassList(int type) {
        // Every value is a string: the type argument becomes cd_userTypeID (type 2 is sent as
        // "2"), and isOnlyList is always "1".
        HashMap parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        parameterMap.put("cd_userTypeID", "" + type);
        parameterMap.put("isOnlyList", "1");
        // The key is cleared before the new subscription is stored under it, so "TeacherClassList"
        // holds only the latest request.
        viewModelInterface.removeDisposable("TeacherClassList");
        viewModelInterface.putDisposableMap("TeacherClassList", getTeacherClassObserve(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Runs when the subscription starts, before any network work, so the progress
                    // flag is set as soon as the call begins.
                    isProgress.set(true);
                })
                .subscribe(data -> {
                    // The flag is left set here and cleared by the completion callback that
                    // follows.
                    viewModelInterface.teacherClassResult(data);
                }, throwable -> {
                    isProgress.set(false);
                    // Only an IOException shows the connection dialog; any other error just clears
                    // the progress flag and is otherwise ignored.
                    if(throwable instanceof IOException){
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    isProgress.set(false);
                }));
    }   //callApi_GetTeacherClassList


    public void callApi_GetServiceUseInfo() {
        HashMap<String, String> parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        // Same replace-then-store order as the other requests, under the key "ServiceUserInfo".
        viewModelInterface.removeDisposable("ServiceUserInfo");
        viewModelInterface.putDisposableMap("ServiceUserInfo",
                getServiceClassResponse(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    isProgress.set(true);
                })
                .subscribe(data -> {
                    viewModelInterface.serviceUserInfo(data);
                }, throwable -> {
                    isProgress.set(false);
                    // Unlike the other requests, this one always calls serviceUserFailed on any
                    // error and shows no dialog, leaving the message to the screen.
                    viewModelInterface.serviceUserFailed();
                }, () -> {
                    isProgress.set(false);
                }));
    }   //callApi_GetServiceUseInfo


    /**
     * 메뉴 목록 Api 호출
     */
    public void callApi_GetTongMenuList() {
        HashMap<String, String> parameterMap = new HashMap();
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        // Same replace-then-store order, under the key "TongMenuList"; this request sends only the
        // app number and school id.
        viewModelInterface.removeDisposable("TongMenuList");
        viewModelInterface.putDisposableMap("TongMenuList", getMenuObservable(parameterMap)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    isProgress.set(true);
                }).subscribe(data -> {
                    viewModelInterface.menuInfoResult(data);
                }, throwable -> {
                    isProgress.set(false);
                    if(throwable instanceof IOException){
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    isProgress.set(false);
                }));
    }


    /**
     * 학교 관련 정보 Api 호출
     */
    public void callApi_GetManageInfoV2(String date) {
        // Turns the dotted yyyy.MM.dd form into the compact yyyyMMdd form the API expects. The
        // untouched date is kept for the callback.
        String cr_receiveYMD = FormatUtil.FormatDateConvertString(date, "yyyy.MM.dd", "yyyyMMdd");
        HashMap parameterMap = new HashMap();
        parameterMap.put("cr_receiveYMD", cr_receiveYMD);
        parameterMap.put("u_appNumber", "" + mU_AppNumber);
        parameterMap.put("s_schoolID", "" + mSchoolID);
        // Same replace-then-store order, under the key "ManageInfo".
        viewModelInterface.removeDisposable("ManageInfo");
        viewModelInterface.putDisposableMap("ManageInfo", getManageObservable(parameterMap)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    isProgress.set(true);
                }).subscribe(data -> {
                    // Passes the dotted date as received, not cr_receiveYMD, so the screen can
                    // tell which day the data is for.
                    viewModelInterface.manageInfoResult(data, date);
                }, throwable -> {
                    isProgress.set(false);
                    if(throwable instanceof IOException){
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> {
                    isProgress.set(false);
                }));
    }   //callApi_GetManageInfoV2


    /*---------------------------------------------------- Repository method ----------------------------------------------------*/
    /**
     * 관리 정보 Api Repository
     */
    protected Observable<HomeManageInfo> getManageObservable(HashMap parameterMap) {
        // Protected so a subclass can supply a different source; the same pattern holds for the
        // three repository methods below.
        return ManagerRepository.INSTANCE.getResponse(parameterMap);
    }   //getManageObservable


    /**
     * 메뉴 목록 Api Repository
     */
    protected Observable<MenuInfo> getMenuObservable(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getMenuResponse(parameterMap);
    }   //getMenuObservable


    protected Observable<TeacherClassInfo> getTeacherClassObserve(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getTeacherClassResponse(parameterMap);
    }

    protected Observable<ServiceInfo> getServiceClassResponse(HashMap parameterMap) {
        return ManagerRepository.INSTANCE.getServiceClassResponse(parameterMap);
    }

    @Override
    protected Observable getObservable() {
        return null;
    }

    @Override
    protected Observable getObservable(Object value) {
        return null;
    }


    /**
     * Lets ViewModelProvider build this ViewModel with the Application and callback interface it
     * needs, since its constructor takes arguments.
     */
    public static class HomeAdminFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;

        private HomeAdminMoelInterface anInterface;
        public HomeAdminFactory(Application application, HomeAdminMoelInterface homeAdminMoelInterface) {
            mApplication = application;
            anInterface = homeAdminMoelInterface;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked; this always returns a HomeAdminViewModel cast to T.
            return (T) new HomeAdminViewModel(mApplication, anInterface);
        }
    }





    public int getPREV_TYPE_DT() {
        return PREV_TYPE_DT;
    }

    public String getmCurntDT() {
        return mCurntDT;
    }

    public String getmDayName() {
        return mDayName;
    }

    public String getmStrMaxDT() {
        return mStrMaxDT;
    }

    public String getmStrMinDT() {
        return mStrMinDT;
    }

    public int getmGetServiceUseCallCnt() {
        return mGetServiceUseCallCnt;
    }

    public int getmSchoolCnt() {
        return mSchoolCnt;
    }

    public int getNEXT_TYPE_DT() {
        return NEXT_TYPE_DT;
    }

    public void setmSchoolCnt(int mSchoolCnt) {
        this.mSchoolCnt = mSchoolCnt;
    }

    public void setmCurntDT(String mCurntDT) {
        this.mCurntDT = mCurntDT;
    }

    public void setmDayName(String mDayName) {
        this.mDayName = mDayName;
    }

    public void setmGetServiceUseCallCnt(int mGetServiceUseCallCnt) {
        this.mGetServiceUseCallCnt = mGetServiceUseCallCnt;
    }

    public void setmStrMaxDT(String mStrMaxDT) {
        this.mStrMaxDT = mStrMaxDT;
    }

    public void setmStrMinDT(String mStrMinDT) {
        this.mStrMinDT = mStrMinDT;
    }

    public void setNEXT_TYPE_DT(int NEXT_TYPE_DT) {
        this.NEXT_TYPE_DT = NEXT_TYPE_DT;
    }

    public void setPREV_TYPE_DT(int PREV_TYPE_DT) {
        this.PREV_TYPE_DT = PREV_TYPE_DT;
    }





    /*---------------------------------------------- interface ----------------------------------------------*/
    public interface HomeAdminMoelInterface extends BaseViewModelInterface {
        /**
         * date is the dotted yyyy.MM.dd string given to callApi_GetManageInfoV2.
         */
        void manageInfoResult(HomeManageInfo info, String date);                //관리정보
        void menuInfoResult(MenuInfo info);       //메뉴목록응답
        /**
         * Called only on success; on failure the class list request may show a dialog but calls no
         * failure callback here.
         */
        void teacherClassResult(TeacherClassInfo info);
        void serviceUserInfo(ServiceInfo info);
        /**
         * Called on every error of callApi_GetServiceUseInfo, whatever its type.
         */
        void serviceUserFailed();
    }
}
