/*
 * Loads teacher, student and parent lists for a help-target picker and hands each result to a
 * callback interface supplied by the screen. A caller must first call setInitData, which sets the
 * school ID and app number and creates the adapter; getList then picks one of three repository
 * queries. Each query runs on the io scheduler, is observed on the main thread, and toggles the
 * inherited isProgress flag around the request. On success a clone of the returned entity list is
 * kept in customers and the original list goes to the matching interface method.
 */
package com.dranonia.tonglite.newversion.viewmodel.community.help;

import android.app.Activity;
import android.app.Application;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.newversion.repository.commnunity.HelpSelRepository;
import com.dranonia.tonglite.newversion.view.commnunity.help.RcycleAdapterHelpSelect;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HelpAllSelectViewModel<T extends BaseModel,HelpSelectViewModelInterface,A> extends BaseViewModel<T, HelpAllSelectViewModel.HelpSelectViewModelInterface,A> {

    private int mSchoolID;
    private RcycleAdapterHelpSelect adapter;
    private Activity activity;
    /**
     * Stays 0 until setInitData runs, so a request made before that sends "0" as u_appNumber.
     */
    private int mU_AppNumber =0;

    /**
     * Replaced on every successful load by a clone of the latest result, so it holds only the most
     * recent list.
     */
    private ArrayList<HelpSelectCustomerVO.Customer> customers = new ArrayList<>();
    private MutableLiveData<Integer> selectCnt = new MutableLiveData<>();

    public ArrayList<HelpSelectCustomerVO.Customer> getCustomers() {
        return customers;
    }

    public PublishSubject<Integer> getSelectCnts() {
        return selectCnts;
    }

    /**
     * A PublishSubject delivers only the values emitted after a subscriber attaches, never earlier
     * ones.
     */
    private PublishSubject<Integer> selectCnts = PublishSubject.create();

    public MutableLiveData<Integer> getSelectCnt(){
        return selectCnt;
    }

    public HelpAllSelectViewModel(@NonNull Application application, @NonNull HelpAllSelectViewModel.HelpSelectViewModelInterface anInterface) {
        super(application, anInterface);
    }


    /**
     * Uses the adapter built in setInitData, so calling this before setInitData leaves adapter
     * null.
     */
    public RecyclerView.Adapter getAdapter(ArrayList<HelpSelectCustomerVO.Customer> customers) {
        adapter.setData(customers);
        return adapter;
    }

    @Override
    protected Observable<T> getObservable() {
        return null;
    }

    @Override
    protected Observable<BaseModel> getObservable(Object a) {
        return null;
    }

    public RcycleAdapterHelpSelect getAdapter() {
        return this.adapter;
    }

    /**
     * Index 0 loads students, 1 loads parents and 2 loads teachers; any other index starts no
     * request.
     */
    public void getList(int index , String val) {
        switch (index) {
            case 0:
                getStudentList(val);
                break;
            case 1:
                getStudentParentList(val);
                break;
            case 2:
                getTeacherList(val);
                break;
        }
    }

    /**
     * Returns true only for a non-null string of length one or more, so null or "" leaves
     * searchValue out of the request.
     */
    private boolean nullIsCheck(String user_search) {
        if (user_search != null && user_search.length() >= 1)
            return true;

        return false;
    }

    private void getTeacherList(String userName) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Numbers are sent as strings: a school ID of 1203 becomes "1203".
        hashMap.put("s_schoolID", mSchoolID+"");
        hashMap.put("u_appNumber",mU_AppNumber+"");
        if (nullIsCheck(userName)) {
            hashMap.put("searchValue", userName);
        }

        // Progress is set on subscribe and cleared on completion or error, but not in onNext. Only
        // an IOException shows the dialog, while any other error just clears progress. The request
        // is stored under this key with the interface.
        viewModelInterface.putDisposableMap("tearchList", getTeacheList(hashMap).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> isProgress.set(true))
                .subscribe(data -> {
                    // clone() returns Object, hence the cast; customers keeps its own list,
                    // separate from the one passed to TearchList.
                    customers = (ArrayList<HelpSelectCustomerVO.Customer>)data.getEntity().clone();
                    viewModelInterface.TearchList(data.getEntity());
                }, error -> {
                    isProgress.set(false);
                    if(error instanceof IOException) {
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> isProgress.set(false)));
    }


    private void getStudentList(String userName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("s_schoolID", mSchoolID + "");
        hashMap.put("u_appNumber", mU_AppNumber+"");
        if (nullIsCheck(userName)) {
            hashMap.put("searchValue", userName);
        }

        // Follows the teacher flow; only the repository call, the key and the callback differ.
        viewModelInterface.putDisposableMap("StudentList", getStudent(hashMap).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> isProgress.set(true))
                .subscribe(data -> {
                    customers = (ArrayList<HelpSelectCustomerVO.Customer>)data.getEntity().clone();
                    viewModelInterface.StudentList(data.getEntity());
                }, error -> {
                    isProgress.set(false);
                    if(error instanceof IOException) {
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> isProgress.set(false)));
    }


    private void getStudentParentList(String userName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("s_schoolID", mSchoolID + "");
        hashMap.put("u_appNumber",mU_AppNumber+"");
        if (nullIsCheck(userName)) {
            hashMap.put("searchValue", userName);
        }

        // Same pattern as the other two lists, using getParent and the "parentList" key.
        viewModelInterface.putDisposableMap("parentList", getParent(hashMap).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> isProgress.set(true))
                .subscribe(data -> {
                    customers = (ArrayList<HelpSelectCustomerVO.Customer>)data.getEntity().clone();
                    viewModelInterface.StudentParentList(data.getEntity());
                }, error -> {
                    isProgress.set(false);
                    if(error instanceof IOException) {
                        viewModelInterface.showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                    }
                }, () -> isProgress.set(false)));
    }


    /**
     * Must run before getList or either getAdapter, because it supplies the request parameters and
     * creates the adapter. The adapter gets the application context rather than the activity.
     */
    public void setInitData(int nu_appNumber,int school, Activity activity) {
        this.mSchoolID = school;
        mU_AppNumber = nu_appNumber;
        this.activity = activity;
        adapter = new RcycleAdapterHelpSelect(activity.getApplicationContext());
    }

    /**
     * These three wrappers are protected so a subclass can swap the repository source without
     * changing the request logic.
     */
    protected Observable<HelpSelectCustomerVO> getTeacheList(HashMap hashMap) {
        return HelpSelRepository.INSTANCE.getTeacher(hashMap);
    }

    protected Observable<HelpSelectCustomerVO> getStudent(HashMap hashMap) {
        return HelpSelRepository.INSTANCE.getStudent(hashMap);
    }

    protected Observable<HelpSelectCustomerVO> getParent(HashMap hashMap) {
        return HelpSelRepository.INSTANCE.getParentList(hashMap);
    }




    /**
     * post() defers the scroll until the view's queued layout has run, so fullScroll(FOCUS_DOWN)
     * sees the final content height.
     */
    public void scrollToEnd(ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Each callback gets the unmodified entity list from one query type.
     */
    public interface HelpSelectViewModelInterface extends BaseViewModelInterface {
        void TearchList(ArrayList<HelpSelectCustomerVO.Customer> customers);
        void StudentParentList(ArrayList<HelpSelectCustomerVO.Customer> customers);
        void StudentList(ArrayList<HelpSelectCustomerVO.Customer> customers);

    }


    /**
     * Keeps the application and callback so the framework can create the view model, which has no
     * no-argument constructor.
     */
    public static class HelpFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private HelpSelectViewModelInterface anInterface;

        public HelpFactory(Application mApplication, HelpSelectViewModelInterface activity) {
            this.mApplication = mApplication;
            this.anInterface = activity;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this view model; the unchecked cast fails at
            // the caller if another class is requested.
            return (T) new HelpAllSelectViewModel(mApplication, anInterface);
        }
    }

}
