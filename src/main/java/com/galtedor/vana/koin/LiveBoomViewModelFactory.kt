/*
 * Assembles a LiveBoomViewModel for Koin from ten collaborators resolved out of the caller's
 * scope: call control, chat, the live-after message bus, analytics, WebRTC, inventory, a message
 * sink, live matching, sign-in and RTC data. The object is a stateless singleton, so each call
 * builds a fresh view model but shares whatever instances the scope hands back.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.rtc.RtcRepository
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.call.CallController
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.session.MessageSink
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveBoomViewModel
import com.galtedor.vana.webrtc.connection.WebRtcManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Serves as the definition lambda Koin calls with the requesting scope and any injection
 * parameters.
 */
internal object LiveBoomViewModelFactory : Function2<Scope, DefinitionParameters, LiveBoomViewModel> {
    /**
     * Arguments are resolved in the order written, which must match the constructor's parameter
     * order, since all ten are passed by position; p2 is not read.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LiveBoomViewModel =
        LiveBoomViewModel(p1.get(CallController::class, null, null),
                p1.get(ChatRepository::class, null, null),
                p1.get(LiveAfterMessageBus::class, null, null),
                p1.get(EventTracker::class, null, null),
                p1.get(WebRtcManager::class, null, null),
                p1.get(InventoryStore::class, null, null),
                p1.get(MessageSink::class, null, null),
                p1.get(LiveMatchRepository::class, null, null),
                p1.get(SignInService::class, null, null),
                p1.get(RtcRepository::class, null, null))
}
