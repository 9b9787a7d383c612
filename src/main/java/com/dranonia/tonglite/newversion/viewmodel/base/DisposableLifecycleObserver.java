package com.dranonia.tonglite.newversion.viewmodel.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 화면의 Rx 구독을 tag 별로 모아 두었다가 ON_DESTROY 에 모두 해제한다.
 * onCreate 중(ON_CREATE 전)에 들어오는 구독도 받도록 생성자에서 준비한다.
 */
public class DisposableLifecycleObserver implements LifecycleObserver {

    private final Lifecycle lifecycle;
    private final HashMap<String, Disposable> disposableMap = new HashMap<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DisposableLifecycleObserver(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    // 이미 해제된 묶음이면 새로 만든다
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void start() {
        if (compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void stop() {
        compositeDisposable.dispose();
        disposableMap.clear();
        lifecycle.removeObserver(this);
    }

    // onStart 에서 호출: 화면이 살아 있으면 구독을 받을 준비를 한다
    public void enable() {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            start();
        }
    }

    public void putDisposableMap(String tag, Disposable disposable) {
        Disposable old = disposableMap.put(tag, disposable);
        if (old != null && old != disposable) {
            compositeDisposable.remove(old);     // remove 는 dispose 도 한다
        }
        compositeDisposable.add(disposable);
    }

    public void removeDisposable(String tag) {
        Disposable disposable = disposableMap.remove(tag);
        if (disposable != null) {
            compositeDisposable.remove(disposable);     // remove 는 dispose 도 한다
        }
    }

    public CompositeDisposable getDisposable() {
        return compositeDisposable;
    }
}
