/*
 * Shows a profile's text details in an Epoxy row. Epoxy assigns the properties through their
 * setters and then calls bindProfileInfo, which writes each value into a child TextView and shows
 * or hides it along with any matching icon. Child views are fetched with findCachedViewById, which
 * keeps a map from id to view for each instance, so later binds reuse earlier lookups.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.fade.CountFormatter
import com.galtedor.vana.util.display.DisplayUtil
import androidx.core.view.isVisible
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import java.util.Locale

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileMetadataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CountFormatter {

    private val tvNicknameAndAge: TextView by bindView(R.id.tvNicknameAndAge)

    private var viewCache: HashMap<Int, View?>? = null

    @set:ModelProp
    var nickname: CharSequence? = null
    @set:ModelProp
    var age: Int? = null
    @set:ModelProp
    var gender: Gender? = null
    @set:ModelProp
    var distance: Double? = null
    @set:ModelProp
    var job: CharSequence? = null
    @set:ModelProp
    var company: CharSequence? = null
    @set:ModelProp
    var education: CharSequence? = null
    @set:ModelProp
    var bio: CharSequence? = null

    init {
        View.inflate(context, R.layout.viewholder_discover_user_meta, this)
        // Caps the nickname line at the screen width minus the two 24 dp side paddings. For
        // example, if each padding converts to 72 px on a 1080 px screen, the cap is 1080 − 144 =
        // 936 px.
        val maxWidth = resources.displayMetrics.widthPixels - (startPadding + endPadding)
        tvNicknameAndAge.maxWidth = maxWidth
    }

    @AfterPropsSet
    fun bindProfileInfo() {
        // A null age shows the nickname alone; otherwise the two are joined with a comma, so an
        // age of 27 appends ", 27".
        val userNicknameAndAge = if (age == null) {
            nickname
        } else {
            "$nickname, $age"
        }
        // Passes true in every case, so the nickname line is never hidden.
        bindTextView(tvNicknameAndAge, null, userNicknameAndAge, true)
        findCachedViewById<TextView>(ViewIds.tvDistance).apply {
            // formatCapped and getUnitLabel come from CountFormatter and both use the default
            // locale, with the unit label appended directly after the number. A null distance
            // gives empty text and hides the view.
            val userDistance = distance
                ?.let { formatCapped(it, Locale.getDefault()) }
                ?.let { "$it${getUnitLabel(Locale.getDefault())}" }
                ?: ""
            bindTextView(this, null, userDistance, distance != null)
        }

        findCachedViewById<TextView>(ViewIds.tvJob).apply {
            // Job, company and education each toggle their text and icon together, and both are
            // hidden when the value is null or empty.
            bindTextView(this, findCachedViewById(ViewIds.ivJob), job, !job.isNullOrEmpty())
        }
        findCachedViewById<TextView>(ViewIds.tvCompany).apply {
            bindTextView(
                this, findCachedViewById(ViewIds.ivCompany), company,
                !company.isNullOrEmpty()
            )
        }
        findCachedViewById<TextView>(ViewIds.tvEducation).apply {
            bindTextView(this, findCachedViewById(ViewIds.ivEducation), education, !education.isNullOrEmpty())
        }

        findCachedViewById<TextView>(ViewIds.tvBio).apply {
            bindTextView(this, null, bio, !bio.isNullOrEmpty())
        }

        // With a bio, the title and divider are shown. Without one, the title is removed from the
        // layout, while the divider gets a fixed top margin and turns INVISIBLE, so it still takes
        // up space.
        if (!bio.isNullOrEmpty()) {
            findCachedViewById<TextView>(ViewIds.tvBioTitle).visibility = View.VISIBLE
            findCachedViewById<View>(ViewIds.divider).visibility = View.VISIBLE
        } else {
            findCachedViewById<TextView>(ViewIds.tvBioTitle).visibility = View.GONE
            findCachedViewById<View>(ViewIds.divider).let { divider ->
                val layoutParams = divider.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = dividerTopMargin
                divider.layoutParams = layoutParams
            }
            findCachedViewById<View>(ViewIds.divider).visibility = View.INVISIBLE
        }
    }

    @ModelProp
    fun setGenderVisible(enable: Boolean) {
    }

    /**
     * Visibility for both the icon and the text follows hasValue, but the text is assigned either
     * way.
     */
    private fun bindTextView(textView: TextView, icon: ImageView?, text: CharSequence?, hasValue: Boolean) {
        icon?.run { isVisible = hasValue }
        textView.visibility = if (hasValue) View.VISIBLE else View.GONE
        textView.text = text.toString()
    }

    // Looks up a child view by id, caching the result
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing or null entry triggers findViewById and stores its result, so an id that is
        // absent from the layout is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object {
        private val startPadding = DisplayUtil.dpToPx(24)
        private val endPadding = DisplayUtil.dpToPx(24)
        private val dividerTopMargin = DisplayUtil.dpToPx(40)
    }

}
