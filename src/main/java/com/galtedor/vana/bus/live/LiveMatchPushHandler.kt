/*
 * Reacts to live-match push messages by parsing a JSON match payload from the push data, storing
 * it in LiveMatchRepository and fetching the peer's profile. When the in-foreground flag is true
 * it opens LiveBoomActivity at once. Otherwise it waits for the callable-time stream to emit true,
 * checks sign-in and then starts HeadsUpAlarmService. Dependencies are resolved from Koin on each
 * access, and all Rx subscriptions share one CompositeDisposable, with results observed on the
 * main thread before the UI or service starts.
 */
package com.galtedor.vana.bus.live

import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.gson.Gson
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.profile.CallableTimeRepository
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.webRtc.match.MatchPayload
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.service.HeadsUpAlarmService
import com.galtedor.vana.thirdparty.PushHandler
import com.galtedor.vana.ui.liveMatch.LiveBoomActivity
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import timber.log.Timber

class LiveMatchPushHandler(private val context: Context) : PushHandler, KoinComponent {

  /**
   * Each dependency getter asks Koin again on every read, so nothing is cached in this handler.
   */
  private val signInService: SignInService
    get() = getKoin().get<SignInService>()

  private val gson: Gson
    get() = getKoin().get<Gson>()

  private val inventoryStore: InventoryStore
    get() = getKoin().get<InventoryStore>()

  private val matchViewModel: LiveMatchRepository
    get() = getKoin().get<LiveMatchRepository>()

  private val myProfileSource: MyProfileSource
    get() = getKoin().get<MyProfileSource>()

  private val timerRepository: CallableTimeRepository
    get() = getKoin().get<CallableTimeRepository>()

  private val peerProfileRepository: ProfileProvider
    get() = getKoin().get<ProfileProvider>()

  private var disposables = CompositeDisposable()

  /**
   * Also resolved on every read, so each push sees the flag's current value.
   */
  private val isForeground: Boolean
    get() = getKoin().get<Boolean>(named("in-foreground"))

  /**
   * Subscribes to the peer-profile lookup and runs action on the main thread with the result;
   * errors are only printed.
   */
  private fun loadPeerProfile(targetId: String, action: (PeerProfile) -> Unit) {
    var self: Disposable? = null
    val disposable = peerProfileRepository.getPeerProfileOf(targetId)
      .subscribeOnIoAndObserveOnMainThread()
      .subscribe({
        // The subscription removes itself from the shared composite once it ends, so finished
        // lookups are not kept there.
        self?.let { d -> disposables.delete(d) }
        action(it)
      }) {
        self?.let { d -> disposables.delete(d) }
        it.printStackTrace()
      }
    // self is set only after subscribe returns; if a callback already ran, self was still null,
    // and the isDisposed check keeps the ended subscription out of the composite.
    self = disposable
    if (!disposable.isDisposed) disposables.add(disposable)
  }

  companion object {

    private const val KEY_PAYLOAD = "payload"

  }

  override fun handlePush(type: PushMessage.Type, data: Map<String, String>) {
    // Nothing is done while the repository reports isCallable, so the stored payload is left as it
    // is.
    if (matchViewModel.isCallable()) return

    // A push without a "payload" entry gives null and is ignored.
    val payload = parsePayload(data)
    if (payload != null) {
      // The payload is stored before the profile lookup, so it stays set even if the lookup fails.
      matchViewModel.setMatchPayload(payload)

      if (isForeground) {
        // target.id must be non-null; the !! throws otherwise.
        loadPeerProfile(payload.target.id!!) {
          matchViewModel.setPeerProfile(it)
          LiveBoomActivity.launch(context)
        }
      } else {
        // The lambda runs for every value the callable-time stream emits, and each true value
        // repeats the sign-in check and the profile load.
        observeForeground {
          if (!it) {
            return@observeForeground
          }
          requireLoginThen(action = {
            loadPeerProfile(payload.target.id!!) {
              matchViewModel.setPeerProfile(it)
              val intent = HeadsUpAlarmService.createIntent(context = context)
              startServiceCompat(intent)
            }
          })
        }
      }
    }
  }

  private fun observeForeground(action: (Boolean) -> Unit) {
    val disposable =
      timerRepository.isWithinCallableTime()
        .subscribeOnIoAndObserveOnMainThread()
        .subscribe(
          action
        ) {
          Timber.e(it)
        }
    disposables.add(disposable)
  }

  private fun parsePayload(data: Map<String, String>): MatchPayload? {
    // Gson throws on malformed JSON instead of returning null.
    return data[KEY_PAYLOAD]?.let {
      gson.fromJson(it, MatchPayload::class.java)
    }
  }

  // Runs [action] once a push token is available and the profile no longer needs sign-up;
  // otherwise reports the failure to [onError].
  private fun requireLoginThen(
    onError: ((throwable: Throwable) -> Unit)? = null,
    action: () -> Unit
  ) {
    // An inventory refresh with force = true is requested before the sign-in check begins.
    inventoryStore
      .updateInventoryRemotely(force = true)

    // zip pairs the key with the first profile that is not MyProfile.empty, so the check waits for
    // a real profile; the user counts as signed in when needSign() is false.
    val disposable = Observable.zip(
      signInService.getResourceDecryptionKey().toObservable(),
      myProfileSource.profileStream()
        .filter { it != MyProfile.empty },
      BiFunction<String, MyProfile, Boolean> { _, profile ->
        return@BiFunction !profile.needSign()
      }
    )
      .subscribeOn(Schedulers.io())
      .subscribe({ loggedIn ->
        if (loggedIn) {
          // No observeOn is applied, so action runs on the thread the zip emits on;
          // loadPeerProfile moves its own result back to the main thread.
          action()
        } else {
          // A profile that still needs sign-up becomes an IllegalStateException; with the default
          // null onError it is dropped.
          onError?.invoke(IllegalStateException("need login"))
        }
      }) {
        Timber.e(it)
        onError?.invoke(it)
        it.printStackTrace()
      }
    disposables.add(disposable)
  }

  private fun startServiceCompat(intent: Intent) {
    // From API 26 a service started from the background must use startForegroundService, and that
    // service then has to call startForeground soon after.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent)
    } else {
      context.startService(intent)
    }
  }
}
