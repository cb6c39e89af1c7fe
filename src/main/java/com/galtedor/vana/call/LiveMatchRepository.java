/*
 * Declares the live-match repository contract: time slots as a triple of strings, callable checks
 * and a setter, an event stream, and a peer profile and match payload that can be set and read
 * back as Singles. It extends Disposable, so holders can release it. FACTORY builds the
 * CallRepository implementation from a CallController, a UserRepository and a DateStore.
 */
package com.galtedor.vana.call;

import com.galtedor.vana.data.store.DateStore;
import com.galtedor.vana.data.prefs.UserRepository;
import com.galtedor.vana.model.result.Result;
import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.model.webRtc.match.MatchPayload;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Triple;

public interface LiveMatchRepository extends io.reactivex.disposables.Disposable {

    /**
     * Single stateless factory so callers obtain a LiveMatchRepository without naming the
     * CallRepository implementation.
     */
    final class MatchViewModelFactory {
        static final MatchViewModelFactory INSTANCE = new MatchViewModelFactory();

        private MatchViewModelFactory(){}

        /**
         * Builds a new CallRepository on every call with nothing cached, so each caller gets its
         * own Disposable instance.
         */
        public final LiveMatchRepository create(CallController rtcController, UserRepository userRepository, DateStore dateStore){
            return new CallRepository(rtcController, userRepository, dateStore);
        }
    }
    MatchViewModelFactory FACTORY = MatchViewModelFactory.INSTANCE;


    Single<Triple<String,String,String>> observeTimeSlots();

    void setCallableEnabled(boolean isFastPass);

    Observable<Result>observeEvents();

    boolean isCallable();

    Single<MatchPayload> observeMatchPayload();

    void setPeerProfile(PeerProfile peerProfile);

    void setMatchPayload(MatchPayload matchPayload);

    Single<PeerProfile> observePeerProfile();

    boolean isCallableNow();

}
