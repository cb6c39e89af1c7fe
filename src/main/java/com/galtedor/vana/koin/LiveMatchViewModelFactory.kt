/*
 * Builds a LiveMatchViewModel for Koin from ten dependencies drawn from the given scope, covering
 * WebRTC and RTC data, toasts, live matching, the live-after message bus, the own profile,
 * sign-in, file cache cleanup, reporting and metadata. The object carries no state, so instances
 * come entirely from the scope on every call.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.data.rtc.RtcRepository
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.upload2.FileCacheCleaner
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveMatchViewModel
import com.galtedor.vana.webrtc.connection.WebRtcManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Acts as the definition function Koin invokes whenever a LiveMatchViewModel is requested.
 */
internal object LiveMatchViewModelFactory : Function2<Scope, DefinitionParameters, LiveMatchViewModel> {
    /**
     * The ten gets are positional and run left to right, so reordering them changes which argument
     * each constructor slot receives; p2 is never used.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LiveMatchViewModel =
        LiveMatchViewModel(p1.get(WebRtcManager::class, null, null),
                p1.get(RtcRepository::class, null, null),
                p1.get(ToastDisplay::class, null, null),
                p1.get(LiveMatchRepository::class, null, null),
                p1.get(LiveAfterMessageBus::class, null, null),
                p1.get(MyProfileSource::class, null, null),
                p1.get(SignInService::class, null, null),
                p1.get(FileCacheCleaner::class, null, null),
                p1.get(Reporter::class, null, null),
                p1.get(MetadataRepository::class, null, null))
}
