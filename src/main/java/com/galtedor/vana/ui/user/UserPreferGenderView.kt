/*
 * Lets the user pick a preferred gender from three mutually exclusive text options and writes the
 * choice into an editable copy of the loaded profile. Clicks on the options are throttled, mapped
 * to MEN, WOMEN or BOTH, and merged into one stream that goes to setSelectedPreferGenderViewBy.
 * onProfileLoaded uses the same method to show the stored preference. That method keeps
 * preferGender, the selected flags and the FetchEnableListener in step. onProfileLoaded must run
 * before any selection or getEditableProfile call, because both read the lateinit profile.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.util2.throttledClicks
import timber.log.Timber

class UserPreferGenderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MyProfileListener, EditableProfileSource, ErrorView, KeyboardUtils {

    val scope = UserInfoSection.BASIC_INFORMATION

    private lateinit var profile: MyProfile
    /**
     * Stays null until an option is tapped or the loaded profile has a preference;
     * getEditableProfile then writes that null back.
     */
    private var preferGender: PreferredGender? = null

    private var fetchEnableListener: FetchEnableListener? = null

    init {
        View.inflate(context, R.layout.view_user_prefer_gender, this)

        val preferManClicks = findViewById<TextView>(ViewIds.tvUserPreferGenderMan)
                .throttledClicks()
                .map { PreferredGender.MEN }

        val preferWomanClicks = findViewById<TextView>(ViewIds.tvUserPreferGenderWoman)
                .throttledClicks()
                .map { PreferredGender.WOMEN }

        val preferEveryoneClicks = findViewById<TextView>(ViewIds.tvUserPreferGenderEveryone)
                .throttledClicks()
                .map { PreferredGender.BOTH }

        // Merging makes the most recently clicked option win, and stream errors are logged through
        // Timber instead of crashing.
        preferManClicks
                .mergeWith(preferWomanClicks)
                .mergeWith(preferEveryoneClicks)
                .subscribe(
                        { setSelectedPreferGenderViewBy(it) },
                        Timber::e
                )

        hideKeyboard(this)
    }

    override fun onProfileLoaded(profile: MyProfile) {
        this.profile = profile
        // When the profile has no preference, every option stays unselected and preferGender keeps
        // its current value.
        profile.genderPreference?.let {
            setSelectedPreferGenderViewBy(it)
        }
    }

    override fun getEditableProfile(): EditableMyProfile {
        // Only genderPreference is overridden; every other value comes from the loaded profile.
        return profile.toEditable().apply {
            this.genderPreference = preferGender
        }
    }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchEnableListener = listener
    }

    override fun showError(error: Throwable, text: CharSequence) {
    }

    private fun setSelectedPreferGenderViewBy(genderPreference: PreferredGender) {
        preferGender = genderPreference

        // Exactly one option ends up selected, the one matching genderPreference.
        findViewById<TextView>(ViewIds.tvUserPreferGenderMan).isSelected = genderPreference == PreferredGender.MEN
        findViewById<TextView>(ViewIds.tvUserPreferGenderWoman).isSelected = genderPreference == PreferredGender.WOMEN
        findViewById<TextView>(ViewIds.tvUserPreferGenderEveryone).isSelected = genderPreference == PreferredGender.BOTH

        // Any of the three choices is acceptable, so enablement is always true. The reset flag is
        // true only when the choice differs from the loaded one: loaded WOMEN and tapped WOMEN
        // gives false, tapped BOTH gives true.
        fetchEnableListener?.onFetchEnableChanged(true)
        fetchEnableListener?.onFetchEnableReset(profile.genderPreference != preferGender)

    }

}
