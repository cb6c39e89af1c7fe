/*
 * Plain function forms of the composeAuth calls: each takes the Completable, Observable or Single
 * as an argument and returns the stream from the receiver-style call of the same name.
 */
package com.galtedor.vana.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

fun composeAuthCompletable(completable: Completable): Completable = completable.composeAuthCompletable()

fun <T : Any> composeAuthObservable(observable: Observable<T>): Observable<T> = observable.composeAuthObservable()

fun <T : Any> composeAuthSingle(single: Single<T>): Single<T> = single.composeAuthSingle()
