/*
 * Runs one sign-up step where the user adds a profile photo or video, then moves on to the next
 * step. Factory.create maps a completion step to a MediaType and packs its layout, view ids,
 * analytics screen and step into arguments. onCreate reads these back before onCreateView inflates
 * the layout. onViewCreated wires the page buttons and the custom media view: each profile
 * emission decides whether media is still required and so whether Next is enabled, and picker
 * requests are answered through uriSubject. Next either uploads the picked Uri and then navigates,
 * or navigates directly; uriSubject and profileDisposable are renewed per view and closed in
 * onDestroyView.
 */
package com.galtedor.vana.ui.sign.basic

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.imagepicker.MediaType as ImagePickerMediaType
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.QuestionType
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.ui.sign.ProfileCompletionStep
import com.galtedor.vana.ui.sign.SignNavigator
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.ui.sign.widget.SignProfilePageControlBtns
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.MyProfileListener
import com.galtedor.vana.ui.user.ProfileImageSource
import com.galtedor.vana.ui.user.UserDataTypeProvider
import com.galtedor.vana.ui.user.UserMediaRequestReceiver
import com.galtedor.vana.ui.user.UserMediaUriSource
import com.galtedor.vana.util.measure.hideKeyboard
import com.galtedor.vana.rx.autoDisposeOnDestroy
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class SignMediaFragment : Fragment(), SignNavigator, SignStep {


    /**
     * Each constant bundles the page layout, the id of the custom media view inside it, the page
     * button id and the analytics screen; Factory.create copies all four into arguments.
     */
    enum class MediaType(
        @LayoutRes
        val layout: Int,
        @IdRes
        val customViewId: Int,
        @IdRes
        val bottomPageControlBtnsId: Int,
        val screen: AnalyticsScreen
    ) {
        PHOTO(
            R.layout.fragment_sign_media_photo,
            R.id.vUserPhoto,
            R.id.vBottomPageControlBtnsId,
            AnalyticsScreen.SIGN_PROFILE_PHOTO
        ),
        VIDEO(
            R.layout.fragment_sign_media_video,
            R.id.vUserVideo,
            R.id.vBottomPageControlBtnsId,
            AnalyticsScreen.SIGN_PROFILE_VIDEO
        )
    }

    private val viewModel by viewModel<SignMediaViewModel>()
    private val analytics by inject<EventTracker>()

    /**
     * Filled from arguments in onCreate, and onCreateView inflates this value, so onCreate has to
     * run first.
     */
    @LayoutRes
    private var layoutRes: Int = 0

    @IdRes
    private var customViewId: Int = 0

    @IdRes
    private var bottomPageControlBtnsId: Int = 0

    private var screen: AnalyticsScreen? = null
    var screenFlow: ProfileCompletionStep? = null

    override fun currentStep() = screenFlow

    /**
     * Set by the image view's onFetchEnableReset; when true, Next tries to upload the view's
     * current Uri instead of navigating straight away.
     */
    private var mediaPending: Boolean = false
    /**
     * Single-use: each pick completes it, so it is replaced after every pick and for every new
     * view.
     */
    private var uriSubject: PublishSubject<Uri> = PublishSubject.create()
    /**
     * Starts true so Next stays off until the first profile arrives; updateNextState recomputes
     * it.
     */
    private var mediaRequired = true
    private var profileDisposable: Disposable? = null

    /**
     * These lookups, except the page buttons, find the same customViewId view cast to different
     * interfaces; each yields null when there is no view, no such id, or the view lacks that
     * interface.
     */
    private val findMediaProfileView
        get() = view?.findViewById<View>(customViewId) as? UserDataTypeProvider

    private val findUserInfoView
        get() = view?.findViewById<View>(customViewId) as? MyProfileListener

    private val findPageControlBtns
        get() = view?.findViewById<SignProfilePageControlBtns>(bottomPageControlBtnsId)

    private val findProfileImageView
        get() = view?.findViewById<View>(customViewId) as? ProfileImageSource

    private val findMediaPickerView
        get() = view?.findViewById<View>(customViewId) as? UserMediaRequestReceiver

    private fun navigateNext() {
        // Waits for one profile emission before navigating; if the stream completes empty,
        // firstOrError fails and the error is only logged.
        viewModel.observeProfile()
            .take(1)
            .firstOrError()
            .autoDisposeOnDestroy(this)
            .subscribe({
                SignNavigator.SignNavigatorHelper.showNextStep(this@SignMediaFragment, fragmentManager)
            }, Timber::e)
    }

    private fun updateNextState(profile: MyProfile) {
        // Video page with isVideoRequired true and no videos gives true, so Next is off; with
        // isVideoRequired false it gives false even with no videos. Any other dataType, null
        // included, is treated as photo: required while images is empty.
        mediaRequired = if (findMediaProfileView?.dataType == QuestionType.MEDIA_VIDEO) {
            profile.isVideoRequired && profile.videos.isEmpty()
        } else {
            profile.images.isEmpty()
        }

        findPageControlBtns?.setNextEnabled(!mediaRequired)
    }

    companion object Factory {
        /**
         * Returns null for any step other than PROFILE_IMAGE or PROFILE_VIDEO.
         */
        fun create(step: ProfileCompletionStep): Fragment? {
            val mediaType = when (step) {
                ProfileCompletionStep.PROFILE_IMAGE -> MediaType.PHOTO
                ProfileCompletionStep.PROFILE_VIDEO -> MediaType.VIDEO
                else -> null
            }

            mediaType?.run {

                // This return leaves create, so the final return null is reached only when
                // mediaType is null.
                return SignMediaFragment().apply {

                    // These keys must match the ones onCreate reads.
                    arguments = bundleOf(
                        "key-layout" to this@run.layout,
                        "key-custom-view-id" to this@run.customViewId,
                        "key-bottom-page-control-btns-id" to this@run.bottomPageControlBtnsId,
                        "key-screen-name" to this@run.screen,
                        "key-screen-flow" to step
                    )

                }
            }
            return null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to MediaPicker, which delivers picks to the PickerCallback
        // registered in fetchMediaUri.
        MediaPicker.onFragmentResult(
            fragment = this,
            requestCode = requestCode,
            resultCode = resultCode,
            intent = data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            layoutRes = this.getInt("key-layout")
            customViewId = this.getInt("key-custom-view-id")
            bottomPageControlBtnsId = this.getInt("key-bottom-page-control-btns-id")
            screen = getSerializable("key-screen-name") as? AnalyticsScreen
            screenFlow = getSerializable("key-screen-flow") as? ProfileCompletionStep
        }
        // Placed after the arguments are read because it needs customViewId.
        SignStep.SignStepDefaults.onShow(this, this, customViewId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(layoutRes, container, false)


    override fun onDestroyView() {
        // Completing the subject makes a still-waiting singleOrError fail with
        // NoSuchElementException instead of never finishing.
        uriSubject.onComplete()
        profileDisposable?.dispose()
        profileDisposable = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        screen?.run { analytics.logScreen(this@SignMediaFragment, this) }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh subject, since onDestroyView completed the previous one.
        uriSubject = PublishSubject.create()

        // 키보드 숨기기.
        view.hideKeyboard()

        // Off until the first profile emission sets it through updateNextState.
        findPageControlBtns?.setNextEnabled(false)

        // 미디어 선택 상태에 따라 다음 버튼과 대기 상태를 갱신한다.
        findProfileImageView?.setOnFetchEnableListener(object : FetchEnableListener {
            override fun onFetchEnableReset(isEnable: Boolean) {
                mediaPending = isEnable
            }

            override fun onFetchEnableChanged(isEnable: Boolean) {
                findPageControlBtns?.run {
                    // Next stays enabled when media isn't required, even if the view reports
                    // nothing to fetch; the state returns to IDLE either way.
                    setNextEnabled(isEnable || !mediaRequired)
                    setState(SignProfilePageControlBtns.State.IDLE)
                }
            }
        })

        // 다음 버튼의 클릭을 처리한다.
        findPageControlBtns?.setOnNextClickListener {
            analytics.logEvent(screen, AnalyticsAction.CLICK_NEXT)
            // Pending: Next is disabled to block repeat taps, then the view's Uri is uploaded;
            // with no Uri it navigates only when media is optional, otherwise Next stays disabled.
            // Not pending: navigates without uploading.
            when (mediaPending) {
                true -> {
                    findPageControlBtns?.setNextEnabled(false)
                    findProfileImageView?.profileImageUri?.run {
                        uploadAndNavigate(this)
                    } ?: run {
                        if (!mediaRequired) {
                            navigateNext()
                        }
                    }
                }
                false -> navigateNext()
            }
        }

        // 이전 버튼의 클릭을 처리한다.
        findPageControlBtns?.setOnPrevClickListener {
            analytics.logEvent(screen, AnalyticsAction.CLICK_PREV)
            SignNavigator.SignNavigatorHelper.popBack(this@SignMediaFragment, fragmentManager)
        }

        // ImagePicker를 통해 미디어를 선택하고, 선택된 Uri를 전달한다.
        findMediaPickerView?.setUserMediaRequestCallback(object : UserMediaUriSource {

            // Only photo and video map to picker types; anything else fails at once without
            // opening the picker.
            override fun fetchMediaUri(dataType: QuestionType): Single<Uri> {
                analytics.logEvent(screen, AnalyticsAction.CLICK_CAMERA)

                val imageType = when (dataType) {
                    QuestionType.MEDIA_PHOTO -> ImagePickerMediaType.IMAGE
                    QuestionType.MEDIA_VIDEO -> ImagePickerMediaType.VIDEO
                    else -> return Single.error(IllegalArgumentException("ProfileInfoDataType can only be MEDIA_PHOTO or MEDIA_VIDEO."))
                }

                MediaPicker.startPickerForFragment(this@SignMediaFragment, imageType, object :
                    MediaPicker.PickerCallback {

                    override fun onMediaPicked(mediaType: ContentType, uri: Uri) {
                        try {
                            // Emitting and then completing lets the Single returned below deliver
                            // the Uri; the subject is then replaced so the next pick gets a fresh
                            // one.
                            uriSubject.onNext(uri)
                            uriSubject.onComplete()

                        } catch (e: RuntimeException) {
                            uriSubject.onError(e)

                        }
                        uriSubject = PublishSubject.create()
                    }

                })

                // Binds to the subject current at call time, so the replacement in onMediaPicked
                // does not affect this Single.
                return uriSubject.singleOrError()
            }
        })

        // 페이지에서 처리할 사용자 정보를 초기화한다.
        profileDisposable?.dispose()
        // Any earlier subscription is disposed first so a recreated view has only one; each
        // emission refreshes the custom view and the Next state.
        profileDisposable = viewModel.observeProfile()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    findUserInfoView?.onProfileLoaded(it)
                    updateNextState(it)
                },
                Timber::e
            )


    }

    private fun uploadAndNavigate(uri: Uri) {
        // Does nothing when the view has no dataType or the fragment has no fragmentManager.
        findMediaProfileView?.dataType?.let { profileInfoType ->
            val ft = fragmentManager ?: return

            LoadingDialogFragment
                .showWithDataJob(
                    fm = ft,
                    source = viewModel.addMedia(uri = uri, type = profileInfoType).andThen(Single.just(Unit))
                )
                .autoDisposeOnDestroy(this)
                .subscribe({
                    navigateNext()
                }, {
                    Timber.e(it)
                    // Re-enabled after a failed upload because the Next click disabled it, letting
                    // the user retry.
                    findPageControlBtns?.setNextEnabled(true)
                })


        }
    }
}
