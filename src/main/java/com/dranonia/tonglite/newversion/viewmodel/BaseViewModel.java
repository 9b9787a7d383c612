package com.dranonia.tonglite.newversion.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.dranonia.tonglite.viewmodel.base.BaseViewModelInterface;

import io.reactivex.Observable;

/**
 * newversion 화면들의 ViewModel 기본.
 * T: 응답 모델, I: 화면 쪽 인터페이스, A: getObservable(A) 의 인자 타입
 */
public abstract class BaseViewModel<T extends BaseModel, I extends BaseViewModelInterface, A> extends AndroidViewModel {

    protected I viewModelInterface;

    // 서버 통신 중 여부 (진행 표시)
    public final ObservableField<Boolean> isProgress = new ObservableField<>(false);

    public BaseViewModel(Application application, I viewModelInterface) {
        super(application);
        this.viewModelInterface = viewModelInterface;
    }

    protected abstract Observable<T> getObservable();

    protected abstract Observable<BaseModel> getObservable(A a);
}
