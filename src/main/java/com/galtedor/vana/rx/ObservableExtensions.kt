/*
 * Kotlin extension forms of RxUtils helpers, so a call chain on an Observable can call them
 * directly; each one except mainThreadOnLatest only passes its receiver, and the owner where there
 * is one, to the matching RxUtils method and returns that method's result.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

fun <T> Observable<T>.observeOnMainThread(): Observable<T> = RxUtils.observeOnMainThread(this)

fun <T> Observable<T>.subscribeOnIo(): Observable<T> = RxUtils.subscribeOnIo(this)

fun <T> Observable<T>.subscribeOnIoAndObserveOnMainThread(): Observable<T> = RxUtils.subscribeOnIoAndObserveOnMainThread(this)

fun <T> Observable<T>.subscribeOnIoAndObserveOnIo(): Observable<T> = RxUtils.subscribeOnIoAndObserveOnIo(this)

fun <T> Observable<T>.ioToMain(): Observable<T> = RxUtils.ioToMain(this)

/**
 * The owner is passed on unchanged; the returned proxy is what the subscribeAndLogErrors overload
 * below accepts.
 */
fun <T> Observable<T>.autoDisposeOnDestroy(owner: LifecycleOwner): ObservableSubscribeProxy<T> = RxUtils.autoDisposeOnDestroy(this, owner)

fun <T> Observable<T>.autoDisposeOnStop(owner: LifecycleOwner): ObservableSubscribeProxy<T> = RxUtils.autoDisposeOnStop(this, owner)

fun <T> Observable<T>.subscribeAndLogErrors(): Disposable = RxUtils.subscribeAndLogErrors(this)

/**
 * Overload for the AutoDispose proxy that autoDisposeOnDestroy or autoDisposeOnStop returns,
 * routed to a separately named RxUtils method.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeAndLogErrors(): Disposable = RxUtils.subscribeProxyAndLogErrors(this)

fun <T> Observable<T>.subscribeIgnoringErrors(): Disposable = RxUtils.subscribeIgnoringErrors(this)

/**
 * Items that arrive while the main thread is busy are dropped except the latest one.
 */
fun <T> Observable<T>.mainThreadOnLatest(): Flowable<T> =
    toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread())

/**
 * Makes the same RxUtils call as observeOnMainThread, so the two names are interchangeable.
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = RxUtils.observeOnMainThread(this)
