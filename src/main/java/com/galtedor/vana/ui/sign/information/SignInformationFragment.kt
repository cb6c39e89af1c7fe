/*
 * Shows one profile-completion step of the sign-up flow, either school or job information, by
 * inflating a layout chosen through fragment arguments and driving a custom field view found by
 * id. Factory.create maps a ProfileCompletionStep to an InformationType and packs its layout, view
 * ids, analytics screen and step into arguments, which onCreate reads back before onCreateView
 * inflates. onViewCreated links the custom view's fetch-enable callbacks to the next button and
 * loads the profile through the view model to fill the field. On next, it either submits the field
 * and then moves on, or moves on without submitting.
 */
package com.galtedor.vana.ui.sign.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.mapper.profile.ProfileMapper
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.sign.ProfileCompletionStep
import com.galtedor.vana.ui.sign.SignNavigator
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.ui.sign.widget.SignProfilePageControlBtns
import com.galtedor.vana.ui.user.ErrorView
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.InfoFieldSource
import com.galtedor.vana.ui.user.InfoFieldSubscriber
import com.galtedor.vana.ui.user.exception.MyProfileInfoFetchException
import com.galtedor.vana.util.measure.hideKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignInformationFragment : Fragment(), SignNavigator, SignStep, ProfileMapper {

    /**
     * Per-screen resources; both entries share the bottom buttons id and analytics screen and
     * differ only in layout and custom view id.
     */
    enum class InformationType(
        val layout: Int,
        val customViewId: Int,
        val bottomPageControlBtnsId: Int,
        val screen: AnalyticsScreen
    ) {
        SCHOOL(
            layout = R.layout.fragment_sign_information_school,
            customViewId = R.id.vUserSchool,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_DETAILS
        ),
        JOB(
            layout = R.layout.fragment_sign_information_job,
            customViewId = R.id.vUserJob,
            bottomPageControlBtnsId = R.id.vBottomPageControlBtnsId,
            screen = AnalyticsScreen.SIGN_PROFILE_DETAILS
        )
    }

    /* <-- View Model & Data --> */
    private var layoutRes: Int = 0
    /**
     * Like layoutRes, filled from arguments in onCreate and left at 0 when no arguments were set.
     */
    private var customViewIdRes: Int = 0
    private var bottomBtnsIdRes: Int = 0
    private var screenName: AnalyticsScreen? = null
    /**
     * Set from arguments in onCreate and returned by currentStep.
     */
    var screenFlow: ProfileCompletionStep? = null
    override fun currentStep() = screenFlow
    private val viewModel: SignUserInformationViewModel by viewModel()
    /**
     * Written only by the custom view's onFetchEnableReset; a next click submits the field when
     * true and skips submission when false.
     */
    private var fetchEnabled: Boolean = true
    private val analytics: EventTracker by inject()

    /* <-- Subset Views --> */
    private val customView: InfoFieldSource?
        get() = view?.findViewById<View>(customViewIdRes) as? InfoFieldSource

    /**
     * Each of these getters looks the same view up again by id, so it yields null before the view
     * exists or after it is gone, and null when the view does not implement the cast-to interface.
     */
    @Suppress("UNCHECKED_CAST")
    private val infoFieldView: InfoFieldSubscriber<AbstractUserInfoField>?
        get() {
            return view?.findViewById<View>(customViewIdRes) as? InfoFieldSubscriber<AbstractUserInfoField>
        }

    private val errorPresenter: ErrorView?
        get() = view?.findViewById<View>(customViewIdRes) as? ErrorView

    private val bottomBtns: SignProfilePageControlBtns?
        get() = view?.findViewById(bottomBtnsIdRes)

    /* <-- Fragment Life Cycle --> */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read before onShow, because onShow needs customViewIdRes.
        arguments?.run {
            layoutRes = getInt(ARGS_KEY_LAYOUT)
            customViewIdRes = getInt(ARGS_KEY_CUSTOM_VIEW)
            bottomBtnsIdRes = getInt(ARGS_KEY_BOTTOM_BTNS)
            screenName = getSerializable(ARGS_KEY_SCREEN_NAME) as? AnalyticsScreen
            screenFlow = getSerializable(ARGS_KEY_SCREEN_FLOW) as? ProfileCompletionStep
        }

        /**
         * 화면을 바인딩한다.
         */
        SignStep.SignStepDefaults.onShow(this, this, customViewIdRes)
    }

    /**
     * layoutRes was already set by onCreate, which runs before this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen logs it again.
        screenName?.let {
            analytics.logScreen(this, it, analyticsParams())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts disabled and is enabled only when the custom view reports it through
        // onFetchEnableChanged.
        bottomBtns?.setNextEnabled(enabled = false)

        customView?.setOnFetchEnableListener(object : FetchEnableListener {
            // Setting IDLE here also clears the ERROR state that a failed submit leaves on the
            // buttons.
            override fun onFetchEnableChanged(enabled: Boolean) {
                bottomBtns?.let {
                    it.setNextEnabled(enabled = enabled)
                    it.setState(state = SignProfilePageControlBtns.State.IDLE)
                }
            }

            override fun onFetchEnableReset(enabled: Boolean) {
                fetchEnabled = enabled
            }
        })

        bottomBtns?.setOnNextClickListener {
            when (fetchEnabled) {
                true -> {
                    /**
                     * Disable the next button while the field is submitted.
                     */
                    bottomBtns?.setNextEnabled(enabled = false)

                    /**
                     * 유저의 프로필 업데이트를 요청하고 성공하면 다음 단계로 넘어간다.
                     */
                    try {
                        // Reading infoField may throw MyProfileInfoFetchException. When it is
                        // null, nothing is sent and the next button stays disabled, because it was
                        // disabled just above.
                        customView?.infoField?.let {
                            submitField(it)
                            trackNextClick(it)
                        }
                    } catch (e: MyProfileInfoFetchException) {
                        // The error is shown inside the custom view, and the next button stays
                        // disabled until the view re-enables it.
                        errorPresenter?.run { showError(e, toErrorText(e)) }
                    }
                }
                else -> {
                    /**
                     * Field 수정 없이 해당 화면을 넘어간다.
                     */
                    try {
                        customView?.infoField?.let {
                            trackNextClick(it)
                        }
                    } catch (e: MyProfileInfoFetchException) {
                        /**
                         * Ignored; the screen is left anyway.
                         */
                    }

                    // Navigation goes ahead even when infoField is null or throws.
                    moveNext()
                }
            }
        }

        bottomBtns?.setOnPrevClickListener {
            analytics.logEvent(screen = screenName, action = AnalyticsAction.CLICK_PREV, params = analyticsParams())
            SignNavigator.SignNavigatorHelper.popBack(this@SignInformationFragment, fragmentManager)
        }

        /* <-- Update view --> */
        infoFieldView?.run {
            // infoContext selects which field getInformationField extracts from the loaded
            // profile; only non-null results reach onSubscribe.
            infoContext?.run {
                viewModel
                    .loadProfile()
                    .map { it.getInformationField(this) }
                    .autoDisposeOnDestroy(this@SignInformationFragment)
                    .subscribe(
                        {
                            // The subscriber is looked up again on emission, so an emission that
                            // arrives after the view is gone does nothing.
                            infoFieldView?.run {
                                it?.let { onSubscribe(it) }
                            }
                        },
                        Timber::e
                    )

                // For every form type other than TEXT the keyboard is hidden when the view is
                // created.
                val isTextView =
                    valueType == AbstractUserInfoFieldForm.FormType.TEXT
                /** Text fields keep the keyboard open. */
                if (!isTextView) {
                    view.hideKeyboard()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* <-- View controls --> */
    private fun submitField(field: AbstractUserInfoField) {
        // On success it continues to moveNext. On failure it shows the error and sets the buttons
        // to ERROR; next stays disabled until the custom view calls onFetchEnableChanged.
        viewModel
            .updateField(field = field)
            .autoDisposeOnDestroy(this)
            .subscribe(
                ::moveNext,
                { e ->
                    errorPresenter?.run { showError(e, toErrorText(e)) }
                    bottomBtns?.setState(state = SignProfilePageControlBtns.State.ERROR)
                }
            )
    }

    /**
     * Navigates only after the profile stream emits once; take(1) with firstOrError turns it into
     * a single value. If the stream completes empty or fails, the error is logged and the screen
     * stays.
     */
    private fun moveNext() {
        viewModel
            .loadProfile()
            .take(1)
            .firstOrError()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { SignNavigator.SignNavigatorHelper.showNextStep(this, fragmentManager) },
                Timber::e
            )
    }

    /* <-- Analytics --> */
    private fun analyticsParams() : Map<AnalyticsParam, String> {
        // The form id comes from the subscriber's infoContext; when the view or its context is
        // missing, events are logged with no params.
        val fieldId = infoFieldView?.infoContext?.id
        return if (fieldId != null) {
            mapOf(
                AnalyticsParam.FORM_ID to fieldId
            )
        } else {
            emptyMap()
        }
    }

    private fun trackNextClick(field: AbstractUserInfoField) {
        val isHidden = field.isHidden
        // IS_HIDDEN is added to the form-id params, so a next click carries one or two params.
        analytics.logEvent(screen = screenName, action = AnalyticsAction.CLICK_NEXT,
            params = analyticsParams().plus(mapOf(AnalyticsParam.IS_HIDDEN to isHidden))
        )
    }

    /* <-- Factory for screen --> */
    companion object Factory {
        /**
         * Only EDUCATION and JOB produce a fragment, for example JOB gives the job layout and
         * vUserJob; any other step returns null, which the caller must handle.
         */
        fun create(step: ProfileCompletionStep): Fragment? {
            val type = when (step) {
                ProfileCompletionStep.EDUCATION -> InformationType.SCHOOL
                ProfileCompletionStep.JOB -> InformationType.JOB
                else -> null
            }

            return if (type != null) {
                SignInformationFragment().apply {
                    arguments = bundleOf(
                        ARGS_KEY_LAYOUT to type.layout,
                        ARGS_KEY_CUSTOM_VIEW to type.customViewId,
                        ARGS_KEY_BOTTOM_BTNS to type.bottomPageControlBtnsId,
                        ARGS_KEY_SCREEN_NAME to type.screen,
                        ARGS_KEY_SCREEN_FLOW to step
                    )
                }
            } else {
                null
            }
        }


        /* <-- Argument keys --> */
        private const val ARGS_KEY_LAYOUT = "key-layout"
        /**
         * The same keys are written by create and read back in onCreate, so both must change
         * together.
         */
        private const val ARGS_KEY_CUSTOM_VIEW = "key-custom-view-id"
        private const val ARGS_KEY_BOTTOM_BTNS = "key-bottom-page-control-btns-id"
        private const val ARGS_KEY_SCREEN_NAME = "key-screen-name"
        private const val ARGS_KEY_SCREEN_FLOW = "key-screen-flow"
    }
}
