/*
 * Wraps Retrofit's RxJava2 call adapters to add an unauthorized-retry step. get delegates to
 * RxJava2CallAdapterFactory and wraps the adapter it returns. The wrapper attaches an error
 * handler to Single, Observable, Completable, Maybe and Flowable results. That handler checks the
 * HTTP status and request URL, waits for the repository's next credential emission, then adapts a
 * clone of the original call.
 */
package com.galtedor.vana.net.reauth

import com.galtedor.vana.data.auth.AuthRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * RxJava call adapters for the data sources. A call to [endpointUrl] that fails with 401 refreshes
 * the credential once through the repository and is then sent again; other errors pass through.
 */
class AuthCallAdapterFactory(
    private val endpointUrl: String,
    private val credentialLoader: () -> AuthRepository
) : CallAdapter.Factory() {

    private val rxFactory = RxJava2CallAdapterFactory.create()

    /**
     * Returning null when RxJava2 offers no adapter lets Retrofit try the next registered factory.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val delegate = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return AuthCallAdapter(delegate)
    }

    /**
     * A prefix test on the full request URL string, so any path under endpointUrl qualifies; a 401
     * from elsewhere is passed on unchanged.
     */
    private fun isUnauthorized(call: Call<*>, error: Throwable): Boolean =
        error is HttpException && error.code() == 401 &&
                call.request().url.toString().startsWith(endpointUrl)

    /**
     * defer calls credentialLoader only once a 401 occurs. Completion waits for the first emission
     * of observeCredentialChanges. If that stream completes empty, take(1) still completes and the
     * resend proceeds, and an error there is propagated instead.
     */
    private fun refresh(): Completable =
        Completable.defer { credentialLoader().observeCredentialChanges().take(1).ignoreElements() }

    private inner class AuthCallAdapter(private val delegate: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        override fun responseType(): Type = delegate.responseType()

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<Any>): Any {
            val adapted = delegate.adapt(call)
            // A Retrofit call executes only once, so the resend adapts a clone. The resent stream
            // has no handler attached, so a second 401 reaches the subscriber as an error without
            // another refresh.
            val retried = { delegate.adapt(call.clone()) }
            // A result of any other type is returned as adapted, with no retry.
            return when (adapted) {
                is Single<*> -> (adapted as Single<Any>).onErrorResumeNext(Function { e: Throwable ->
                    if (isUnauthorized(call, e)) refresh().andThen(retried() as Single<Any>) else Single.error<Any>(e)
                })
                is Observable<*> -> (adapted as Observable<Any>).onErrorResumeNext(Function { e: Throwable ->
                    if (isUnauthorized(call, e)) refresh().andThen(retried() as Observable<Any>) else Observable.error<Any>(e)
                })
                is Completable -> adapted.onErrorResumeNext(Function { e: Throwable ->
                    if (isUnauthorized(call, e)) refresh().andThen(retried() as Completable) else Completable.error(e)
                })
                is Maybe<*> -> (adapted as Maybe<Any>).onErrorResumeNext(Function { e: Throwable ->
                    if (isUnauthorized(call, e)) refresh().andThen(retried() as Maybe<Any>) else Maybe.error<Any>(e)
                })
                is Flowable<*> -> (adapted as Flowable<Any>).onErrorResumeNext(Function { e: Throwable ->
                    if (isUnauthorized(call, e)) refresh().andThen(retried() as Flowable<Any>) else Flowable.error<Any>(e)
                })
                else -> adapted
            }
        }
    }
}
