/*
 * Wraps CallableTimeRepository for the settings screen, mostly passing calls straight through. The
 * two adjust methods keep the window at least four hours long, measured across midnight. Each one
 * moves the end opposite the one edited by mutating the given object. It then starts a background
 * save and returns that same object at once without waiting.
 */
package com.galtedor.vana.ui.setting.offlineCall

import com.galtedor.vana.profile.CallableTimeRepository
import com.galtedor.vana.model.offlinecall.OffLineCallTime
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.threeten.bp.Duration
import java.util.concurrent.TimeUnit

class OffLineCallSettingViewModel(
    private val settingsRepository: CallableTimeRepository,
) : BaseViewModel() {
    fun adjustEndTime(time: OffLineCallTime) : Single<OffLineCallTime> {
        val diff = Duration.between(
            time.startTime,
            time.endTime
        ).toMinutes().let {
            // Adds a day when end is earlier than start. Example: 22:00 to 01:00 gives -1260, plus
            // 1440 is 180, which is under 240, so start becomes 21:00.
            if (it < 0) it + TimeUnit.DAYS.toMinutes(1) else it
        }

        // Keeps at least four hours between start and end
        if (diff < 240) {
            time.startTime = time.endTime.minusHours(4)
        }
        // The save runs on its own. Its errors are only logged, and the returned Single succeeds
        // whether or not the save does.
        settingsRepository.saveCallableTime(time).subscribeOnIo().subscribeLogErrors()
        return Single.just(time)
    }

    fun adjustStartTime(time: OffLineCallTime) : Single<OffLineCallTime> {
        val diff = Duration.between(
            time.startTime,
            time.endTime
        ).toMinutes().let {
            if (it < 0) it + TimeUnit.DAYS.toMinutes(1) else it
        }

        // Keeps at least four hours between start and end
        if (diff < 240) {
            // Example: 08:00 to 10:00 is 120 minutes, so end moves to 12:00.
            time.endTime = time.startTime.plusHours(4)
        }
        settingsRepository.saveCallableTime(time).subscribeOnIo().subscribeLogErrors()
        return Single.just(time)
    }

    fun observeSetting(): Single<OffLineCallTime> {
        return settingsRepository.loadCallableTime()
    }

    fun observeAllowed(): Single<Boolean> {
        return settingsRepository.getCallableStatus()
    }

    fun observeTimeRange(): Observable<OffLineCallTime> {
        return settingsRepository.observeCallableTime()
    }

    fun updateAllowed(allowed: Boolean): Completable {
        return settingsRepository.setCallableEnabled(allowed)
    }

    companion object

}
