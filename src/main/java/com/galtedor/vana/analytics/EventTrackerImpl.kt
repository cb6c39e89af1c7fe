/*
 * Pushes user properties and events to several analytics sinks. A combined stream of profile,
 * video-reward item and slide product drives trackUser, which recomputes the reward and
 * subscription labels on each emission and sends them to every sink. logEvent builds one name and
 * one param map and hands them to four sinks, and screen and popup logging reach it after a
 * one-second delay. The only mutable state is the stream's Disposable, written by subscribeProfile
 * and read by shutdown.
 */
package com.galtedor.vana.analytics

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.analytics2.AppsFlyerTracker
import com.galtedor.vana.analytics2.ConfigProvider
import com.galtedor.vana.analytics2.CurrentUserProvider
import com.galtedor.vana.analytics2.FacebookLogger
import com.galtedor.vana.analytics2.FirebaseTracker
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.inventory.RewardState
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.navigation.ActivityLauncher.findActivity
import com.galtedor.vana.util.bundle.BundleBuilder
import com.galtedor.vana.rx.RxTimers
import com.galtedor.vana.rx.RxUtils
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMain
import com.galtedor.vana.rx.observeOnMainThread
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import org.koin.core.context.GlobalContext
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class EventTrackerImpl(
        private val context: Context,
        private val profileSource: MyProfileSource,
        private val rewardSource: ProductRepository,
        private val analyticsLogger: FirebaseTracker,
        private val firebaseLogger: FacebookLogger,
        private val crmTracker: AppsFlyerTracker,
        private val userSession: CurrentUserProvider,
        private val sessionTracker: ConfigProvider

) : EventTracker {

    /**
     * Handle for the profile stream; it is null until start() and replaced on every resubscribe,
     * so shutdown() disposes only the latest one.
     */
    private var subscription: Disposable? = null

    /**
     * Called once by the factory; restart() re-runs only the subscription, not the collection
     * switch.
     */
    fun start() {
        subscribeProfile()
        analyticsLogger.setCollectionEnabled(true)
    }

    override fun shutdown() {
        subscription?.dispose()
    }

    private fun subscribeProfile() {
        // combineLatest emits only after all three sources have emitted once, then again whenever
        // any of them emits, so trackUser re-runs with the latest value of each.
        val source = Observables.combineLatest(profileSource.profileStream(), rewardSource.observeItem(ItemType.VIDEO_REWARD), rewardSource.slideProduct())
        val subscriber = RxUtils.subscribeOnIoAndObserveOnIo(source)
        subscription = subscriber.subscribe(
                { (profile, video, product) ->
                    val hasReward = !TimedItem.isEmpty(video)
                    trackUser(profile, hasReward, product)
                },
                { error ->
                    // Resubscribe after a short delay when the stream fails
                    Timber.e(error)
                    // The failed stream is already terminated, so a fresh subscription is built
                    // after a short delay and stored over the old handle; a source that keeps
                    // failing keeps being retried this way.
                    RxTimers.runDelayed(100) { subscribeProfile() }
                }
        )
    }

    /**
     * Reward is true when the flag is set. Otherwise it reads the InventoryStore from Koin's
     * global context, which must be started with that store registered, and is true only for
     * RewardState.HAS_REWARD.
     */
    private fun hasReward(hasTestReward: Boolean): Boolean {
        return when {
            hasTestReward -> true
            else -> GlobalContext.get().koin.get<InventoryStore>().getRewardState() == RewardState.HAS_REWARD
        }
    }

    /**
     * Explicit plus or premium slides map directly; any other slide falls back to what the current
     * inventory container holds.
     */
    fun subscriptionLabel(slideProduct: SlideProduct) = when (slideProduct) {
        SlideProduct.SLIDE_PLUS -> "plus"
        SlideProduct.SLIDE_PREMIUM -> "premium"
        else -> resolveSubscription()
    }

    /**
     * Premium is checked before plus, so a container with both reports "premium"; no container, or
     * neither item, gives "none".
     */
    private fun resolveSubscription(): String {
        return GlobalContext.get().koin.get<InventoryStore>().getCurrentContainer()?.run {
            when {
                hasItem(InventoryItemType.SLIDE_PREMIUM) -> "premium"
                hasItem(InventoryItemType.SLIDE_PLUS) -> "plus"
                else -> "none"
            }
        } ?: "none"
    }

    /**
     * Every gender other than MALE, not only a female one, is reported as "Female".
     */
    fun genderLabel(gender: Gender): String {
        return when (gender) {
            Gender.MALE -> "Male"
            else -> "Female"
        }
    }

    fun trackUser(profile: MyProfile, hasTestReward: Boolean, currentSlide: SlideProduct) {
        val reward = hasReward(hasTestReward)
        val subscription = subscriptionLabel(currentSlide)
        /*
         * Firebase logger
         */
        analyticsLogger.setUserId(profile.id)
        analyticsLogger.setUserProperty(TrackingProperty.REWARD.propertyName, reward.toString())
        analyticsLogger.setUserProperty(TrackingProperty.HAS_SUBSCRIPTION.propertyName, subscription)
        // Firebase gets no gender property when it is null, whereas the Facebook and AppsFlyer
        // maps carry a null value and the user session gets "UNDEFINED".
        if (profile.gender != null) {
            analyticsLogger.setUserProperty(TrackingProperty.GENDER.propertyName, profile.gender?.run { genderLabel(this) })
        }
        // Country comes from the device's default locale, not from the profile, e.g. "US" for
        // en_US and "" when the locale has no country.
        analyticsLogger.setUserProperty(TrackingProperty.COUNTRY.propertyName, Locale.getDefault().country)
        analyticsLogger.setUserProperty(TrackingProperty.PROFILE_COMPLETE.propertyName, profile.isProfileComplete.toString())

        /*
         * Facebook logger
         */
        firebaseLogger.setUserId(profile.id)
        // Unlike Firebase, which receives strings, this bundle and the AppsFlyer map below keep
        // reward and profile completeness as Booleans.
        firebaseLogger.updateUserProperties(bundleOf(
                TrackingProperty.USER_ID.propertyName to profile.id,
                TrackingProperty.GENDER.propertyName to profile.gender?.run { genderLabel(this) },
                TrackingProperty.REWARD.propertyName to reward,
                TrackingProperty.HAS_SUBSCRIPTION.propertyName to subscription,
                TrackingProperty.COUNTRY.propertyName to Locale.getDefault().country,
                TrackingProperty.PROFILE_COMPLETE.propertyName to profile.isProfileComplete
        ))

        /*
         * Apps flyer
         */
        crmTracker.setCustomerId(profile.id)
        crmTracker.setUserData(hashMapOf(
                TrackingProperty.USER_ID.propertyName to profile.id,
                TrackingProperty.GENDER.propertyName to profile.gender?.run { genderLabel(this) },
                TrackingProperty.REWARD.propertyName to reward,
                TrackingProperty.HAS_SUBSCRIPTION.propertyName to subscription,
                TrackingProperty.COUNTRY.propertyName to Locale.getDefault().country,
                TrackingProperty.PROFILE_COMPLETE.propertyName to profile.isProfileComplete
        ))

        /*
         * User session
         */
        userSession.changeUser(profile.id)
        // changeUser runs first so that currentUser is read after the switch; if currentUser is
        // null, no attributes are set.
        userSession.currentUser?.run {
            setAttribute(TrackingProperty.USER_ID.propertyName, profile.id)
            setAttribute(TrackingProperty.SRN.propertyName, profile.srn)
            setAttribute(TrackingProperty.GENDER.propertyName, profile.gender?.run { genderLabel(this) }
                    ?: "UNDEFINED")
            setAttribute(TrackingProperty.REWARD.propertyName, reward.toString())
            setAttribute(TrackingProperty.HAS_SUBSCRIPTION.propertyName, subscription)
            setAttribute(TrackingProperty.COUNTRY.propertyName, Locale.getDefault().country)
            setAttribute(TrackingProperty.PROFILE_COMPLETE.propertyName, profile.isProfileComplete.toString())
        }

        // An empty srn is sent as null, e.g. "" becomes null while "a1" is passed unchanged.
        val conversionId = profile.srn.let { if (it.isNotEmpty()) it else null }
        sessionTracker.setUserSrn(conversionId)
    }

    override fun restart() {
        // Disposing before resubscribing keeps only one profile stream active; analytics
        // collection is not touched here.
        shutdown()
        subscribeProfile()
    }

    override fun logEvent(screen: AnalyticsScreen?, action: AnalyticsAction, params: Map<AnalyticsParam, Any>) {
        // Screen and action are joined with a double underscore, e.g. screen "home" and action
        // "tap" give "home__tap"; a null screen gives just "tap".
        val name = screen?.run { "${screen.screenName}__${action.actionName}" } ?: action.actionName
        // Keys become their typeName strings; if two params share a typeName, toMap keeps the
        // later one.
        val map = params.map { pair -> pair.key.typeName to pair.value }.toMap()

        // The same name and map go to all four sinks: Firebase and Facebook as a Bundle, AppsFlyer
        // and ConfigProvider as the raw map.
        analyticsLogger.logEvent(name, BundleBuilder.toBundle(map))
        crmTracker.logEvent(context, name, map)
        firebaseLogger.logEvent(name, BundleBuilder.toBundle(map))
        sessionTracker.trackEvent(name, map)
    }

    override fun logPopup(lifecycle: LifecycleOwner, screen: AnalyticsScreen, params: Map<AnalyticsParam, Any>) {
        // The ENTRANCE event fires one second later on the main thread; if the subscription is
        // disposed before then, nothing is logged.
        Completable.timer(1, TimeUnit.SECONDS)
                .observeOnMain()
                .autoDisposeOnStop(lifecycle)
                .subscribe(
                        { logEvent(screen, AnalyticsAction.ENTRANCE, params) },
                        Timber::e
                )
    }

    override fun logScreen(lifecycle: LifecycleOwner, screen: AnalyticsScreen, params: Map<AnalyticsParam, Any>) {
        // Without an activity there is nothing to pass to setCurrentScreen, so only a warning is
        // written.
        val activity: ComponentActivity? = findActivity(lifecycle)
        if (activity != null) {
            val screenName = screen.screenName
            Single.timer(1, TimeUnit.SECONDS)
                    .observeOnMainThread()
                    .autoDisposeOnStop(lifecycle)
                    .subscribe(
                            {
                                // The activity may have begun finishing during the one-second
                                // wait, and in that case neither the screen nor the event is
                                // recorded.
                                if (!activity.isFinishing) {
                                    analyticsLogger.setCurrentScreen(activity, screenName, screenName)
                                    logEvent(screen, AnalyticsAction.ENTRANCE, params)
                                }
                            },
                            Timber::e
                    )
        } else {
            Timber.w("Unable to track screen with given lifecycle: %s",
                    lifecycle)
        }
    }

    override fun logMetric(screen: AnalyticsScreen, productId: String, price: Float, currency: String, productName: String) {
        // Purchases go only to AppsFlyer, tagged with the screen name.
        crmTracker.logPurchase(context, screen.screenName, productId, price, currency, productName)
    }

    /**
     * Property keys shared by all the user-property sinks; changing a string changes the key each
     * sink receives.
     */
    enum class TrackingProperty(val propertyName: String) {
        USER_ID("userId"),
        SRN("srn"),
        GENDER("gender"),
        REWARD("hasReward"),
        COUNTRY("country"),
        HAS_SUBSCRIPTION("has_bm"),
        PROFILE_COMPLETE("profileCompleted")
    }

}
