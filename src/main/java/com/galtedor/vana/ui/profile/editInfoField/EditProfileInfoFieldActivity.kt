/*
 * Runs a step-by-step editor for profile information fields, where each step is an
 * EditProfileInfoFieldFragment kept on a stack. The companion launchers set the intent extras: the
 * ordered field list, the starting field and whether backward navigation is hidden. Every
 * navigation action (back key, top back view, prev, next) logs an analytics event, then submits
 * the current fragment's changes through saveThenRun. The screen moves on only once that submit
 * completes, and a failed submit shows the error button instead. After each fragment change,
 * bindCurrentFragment re-subscribes to the new top fragment's loading, error and screen-definition
 * streams so the buttons follow it.
 */
package com.galtedor.vana.ui.profile.editInfoField

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.navigation.launchActivity as startIntentFromActivity
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.profile.edit.EditProfileActivity
import com.galtedor.vana.ui.profile.main.ProfileActivity
import com.galtedor.vana.ui.user.exception.MyProfileInfoFetchException
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_edit_profile_info_field.*
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.io.Serializable
import java.util.Stack

class EditProfileInfoFieldActivity : BaseActivity(), FieldNavigator {

    private val analytics: EventTracker by inject()

    private val toaster: ToastDisplay by inject()

    /**
     * These hold the subscriptions to the current fragment's loading and error streams, so they
     * can be disposed when another fragment becomes current.
     */
    private var visibilitySubscription: Disposable? = null
    private var errorSubscription: Disposable? = null

    private val fragments: Stack<Fragment> = Stack()
    override fun getFragments(): Stack<Fragment> = fragments

    private var fields: List<EditProfileInfoField> = emptyList()
    override fun getFields(): List<EditProfileInfoField> = fields

    /**
     * launchIncompleteFields sets this to true. Then the prev button stays hidden and the system
     * back key is ignored.
     */
    private var prevHidden: Boolean = false

    override fun onBackPressed() {
        // When backward navigation is hidden, the back key does nothing at all: no event, no save
        // and no finish.
        if (prevHidden) return
        analytics.logEvent(
            editProfileScreen,
            AnalyticsAction.BACK_PRESSED,
            formIdParams() + hiddenParams()
        )
        // If the stack holds more than one fragment, this goes back one step; at the bottom of the
        // stack, the activity finishes.
        saveThenRun {
            if (fragments.size > 1) {
                popFragment(this)
                bindCurrentFragment()
            } else finish()
        }
    }

    /**
     * The diff flag is read before submitting, so the callback learns whether there was anything
     * to save. With no current fragment nothing is subscribed and the callback never runs. If the
     * submit fails, the callback is skipped and the error button replaces next.
     */
    private fun saveThenRun(callback: (changed: Boolean) -> Unit) {
        val changed = currentFragment()?.isDiffChanged() ?: false
        currentFragment()?.submitChanges()?.autoDisposeOnDestroy(this)?.subscribe(
            { callback(changed) },
            { updateButtonState(true) }
        )
    }

    private fun updateButtonState(hasError: Boolean) {
        // The last field has no next button, so the error state is not toggled there either.
        if (currentFragment()?.screenDef == fields.last()) return
        btnEditProfileFieldNext.visibility = if (hasError) GONE else VISIBLE
        btnEditProfileFieldError.visibility = if (hasError) VISIBLE else GONE
    }

    private fun formIdParams(): Map<AnalyticsParam, String> {
        currentFragment()?.screenDef?.let {
            return mapOf(AnalyticsParam.FORM_ID to it.userInfoContext.id)
        }

        return emptyMap()
    }

    /**
     * Reading isFieldHidden may throw MyProfileInfoFetchException. In that case the parameter is
     * left out, the same as when there is no fragment.
     */
    private fun hiddenParams(): Map<AnalyticsParam, Boolean> {
        try {
            currentFragment()?.isFieldHidden?.let {
                return mapOf(AnalyticsParam.IS_HIDDEN to it)
            }
        } catch (e: MyProfileInfoFetchException) {
            // 무시한다.
        }

        return emptyMap()
    }

    /**
     * Example with fields [A, B, C]: on A, prev is hidden and next is shown; on C, prev is shown
     * unless prevHidden is set, and next is hidden.
     */
    private fun updateNavigation(screen: EditProfileInfoField) {
        val isFirst = fields.first() == screen
        val isLast = fields.last() == screen
        btnEditProfileFieldPrev.visibility = if (!isFirst && !prevHidden) VISIBLE else GONE
        btnEditProfileFieldNext.visibility = if (isLast) GONE else VISIBLE
    }

    private fun currentFragment(): EditProfileInfoFieldFragment? {
        // java.util.Stack.peek throws on an empty stack, so every caller relies on at least one
        // fragment having been pushed.
        return fragments.peek() as? EditProfileInfoFieldFragment
    }

    private fun bindCurrentFragment() {
        // Disposing first stops events from a fragment that is no longer current from toggling the
        // buttons. The screenDefOnce subscription below is not kept and ends only through
        // autoDisposeOnDestroy.
        visibilitySubscription?.dispose()
        errorSubscription?.dispose()
        currentFragment()?.apply {
            visibilitySubscription = loading.autoDisposeOnDestroy(this@EditProfileInfoFieldActivity)
                .subscribe({ updateButtonState(false) }, Timber::e)
            errorSubscription = error.autoDisposeOnDestroy(this@EditProfileInfoFieldActivity)
                .subscribe({ updateButtonState(true) }, Timber::e)
            screenDefOnce.autoDisposeOnDestroy(this@EditProfileInfoFieldActivity)
                .subscribe({ updateNavigation(it) }, Timber::e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_info_field)

        // Both extras are required. If either is missing or of the wrong type, the activity
        // finishes right away.
        val screenDef = intent.getSerializableExtra(kScrnDef) as? EditProfileInfoField
        val screenArray = intent.getSerializableExtra(kScrns) as? Array<EditProfileInfoField>
        if (screenDef == null || screenArray == null) return finish()
        fields = screenArray.toList()
        prevHidden = intent.getBooleanExtra(kPrevInvisible, false)
        createFragments(this, screenDef)
        bindCurrentFragment()

        vEditProfileBack.subscribeThrottledClicks {
            analytics.logEvent(
                editProfileScreen,
                AnalyticsAction.CLICK_BACK,
                formIdParams() + hiddenParams()
            )
            // After saving, a completion toast appears only if the fragment had differences. The
            // activity then closes this screen, brings ProfileActivity forward with CLEAR_TOP, and
            // opens EditProfileActivity above it.
            saveThenRun {
                if (it) toaster.show(R.string.profile_edit_toast_complete)
                finish()
                startActivity(ProfileActivity.newIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                startActivity(EditProfileActivity.obtainIntent(this, true))
            }
        }

        btnEditProfileFieldPrev.subscribeThrottledClicks {
            analytics.logEvent(editProfileScreen, AnalyticsAction.CLICK_PREV, formIdParams())
            saveThenRun {
                popFragment(this)
                bindCurrentFragment()
            }
        }

        btnEditProfileFieldNext.subscribeThrottledClicks {
            analytics.logEvent(
                editProfileScreen,
                AnalyticsAction.CLICK_NEXT,
                formIdParams() + hiddenParams()
            )
            saveThenRun {
                pushFragment(this)
                bindCurrentFragment()
            }
        }
    }

    companion object {
        private const val kScrns = "kScrns"
        private const val kScrnDef = "kScrnDef"
        private const val kPrevInvisible = "kPrevInvisible"
        private val editProfileScreen = AnalyticsScreen.EDIT_PROFILE_DETAILS

        fun launchWithDefinition(context: Activity?, def: UserInfoField) {
            val intent = Intent(context, EditProfileInfoFieldActivity::class.java).also {
                // This passes every field in declared order and starts at the one matching def.
                // kPrevInvisible is not set, so it defaults to false and prev stays available.
                it.putExtra(kScrns, EditProfileInfoField.values() as Serializable)
                it.putExtra(kScrnDef, EditProfileInfoField.findByUserInfoContext(def))
            }
            context?.startIntentFromActivity(intent)
        }

        fun launchIncompleteFields(context: Activity?, myProfile: MyProfile) {
            val start = EditProfileInfoField.findFirstMissing(myProfile)
            // Only fields whose information is null or empty are kept, plus the start field even
            // if it is filled. Example: with fields A, B, C where B is the start and only C is
            // empty, the list is [B, C].
            val fields = EditProfileInfoField.values().filter { field ->
                val info = myProfile.getInformationField(field.userInfoContext)
                info == null || info.isEmpty() || field == start
            }
            val intent = Intent(context, EditProfileInfoFieldActivity::class.java).also {
                it.putExtra(kScrns, fields.toTypedArray() as Serializable)
                it.putExtra(kScrnDef, start)
                // In the incomplete-fields flow, both the prev button and the back key are
                // disabled.
                it.putExtra(kPrevInvisible, true)
            }
            context?.startIntentFromActivity(intent)
        }
    }
}
