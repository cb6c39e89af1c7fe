/*
 * Shows a video's thumbnail image on top of an ExoPlayer PlayerView inside an Epoxy-built profile
 * item, and switches between the two. Epoxy passes the video in through data and then calls
 * updateThumbnailAspect to size the image and load it. Callers attach a VideoPlayer with
 * bindContentListener, which keeps the image covering the player. revealVideo later uncovers the
 * player, and showThumbnail goes back to a still image: either a frame captured with getThumbnail
 * or the thumbnail URI. The stored video is read by the thumbnail methods and returned from
 * content.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.video.VideoPlayer
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ProfileMediaView {
    private var video: UserContentVideo? = null

    init {
        View.inflate(context, R.layout.viewholder_discover_video, this)
    }

    private fun setProfileBitmap(bitmap: Bitmap) {
        with(findViewById<SimpleDraweeView>(ViewIds.ivProfile)) {
            setImageBitmap(bitmap)
        }
    }

    private fun loadThumbnail() {
        with(findViewById<SimpleDraweeView>(ViewIds.ivProfile)) {
            // The bitmap is cleared first, so a frame set earlier by setProfileBitmap is dropped
            // before the URI load; if the video or its thumbnail is null, the URI passed is null.
            setImageBitmap(null)
            setImageURI(video?.thumbnail?.uri, null)
        }
    }

    private fun showProfileImage() {
        findViewById<SimpleDraweeView>(ViewIds.ivProfile).visibility = View.VISIBLE
        with(findViewById<PlayerView>(ViewIds.pvVideo)) {
            visibility = View.INVISIBLE
        }
    }

    private fun showPlayer() {
        with(findViewById<PlayerView>(ViewIds.pvVideo)) {
            visibility = View.VISIBLE
        }
        findViewById<SimpleDraweeView>(ViewIds.ivProfile).visibility = View.INVISIBLE
    }

    @ModelProp
    fun data(video: UserContentVideo?) {
        this.video = video
    }

    @AfterPropsSet
    fun updateThumbnailAspect() {
        video?.thumbnail?.let {
            thumbnail -> with(findViewById<SimpleDraweeView>(ViewIds.ivProfile)) {
            // Width divided by height: for example, a 720 x 1280 thumbnail gives 0.5625, so the
            // view's height follows from its matched width.
            val ratio = thumbnail.width.toFloat() / thumbnail.height

            setAspectRatio(ratio)
            setImageURI(thumbnail.uri, null)
        }
        }

    }

    override fun showThumbnail(bitmap: Bitmap?) {
        // setProfileBitmap returns Unit, which is never null, so the elvis branch runs only when
        // bitmap is null.
        bitmap?.let(::setProfileBitmap) ?: loadThumbnail()
        showProfileImage()
    }

    override fun bindContentListener(player: VideoPlayer?) {
        player?.attachView(findViewById<PlayerView>(ViewIds.pvVideo), 4)
        // After attaching, the still image stays on top of the player until revealVideo swaps
        // them.
        showProfileImage()
    }

    override fun content(): UserContentMedia? {
        return video
    }

    override fun setMuted(muted: Boolean) {
        findViewById<ImageButton>(ViewIds.btnSound)
            .setImageResource(if (muted) R.drawable.btn_mute else R.drawable.btn_unmute)
    }

    override fun setSoundButtonClickListener(function: () -> Unit) {
        findViewById<ImageButton>(ViewIds.btnSound).setOnClickListener(SoundClickListener(function))
    }

    override fun getThumbnail(): Bitmap? {
        // The player view must render to a TextureView; any other surface type makes this cast
        // throw.
        return (findViewById<PlayerView>(ViewIds.pvVideo).videoSurfaceView as TextureView).bitmap
    }

    // Shows both views, then hides the image once the delay has passed.
    override fun revealVideo() {
        // Does nothing unless the PlayerView already has a player set, so it has to follow an
        // attach.
        if (findViewById<PlayerView>(ViewIds.pvVideo).player != null) {
            with(findViewById<PlayerView>(ViewIds.pvVideo)) {
                visibility = View.VISIBLE
            }
            findViewById<SimpleDraweeView>(ViewIds.ivProfile).visibility = View.VISIBLE
            postDelayed({ showPlayer() }, 100L)
        }
    }

    private class SoundClickListener(private val listener: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            listener()
        }
    }
}
