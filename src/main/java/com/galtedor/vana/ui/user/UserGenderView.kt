/*
 * Lets the user pick a gender for the basic-information section: man, woman, or "more". Choosing
 * "more" opens a dialog to pick a named identity, and then shows a second row that asks for man or
 * woman. Clicks on the labels become Gender values. These drive the selection state held in
 * selectedGender and thirdGender and mirrored in the labels' selected flags. Each pick tells the
 * FetchEnableListener whether saving is allowed and whether the choice differs from the loaded
 * profile. onProfileLoaded seeds the view, and getEditableProfile returns the loaded profile with
 * the current choice applied.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.galtedor.vana.R
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.Gender.FEMALE
import com.galtedor.vana.model.user.Gender.MALE
import com.galtedor.vana.model.user.Gender.UNDEFINED
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.UserInfoSection
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.view_user_gender.view.*
import timber.log.Timber

class UserGenderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MyProfileListener, EditableProfileSource, ErrorView,
    KeyboardUtils {

    val scope: UserInfoSection
        get() = UserInfoSection.BASIC_INFORMATION

    /**
     * Baseline for change detection and the base copied by getEditableProfile; it stays
     * MyProfile.empty until onProfileLoaded runs.
     */
    private var profile: MyProfile = MyProfile.empty
    /**
     * Null until a click or a loaded profile supplies a gender; a pick in the second row
     * overwrites the primary pick with MALE or FEMALE.
     */
    private var selectedGender: Gender? = null
    /**
     * Identity returned by the dialog; it is cleared whenever man or woman is picked in the first
     * row.
     */
    private var thirdGender: GenderIdentitiesItem? = null

    private var fetchEnableListener: FetchEnableListener? = null

    init {
        inflate(context, R.layout.view_user_gender, this)

        // The second row stays hidden until the dialog returns an identity.
        flowUserGenderAs.visibility = View.GONE

        // The three first-row labels feed one stream of Gender values, so one handler manages
        // their shared selection state.
        val genderClicks = tvUserGenderMan.throttledClicks()
                .map(GenderMaleMapper)
                .mergeWith(tvUserGenderWoman.throttledClicks()
                        .map(GenderFemaleMapper))
                .mergeWith(tvUserGenderMore.throttledClicks()
                        .map(GenderUndefinedMapper))
        genderClicks.subscribe(
                {
                    setSelectedGenderViewBy(it)

                    // Picking man or woman resets the "more" label and hides the secondary row;
                    // UNDEFINED passed to setSelectedAsGenderViewBy returns at once, so the
                    // secondary selection marks are cleared here.
                    if (it != UNDEFINED) {
                        tvUserGenderMore.setText(R.string.signin_gender_more)
                        thirdGender = null
                        setSelectedAsGenderViewBy(UNDEFINED)
                        tvUserGenderAsMan.isSelected = false
                        tvUserGenderAsWoman.isSelected = false
                        flowUserGenderAs.visibility = View.GONE
                    } else {
                        // Choosing "more" only marks the label at this point; the second row
                        // appears once the dialog returns an identity.
                        showGenderPicker()
                    }
                },
                Timber::e
        )

        val asGenderClicks = tvUserGenderAsMan.throttledClicks()
                .map(GenderAsMaleMapper)
                .mergeWith(tvUserGenderAsWoman.throttledClicks()
                        .map(GenderAsFemaleMapper))
        asGenderClicks.subscribe(
                { setSelectedAsGenderViewBy(it) },
                Timber::e
        )

        hideKeyboard(this)
    }

    private fun showGenderPicker() {
        // If the context is not a FragmentActivity, no dialog is shown and "more" stays marked
        // from setSelectedGenderViewBy.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        fragmentManager?.let {
            ExpressGenderDialog.show(
                    fragmentManager,
                    object : ExpressGenderDialog.Listener {
                        override fun onGenderSelected(item: GenderIdentitiesItem) {
                            item?.let {
                                thirdGender = item
                                flowUserGenderAs.visibility = View.VISIBLE
                                tvUserGenderMore.isSelected = true
                                tvUserGenderMore.text = item.name
                            }
                        }

                        override fun onCancel() {
                            // The second row is visible only after an earlier identity pick, so
                            // "more" stays marked on cancel only in that case.
                            tvUserGenderMore.isSelected = flowUserGenderAs.visibility == View.VISIBLE
                        }

                    }
            )
        }
    }

    /**
     * Applies a second-row pick. selectedGender becomes MALE or FEMALE, and the reset flag
     * compares it with the loaded gender: a loaded FEMALE with MALE picked gives true.
     */
    private fun setSelectedAsGenderViewBy(it: Gender) {
        if (it == UNDEFINED) {
            return
        }

        selectedGender = it
        tvUserGenderAsMan.isSelected = it == MALE
        tvUserGenderAsWoman.isSelected = it == FEMALE

        fetchEnableListener?.onFetchEnableChanged(flowUserGenderAs.visibility == View.GONE || it != UNDEFINED)
        fetchEnableListener?.onFetchEnableReset(profile.gender != it)
    }

    /**
     * Applies a first-row pick. UNDEFINED disables fetching because the second-row answer is still
     * missing. Man or woman enables fetching, and the reset flag reports whether the pick differs
     * from profile.gender.
     */
    private fun setSelectedGenderViewBy(it: Gender) {
        selectedGender = it
        tvUserGenderMan.isSelected = it == MALE
        tvUserGenderWoman.isSelected = it == FEMALE
        tvUserGenderMore.isSelected = it == UNDEFINED

        fetchEnableListener?.onFetchEnableChanged(it != UNDEFINED)
        if (it != UNDEFINED) {
            fetchEnableListener?.onFetchEnableReset(profile.gender != it)
        }
    }

    /**
     * Built from the loaded profile so its other fields pass through unchanged; gender is null if
     * nothing was picked and no gender was loaded.
     */
    override fun getEditableProfile(): EditableMyProfile {
        return profile.toEditable().apply {
            gender = selectedGender
            thirdGender = this@UserGenderView.thirdGender
        }
    }

    override fun onProfileLoaded(profile: MyProfile) {
        this.profile = profile

        // A profile without a gender leaves the view untouched. A stored UNDEFINED marks "more"
        // without opening the dialog, so the second row stays hidden.
        profile.gender?.let { setSelectedGenderViewBy(it) }
    }

    override fun setOnFetchEnableListener(fetchEnableListener: FetchEnableListener) {
        this.fetchEnableListener = fetchEnableListener
    }

    override fun showError(throwable: Throwable, message: CharSequence) {}

    /**
     * Each mapper turns a click's Unit into a fixed Gender; the second-row mappers return the same
     * values as the first-row ones but feed a separate stream.
     */
    private object GenderMaleMapper : Function<Unit, Gender> {
        override fun apply(t: Unit): Gender {
            return MALE
        }
    }

    private object GenderFemaleMapper : Function<Unit, Gender> {
        override fun apply(t: Unit): Gender {
            return FEMALE
        }
    }

    private object GenderUndefinedMapper : Function<Unit, Gender> {
        override fun apply(t: Unit): Gender {
            return UNDEFINED
        }
    }

    private object GenderAsMaleMapper : Function<Unit, Gender> {
        override fun apply(t: Unit): Gender {
            return MALE
        }
    }

    private object GenderAsFemaleMapper : Function<Unit, Gender> {
        override fun apply(t: Unit): Gender {
            return FEMALE
        }
    }

}
