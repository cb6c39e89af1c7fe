/*
 * Base for the app's screens that ties push, upload, match and logout streams to the UI. onCreate
 * sets a white status bar with dark icons, stores account block changes from push messages in a
 * subject, finishes the screen on logout, and lays a thin upload progress bar over the top of the
 * window. onStart shows progress, punishment dialogs and match dialogs through subscriptions that
 * end at onStop, so they are made again on every start. Dialogs reported through onResult are held
 * weakly and dismissed in onDestroy.
 */
package com.galtedor.vana.ui.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.logout.LogoutManager
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.matchchat.ChatRoomStream
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.AccountBlockStatusChanged
import com.galtedor.vana.model.user.PunishmentStatus
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.dialog2.DialogFactory
import com.galtedor.vana.ui.match.MatchCardDialog
import com.galtedor.vana.ui.match.MatchDialog
import com.galtedor.vana.ui.permission.PermissionChecker
import com.galtedor.vana.ui.widget.UploadProgressView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity(), DialogHost, DialogCallback {
    private val sessionStore: PushMessageSource by inject()
    private val matchRepository: ChatRoomStream by inject()
    /**
     * A BehaviorSubject replays its latest status, so a change recorded while the screen was
     * stopped still shows its dialog when onStart subscribes again.
     */
    private val accountStatusSubject = io.reactivex.subjects.BehaviorSubject.create<PunishmentStatus>()
    private val uploadProgressView: UploadProgressView by lazy { UploadProgressView(this) }
    private val uploadRepository: ChatRepository by inject()
    /**
     * Each entry pairs a weak reference to a dialog with its name, so tracking never keeps a
     * dialog alive; entries are added in onResult, removed in onDismiss2 and dismissed in
     * onDestroy.
     */
    private val openDialogs = mutableSetOf<Pair<WeakReference<Dialog>, String>>()

    private fun observeUploadProgress() {
        uploadRepository
            .observeUpload()
            .observeOnMainThread()
            .doOnComplete { uploadProgressView.progress = 0f }
            .autoDisposeOnStop(this)
            .subscribe({ mediaUploadProgress ->
                uploadProgressView.progress = mediaUploadProgress.progress / 100f
            }, { error ->
                Timber.e(error)
            })
    }

    private fun makeStatusBarTransparent() {
        // Below API 23 the window is left unchanged. Assigning systemUiVisibility replaces any
        // visibility flags that were set before.
        if (Build.VERSION.SDK_INT >= 23) {
            val decor = window.decorView
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // statusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun addUploadProgressView() {
        val displayMetrics  = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val decorView = window.decorView
        val frameLayout = decorView as ViewGroup
        // The bar spans the screen width and is as tall as the status bar plus 4dp. Added last to
        // the decor view, it is drawn over the content.
        frameLayout.addView(uploadProgressView, displayMetrics.widthPixels, DisplayUtil.statusBarHeight + DisplayUtil.dpIntToPx(4))
    }

    private fun showMatchCardDialog(chatRoomModel: ChatRoomModel) = MatchDialog.show(
        manager = supportFragmentManager,
        model = chatRoomModel)

    protected open fun showMatchDialog(chatRoomModel: ChatRoomModel) = MatchCardDialog.show(
        manager = supportFragmentManager,
        model = chatRoomModel)

    override fun showErrorMessage(resourceId: Int) {
        super.showErrorMessage(resourceId)
    }

    override fun onResult(dialog: Dialog, name: String) {
        openDialogs.add(WeakReference(dialog) to name)
    }

    override fun onDismiss2(dialog: Dialog) {
        // Dialogs are matched by hashCode. Entries whose dialog has been collected never match, so
        // they stay until onDestroy clears the set.
        openDialogs.find { (weakReferenceWrappedInDialog) -> weakReferenceWrappedInDialog.get()?.hashCode() == dialog.hashCode() }?.let {
            openDialogs.remove(it)
        }
    }

    /**
     * Subclasses override this to choose between the two match dialog functions, or override
     * canShowMatchDialog to suppress match dialogs.
     */
    protected open val isFullScreenMatch get() = false
    protected open val canShowMatchDialog get() = true
    override val sharedDependency: ToastDisplay by inject()
    private val onClearCache = {
        LogoutManager.signalLogout()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        PermissionChecker.clearPendingRequests()
        // Only CHANGED_ACCOUNT_BLOCK_STATUS messages are taken, and each is cast to
        // AccountBlockStatusChanged. This lives until onDestroy, so changes are recorded even
        // while stopped.
        sessionStore
            .observe(PushMessage.Type.CHANGED_ACCOUNT_BLOCK_STATUS)
            .map { it as AccountBlockStatusChanged }
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({
                // BLOCKED is stored as BANNED and SUSPENDED as PROCESSING.
                when (it.status) {
                    AccountBlockStatusChanged.Status.BLOCKED -> accountStatusSubject.onNext(PunishmentStatus.BANNED)

                    AccountBlockStatusChanged.Status.SUSPENDED -> accountStatusSubject.onNext(PunishmentStatus.PROCESSING)
                }
            }, { error ->
                Timber.e(error)
            })

        // Any logout signal, including one from the punishment dialog's callback, finishes every
        // BaseActivity still created.
        LogoutManager
            .observeLogout()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                finish()
            }, { error ->
                Timber.e(error)
            })
        addUploadProgressView()
    }

    override fun onDestroy() {
        // Dialogs still open are dismissed so they do not outlive the activity, and a warning is
        // logged for each.
        openDialogs.forEach { (dialog) ->
            dialog.get()?.let {
                Timber.w("Dialog(%s) is not cleared up before activity is closing", it)
                it.dismiss()
            }
        }
        openDialogs.clear()
        super.onDestroy()
        PermissionChecker.reset()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionChecker.handlePermissionResult(requestCode, grantResults)
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        observeUploadProgress()
        // Shows a dialog when the account gets suspended or blocked
        accountStatusSubject
            .subscribeOnIoAndObserveOnMainThread()
            .distinctUntilChanged()
            .autoDisposeOnStop(this)
            .subscribe({ punishmentStatus ->
                DialogFactory.create(punishmentStatus, onClearCache)?.show(supportFragmentManager)
            }, {
                    error ->
                Timber.e(error)
            })

        matchRepository.subscribe()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe({ chatRoomModel ->
                if (
                    canShowMatchDialog &&
                    supportFragmentManager.findFragmentByTag("match-card-dialog") == null &&
                    supportFragmentManager.findFragmentByTag("match-dialog") == null) {
                        if (isFullScreenMatch) {
                            showMatchCardDialog(chatRoomModel)
                        } else {
                            showMatchDialog(chatRoomModel)
                        }
                }
            }, { error ->
                Timber.e(error)
            })
    }

    override fun showToast(textMessage: String) {
        super.showToast(textMessage)
    }
}
