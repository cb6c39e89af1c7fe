package com.galtedor.vana.billing

/**
 * One app-wide flag: set when the profile or its preferences change, so Discover and AI Discover
 * reload their lists the next time they are shown.
 */
class BillingClientWrapper {

    @Volatile
    private var refresh = false

    fun needsRefresh(): Boolean = refresh

    fun setNeedsRefresh(needsRefresh: Boolean) {
        refresh = needsRefresh
    }

    fun setProfileUpdated(updated: Boolean) = setNeedsRefresh(updated)

    fun setLoading(loading: Boolean) = setNeedsRefresh(loading)

    fun isAuthorized(): Boolean = needsRefresh()

    fun setAuthorized(authorized: Boolean) = setNeedsRefresh(authorized)
}
