/*
 * Routes each missed-call trigger one of two ways, based on a user preference flag read at call
 * time. When the flag is true, it posts a closed-on-missed-call message carrying the peer profile
 * to the live bus. When the flag is false, it emits MORE_MISSED_CALL_POPUP to subscribers of
 * observePopups. This class only reads the flag and never writes it.
 */
package com.galtedor.vana.missedcall;

import com.galtedor.vana.bus.live.LiveAfterMessageBus;
import com.galtedor.vana.bus.live.LiveAfterMessageType;
import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class MissedCallTriggerImpl implements MissedCallTrigger {

    /**
     * Consulted only to choose the branch in trigger.
     */
    private final UserPrefs settings;
    private final LiveAfterMessageBus liveBus;
    /**
     * Only ever receives MORE_MISSED_CALL_POPUP; the SAY_HELLO_MATCH outcome goes to the bus
     * instead.
     */
    private final PublishSubject<PopupType> popupSubject;

    public MissedCallTriggerImpl(final UserPrefs settings,
                                 final LiveAfterMessageBus liveBus) {
        this.settings = settings;
        this.liveBus = liveBus;
        // PublishSubject; which values late subscribers see depends on that
        // type's replay rules.
        this.popupSubject = PublishSubject.create();
    }

    @Override
    public void trigger(final PeerProfile profile) {
        final PopupType type;
        // A true flag leads to the bus post and a false flag leads to the popup emission.
        if (settings.isShownAfterMissedCallPopup()) {
            type = PopupType.SAY_HELLO_MATCH;
        } else {
            type = PopupType.MORE_MISSED_CALL_POPUP;
        }

        switch (type) {
            case SAY_HELLO_MATCH:
                // The profile travels only on this path; the popup emission carries no profile.
                liveBus.post(new LiveAfterMessageType.CLOSED_ON_MISSEDCALL(profile));
                break;
            case MORE_MISSED_CALL_POPUP:
                popupSubject.onNext(type);
                break;
            default:
                break;
        }
    }

    @Override
    public Observable<PopupType> observePopups() {
        // Returns the subject itself, so every subscriber shares the one stream that trigger
        // feeds.
        return popupSubject;
    }
}
