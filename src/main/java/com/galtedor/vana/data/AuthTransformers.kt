/*
 * Rx extension helpers that wrap a stream with the auth-retry transformers or with back-off
 * retries. The TokenRefresher is looked up in the Koin root scope each time a compose helper is
 * called.
 */
package com.galtedor.vana.data

import com.galtedor.vana.data.auth.TokenRefresher
import com.galtedor.vana.rx.exponentialBackOff
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.context.GlobalContext

fun Completable.applyRetryOnError(): Completable {
    // Hands this Completable and RetryableErrorPredicate to exponentialBackOff.
    return exponentialBackOff(this, RetryableErrorPredicate)
}

fun Completable.composeAuthCompletable(): Completable =
    compose(AuthRetryCompletableTransformer(GlobalContext.get().koin.rootScope.get<TokenRefresher>()))

fun <T : Any> Observable<T>.composeAuthObservable(): Observable<T> =
    compose(AuthRetryObservableTransformer(GlobalContext.get().koin.rootScope.get<TokenRefresher>()))

fun <T : Any> Single<T>.composeAuthSingle(): Single<T> =
    compose(AuthRetrySingleTransformer(GlobalContext.get().koin.rootScope.get<TokenRefresher>()))
