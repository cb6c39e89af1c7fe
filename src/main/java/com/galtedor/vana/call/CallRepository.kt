/*
 * Supplies the current match payload and peer profile. Each is read first from the call
 * controller's in-memory copy, then from a JSON payload persisted in local storage, and the
 * profile is then fetched from the server by the payload's target id. Values recovered this way
 * are put back into the controller, so later calls are answered from it. setMatchPayload writes
 * both the controller and storage, which keeps the two sources in step. Connection events and
 * connectivity queries pass straight to the controller, and pending profile requests live in a
 * composite disposable that dispose() tears down.
 */
package com.galtedor.vana.call

import com.google.gson.Gson
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.store.DateStore
import com.galtedor.vana.mapper.profile.ProfileMapper
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.webRtc.match.MatchPayload
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

class CallRepository(
    callController: CallController,
    private val userRepository: UserRepository,
    private val localStorage: DateStore
) : LiveMatchRepository, ProfileMapper {

    /**
     * Builds (voip id, ring duration, tags JSON) from a payload, and any null part becomes an
     * empty string, so the triple never holds null.
     */
    private object MatchPayloadMapper : Function<MatchPayload, Triple<String, String, String>> {
        override fun apply(matchPayload: MatchPayload): Triple<String, String, String> {
            return Triple(
                    matchPayload.voip.id.orEmpty(),
                    matchPayload.voip.ring?.duration ?: "",
                    matchPayload.tagsToJson() ?: ""
            )
        }
    }

    /**
     * The controller cache wins over storage. The isDisposed checks keep a payload from reaching a
     * subscriber that has already left.
     */
    override fun observeMatchPayload(): Single<MatchPayload> {
        return Single.create {
            val cachedResult = callController.getMatchPayload()
            if (cachedResult != null) {
                if (it.isDisposed) return@create
                it.onSuccess(cachedResult)
                return@create
            }
            if (it.isDisposed) return@create

            // Fall back to the payload persisted in local storage
            val savedKey = localStorage.lastKey
            if (savedKey != null) {
                // Malformed JSON makes Gson throw here, and Single.create reports that throw to
                // the subscriber as an error.
                val savedPayload = parseMatchPayload(savedKey)
                it.onSuccess(savedPayload)
                // The parsed payload is cached in the controller, so the next call skips parsing.
                callController.setMatchPayload(savedPayload)
                return@create
            }

            // Neither the controller nor storage holds a payload.
            it.onError(NullPointerException("have not saved MatchPayload"))
        }
    }

    override fun observeEvents(): Observable<Result> {
        return callController.observeConnectionState()
    }

    override fun observeTimeSlots(): Single<Triple<String, String, String>> {
        return subscribeOnIoAndObserveOnMainThread(observeMatchPayload()
            .map(MatchPayloadMapper))
    }

    override fun observePeerProfile(): Single<PeerProfile> {
        return Single.create { m ->
            val cachedProfile = callController.getPeerProfile()
            if (cachedProfile != null) {
                if (!m.isDisposed) {
                    m.onSuccess(cachedProfile)
                }
                return@create
            }

            if (m.isDisposed) return@create

            // Load the peer of the persisted payload from the server
            val savedPayloadString = localStorage.lastKey
            if (savedPayloadString != null) {
                val savedPayload = parseMatchPayload(savedPayloadString)

                // A null target id throws here, and it reaches the subscriber as an error through
                // Single.create.
                val request = userRepository
                    .getPeerProfile(savedPayload.target.id!!)
                    .map { toPeerProfile(it) }
                    .subscribe({ profile ->
                        m.onSuccess(profile)
                        // Caches the fetched profile so the next observePeerProfile call returns
                        // it without a request.
                        callController.setPeerProfile(profile)
                    }, { th ->
                        m.onError(th)
                    })
                // Tracking the request lets dispose() cancel it. Once dispose() has run,
                // CompositeDisposable disposes any newly added request at once, so no profile is
                // emitted.
                disposables.add(request)
                // Removing the request from the composite also disposes it, which cancels the
                // fetch when the subscriber leaves.
                m.setCancellable { disposables.remove(request) }
                return@create
            }

            m.onError(NullPointerException("have not saved MatchPayload"))
        }
    }

    override fun setCallableEnabled(enabled: Boolean) {
        // The connection is always disconnected, and enabled is passed on only as the reset flag.
        callController.disconnectWebRTC(enabled)
    }

    override fun isCallableNow(): Boolean {
        return callController.isConnected()
    }

    override fun setPeerProfile(profile: PeerProfile) {
        callController.setPeerProfile(profile)
    }

    override fun setMatchPayload(matchPayload: MatchPayload) {
        callController.setMatchPayload(matchPayload)
        // Persisted as JSON so that parseMatchPayload can restore the payload when the controller
        // no longer holds it.
        localStorage.lastKey = Gson().toJson(matchPayload)
    }

    private fun parseMatchPayload(payloadString: String): MatchPayload {
        return Gson().fromJson(payloadString, MatchPayload::class.java)
    }

    internal val callController: CallController
    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        this.callController = callController
    }

    override fun isCallable(): Boolean {
        return callController.isConnected()
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
