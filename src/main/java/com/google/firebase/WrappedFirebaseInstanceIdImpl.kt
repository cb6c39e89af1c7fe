package com.google.firebase

import com.google.firebase.iid.FirebaseInstanceId
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.io.IOException

class WrappedFirebaseInstanceIdImpl : WrappedFirebaseInstanceId {
    /** Keeps the latest token, so observers that subscribe after it arrives still receive it. */
    private val bus: Subject<String> = BehaviorSubject.create()

    init {
        fetchToken()
    }

    private fun fetchToken() {
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener {
                    // The one emission of this fetch. An empty token is
                    // dropped, so observers never see "".
                    it.token.takeIf { l -> l.isNotEmpty() }?.also { token -> bus.onNext(token) }
                }
    }

    @Throws(IOException::class)
    override fun deleteInstanceId() {
        FirebaseInstanceId.getInstance().deleteInstanceId()
        // The deleted token is replaced at once, so a later sign-in registers a live one.
        fetchToken()
    }

    override fun observeFcmToken(): Observable<String> {
        var busSubscription: Disposable? = null
        return Observable.create<String> {
            if (!it.isDisposed) {
                // Tokens from the bus are delivered on the computation scheduler, and bus errors
                // are passed on to this emitter.
                busSubscription = bus.subscribeOnIo()
                        .observeOn(Schedulers.computation())
                        .subscribe({ token ->
                            it.onNext(token)
                        }, { e -> it.onError(e) })
            }
        }.doOnDispose {
            // Disposing the returned Observable also ends the inner bus subscription.
            busSubscription?.dispose()
        }
    }
}
