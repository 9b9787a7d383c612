/*
 * Abstract activity base that creates its view model through the subclass's viewModel() hook in
 * onCreate and registers a DisposableLifecycleObserver on the activity lifecycle before that call.
 * The observer is created in onCreate and enable()d on each onStart. All the disposable helpers
 * delegate to it, so they work only after onCreate has run. finish() also plays a slide exit
 * animation.
 */
package com.dranonia.tonglite.newversion.viewmodel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;

import com.dranonia.tonglite.newversion.viewmodel.base.DisposableLifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseViewModelActivity<T extends ViewModel> extends AppCompatActivity {
	public T mViewModel;
	private DisposableLifecycleObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lifecycle lifecycle = getLifecycle();
		observer = new DisposableLifecycleObserver(lifecycle);
		lifecycle.addObserver(observer);
		// Any exception from viewModel() is rethrown wrapped in a RuntimeException, so a failed
		// view model creation ends onCreate with an error.
		try {
			// mViewModel stays null when there is no application.
			if (getApplication() != null) mViewModel = viewModel();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		observer.enable();
	}


	public void putDisposableMap(String key, Disposable disposable) {
		observer.putDisposableMap(key, disposable);
	}

	/**
	 * Returns the number of disposables currently held in the observer's CompositeDisposable.
	 */
	public int getDisposableMap() {
		return observer.getDisposable().size();
	}

	public void removeDisposable(String key) {
		observer.removeDisposable(key);
	}

	public CompositeDisposable getDisposable() {
		return observer.getDisposable();
	}

	/**
	 * CompositeDisposable.clear() disposes every held disposable but leaves the container usable
	 * for new additions.
	 */
	public void getDisposableClear() {
		observer.getDisposable().clear();
	}

	protected abstract T viewModel();

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the slide animation applies to this closing activity.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
