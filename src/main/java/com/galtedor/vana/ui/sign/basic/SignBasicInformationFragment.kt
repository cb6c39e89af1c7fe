/*
 * One fragment class serves four basic sign-up pages: nickname, birth date, gender and preferred
 * gender. The factory picks a Page for a ProfileCompletionStep and packs its layout, custom view
 * id, button bar id, analytics screen and step into the arguments, which onCreate reads back
 * before onCreateView inflates that layout. The custom view is then found by id and used as the
 * editor, error view or profile listener, for whichever of those interfaces it implements. Next
 * either saves the edited profile and then advances, or advances at once, depending on the
 * fetchEnabled flag the editor reports. Profile emissions from the view model are passed to the
 * custom view while the fragment lives.
 */
package com.galtedor.vana.ui.sign.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.ui.sign.ProfileCompletionStep
import com.galtedor.vana.ui.sign.SignNavigator
import com.galtedor.vana.ui.sign.SignNavigator.SignNavigatorHelper
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.ui.sign.SignStep.SignStepDefaults
import com.galtedor.vana.ui.sign.widget.SignProfilePageControlBtns
import com.galtedor.vana.ui.user.EditableProfileSource
import com.galtedor.vana.ui.user.ErrorView
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.MyProfileListener
import com.galtedor.vana.util.measure.ViewUtils.hideKeyboard
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeObservableOnDestroy
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeSingleOnDestroy
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignBasicInformationFragment : Fragment(), SignNavigator, SignStep {

    private val viewModel by viewModel<SignBasicInformationViewModel>()

    /**
     * Looked up from Koin on every access instead of being held in a field.
     */
    private val analytics: EventTracker
        get() = get<EventTracker>()

    /**
     * This and the two ids below stay 0 unless the arguments from create() are present, so the
     * fragment must be built through create().
     */
    @LayoutRes
    private var layoutRes: Int = 0

    @IdRes
    private var customViewId: Int = 0

    @IdRes
    private var bottomBtnsId: Int = 0

    private var screen: AnalyticsScreen? = null

    var currentStep: ProfileCompletionStep? = null

    override fun currentStep() = currentStep

    /**
     * When true, Next saves the editor's profile before advancing; the editor overwrites it
     * through onFetchEnableReset.
     */
    private var fetchEnabled: Boolean = true

    /**
     * These lookups run findViewById on each access and give null before the view exists, after it
     * is gone, or when the custom view does not implement the interface.
     */
    private val profileEditor: EditableProfileSource?
        get() = view?.findViewById<View>(customViewId) as? EditableProfileSource

    private val errorView: ErrorView?
        get() = view?.findViewById<View>(customViewId) as? ErrorView

    private val profileView: MyProfileListener?
        get() = view?.findViewById<View>(customViewId) as? MyProfileListener

    private val pageControlBtns: SignProfilePageControlBtns?
        get() = view?.findViewById(bottomBtnsId)

    /**
     * Navigation waits for the first profile emission; firstOrError turns an empty, completed
     * stream into an error, which is only logged. Disposal on destroy stops navigation after the
     * fragment is gone.
     */
    private fun moveNext() {
        viewModel.observeProfile().take(1).firstOrError()
            .autoDisposeSingleOnDestroy(this)
            .subscribe(Consumer { showNextStep(fragmentManager) }, Consumer<Throwable>(Timber::e))
    }

    private fun saveProfile(profile: EditableMyProfile) {
        // A missing preference is written into the profile object as UNDEFINED before it is sent.
        if (profile.genderPreference == null) {
            profile.genderPreference = PreferredGender.UNDEFINED
        }

        // do save third gender change
        (profile.thirdGender?.let {
            // With a third gender set, the gender identity is saved first and andThen starts the
            // profile save only after it completes; otherwise an already completed Completable
            // lets the save run at once.
            viewModel.updateGenderIdentity(it)
        } ?: Completable.complete())
            .andThen(viewModel.saveProfile(profile))
            .autoDisposeOnDestroy(this)
            .subscribe(Action(::moveNext), Consumer { error ->
                errorView?.let { it.showError(error, it.toErrorText(error)) }
                // After a failure Next stays disabled from the click handler until the editor
                // reports a change, which re-enables it and resets the state to IDLE.
                pageControlBtns?.setState(SignProfilePageControlBtns.State.ERROR)
            })
    }

    fun attachChildFragment(fragment: Fragment, @IdRes vararg needsToBeAddedViewIds: Int) {
        SignStepDefaults.onShow(this, fragment, *needsToBeAddedViewIds)
    }

    fun showNextStep(manager: FragmentManager?) {
        SignNavigatorHelper.showNextStep(this, manager)
    }

    fun showPrevStep(manager: FragmentManager) {
        SignNavigatorHelper.popBack(this, manager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            layoutRes = getInt(KEY_LAYOUT)
            customViewId = getInt(KEY_CUSTOM_VIEW_ID)
            bottomBtnsId = getInt(KEY_BOTTOM_PAGE_CONTROL_BTNS_ID)
            screen = getSerializable(KEY_SCREEN) as? AnalyticsScreen
            currentStep = getSerializable(KEY_SCREEN_FLOW) as? ProfileCompletionStep
        }

        // The fragment passes itself and its custom view id to the shared step helper.
        attachChildFragment(this, customViewId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this page logs the screen again.
        screen?.let { analytics.logScreen(this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next starts disabled; only the editor's onFetchEnableChanged callback turns it on.
        pageControlBtns?.setNextEnabled(false)
        profileEditor?.setOnFetchEnableListener(object : FetchEnableListener {
            override fun onFetchEnableChanged(enabled: Boolean) {
                pageControlBtns?.let {
                    it.setNextEnabled(enabled)
                    it.setState(SignProfilePageControlBtns.State.IDLE)
                }
            }

            override fun onFetchEnableReset(enabled: Boolean) {
                fetchEnabled = enabled
            }
        })

        pageControlBtns?.setOnNextClickListener {
            analytics.logEvent(screen, AnalyticsAction.CLICK_NEXT)
            if (fetchEnabled) {
                // Disabling before the save blocks repeat taps; if editableProfile is null nothing
                // is saved and Next stays disabled.
                pageControlBtns?.setNextEnabled(false)
                profileEditor?.editableProfile?.let { saveProfile(it) }
            } else {
                moveNext()
            }
        }

        pageControlBtns?.setOnPrevClickListener {
            analytics.logEvent(screen, AnalyticsAction.CLICK_PREV)
            // The parent fragment manager is used here, while moveNext passes fragmentManager to
            // showNextStep.
            showPrevStep(parentFragmentManager)
            hideKeyboard(view)
        }

        // Every profile emission goes to the custom view until destroy, not just the first.
        viewModel.observeProfile()
            .autoDisposeObservableOnDestroy(this)
            .subscribe(Consumer { profileView?.onProfileLoaded(it) }, Consumer<Throwable>(Timber::e))

        hideKeyboard(view)
    }

    enum class Page(
        @LayoutRes val layout: Int,
        @IdRes val customViewId: Int,
        @IdRes val bottomPageControlBtnsId: Int,
        val screen: AnalyticsScreen
    ) {
        NICKNAME(
            layout = R.layout.fragment_sign_basic_nickname,
            customViewId = R.id.vUserNickname,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_NAME
        ),
        BIRTH_DATE(
            layout = R.layout.fragment_sign_basic_birth,
            customViewId = R.id.vUserBirth,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_BIRTH
        ),
        GENDER(
            layout = R.layout.fragment_sign_basic_gender,
            customViewId = R.id.vUserGender,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_GENDER
        ),
        PREFER_GENDER(
            layout = R.layout.fragment_sign_basic_prefer_gender,
            customViewId = R.id.vUserGenderPrefer,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_GENDER_MATCH
        )
    }

    companion object {
        /**
         * Steps outside the four mapped ones give null, so callers must handle a missing fragment.
         */
        fun create(step: ProfileCompletionStep): Fragment? {
            var page = when (step) {
                ProfileCompletionStep.NAME -> Page.NICKNAME
                ProfileCompletionStep.BIRTH_DATE -> Page.BIRTH_DATE
                ProfileCompletionStep.GENDER -> Page.GENDER
                ProfileCompletionStep.DISCOVER_GENDER -> Page.PREFER_GENDER
                else -> null
            }

            var fragment: Fragment? = null

            page?.let {
                fragment = SignBasicInformationFragment().apply {
                    // The screen and step are stored as Serializable values and read back with
                    // safe casts in onCreate, which leave null on a type mismatch.
                    arguments = bundleOf(
                        KEY_LAYOUT to it.layout,
                        KEY_CUSTOM_VIEW_ID to it.customViewId,
                        KEY_BOTTOM_PAGE_CONTROL_BTNS_ID to it.bottomPageControlBtnsId,
                        KEY_SCREEN to it.screen,
                        KEY_SCREEN_FLOW to step
                    )
                }
            }

            return fragment
        }

        // arguments
        private const val KEY_LAYOUT = "key-layout"
        private const val KEY_CUSTOM_VIEW_ID = "key-custom-view-id"
        private const val KEY_BOTTOM_PAGE_CONTROL_BTNS_ID = "key-bottom-page-control-btns-id"
        private const val KEY_SCREEN = "key-screen-name"
        private const val KEY_SCREEN_FLOW = "key-screen-flow"
    }
}
