/*
 * Keeps the data a photo viewer screen needs: copies of an image list and a matching key list, the
 * starting position, and a current index that the screen updates as the user moves through photos.
 * Callers run init once with the lists and starting index, then read them back through the
 * getters. The nested factory builds the view model with the application and a callback interface.
 * A parameter map passed to the HashMap overload of getObservable goes straight to
 * ProfileRepository.
 */
package com.dranonia.tonglite.newversion.viewmodel.photo;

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

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoViewModel extends BaseViewModel<BaseModel, PhotoViewModel.PhotoModelInteface, Object> {
    private ArrayList<String> mImageList;
    private ArrayList<String> mKeyData;
    /**
     * position is only set by init and stays as the starting index, while currentIndex changes
     * only through setCurrentIndex, so the two can differ once the user swipes.
     */
    private int position;
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * ArrayList.clone makes shallow copies, so later adds or removes on the caller's lists do not
     * reach this view model; passing null lists throws NullPointerException.
     */
    public void init(ArrayList<String> mImageList, ArrayList<String> mKeyData, int position) {
        this.mImageList = (ArrayList<String>) mImageList.clone();
        this.mKeyData = (ArrayList<String>) mKeyData.clone();
        this.position = position;
    }

    /**
     * Returns the internal copy itself, so a caller that changes it changes this view model's
     * state; the getters return null until init has run.
     */
    public ArrayList<String> getmImageList() {
        return mImageList;
    }

    public ArrayList<String> getmKeyData() {
        return mKeyData;
    }

    public int getPosition() {
        return position;
    }

    public PhotoViewModel(@NonNull Application application, PhotoViewModel.PhotoModelInteface modelInterface) {
        super(application, modelInterface);
    }

    public void downLoadBigSize(){

    }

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

    public interface PhotoModelInteface extends BaseViewModelInterface {}

    /**
     * create ignores modelClass and always builds a PhotoViewModel, so the unchecked cast only
     * suits requests for that class.
     */
    public static class profileFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;

        private PhotoViewModel.PhotoModelInteface anInterface;

        public profileFactory(Application mApplication, PhotoViewModel.PhotoModelInteface anInterface) {
            this.mApplication = mApplication;
            this.anInterface = anInterface;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PhotoViewModel(mApplication, anInterface);
        }
    }
}
