/*
 * Base for repositories that wrap Rx streams in the auth-retry transformers, using a
 * TokenRefresher injected lazily from Koin. It is resolved on the first compose call, not at
 * construction.
 */
package com.galtedor.vana.data

import com.galtedor.vana.data.auth.TokenRefresher
import io.reactivex.Completable
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class BaseRxRepository : KoinComponent {

    private val transformerLazy = inject<TokenRefresher>()

    private val transformer: TokenRefresher
        get() = transformerLazy.value

    protected fun Completable.composeCompletable(): Completable =
        compose(AuthRetryCompletableTransformer(transformer))

    /**
     * Applies AuthRetryObservableTransformer to an Observable.
     */
    protected fun <T : Any> Observable<T>.composeSingle(): Observable<T> =
        compose(AuthRetryObservableTransformer(transformer))

    @JvmName("composeCompletableOf")
    protected fun composeCompletable(completable: Completable): Completable = completable.composeCompletable()

    @JvmName("composeSingleOf")
    protected fun <T : Any> composeSingle(observable: Observable<T>): Observable<T> = observable.composeSingle()
}
