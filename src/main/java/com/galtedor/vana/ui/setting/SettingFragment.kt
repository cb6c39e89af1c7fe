/*
 * Runs the settings screen, which shows the preferred age range, distance, gender and team-slide
 * time window from SettingViewModel streams and lets the user change them. The two seek bar
 * listeners call back into the internal show and save methods, so labels follow every move but
 * saves reach the view model only when a drag ends. Click handlers open the sub-settings screens,
 * external pages, the licence page and the delete-account and logout dialogs. Every subscription
 * here is bound to the fragment's destruction through autoDisposeOnDestroy. Distances are stored
 * in kilometres and converted to the locale's unit only for display.
 */
package com.galtedor.vana.ui.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.logout.LogoutManager
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.fade.CountFormatter
import com.galtedor.vana.ui.setting.gender.PreferGenderActivity
import com.galtedor.vana.ui.setting.notification.PushNotificationsActivity
import com.galtedor.vana.ui.setting.offlineCall.LiveAllowableSettingActivity
import com.galtedor.vana.ui.setting.teamSlide.TeamSlideActivity
import com.galtedor.vana.ui.setting.viewmodel.SettingViewModel
import com.galtedor.vana.ui.webview.WebViewActivity
import com.galtedor.vana.util.ConfirmDialog
import com.galtedor.vana.util.LocaleUtils
import com.galtedor.vana.util.SupportIntents
import com.galtedor.vana.util2.subscribeThrottledClicks
import it.sephiroth.android.library.rangeseekbar.RangeSeekBar
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.Locale

class SettingFragment : BaseFragment(), CountFormatter {

    companion object {}

    override fun getLayoutId() = R.layout.fragment_setting

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so coming back from the screens opened
        // below triggers the offline call time and notification loads again.
        fetchPreferences()
        analytics.logScreen(this, AnalyticsScreen.SETTING)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup must come before observeViewModel because the distance bar clamps progress to its
        // max, so profile values arriving before setMax could be cut short.
        setupAgeRangeSeekBar()
        setupDistanceSeekBar()
        setupClickListeners()

        showAppVersion()

        observeViewModel()

        updateLegalLocationVisibility()
        updateTermsNoticeVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun showAppVersion() {
        val tvVersion: TextView = requireView().findViewById(ViewIds.textVersion)
        // The version name comes from the package manager and is formatted into the
        // settings_version string resource.
        tvVersion.text = String.format(getString(R.string.settings_version), getAppVersionName())
    }

    private fun observeViewModel() {
        viewModel.observeProfile()
            .autoDisposeOnDestroy(this)
            .subscribe {
                // Each profile emission resets both seek bars and the gender label from the new
                // values.
                updateUserInfo(it)
            }

        viewModel.observeTeamSlide()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({
                // True shows only the always label. False hides it and shows the start and end
                // time labels instead.
                requireView().findViewById<TextView>(ViewIds.tvAlways)
                    .visibility = if (it) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(ViewIds.tvStartTime)
                    .visibility = if (!it) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(ViewIds.tvStartEnd)
                    .visibility = if (it) View.GONE else View.VISIBLE
                    },
                Timber::e
            )

        viewModel.observeProfileTime()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    // Formatting the times needs a Context, so if the fragment is detached both
                    // labels are set to empty text.
                    requireView().findViewById<TextView>(ViewIds.tvStartTime).text = context?.let { ctx -> it.formatStartTime(ctx) } ?: ""
                    requireView().findViewById<TextView>(ViewIds.tvStartEnd).text = context?.let { ctx -> it.formatEndTime(ctx) } ?: ""
                },
                Timber::e
            )

        viewModel.observeDistancePreferenceVisible()
                .autoDisposeOnDestroy(this)
                .subscribe(
                        { visible: Boolean ->
                            val message = "loadDistancePreferenceVisible is Visible: $visible"
                            // The title row and the range row are shown or hidden together by the
                            // one flag.
                            requireView().findViewById<ConstraintLayout>(ViewIds.clDistancePreferenceTitle)
                                .visibility = if (visible) View.VISIBLE else View.GONE
                            requireView().findViewById<ConstraintLayout>(ViewIds.clDistancePreferenceRange)
                                .visibility = if (visible) View.VISIBLE else View.GONE
                        },
                        Timber::e
                )
    }


    private fun updateUserInfo(userInfo: MyProfile) {
        // For the distance bar, setting progress here fires onProgressChanged, which refreshes the
        // label. Saving runs only on touch release, so loading a profile does not write it back.
        setAgeRangeProgress(userInfo.ageRange.first, userInfo.ageRange.last)
        showGender(userInfo.genderPreference)
        setDistanceProgress(userInfo.distancePreference)
    }

    private fun getAppVersionName(): String? {
        return context?.let {
            // Returns null when the fragment is not attached to a context.
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        }
    }

    private fun updateLegalLocationVisibility() {
        requireView().findViewById<TextView>(ViewIds.btnLegalLocation)
            .visibility = if (LocaleUtils.isKorean()) View.VISIBLE else View.GONE
    }

    private fun updateTermsNoticeVisibility() {
        requireView().findViewById<TextView>(ViewIds.btnTermsOfServiceChangeNotice)
            .visibility = if (LocaleUtils.isKorean()) View.VISIBLE else View.GONE
    }

    private fun confirmDeleteAccount() {
        // deleteAccount runs only after the user confirms in the dialog.
        ConfirmDialog.DELETE_ACCOUNT.show(this) {
            deleteAccount()
        }
    }

    private fun confirmLogout() {
        ConfirmDialog.LOGOUT.show(this) {
            LogoutManager.logout(this)
        }
    }

    /**
     * The account is deleted first, and logout runs only after that succeeds; on failure the user
     * stays logged in and the error goes to onFailLoadAPI.
     */
    private fun deleteAccount() {
        viewModel.deleteAccount()
            .autoDisposeOnDestroy(this)
            .subscribe({ LogoutManager.logout(this) }, ::showError)
    }
    private fun setDistanceProgress(distanceKm: Double) {
        // Stored kilometres are converted to the display unit and offset by the minimum. For
        // example, metric 50.0 km gives progress 48, and toInt truncates, so 2.9 km gives 0.
        val distance: Double = if (useImperialUnit()) toImperial(distanceKm) else distanceKm
        requireView().findViewById<AppCompatSeekBar>(ViewIds.seekbarPreferDistance).progress =
            (distance - getMinDistance()).toInt()
    }

    // The age bar's progress is offset from the minimum age of 18.
    private fun setAgeRangeProgress(minAge: Int, maxAge: Int) {
        // For example, a 25 to 40 preference sets progress 7 to 22.
        requireView().findViewById<RangeSeekBar>(ViewIds.seekbarPreferAgeRange).setProgress(
            minAge - 18,
            maxAge - 18
        )
    }

    private fun showGender(gender: PreferredGender?) {
        // A null preference or a detached fragment leaves genderText null, so the label keeps its
        // previous text.
        var genderText: String? = null
        gender?.let {
            when (it) {
                PreferredGender.MEN -> genderText = context?.getString(R.string.signin_male)
                PreferredGender.WOMEN -> genderText = context?.getString(R.string.signin_female)
                PreferredGender.BOTH -> genderText = context?.getString(R.string.signin_everyone)
            }
        }
        genderText?.let {
            requireView().findViewById<TextView>(ViewIds.tvPrefGender).text = it
        }
    }

    private fun setupClickListeners() {
        // Sub-settings screens are started only while the fragment has a context. A click while
        // detached does nothing.
        requireView().findViewById<ConstraintLayout>(ViewIds.btnPrefGender).subscribeThrottledClicks {
            context?.let { ctx ->
                ActivityLauncher.startIntentFromContext(
                        ctx,
                        Intent(
                                ctx,
                                PreferGenderActivity::class.java
                        )
                )
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.llTeamSlide).subscribeThrottledClicks {
            context?.let { ctx ->
                ActivityLauncher.startIntentFromContext(ctx, Intent(
                        ctx,
                        TeamSlideActivity::class.java)
                )
            }
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.btnTimeSetting).subscribeThrottledClicks {
            context?.let { ctx ->
                ActivityLauncher.startIntentFromContext(ctx, Intent(
                        ctx,
                        LiveAllowableSettingActivity::class.java)
                )
            }
        }

        requireView().findViewById<ImageButton>(ViewIds.btnBack).subscribeThrottledClicks {
            activity?.finish()
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.btnNotifications).subscribeThrottledClicks {
            context?.let { ctx ->
                ActivityLauncher.startIntentFromContext(
                    ctx,
                    Intent(
                        ctx,
                        PushNotificationsActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(ViewIds.btnTermsOfServiceChangeNotice).subscribeThrottledClicks {
            // The legal and terms links are handed to whatever app handles ACTION_VIEW for the
            // URL, outside this app.
            val uriUrl = Uri.parse("https://service.example/terms-of-service-update/")
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }
        requireView().findViewById<TextView>(ViewIds.btnLicenese).subscribeThrottledClicks {
            // The licence list is a bundled asset page shown in the in-app web view and started
            // through the fragment.
            val intent = WebViewActivity.newStartIntent(
                requireActivity(),
                getString(R.string.settings_legal_licenses),
                "file:///android_asset/oss_licence.html"
            )
            FragmentLauncher.startIntentFromFragment(this, intent)
        }
        requireView().findViewById<TextView>(ViewIds.btnPrivacyPolicy).subscribeThrottledClicks {
            val uriUrl = Uri.parse("https://service.example/privacy-policy/")
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }
        requireView().findViewById<TextView>(ViewIds.btnTermsOfService).subscribeThrottledClicks {
            val uriUrl = Uri.parse("https://service.example/terms-of-service/")
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }
        requireView().findViewById<TextView>(ViewIds.btnLegalLocation).subscribeThrottledClicks {
            val uriUrl = Uri.parse("https://service.example/terms-of-location-based-services")
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }
        requireView().findViewById<TextView>(ViewIds.btnHelp).subscribeThrottledClicks {
            // Help needs a loaded profile. An empty profile, or a click while the fragment has no
            // activity, opens nothing.
            viewModel.currentProfile().takeIf { !it.isEmpty }
                ?.let { profile ->
                    val intent = SupportIntents.createHelpCenterIntent(profile)
                    activity?.let {
                        ActivityLauncher.startIntentFromActivity(it, intent)
                    }
                }
        }

        requireView().findViewById<TextView>(ViewIds.btnDeleteAccount).subscribeThrottledClicks {
            confirmDeleteAccount()
        }

        requireView().findViewById<TextView>(ViewIds.btnLogout).subscribeThrottledClicks {
            confirmLogout()
        }
    }

    private fun fetchPreferences() {
        // The loaded values are not used in this method. These calls only start the loads, each
        // tied to the fragment's destruction.
        RxSingles.subscribeProxyAndLogErrors(viewModel.observeOfflineCallTime()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this))
        RxSingles.subscribeProxyAndLogErrors(viewModel.observeNotifications()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this))
    }

    private fun setupAgeRangeSeekBar() {
        requireView().findViewById<RangeSeekBar>(ViewIds.seekbarPreferAgeRange).run {
            // Ages 18 to 90, stored as offsets from 18.
            max = 72
            // The listener keeps this bar so it can read the final progress on release, and it
            // calls back into this fragment.
            setOnRangeSeekBarChangeListener(AgeRangeChangeListener(this, this@SettingFragment))
        }
    }

    private fun setupDistanceSeekBar() {
        requireView().findViewById<AppCompatSeekBar>(ViewIds.seekbarPreferDistance).run {
            // The bar range is max minus min in the display unit. Metric gives 300 - 2 = 298 steps
            // of one unit each, truncated to an Int.
            setMax((getMaxDistance() - getMinDistance()).toInt())
            setOnSeekBarChangeListener(DistanceSeekBarListener(this, this@SettingFragment))
        }
    }

    private fun useImperialUnit(): Boolean {
        // The default locale is read on each call, so units follow whatever locale is current at
        // each conversion.
        return isImperial(Locale.getDefault())
    }

    // Converts a stored distance into the unit shown to the user.
    private fun toDisplayDistance(number: Number): Double {
        return if (useImperialUnit()) toImperial(number) else number.toDouble()
    }

    private fun getMaxDistance(): Double {
        // 300 and 2 are kilometre bounds. In imperial locales both are converted, so the bar range
        // and the label values shift together.
        return toDisplayDistance(300)
    }

    internal fun getMinDistance(): Double {
        return toDisplayDistance(2)
    }

    internal fun saveAgeRange(minAge: Int, maxAge: Int) {
        // Success sets RESULT_OK on the host activity so the caller can tell settings changed.
        // Errors go to showError.
        viewModel.updateFreeTimeRange(minAge, maxAge)
            .autoDisposeOnDestroy(this)
            .subscribe({ activity?.setResult(Activity.RESULT_OK) }, ::showError)
    }

    @SuppressLint("SetTextI18n")
    internal fun showAgeRange(minAge: Int, maxAge: Int) {
        // This receives real ages that the listener has already offset back by 18, for example "25
        // - 40".
        requireView().findViewById<TextView>(ViewIds.tvPreferAgeRange).text = "$minAge - $maxAge"
    }

    internal fun saveDistance(displayDistance: Double) {
        // The display distance is converted back to kilometres before saving, so the view model
        // always receives metric values.
        val distance = if (useImperialUnit()) toMetric(displayDistance) else displayDistance
        viewModel.updateDistance(distance)
            .autoDisposeOnDestroy(this)
            .subscribe({ activity?.setResult(Activity.RESULT_OK) }, ::showError)
    }

    @SuppressLint("SetTextI18n")
    internal fun showDistance(displayDistance: Double) {
        // The label is the formatted number, a space, then the locale's unit label.
        val distanceText = formatCapped(displayDistance, Locale.getDefault())
        requireView().findViewById<TextView>(ViewIds.tvPreferDistance).text = distanceText + " " + getUnitLabel(Locale.getDefault())
    }

    private val viewModel: SettingViewModel by lazy {
        // Resolved through Koin on first access and reused after that.
        getViewModel<SettingViewModel>()
    }

    private val analytics: EventTracker
        get() = get()
}
