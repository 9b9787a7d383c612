/*
 * Declares tagged disposable bookkeeping and a message-dialog hook for view models to implement.
 */
package com.dranonia.tonglite.viewmodel.base

import io.reactivex.disposables.Disposable

interface BaseViewModelInterface {
    fun removeDisposable(tag: String)
    fun getDisposableMap(): Int
    fun putDisposableMap(tag: String, disposable: Disposable)
    fun showMessageDialog(msg: String)
}
