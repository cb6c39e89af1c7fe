/*
 * Shows a profile photo slot that the user fills by tapping add or edit. Both buttons ask the
 * request callback for a Uri for the MEDIA_PHOTO type. The result is passed to setProfileImage,
 * which shows the image and swaps the buttons. It also tells the fetch-enable listener whether any
 * photo exists and whether it differs from the loaded profile. The host must set the callback and
 * listener before the user taps or a profile arrives, or those steps quietly do nothing. A pending
 * fetch is disposed when the view leaves the window.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.QuestionType
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_user_media_photo.view.*
import timber.log.Timber

internal class UserMediaPhotoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MyProfileListener,
        UserDataTypeProvider, UserMediaRequestReceiver, ProfileImageSource, KeyboardUtils {

    val scope = UserInfoSection.BASIC_INFORMATION
    override fun getDataType(): QuestionType = QuestionType.MEDIA_PHOTO
    /**
     * Stays MyProfile.empty until onProfileLoaded runs. It is the baseline for both the has-media
     * and the changed checks.
     */
    private var profile: MyProfile = MyProfile.empty
    /**
     * Set only by setProfileImage. Null means no photo has been picked or loaded yet.
     */
    private var profileUri: Uri? = null

    private var requestCallback: UserMediaUriSource? = null
    private var mediaDisposable: Disposable? = null

    private var fetchEnableListener: FetchEnableListener? = null

    init {
        inflate(context, R.layout.view_user_media_photo, this)

        // The add and edit click streams are merged, so either button starts the same fetch.
        btnSignMediaAdd.throttledClicks().mergeWith(btnSignMediaEdit.throttledClicks())
                .observeOnMainThread()
                .subscribe({ subscribeProfileImage() }, Timber::e)

        hideKeyboard(this)
    }

    override fun getProfileImageUri(): Uri? = profileUri

    override fun onProfileLoaded(newProfile: MyProfile) {
        profile = newProfile
        // Only the first image is shown. If the profile has no images, or that image has no
        // effectiveUri, a photo picked earlier stays on screen.
        newProfile.images.firstOrNull()?.effectiveUri?.also {
            setProfileImage(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops a pending fetch from calling setProfileImage after the view has left the
        // window.
        mediaDisposable?.dispose()
    }

    private fun subscribeProfileImage() {
        // If no callback is set, or it returns null for this type, the tap does nothing.
        requestCallback?.fetchMediaUri(dataType)?.let { request ->
            mediaDisposable = request.applySchedulers()
                    .subscribe({ setProfileImage(it) }, Timber::e)
        }
    }

    override fun setOnFetchEnableListener(onFetchEnableListener: FetchEnableListener) {
        fetchEnableListener = onFetchEnableListener
    }

    private fun setProfileImage(uri: Uri) {
        profileUri = uri
        ivSignMedia.setImageURI(uri, null)
        btnSignMediaEdit.visibility = View.VISIBLE
        btnSignMediaAdd.visibility = View.GONE

        // profileUri must be assigned before these two calls, because both read it.
        updateHasMedia()
        updateChangedState()
    }

    override fun setUserMediaRequestCallback(callback: UserMediaUriSource?) {
        requestCallback = callback
    }

    private fun updateHasMedia() {
        // Enabled when a photo was picked or the profile already has images. For example, with an
        // empty profile and no pick, this reports false.
        fetchEnableListener?.onFetchEnableChanged(profileUri != null || profile.images.isNotEmpty())
    }

    private fun updateChangedState() {
        // Reports a change only when a picked Uri differs from the profile's first image Uri.
        // After onProfileLoaded shows that same Uri, this reports false.
        fetchEnableListener?.onFetchEnableReset(
                profileUri != null && profileUri != profile.images.firstOrNull()?.effectiveUri)
    }

}
