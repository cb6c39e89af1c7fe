/*
 * Records which activity classes currently exist by listening to the application's activity
 * lifecycle. onAppCreated builds and registers one callbacks object. That object adds a class on
 * pre-create and create, and removes it on pre-destroy and destroy. isTracked answers from that
 * shared set. onAppDestroyed unregisters the same object, so onAppCreated must run first.
 */
package com.galtedor.vana

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps track of the classes of activities that are currently created.
 */
internal class ActivityTracker : AppTracker {

    /**
     * Assigned only in onAppCreated, so calling onAppDestroyed earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleCallbacks: ActivityCallbacksAdapter

    /**
     * Holds exact runtime classes, with one entry per class however many instances were created,
     * so one destroy callback for that class removes it.
     */
    private val activities: MutableSet<Class<*>> = mutableSetOf()

    override fun <T : Activity> isTracked(activityClass: Class<in T>): Boolean {
        // Uses class equality, so a subclass or superclass of a stored class is not reported.
        return activities.contains(activityClass)
    }

    override fun onAppDestroyed(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onAppCreated(application: Application) {
        lifecycleCallbacks = object : ActivityCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                // Message is built but not logged
                "activity is created onCreate ${activity.javaClass}"
                activities.add(activity.javaClass)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                // Message is built but not logged
                "activity is destroyed onDestroy ${activity.javaClass}"
                activities.remove(activity.javaClass)
            }

            // Android invokes the pre-callbacks, which are interface default methods, only from
            // API 29. Adding in both hooks fills the set on older levels too, and the set ignores
            // the repeated add.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityPreCreated(activity, savedInstanceState)
                // Message is built but not logged
                "activity is created ${activity.javaClass}"
                activities.add(activity.javaClass)
            }

            override fun onActivityPreDestroyed(activity: Activity) {
                super.onActivityPreDestroyed(activity)
                // Message is built but not logged
                "activity is destroyed ${activity.javaClass}"
                activities.remove(activity.javaClass)
            }
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Empty bodies for the abstract callbacks let subclasses override only the hooks they need.
     */
    open class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}
    }
}
