/*
 * Shows a looping sample clip in a player view until the user supplies a profile video through the
 * request callback. A profile's first video is also played when the profile loads. The player is
 * created in init, stopped and released on detach, and rebuilt on the next attach. After a
 * rebuild, the sample plays first and is then replaced by the saved profile video, if one is set.
 * Each time a video is set, the fetch-enable listener is told whether any video exists and whether
 * it differs from the loaded profile. Work starts only after the host has set the request callback
 * and listener.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.QuestionType
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_user_media_video.view.*
import timber.log.Timber

internal class UserMediaVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MyProfileListener,
    UserDataTypeProvider, UserMediaRequestReceiver, ProfileImageSource {
    val scope = UserInfoSection.BASIC_INFORMATION
    override fun getDataType(): QuestionType = QuestionType.MEDIA_VIDEO

    private var fetchEnableListener: FetchEnableListener? = null

    private var profile: MyProfile = MyProfile.empty
    private var profileUri: Uri? = null

    private var requestCallback: UserMediaUriSource? = null

    /**
     * Null between a detach and the next attach. Every player call uses a safe call, so playback
     * requests in that gap do nothing.
     */
    private var player: VideoPlayer? = null

    private var mediaDisposable: Disposable? = null

    init {
        player = PlayerCache.createPlayer(context)
        inflate(context, R.layout.view_user_media_video, this)
        // Must come after inflate, because playSampleVideo attaches the player to pvSignMedia from
        // the inflated layout.
        playSampleVideo()
        btnSignMediaAdd.throttledClicks().mergeWith(btnSignMediaEdit.throttledClicks())
            .observeOnMainThread()
            .subscribe({ subscribeProfileVideo() }, Timber::e)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detached view released its player; build a new one and resume what was playing.
        if (player == null) {
            player = PlayerCache.createPlayer(context)
            playSampleVideo()
            // playProfileVideo does not attach a view itself. It relies on the attach done in
            // playSampleVideo on the line above.
            profileUri?.also(::playProfileVideo)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is stopped before it is released. Setting the field to null afterwards is
        // what lets onAttachedToWindow detect that a new player is needed.
        player?.also {
            it.stop()
            it.release()
        }
        player = null
        mediaDisposable?.dispose()
    }

    override fun getProfileImageUri() = profileUri

    private fun subscribeProfileVideo() {
        requestCallback
            ?.fetchMediaUri(dataType)
            ?.let { request ->
                mediaDisposable = request.applySchedulers()
                    .subscribe({ setProfileVideo(it) }, Timber::e)
            }
    }

    override fun setOnFetchEnableListener(onFetchEnableListener: FetchEnableListener) {
        fetchEnableListener = onFetchEnableListener
    }

    private fun playSampleVideo() {
        player?.also {
            val sampleVideoUri = RawResourceDataSource.buildRawResourceUri(R.raw.signup_video_sample)
            it.prepare(sampleVideoUri, false)
            it.attachView(pvSignMedia, 4)
            // REPEAT_MODE_ONE loops the current item, so the sample plays continuously until it is
            // replaced.
            it.setRepeatMode(Player.REPEAT_MODE_ONE)
            it.play()
        }
    }

    override fun setUserMediaRequestCallback(callback: UserMediaUriSource?) {
        requestCallback = callback
    }

    private fun setProfileVideo(uri: Uri) {
        profileUri = uri

        // Reuses the player view attached by playSampleVideo, so the profile clip appears in the
        // same place as the sample.
        playProfileVideo(uri)

        btnSignMediaEdit.visibility = View.VISIBLE
        btnSignMediaAdd.visibility = View.GONE

        updateHasMedia()
        updateChangedState()
    }

    private fun playProfileVideo(uri: Uri) {
        player?.apply {
            prepare(uri)
            setRepeatMode(Player.REPEAT_MODE_ONE)
            play()
        }
    }

    private fun updateHasMedia() {
        // Enabled when a video was picked or the profile already has videos. For example, an empty
        // profile with no pick reports false.
        fetchEnableListener?.onFetchEnableChanged(profileUri != null || profile.videos.isNotEmpty())
    }

    private fun updateChangedState() {
        // Reports a change only when the current Uri differs from the profile's first video Uri,
        // so showing the loaded video reports false.
        fetchEnableListener?.onFetchEnableReset(
            profileUri != null && profileUri != profile.videos.firstOrNull()?.effectiveUri
        )
    }

    override fun onProfileLoaded(newProfile: MyProfile) {
        profile = newProfile
        // Only the first video is used. If there is none, the sample keeps playing and no listener
        // is called.
        newProfile.videos.firstOrNull()?.effectiveUri?.also {
            setProfileVideo(it)
        }
    }
}
