/*
 * Loads profile information about a target user and hands the result to a screen through a
 * callback interface. A caller first runs init with the app number, user numbers, school id and
 * user type. callApi_GetProfileUserInfo then builds a request map from those fields and fetches
 * through ProfileRepository on an IO thread. It delivers results on the main thread, calling
 * writeOK on success or showing a dialog on network errors. The shared isProgress flag is raised
 * on subscribe and lowered on completion or error, and the subscription is handed to the interface
 * under a key.
 */
package com.dranonia.tonglite.newversion.viewmodel.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dranonia.tonglite.newversion.model.ProfileInfo;
import com.dranonia.tonglite.newversion.repository.profile.ProfileRepository;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModel;
import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

public class ProfileViewModel extends BaseViewModel<BaseModel, ProfileViewModel.ProfileModelInterface, Object> {
    private String mUserNumber;
    private String mAppNumber;
    private String mTargetUserNumber;
    private int schoolD, userType;
    /**
     * Starts at -1 until setProfileUserType is called; it is kept apart from the userType given to
     * init.
     */
    private int profileUserType = -1;
    private String mTargetUserName;

    @Override
    protected Observable getObservable() {
        return null;
    }

    @Override
    protected Observable getObservable(Object o) {
        return null;
    }

    protected Observable<ProfileInfo> getObservable(HashMap parameters) {
        return ProfileRepository.INSTANCE.getResponse(parameters);
    }

    public ProfileViewModel(@NonNull Application application, ProfileViewModel.ProfileModelInterface modelInterface) {
        super(application, modelInterface);
    }

    /**
     * writeOK is called only when a response arrives with returnCode 1, and always on the main
     * thread.
     */
    public interface ProfileModelInterface extends BaseViewModelInterface {
        void writeOK(ProfileInfo _info);
    }

    /**
     * create ignores modelClass and always returns a ProfileViewModel via an unchecked cast.
     */
    public static class profileFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;

        private ProfileViewModel.ProfileModelInterface anInterface;

        public profileFactory(Application mApplication, ProfileViewModel.ProfileModelInterface anInterface) {
            this.mApplication = mApplication;
            this.anInterface = anInterface;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ProfileViewModel(mApplication, anInterface);
        }
    }


    public String getmTargetUserNumber() {
        return mTargetUserNumber;
    }

    public String getmUserNumber() {
        return mUserNumber;
    }

    public int getProfileUserType() {
        return profileUserType;
    }

    public void setProfileUserType(int profileUserType) {
        this.profileUserType = profileUserType;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Must run before callApi_GetProfileUserInfo, since the request map is built from these
     * fields; without it, null values go into the map.
     */
    public void init(String mUserNumber, String mAppNumber, String mTargetUserNumber, int schoolD, int userType) {
        this.mUserNumber = mUserNumber;
        this.mAppNumber = mAppNumber;
        this.mTargetUserNumber = mTargetUserNumber;
        this.schoolD = schoolD;
        this.userType = userType;
    }

    public void setmTargetUserName(String mTargetUserName) {
        this.mTargetUserName = mTargetUserName;
    }

    public String getmAppNumber() {
        return mAppNumber;
    }

    public String getmTargetUserName() {
        return mTargetUserName;
    }

    /**
     * Builds the request from fields set by init and subscribes at once, so each call starts a new
     * request.
     */
    public void callApi_GetProfileUserInfo() {
        final HashMap params = new HashMap();
        params.put("u_appNumber", this.mAppNumber);
        params.put("targetUserNumber", this.mTargetUserNumber);
        // String concatenation turns the int into text, e.g. schoolD 1234 becomes "1234", and an
        // uninitialised 0 becomes "0".
        params.put("s_schoolID", "" + this.schoolD);

        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // interface methods can touch views; the disposable is passed to the interface under the
        // key "help".
        this.viewModelInterface.putDisposableMap("help",
                getObservable(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> isProgress.set(true))
                        .subscribe(
                                _info -> {
                                    // Any other returnCode is dropped without a message; the
                                    // progress flag is still cleared by the completion callback,
                                    // which runs after the last item.
                                    if (_info.returnCode == 1) {
                                        ((ProfileViewModel.ProfileModelInterface) this.viewModelInterface).writeOK(_info);
                                    }
                                }, error -> {
                                    // Cleared here because onComplete never runs after an error;
                                    // only an IOException shows the dialog, and other errors just
                                    // hide progress.
                                    isProgress.set(false);
                                    if (error instanceof IOException) {
                                        ((ProfileViewModel.ProfileModelInterface) this.viewModelInterface)
                                                .showMessageDialog("서버와 통신이 원활하지 않습니다.\n잠시 후 다시 이용해 주세요.");
                                    }
                                },
                                () -> isProgress.set(false)
                        ));
    }
}
