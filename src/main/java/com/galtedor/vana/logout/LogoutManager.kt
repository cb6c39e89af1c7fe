/*
 * Logs the user out by clearing stored credentials, preferences and caches, shutting down session
 * services, then stopping the Koin container and opening the sign-in screen. logout wraps
 * LogoutAction in a Single. It shows a loading dialog while that runs when a fragment manager is
 * found, and otherwise subscribes through the scheduler helper; both paths are disposed when the
 * owner is destroyed. LogoutConsumer runs only after every clearing step succeeds. A separate
 * PublishSubject lets code emit and observe logout signals; signalLogout only notifies observers
 * and does not call logout.
 */
package com.galtedor.vana.logout

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.AppTracker
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.data.AuthTokenStore
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.navigation.findActivity
import com.galtedor.vana.navigation.findFragmentManager
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.upload2.FileCacheCleaner
import com.galtedor.vana.repository.preference.PreferenceStore
import com.galtedor.vana.koin.KoinHolder
import com.galtedor.vana.net.RealtimeClient
import com.galtedor.vana.tracker.ReadStateTracker
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.sign.SignActivity
import com.galtedor.vana.ui.sign.auth.SocialAuthHelper
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.koin.core.context.GlobalContext
import timber.log.Timber

object LogoutManager {

  /**
   * No replay: subscribers receive only signals emitted after they subscribe.
   */
  private val logoutSubject = PublishSubject.create<Unit>()

  /**
   * Resolves a dependency by reified type from the global Koin container, so LogoutAction's
   * lookups must all run before LogoutConsumer stops Koin.
   */
  private inline fun <reified T : Any> getBean(): T = GlobalContext.get().koin.get()

  fun signalLogout() {
    logoutSubject.onNext(Unit)
  }

  @SuppressLint("CheckResult")
  fun logout(owner: LifecycleOwner) {
    val activity = owner.findActivity()
    // Without an activity, a Context bean from Koin is used for clearing and for starting the
    // sign-in screen.
    val context: Context = activity ?: getBean()
    val singleToExecute = Single.create(LogoutAction(context))
    val manager = owner.findFragmentManager()
    val singleToObserve = if (manager == null) {
      singleToExecute.subscribeOnIoAndObserveOnMainThread().autoDisposeOnDestroy(owner)
    } else {
      LoadingDialogFragment.showWithDataJob(manager, singleToExecute).autoDisposeOnDestroy(owner)
    }
    // On error Timber logs it and LogoutConsumer is never called, so no navigation happens.
    singleToObserve.subscribe(LogoutConsumer(context, activity), Consumer<Throwable>(Timber::e))
  }

  /**
   * Delivers on the main thread whatever thread signalLogout was called from.
   */
  fun observeLogout(): Observable<Unit> = logoutSubject.observeOn(AndroidSchedulers.mainThread())

  private class LogoutAction(private val context: Context) : SingleOnSubscribe<Unit> {

    override fun subscribe(emitter: SingleEmitter<Unit>) {
      // Initializing with null drops the stored auth token first.
      AuthTokenStore.initialize(null)
      getBean<UserPrefs>().clear()
      getBean<PreferenceStore>().clearAll()
      ReadStateTracker.clear()
      getBean<InventoryStore>().clearInventory()
      SocialAuthHelper.factory.initAll(context)
      getBean<EventTracker>().shutdown()
      getBean<ChatRepository>().shutdown()
      getBean<FileCacheCleaner>().shutdown()
      getBean<RealtimeClient>().disconnect()
      getBean<SignInService>().shutdown()
      // Stops this session's tracker after the services above are shut down; the Koin restart
      // builds and starts a fresh one for the next user.
      getBean<AppTracker>().onAppDestroyed(context.applicationContext as Application)
      // Reached only if every step above returns; an exception thrown inside a Single.create
      // subscriber is routed to onError instead.
      emitter.onSuccess(Unit)
    }
  }

  /**
   * Runs after the clearing work succeeds, tearing down the container and leaving the current
   * task.
   */
  private class LogoutConsumer(
    private val context: Context,
    private val activity: ComponentActivity?
  ) : Consumer<Unit> {

    override fun accept(unit: Unit?) {
      KoinHolder.getInstance().stop()
      context.startActivity(Intent(context, SignActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A non-activity Context cannot start an activity without NEW_TASK.
        if (activity == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      })
      // Closes this activity and those below it in the task with the same affinity, so back
      // navigation cannot return to signed-in screens.
      activity?.let { androidx.core.app.ActivityCompat.finishAffinity(it) }
    }
  }
}
