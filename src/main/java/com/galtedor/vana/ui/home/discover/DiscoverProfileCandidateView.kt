/*
 * Card showing one discover candidate: nickname and age, distance, education, company, job, a main
 * photo and up to three thumbnails. Each property setter writes straight into child views from
 * view_profile_candidate, so it only works after init has inflated that layout. setMetadata is the
 * usual way in and forwards each argument to its setter. A global layout listener keeps the
 * nickname's maxWidth equal to the horizontal gap between tvNickname and llcFakeInfo.
 */
package com.galtedor.vana.ui.home.discover

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.ui.base.profile.model.ProfileThumbnailViewModel_
import com.galtedor.vana.ui.base.profile.widget.ProfileDividerDecoration
import com.galtedor.vana.ui.fade.CountFormatter
import com.galtedor.vana.ui.widget.AzarusCardView
import com.galtedor.vana.util.measure.ViewUtils
import kotlinx.android.synthetic.main.view_profile_candidate.view.*
import java.util.Locale

class DiscoverProfileCandidateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AzarusCardView(context, attrs, defStyleAttr), CountFormatter {

    /**
     * Null and unchanged pairs are ignored, so both nickname and age must match to skip. tvAge and
     * tvFakeAge always get the same text and visibility.
     */
    private var nicknameAgePair: Pair<CharSequence?, Int?>? = null
        set(value) {
            if (value == null || value == field) {
                return
            }

            val (nickname, age) = value
            field = value

            tvNickname.text = nickname
            tvAge.visibility = if (age != null) View.VISIBLE else View.GONE
            tvAge.text = age.toString()
            tvFakeAge.visibility = if (age == null) View.GONE else View.VISIBLE
            tvFakeAge.text = age.toString()
        }

    /**
     * Null hides the row as INVISIBLE, which keeps its space, and leaves the stored value as it
     * was. Otherwise the text is the number from formatCapped in bold, followed by a space and the
     * unit label; for example, "3" and "km" give "3 km" with only "3" bold.
     */
    var distance: Double? = null
        set(value) {
            if (value == null) {
                llDistance.visibility = View.INVISIBLE
                return
            }
            field = value
            llDistance.visibility = View.VISIBLE

            tvDistance.apply {
                text = SpannableStringBuilder().apply {
                    val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                    // The builder is new, so start is 0 and the bold span covers exactly the
                    // formatted number.
                    var start: Int = this.length
                    append(formatCapped(value, Locale.getDefault()))
                    setSpan(boldSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    append(" ${getUnitLabel(Locale.getDefault())}")
                }
            }
        }

    /**
     * Null or empty text hides the row with GONE and keeps the old field value. company and job
     * follow the same rule.
     */
    var education: CharSequence? = null
        set(value) {
            if (TextUtils.isEmpty(value)) {
                llEducation.visibility = View.GONE
                return
            }
            field = value
            llEducation.visibility = View.VISIBLE
            tvEducation.text = value
        }

    var company: CharSequence? = null
        set(value) {
            if (TextUtils.isEmpty(value)) {
                llCompany.visibility = View.GONE
                return
            }
            field = value
            llCompany.visibility = View.VISIBLE
            tvCompany.text = value
        }

    var job: CharSequence? = null
        set(value) {
            if (TextUtils.isEmpty(value)) {
                llJob.visibility = View.GONE
                return
            }
            field = value
            llJob.visibility = View.VISIBLE
            tvJob.text = value
        }

    /**
     * The equality check skips both reloading and rebuilding the thumbnail list for an unchanged
     * list. Null or empty shows a fixed drawable. Otherwise the first item's effectiveUri is
     * loaded at ivProfile's current size, with its thumbnail as the low-res image.
     */
    var contents: List<UserContentMedia>? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value

            if (value.isNullOrEmpty()) {
                ivProfile.setActualImageResource(2131231221)
            } else {
                val request = ImageRequestBuilder
                    .newBuilderWithSource(value[0].effectiveUri)
                    .setResizeOptions(ResizeOptions.forDimensions(ivProfile.width, ivProfile.height))
                    .build()
                // Passing the old controller lets Fresco reuse it instead of building a new
                // hierarchy.
                ivProfile.setController(
                    Fresco.newDraweeControllerBuilder()
                        .setOldController(ivProfile.controller)
                        .setLowResImageRequest(ImageRequest.fromUri(value[0].thumbnail?.uri))
                        .setImageRequest(request)
                        .build()
                )
            }

            // Cleared before setupThumbnailList so stale thumbnail models are dropped before
            // rebuilding.
            ervThumbnail.clear()

            setupThumbnailList()
        }

    init {
        View.inflate(context, R.layout.view_profile_candidate, this)
        // Runs on every layout pass. The zero-width check skips passes before llcFakeInfo is
        // measured, and the equality check avoids setting maxWidth again, since that would trigger
        // yet another layout.
        llcFakeInfo.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (llcFakeInfo.width == 0) {
                    return
                }
                // Window x of llcFakeInfo minus window x of tvNickname: at x=300 and x=40,
                // maxWidth is 260.
                val maxWidth = ViewUtils.getWindowLocation(llcFakeInfo).component1().toInt() -
                    ViewUtils.getWindowLocation(tvNickname).component1().toInt()

                if (tvNickname.maxWidth == maxWidth) {
                    return
                }

                tvNickname.maxWidth = maxWidth
            }
        })

        ervThumbnail.addItemDecoration(ProfileDividerDecoration(context))
    }

    /**
     * Each call installs a new layout manager and controller. The builder reads contents when it
     * runs and adds at most three models: five items show items 0, 1 and 2.
     */
    private fun setupThumbnailList() {
        ervThumbnail.apply {
            layoutManager = LinearLayoutManager(context)
            setControllerAndBuildModels(BaseEpoxyController {
                val contentList = contents ?: return@BaseEpoxyController

                (if (contentList.size > 3) contentList.subList(0, 3) else contentList)
                    .forEach { content ->
                        ProfileThumbnailViewModel_()
                            .id(content.id)
                            .thumbnailUri(content.thumbnail?.uri)
                            .isVideo(content is UserContentVideo)
                            .isMute(false)
                            .addTo(this)
                    }
            })
        }
    }

    /**
     * Omitted arguments default to null, which hides the matching rows; distance hides as
     * INVISIBLE, the others as GONE.
     */
    fun setMetadata(
        nickname: CharSequence?,
        age: Int? = null,
        distance: Double? = null,
        education: CharSequence? = null,
        company: CharSequence? = null,
        job: CharSequence? = null
    ) {
        this.nicknameAgePair = nickname to age
        this.distance = distance
        this.education = education
        this.company = company
        this.job = job
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike GONE.
     */
    fun setDoubleHeartInvisible(isInvisible: Boolean) {
        btnDoubleHeart.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * lavDoubleHeart stays visible and only its alpha changes: 1 when doubleHearted is true, 0
     * otherwise.
     */
    fun setDoubleHearted(doubleHearted: Boolean) {
        isvGradient.visibility = if (doubleHearted) View.VISIBLE else View.GONE
        lavDoubleHeart.alpha = if (isvGradient.visibility == View.VISIBLE) 1f else 0f
        ivDoubleHeart.visibility = if (doubleHearted) View.VISIBLE else View.GONE
        ivFakeDoubleHeart.visibility = if (doubleHearted) View.VISIBLE else View.GONE
    }
}
