package com.galtedor.vana.rx

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.observeOnMainThread(): Single<T> = RxSingles.observeOnMainThread(this)

fun <T> Single<T>.subscribeOnIo(): Single<T> = RxSingles.subscribeOnIo(this)

fun <T> Single<T>.subscribeOnIoAndObserveOnMainThread(): Single<T> = RxSingles.subscribeOnIoAndObserveOnMainThread(this)

fun <T> Single<T>.subscribeOnIoAndObserveOnIo(): Single<T> = RxSingles.subscribeOnIoAndObserveOnIo(this)

fun <T> Single<T>.ioToMain(): Single<T> = RxSingles.ioToMain(this)

fun <T> Single<T>.autoDisposeOnDestroy(owner: LifecycleOwner): SingleSubscribeProxy<T> = RxSingles.autoDisposeOnDestroy(this, owner)

fun <T> Single<T>.autoDisposeOnStop(owner: LifecycleOwner): SingleSubscribeProxy<T> = RxSingles.autoDisposeOnStop(this, owner)

fun <T> Single<T>.autoDisposeOnPause(owner: LifecycleOwner): SingleSubscribeProxy<T> = RxSingles.autoDisposeOnPause(this, owner)

fun <T> Single<T>.subscribeAndLogErrors(): Disposable = RxSingles.subscribeAndLogErrors(this)

fun <T> SingleSubscribeProxy<T>.subscribeAndLogErrors(): Disposable = RxSingles.subscribeProxyAndLogErrors(this)

fun <T> Single<T>.subscribeIgnoringErrors(): Disposable = RxSingles.subscribeIgnoringErrors(this)

fun <T> SingleSubscribeProxy<T>.subscribeProxyIgnoringErrors(): Disposable = RxSingles.subscribeProxyIgnoringErrors(this)

fun <T> Single<T>.observeOnIo(): Single<T> = observeOn(Schedulers.io())

fun <T> Single<T>.actOnSubscribeOnMainThreadAndObserveOnIoThread(): Single<T> =
    subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
