/*
 * Hosts the home screen, which has three tab fragments (Discover, AI Discover and Match) and a
 * bottom tab bar, and shows the dialogs that stream events ask for. onCreate builds all three
 * fragments in one synchronous transaction, wires the tab buttons, and subscribes to scroll,
 * upload, profile, chat-room and live-after streams, each disposed with the activity. Tab switches
 * and deep links both go through updateTabSelection plus showFragment, which hides every other
 * fragment instead of replacing it. The ensure* helpers lazily create each fragment and cache it
 * in a nullable field, which is the state the tab and back-press logic share. The companion builds
 * launch intents that reuse a running instance, so later deep links arrive through onNewIntent.
 */
package com.galtedor.vana.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.user.UserRepository
import com.galtedor.vana.daily.FeatureGate
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.observeOnMainThread as mainThread
import com.galtedor.vana.rx.mainThreadOnLatest
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.repository.content.ChatRepository
import com.galtedor.vana.v.rating.AppReviewRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.DeepLinkActivity
import com.galtedor.vana.ui.DeepLinkHost
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.chat.ChatActivity
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.appReview.AppReviewMainDialog
import com.galtedor.vana.ui.dialog.liveAfter.LiveAfterCallback
import com.galtedor.vana.ui.dialog.liveAfter.LiveAfterDialog
import com.galtedor.vana.ui.heartme.user.UsersHeartMeActivity
import com.galtedor.vana.ui.home.aiDiscover.AiDiscoverFragment
import com.galtedor.vana.ui.home.dialog.CertificationFailureDialog
import com.galtedor.vana.ui.home.discover.DiscoverFragment
import com.galtedor.vana.ui.home.match.MatchBaseFragment
import com.galtedor.vana.ui.home.match.main.MatchMainFragment
import com.galtedor.vana.ui.match.FullScreenMatchDialog
import com.galtedor.vana.ui.permission.PermissionChecker
import com.galtedor.vana.ui.profile.edit.EditProfileActivity
import com.galtedor.vana.ui.profile.main.ProfileActivity
import com.galtedor.vana.ui.uploadVideo.UploadCompleteDialog
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class HomeActivity : BaseActivity() {

    private var discoverFragment: DiscoverFragment? = null
    private var matchFragment: MatchBaseFragment? = null
    private var liveAfterDialog: DialogFragment? = null
    private var aiDiscoverFragment: AiDiscoverFragment? = null

    /**
     * Time of the last back press that showed the exit toast; starting at zero makes the first
     * press only arm the exit.
     */
    private var lastBackPressedTime: Long = 0L
    /**
     * Set before the review check runs, so the app review dialog is asked for at most once per
     * activity instance, even when the repository answers false.
     */
    private var appReviewShown: Boolean = false

    private val clHomeTab: View by bindView(R.id.clHomeTab)

    private val profileService: ItemStatusStore by inject()
    private val userRepository: UserRepository by inject()
    private val chatRepository: ChatRepository by inject()
    private val liveAfterBus: LiveAfterMessageBus by inject()

    private val permissionCheckStore: FeatureGate by inject()
    private val contentRepository: MyProfileSource by inject()
    private val appReviewRepository: AppReviewRepository by inject()

    private fun observeHomeTabState() {
        // Offset drives both opacity and visibility: 0.5 leaves the bar half transparent and
        // visible, while exactly 0 hides it so it takes no touches.
        HomeScrollEvents.INSTANCE.scrollOffsets
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this)
            .subscribe({ offset ->
                clHomeTab.alpha = offset
                clHomeTab.visibility = if (offset != 0F) View.VISIBLE else View.GONE
            }, { throwable ->
                showMessage(throwable.message.toString())
                throwable.printStackTrace()
            })

        // The offset is a fraction of the bar height: with a 56 px bar, an offset of 1 moves it
        // down 56 px.
        HomeScrollEvents.INSTANCE.appBarOffsets
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this)
            .subscribe({ offset ->
                clHomeTab.translationY = offset * clHomeTab.height
            }, { throwable ->
                showMessage(throwable.message.toString())
                throwable.printStackTrace()
            })

        // A tap event always returns the user to the Discover tab, whichever tab is open.
        HomeScrollEvents.INSTANCE.tapEvents
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                updateTabSelection(findViewById(ViewIds.btnHomeDiscover))
                showFragment(ensureDiscoverFragment())
            }, { throwable ->
                showMessage(throwable.message.toString())
                throwable.printStackTrace()
            })
    }

    private fun markOnboardingShown() {
        // Runs on every onCreate, so the AI Discover onboarding counts as shown as soon as the
        // home screen is created.
        get<InventoryStore>().markAiDiscoverOnboardingShown(true)
    }

    private fun showAiDiscoverTab() {
        updateTabSelection(findViewById(ViewIds.btnAiDiscover))
        showFragment(ensureAiDiscoverFragment())
    }

    private fun showDiscoverTab() {
        updateTabSelection(findViewById(ViewIds.btnHomeDiscover))
        showFragment(ensureDiscoverFragment())
    }

    private fun showMatchTab() {
        updateTabSelection(findViewById(ViewIds.btnHomeMatch))
        showFragment(ensureMatchFragment())
    }

    /**
     * Returns true only when the press falls within 2000 ms of the armed one. For example, a press
     * at 10000 ms arms and shows the toast, and a press at 11500 ms returns true; a press at 12500
     * ms would re-arm instead.
     */
    private fun checkDoubleBackPress(): Boolean {
        val now = System.currentTimeMillis()
        return if (now - lastBackPressedTime < 2000L) {
            true
        } else {
            lastBackPressedTime = now
            showErrorMessage(R.string.finish_toast_msg)
            false
        }
    }

    private fun checkCameraPermission() {
        // Checked on every onStart, so returning from the settings screen re-evaluates the
        // permission; the dialog also requires the feature gate to be enabled.
        val hasPermission = PermissionChecker.isPermissionGranted(this, "android.permission.CAMERA")
        if (!hasPermission && permissionCheckStore.isEnabled()) {
            showCameraPermissionDialog()
        }
    }

    private fun showAppReviewDialog() {
        if (appReviewShown) return
        appReviewShown = true
        // Only a true answer reaches the subscriber, and false is filtered out silently.
        appReviewRepository.shouldShowAppReview()
            .ioToMain()
            .filter { it }
            .map { Unit }
            .autoDisposeOnDestroy(this)
            .subscribe({ AppReviewMainDialog.show(supportFragmentManager) }, { Timber.e(it) })
    }

    /**
     * Compares by reference, so exactly one of the three tab buttons is selected; passing any
     * other view clears all three.
     */
    private fun updateTabSelection(selectedView: View) {
        val tabs = listOf(
            findViewById<View>(ViewIds.btnHomeDiscover),
            findViewById<View>(ViewIds.btnAiDiscover),
            findViewById<View>(ViewIds.btnHomeMatch)
        )
        tabs.forEach { it.isSelected = selectedView == it }
    }

    /**
     * Also selects Discover at the end to match the fragment that initFragments shows by default.
     */
    private fun setupTabClicks() {
        // swallow clicks on the tab bar background
        clHomeTab.setOnClickListener {  }

        findViewById<View>(ViewIds.btnHomeDiscover)
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe({
                updateTabSelection(findViewById(ViewIds.btnHomeDiscover))
                showFragment(ensureDiscoverFragment())
            }, { Timber.e(it) })

        findViewById<View>(ViewIds.btnHomeMatch)
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe({
                // Opening the Match or AI Discover tab is the only place the one-time app review
                // check is triggered.
                showAppReviewDialog()
                updateTabSelection(findViewById(ViewIds.btnHomeMatch))
                showFragment(ensureMatchFragment())
            }, { Timber.e(it) })

        findViewById<View>(ViewIds.btnAiDiscover)
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe({
                showAppReviewDialog()
                updateTabSelection(findViewById(ViewIds.btnAiDiscover))
                showFragment(ensureAiDiscoverFragment())
            }, { Timber.e(it) })

        updateTabSelection(findViewById(ViewIds.btnHomeDiscover))
    }

    /**
     * throttleFirst keeps the first message in each one-second window and drops the rest. Any open
     * dialog is dismissed before a new one replaces it. A message without a profile returns from
     * the lambda after that dismissal, so it closes the old dialog without opening one.
     */
    private fun observeLiveAfterMessages() {
        liveAfterBus.asObservable()
            .throttleFirst(1, TimeUnit.SECONDS)
            .mainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({ message ->
                liveAfterDialog?.dismiss()
                liveAfterDialog = LiveAfterDialog.show(
                    supportFragmentManager,
                    message.profile ?: return@subscribe,
                    message.drawRule,
                    message.logScreen,
                    object : LiveAfterCallback {
                        // The dialog's action switches the content to Discover without updating
                        // the tab selection.
                        override fun onAction() {
                            showFragment(ensureDiscoverFragment())
                        }
                    }
                )
            }, { it.printStackTrace() })
    }

    /**
     * Shows the dot when any room carries the UNREAD tag; a null result list counts as empty and
     * hides it.
     */
    private fun observeNewMessageDot() {
        userRepository.loadChatRoomList()
            .mainThreadOnLatest()
            .map { it.results.orEmpty().any { room -> room.hasTag(ChatTag.UNREAD) } }
            .autoDisposeOnDestroy(this)
            .subscribe({
                findViewById<View>(ViewIds.vNewMessageDot).visibility = if (it) View.VISIBLE else View.GONE
            }, { Timber.e(it) })
    }

    /**
     * Once the video upload-complete step finishes, the stream switches to the profile stream.
     * distinctUntilChanged makes the dialog appear when the video count becomes exactly one; for
     * example, counts 0, 1, 1 and 2 map to false, true, true and false, which shows it once.
     */
    private fun observeVideoUploads() {
        chatRepository.getUploadCompleteContent(
            chatRepository.getUploadProgress().filter { it.type == ContentType.VIDEO }
        )
            .andThen(contentRepository.profileStream())
            .map { it.videos.size == 1 }
            .distinctUntilChanged()
            .mainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({ isFirstVideo ->
                if (isFirstVideo) {
                    UploadCompleteDialog.show(supportFragmentManager)
                }
            }, { Timber.e(it) })
    }

    /**
     * Either tagged dialog already being present suppresses another one, so the intent path and
     * the profile stream cannot stack two copies.
     */
    private fun showHomeDialogs() {
        val isShowingConfirmDialog = hasFragment("certification-failure-dialog")
                || hasFragment("reupload-photo-dialog")
        if (!isShowingConfirmDialog) {
            CertificationFailureDialog.show(supportFragmentManager)
        }
    }

    /**
     * The flag is written by obtainIntent from the profile's allContentsRejected value.
     */
    private fun handleRejectedContentIntent() {
        intent.getBooleanExtra(CONTENT_REJECTED, false)
            .takeIf { it }
            ?.run { showHomeDialogs() }
    }

    private fun showCameraPermissionDialog() {
        ConfirmDialog.LIVE_CAMERA_PERMISSION.show(this, supportFragmentManager) {
            startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                }, 0)
        }
    }

    /**
     * Switches to Match first, so that tab is underneath when the user returns from the chat
     * screen; a null id is passed through unchanged.
     */
    private fun openChatRoom(chatroomId: String?) {
        showMatchTab()
        Intent(this, ChatActivity::class.java).putExtra("chatroom-id", chatroomId)
            .let(::startActivity)
    }

    /**
     * Clearing target items decides where the user goes: on success the likes screen opens, and on
     * error the uncover-likes item popup opens instead. The subscription is disposed on stop
     * rather than destroy.
     */
    private fun openHeartMe() {
        showMatchTab()
        profileService.clearTargetItems()
            .mainThread()
            .autoDisposeOnStop(this)
            .subscribe({ ActivityLauncher.startIntentFromActivity(this, Intent(this, UsersHeartMeActivity::class.java)) },
                { ItemPopupLauncher.showPopupWithoutProfiles(this, ItemPopupLauncher.PopupItemType.UNCOVER_LIKES_ME) }
            )
    }

    /**
     * The edit screen is started second so it sits above the profile screen, and going back from
     * it returns to the profile.
     */
    private fun openProfileEdit() {
        // open profile, then open edit
        ActivityLauncher.startIntentFromActivity(this, ProfileActivity.newIntent(this))
        Intent(this, EditProfileActivity::class.java).let { ActivityLauncher.startIntentFromActivity(this, it) }
    }

    /**
     * Removes every fragment the manager already holds, such as ones restored from saved state, so
     * only the three freshly forced instances exist. commitNow makes them attached before onCreate
     * continues and before showFragment or a deep link runs.
     */
    private fun initFragments() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        fragmentManager
            .fragments
            .forEach { transaction.remove(it) }

        // force = true discards any cached instance; the later non-forced calls return these same
        // new objects.
        transaction.add(R.id.container, ensureDiscoverFragment(true))
        transaction.add(R.id.container, ensureAiDiscoverFragment(true))
        transaction.add(R.id.container, ensureMatchFragment(true))

        transaction.show(ensureDiscoverFragment())
        transaction.hide(ensureAiDiscoverFragment())
        transaction.hide(ensureMatchFragment())

        transaction.commitNowAllowingStateLoss()
    }

    private fun hasFragment(fragmentTag: String): Boolean {
        return supportFragmentManager.findFragmentByTag(fragmentTag) != null
    }

    private fun observeContentRejection() {
        contentRepository.profileStream()
            .filter { !it.isEmpty }
            .mainThreadOnLatest()
            .map { it.allContentsRejected }
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this)
            .subscribe({ isContentRejected ->
                if (isContentRejected) {
                    showHomeDialogs()
                }
            },
                {
                    Timber.e(it)
                })
    }

    /**
     * With force the cached field is ignored and overwritten; otherwise a new instance is created
     * only when the field is null.
     */
    private fun ensureAiDiscoverFragment(force: Boolean = false): AiDiscoverFragment =
        this.aiDiscoverFragment
            .takeUnless { force }
            ?: AiDiscoverFragment().also { this.aiDiscoverFragment = it }

    /**
     * The sign-up-complete flag is read once, then reset on the intent, so a later recreation of
     * this fragment starts without it.
     */
    private fun ensureDiscoverFragment(force: Boolean = false): DiscoverFragment =
        discoverFragment
            .takeUnless { force }
            ?: DiscoverFragment.newInstance(intent?.getBooleanExtra("key-from-sign-up-complete", false) ?: false).also {
                intent?.putExtra("key-from-sign-up-complete", false)
                discoverFragment = it
            }

    private fun ensureMatchFragment(force: Boolean = false): MatchBaseFragment =
        matchFragment
            .takeUnless { force }
            ?: MatchMainFragment().also { this.matchFragment = it }

    /**
     * Fragments are hidden rather than removed, so each tab keeps its state. commit is
     * asynchronous, so isHidden may not change until the transaction runs.
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        listOf(
            ensureDiscoverFragment(),
            ensureAiDiscoverFragment(),
            ensureMatchFragment()
        ).forEach { frament ->
            if (frament != fragment) {
                transaction.hide(frament)
            }
        }

        if (fragment.isHidden) {
            transaction.show(fragment)
        }

        transaction.commit()
    }

    /**
     * Returns true when the parsed host maps to a screen here and false for any other host.
     */
    private fun handleDeepLink(intent: Intent): Boolean {
        when (intent.action) {}

        when (DeepLinkActivity.parseAction(intent)) {
            DeepLinkHost.DISCOVER -> showDiscoverTab()
            DeepLinkHost.AI_DISCOVER -> showAiDiscoverTab()
            DeepLinkHost.MATCHLIST -> showMatchTab()
            DeepLinkHost.MISSED_CALL_LIST -> {
                // Before Match is shown, its fragment receives a bundle asking for its inner tab
                // at index 0.
                updateTabSelection(findViewById(ViewIds.btnHomeMatch))
                val matchFragment = ensureMatchFragment()
                matchFragment.onSaveState(bundleOf("selected-tab" to 0))
                showFragment(matchFragment)
            }
            DeepLinkHost.CHATROOM -> openChatRoom(DeepLinkActivity.getNotiData(intent))
            DeepLinkHost.HEARTME -> openHeartMe()
            DeepLinkHost.PROFILE_EDIT -> openProfileEdit()
            else -> return false
        }

        return true
    }

    override val isFullScreenMatch: Boolean get() = ensureAiDiscoverFragment().isHidden


    /**
     * When the AI Discover tab is visible, matches use the full-screen dialog; otherwise the base
     * activity's handling applies.
     */
    override fun showMatchDialog(target: ChatRoomModel) {
        if (!ensureAiDiscoverFragment().isHidden) {
            FullScreenMatchDialog.show(supportFragmentManager, target)
        } else {
            super.showMatchDialog(target)
        }
    }

    /**
     * Checked in this order: an open match dialog gets the default back handling, then a visible
     * Discover fragment may consume the press by collapsing its top card, and only then does the
     * double-press exit apply.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag("match-dialog") != null) {
            super.onBackPressed()
            return
        }

        val discoverFragment = ensureDiscoverFragment()
        if (discoverFragment.isVisible && discoverFragment.collapseTopProfileCard()) {
            return
        }

        if (checkDoubleBackPress()) {
            super.onBackPressed()
        }
    }

    /**
     * initFragments must run first because the steps after it and the deep link call showFragment
     * on the cached fragments. The deep link is handled last so it can override the default
     * Discover tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initFragments()
        setupTabClicks()
        observeVideoUploads()
        observeHomeTabState()

        markOnboardingShown()

        observeLiveAfterMessages()

        handleRejectedContentIntent()
        observeContentRejection()
        observeNewMessageDot()

        intent?.run { handleDeepLink(this) }
    }

    /**
     * With the single-top and clear-top flags from obtainIntent, a running instance receives later
     * launches here, and only their deep link is handled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run { handleDeepLink(this) }
    }

    override fun onStart() {
        super.onStart()
        checkCameraPermission()
    }

    fun isRootActivity(): Boolean = true

    companion object {

        private const val CONTENT_REJECTED = "key-content-rejected"
        private const val GENDER = "key-gender"

        @Deprecated("MyProfile is deprectead.")
        fun obtainIntent(context: Context,
            profile: com.galtedor.vana.model.me.MyProfile? = null,
            deepLink: String? = null,
            extras: Bundle? = null
        ): Intent {
            // Clear-top plus single-top brings an existing home instance forward instead of
            // stacking a new one.
            return Intent(context, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                if (profile != null) {
                    putExtra(CONTENT_REJECTED, profile.allContentsRejected)
                    putExtra(GENDER, profile.gender)
                }
                if (deepLink != null) {
                    // The deep link is carried as the intent action.
                    action = deepLink
                }
                if (extras != null) {
                    // Extras are merged last, so a caller's bundle can override the keys written
                    // above.
                    putExtras(extras)
                }
            }
        }

        fun obtainIntent(
            context: Context,
            profile: MyProfile? = null,
            deepLink: String? = null,
            extras: Bundle? = null,
            showSignUpComplete: Boolean = false
        ): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                if (profile != null) {
                    putExtra(CONTENT_REJECTED, profile.allContentsRejected)
                    putExtra(GENDER, profile.gender)
                    // The sign-up-complete flag is written only when a profile is given; without
                    // one, the Discover fragment reads false.
                    putExtra("key-from-sign-up-complete", showSignUpComplete)
                }
                if (deepLink != null) {
                    action = deepLink
                }
                if (extras != null) {
                    putExtras(extras)
                }
            }
        }
    }
}
