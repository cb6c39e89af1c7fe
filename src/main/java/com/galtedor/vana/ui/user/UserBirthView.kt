/*
 * Shows the user's birth date and lets them change it through a throttled date picker whose latest
 * selectable day is today. onProfileLoaded stores the profile, shows its birth date if present and
 * enables fetching only when one exists. Each picked date updates the label and marks the
 * underline in error when the user is under the locale's minimum age. It enables fetching only for
 * adults and reports whether the pick differs from the profile's date. getEditableProfile copies
 * the loaded profile with the currently shown date.
 */
package com.galtedor.vana.ui.user

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.sign.BirthDateItem
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.util.date.DateTimeUtil
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import java.util.Locale

class UserBirthView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr),
    ErrorView,
    KeyboardUtils,
    MyProfileListener,
    EditableProfileSource {

    init {
        View.inflate(context, R.layout.view_user_birth, this)
        subscribeThrottledClicks(findViewById<TextView>(ViewIds.tvUserBirth)) { showDatePicker() }
        hideKeyboard(this)
    }

    private fun isAdult(date: LocalDate): Boolean {
        val now = LocalDate.now()
        // A date passes if it falls on or before the day exactly minSignAge years ago. Someone who
        // turns 18 today passes with age 18; a birth date one day later fails.
        return date.isBefore(now.minusYears(minSignAge.toLong()).plusDays(1))
    }

    private var fetchEnableListener: FetchEnableListener? = null

    private fun showDatePicker() {
        val listener = DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
            val date = LocalDate.of(year, month + 1, day)
            val birthItem = BirthDateItem(date)
            setBirthText(birthItem)

            val isAdult = isAdult(date)

            findViewById<UserInfoUnderline>(ViewIds.vUnderline)
                .inError = !isAdult

            if (!isAdult) {
                // For an adult date the error flag is cleared, but errorText is left unchanged.
                findViewById<UserInfoUnderline>(ViewIds.vUnderline).errorText = context.getString(R.string.signup_guide_age)
            }

            fetchEnableListener?.onFetchEnableChanged(isAdult)

            // When the profile has no date, LocalDate.MIN is compared instead, so any pick then
            // counts as a change.
            val userBioLocalDate = profile.birthDate ?: LocalDate.MIN
            fetchEnableListener?.onFetchEnableReset(userBioLocalDate != date)
        }

        // The dialog opens on the current pick, or else on the date 26 years before today.
        val date = birthDate?.localDate() ?: LocalDate.now().minusYears(26)

        val dialog = DatePickerDialog(
            context,
            R.style.BirthDialog,
            listener,
            date.year,
            date.monthValue - 1,
            date.dayOfMonth
        )
        // Limits selection to the start of today in the system zone. If toEpochMillis returns
        // null, maxDate is left unset.
        DateTimeUtil.toEpochMillis(LocalDate.now().atTime(0, 0), ZoneId.systemDefault())?.let {
            dialog.datePicker.maxDate = it
        }
        dialog.show()
    }

    /**
     * Korean-language locales give 19 and every other language gives 18. The value is read on each
     * call, so a locale change takes effect at the next pick.
     */
    private val minSignAge: Int
        get() = if (Locale.getDefault().language == Locale.KOREA.language) 19 else 18

    val scope: UserInfoSection = UserInfoSection.BASIC_INFORMATION

    private var birthDate: BirthDateItem? = null
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.tvUserBirth).text = value?.displayText()
        }

    override fun setOnFetchEnableListener(listener: FetchEnableListener?) {
        fetchEnableListener = listener
    }

    override fun showError(t: Throwable, errorMessage: CharSequence) {
        findViewById<UserInfoUnderline>(ViewIds.vUnderline).inError = true
        findViewById<UserInfoUnderline>(ViewIds.vUnderline).errorText = errorMessage
    }

    override fun getEditableProfile(): EditableMyProfile
        = profile.toEditable().also { it.birthDate = birthDate?.localDate() }

    private var profile: MyProfile = MyProfile.empty

    override fun onProfileLoaded(profile: MyProfile) {
        this.profile = profile
        // A profile without a birth date leaves any earlier pick in place, though fetching is
        // still reported as disabled.
        profile.birthDate?.let { birthDate = BirthDateItem(it) }
        fetchEnableListener?.onFetchEnableChanged(profile.birthDate != null)
    }

    private fun setBirthText(birthItem: BirthDateItem) {
        birthDate = birthItem
    }

    companion object
}
