package com.galtedor.vana.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

fun <T> ioToMain(source: Observable<T>): Observable<T> = RxUtils.ioToMain(source)

fun <T> ioToMain(source: Single<T>): Single<T> = RxSingles.ioToMain(source)

fun <T> ioToMain(source: Maybe<T>): Maybe<T> = source.ioToMain()

fun ioToMain(source: Completable): Completable = source.ioToMain()

fun <T> subscribeOnIo(source: Observable<T>): Observable<T> = RxUtils.subscribeOnIo(source)

fun <T> subscribeOnIo(source: Single<T>): Single<T> = RxSingles.subscribeOnIo(source)

fun subscribeOnIo(source: Completable): Completable = source.subscribeOnIo()

fun <T> subscribeOnIoAndObserveOnMainThread(source: Single<T>): Single<T> = RxSingles.subscribeOnIoAndObserveOnMainThread(source)

fun subscribeNoOp(source: Completable): Disposable = source.subscribeNoOp()

fun exponentialBackOff(source: Completable, shouldRetry: ((Throwable) -> Boolean)? = null): Completable = source.exponentialBackOff(shouldRetry)
