/*
 * Shows one user's profile card: the current photo or video, up to three selectable thumbnails,
 * metadata rows, and online and double-heart badges, plus alpha setters the caller can animate.
 * Assigning contents selects the first item into playingContent, and that setter picks the image,
 * video or placeholder display, rebuilds the thumbnail list and notifies the selection listener.
 * For video, bindContentListener attaches a player to pvVideo, showThumbnail caches a frame shown
 * in the meantime, and revealVideo swaps to the player view. The thumbnail builder reads contents,
 * playingContent and mute, so changing any of them needs a rebuild.
 */
package com.galtedor.vana.ui.base.profile.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewTreeObserver
import androidx.core.text.bold
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.ui.base.profile.model.ProfileThumbnailViewModel_
import com.galtedor.vana.ui.fade.CountFormatter
import com.galtedor.vana.ui.widget.AzarusCardView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.util2.setAlphaAll
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.view_profile_card.view.*
import java.util.Locale

class ProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AzarusCardView(context, attrs, defStyleAttr),
    ProfileMediaView,
    CountFormatter
{
    // data
    private var nicknameAgePair: Pair<CharSequence, Int?>? = null
    // A null or empty value hides the row and leaves the stored value as it was; a non-empty value
    // is stored, shown and makes the row visible.
    var company: CharSequence? = null
        set(value) {
            if (value.isNullOrEmpty()) {
                llCompany.isVisible = false
            } else {
                field = value
                llCompany.isVisible = true
                tvCompany.text = value
            }
        }
    // Same rule as company, applied to the education row.
    var education: CharSequence? = null
        set(value) {
            if (value.isNullOrEmpty()) {
                llEducation.isVisible = false
            } else {
                field = value
                llEducation.isVisible = true
                tvEducation.text = value
            }
        }
    // Same rule as company, applied to the job row.
    var job: CharSequence? = null
        set(value) {
            if (value.isNullOrEmpty()) {
                llJob.isVisible = false
            } else {
                field = value
                llJob.isVisible = true
                tvJob.text = value
            }
        }

    // Null makes the row invisible, so it keeps its space, unlike the other rows, which are
    // removed from layout. Otherwise the text is the number from formatCapped in bold, then a
    // space and the unit label, both for the default locale.
    var distance: Double? = null
        set(value) {
            if (value == null) {
                llDistance.isInvisible = true
            } else {
                field = value
                llDistance.isVisible = true
                tvDistance.text = SpannableStringBuilder()
                    .bold { append(formatCapped(value, Locale.getDefault())) }
                    .append(" " + getUnitLabel(Locale.getDefault()))
            }
        }
        get() = field

    // Null always passes, while a list is applied only when it differs from the current one. The
    // cached video frame is dropped so it can't show over new content, and an empty or null list
    // selects null, which shows the placeholder.
    var contents: List<UserContentMedia>? = null
        set(value) {
            if (value == null || value != field) {
                field = value
                videoFrame = null
                playingContent = value?.getOrNull(0)
            }
        }
        get() = field
    var onProfileContentChangedListener: MediaSelectionListener? = null
    var playingContent: UserContentMedia? = null
        set(value) {
            // Re-selecting the same non-null item is ignored, but null always goes through and
            // redraws the placeholder.
            if (value != null && value == field) return

            field = value
            when (value) {
                is UserContentImage -> showCurrentImage()
                is UserContentVideo -> showVideo()
                else -> showPlaceholder()
            }

            // Rebuilding the thumbnails is what moves the focus highlight to the new selection.
            ervThumbnail.clear()
            setupThumbnails()

            value?.let { onProfileContentChangedListener?.onMediaSelected(it) }
        }

    // Frame set through showThumbnail for the playing video; showThumbnailImage prefers it over
    // loading the image URI.
    private var videoFrame: Bitmap? = null

    private val thumbnailDecoration = ProfileDividerDecoration(context)
    private var mute = false
    private var onSoundButtonClickListener: () -> Unit = {}
    // Posted by setDoubleHearted; it checks visibility when it runs, since the heart may have been
    // hidden after posting.
    private val heartAnimationRunnable = Runnable {
        if (lavDoubleHeart.isVisible) {
            lavDoubleHeart.resumeAnimation()
        }
    }

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // A ViewGroup skips its own drawing by default; this turns drawing back on for the card.
        setWillNotDraw(false)
        inflate(context, R.layout.view_profile_card, this)

        context.obtainStyledAttributes(attrs, R.styleable.ProfileCardView).apply {
            // Styleable index 2 gives the bottom guideline's distance from the end, defaulting to
            // 30dp converted to pixels.
            val bottomGuidelineOffset = getDimensionPixelSize(2, DEFAULT_GUIDELINE_OFFSET)
            glBottom.setGuidelineEnd(bottomGuidelineOffset)
            recycle()
        }

        // Built while contents is still null, so the first build yields no thumbnails.
        setupThumbnails()

        btnSound.subscribeThrottledClicks {
            // The button stays visible and clickable at alpha 0, so taps are ignored while it is
            // fully faded out.
            if (btnSound.alpha == 0f) return@subscribeThrottledClicks
            onSoundButtonClickListener()
        }

        // Caps the nickname width at the space left before the fake info row, if that is at least half the screen.
        llcFakeInfo.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Before layout the row has no width and positions mean nothing. Example: screen
                // 1080px wide, row at x 700, nickname at x 48 gives 652, which is at least 540, so
                // the cap becomes 652; a row at x 500 gives 452 and the cap is left alone. Setting
                // the cap only on change keeps the listener from re-triggering layout.
                if (llcFakeInfo.width == 0) return
                val (llcFakeInfoX) = ViewUtils.getWindowLocation(llcFakeInfo)
                val (tvNicknameX) = ViewUtils.getWindowLocation(tvNickname)
                val nicknameMaxWidth = llcFakeInfoX - tvNicknameX
                if (nicknameMaxWidth < resources.displayMetrics.widthPixels/2) return
                if (tvNickname.maxWidth == nicknameMaxWidth) return
                tvNickname.maxWidth = nicknameMaxWidth
            }
        })

        ervThumbnail.addItemDecoration(thumbnailDecoration)
    }

    // Builds a fresh controller over at most the first three items. selectedIndex is the playing
    // item's position among them, 0 when nothing plays, and -1 when the playing item is past the
    // third, so no thumbnail is focused.
    private fun setupThumbnails() {
        ervThumbnail.apply {
            layoutManager = LinearLayoutManager(context)
            setControllerAndBuildModels(BaseEpoxyController {
                contents
                    ?.let { if (it.size > 3) it.subList(0, 3) else it }
                    ?.let { contents ->
                        val selectedIndex = playingContent?.let { contents.indexOf(it) } ?: 0
                        contents.forEachIndexed { index, content ->
                            ProfileThumbnailViewModel_()
                                .id(content.id)
                                .thumbnailUri(content.thumbnail?.uri ?: Uri.EMPTY)
                                .focused(selectedIndex == index)
                                .isVideo(content is UserContentVideo)
                                .isMute(mute)
                                .thumbnailClickListener { _ ->
                                    playingContent = content
                                    // playingContent has already rebuilt the list; the divider
                                    // decoration is updated and redrawn separately.
                                    thumbnailDecoration.setSelectedIndex(index)
                                    invalidateItemDecorations()
                                }
                                .soundClickListener { _ -> onSoundButtonClickListener() }
                                .addTo(this)
                        }
                        // Keeps the decoration's highlight matching the focused model after every
                        // build.
                        thumbnailDecoration.setSelectedIndex(selectedIndex)
                    }
            })
        }
    }

    private fun showCurrentImage() {
        playingContent?.let { content ->
            showImageView()
            val uri = content.effectiveUri
            val request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions.forDimensions(ivProfile.width, ivProfile.height))
                .build()
            ivProfile.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ivProfile.controller)
                .setLowResImageRequest(ImageRequest.fromUri(content.thumbnail?.uri))
                .setImageRequest(request)
                .build()

            btnSound.isVisible = false
        }
    }

    private fun showImageView() {
        ivProfile.isVisible = true
        pvVideo.isVisible = false
    }

    private fun showPlaceholder() {
        btnSound.isVisible = false
        showImageView()
        // Shown when no media is selected.
        ivProfile.setActualImageResource(R.drawable.soldout_video)
    }

    private fun showVideo() {
        // The video starts as a still image; the player view is revealed later by revealVideo.
        showThumbnailImage()
        btnSound.isVisible = true
    }

    private fun showThumbnailImage() {
        playingContent?.let { content ->
            videoFrame?.let { ivProfile.setImageBitmap(it) } ?: run {
                val request = ImageRequestBuilder
                    .newBuilderWithSource(content.effectiveUri)
                    .setResizeOptions(ResizeOptions.forDimensions(ivProfile.width, ivProfile.height))
                    .build()
                ivProfile.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(ivProfile.controller)
                    .setLowResImageRequest(ImageRequest.fromUri(content.thumbnail?.uri))
                    .setImageRequest(request)
                    .build()
            }
            showImageView()
        }
    }

    // Returns the first item, not the selected playingContent.
    override fun content(): UserContentMedia? {
        return contents?.getOrNull(0)
    }

    override fun setSoundButtonClickListener(listener: () -> Unit) {
        onSoundButtonClickListener = listener
    }

    override fun revealVideo() {
        // Without an attached player nothing happens. Both views stay visible for 100ms before the
        // image is hidden.
        if (pvVideo.player != null) {
            pvVideo.isVisible = true
            ivProfile.isVisible = true
            postDelayed({
                // Both views stay visible for a short moment before the image is hidden.
                showPlayerView()
            }, 100)
        }
    }

    override fun showThumbnail(bitmap: Bitmap?) {
        // Frames are ignored unless the selection is a video.
        if (playingContent is UserContentVideo) {
            videoFrame = bitmap
            showThumbnailImage()
        }
    }

    private fun showPlayerView() {
        pvVideo.isVisible = true
        ivProfile.isVisible = false
    }

    override fun getThumbnail(): Bitmap? {
        // Cast fails if the player's surface is not a TextureView; TextureView returns null when
        // no frame is available.
        return (pvVideo.videoSurfaceView as TextureView).bitmap
    }

    @SuppressLint("SetTextI18n")
    private fun setNicknameAgePair(pair: Pair<CharSequence, Int?>?) {
        // Null or unchanged pairs are skipped. With ("A", 25) both age views read ", 25"; a null
        // age hides them, although their text still gets set.
        if (pair == null || pair == nicknameAgePair) return
        val (nickname, age) = pair
        nicknameAgePair = pair

        tvNickname.text = nickname
        tvAge.isVisible = age != null
        tvAge.text = ", $age"
        tvFakeAge.isVisible = age != null
        tvFakeAge.text = ", $age"
    }

    // Omitted fields default to null, which hides their rows through the setters.
    fun setMetadata(
        nickname: CharSequence,
        age: Int? = null,
        distance: Double? = null,
        education: CharSequence? = null,
        company: CharSequence? = null,
        job: CharSequence? = null
    ) {
        setNicknameAgePair(nickname to age)
        this.distance = distance
        this.education = education
        this.company = company
        this.job = job
    }

    fun setOnline(isOnline: Boolean) {
        ivOnline.isVisible = isOnline
        ivFakeOnline.isVisible = isOnline
    }

    fun setSoundButtonAlpha(alpha: Float) {
        btnSound.alpha = alpha
    }

    fun setPassGuideAlpha(alpha: Float) {
        ivPassGuide.alpha = alpha
    }

    fun setPassGuideVisible(isVisible: Boolean) {
        ivPassGuide.isVisible = isVisible
    }

    fun setMetadataAlpha(alpha: Float) {
        setAlphaAll(
            alpha,
            llDistance,
            llEducation,
            llCompany,
            llJob,
            tvNickname,
            tvAge,
            ivOnline,
            ivDoubleHeart,
            btnDiscoverInfo
        )

        // The animated heart gets at most half the given alpha and 0 while the gradient is hidden;
        // alpha 0.8 with the gradient shown gives 0.4.
        lavDoubleHeart.alpha = minOf(if (isvGradient.isVisible) 1f else 0f, alpha) * 0.5f
    }

    fun setGradientAlpha(alpha: Float) {
        gradient.alpha = alpha
        isvGradient.alpha = alpha
    }

    fun setThumbnailsAlpha(alpha: Float) {
        ervThumbnail.alpha = alpha
    }

    fun setDoubleHearted(doubleHearted: Boolean) {
        ivDoubleHeart.isVisible = doubleHearted
        ivFakeDoubleHeart.isVisible = doubleHearted
        isvGradient.isVisible = doubleHearted
        lavDoubleHeart.isVisible = doubleHearted
        // Clears any pending resume before reposting, so repeated calls queue at most one.
        lavDoubleHeart.removeCallbacks(heartAnimationRunnable)
        if (doubleHearted) {
            lavDoubleHeart.post(heartAnimationRunnable)
        }
    }

    override fun bindContentListener(videoPlayer: VideoPlayer?) {
        // Shows the still image first, then attaches the player to pvVideo; a null player leaves
        // the unmute icon.
        showThumbnailImage()
        videoPlayer?.attachView(pvVideo, 4)
        btnSound.setImageResource(if (videoPlayer != null && videoPlayer.isMuted()) R.drawable.btn_mute else R.drawable.btn_unmute)
    }

    override fun setMuted(muted: Boolean) {
        mute = muted

        btnSound.setImageResource(if (muted) R.drawable.btn_mute else R.drawable.btn_unmute)
        // Rebuilds the thumbnails so each model picks up the new isMute value.
        ervThumbnail.requestModelBuild()
    }

    fun showDiscoverInfo(visible: Boolean, onClick: () -> Unit) {
        btnDiscoverInfo.isVisible = visible
        // Each call replaces the previous click handler.
        btnDiscoverInfo.setOnClickListener { onClick() }
    }

    companion object {
        // style
        private val DEFAULT_GUIDELINE_OFFSET = DisplayUtil.dpIntToPx(30)
    }
}
