/*
 * Lists subscription tiers, and isSubscriber is true only for SLIDE_PLUS and SLIDE_PREMIUM.
 */
package com.galtedor.vana.model.billing

@Deprecated(message = "이 타입은 DTO 이므로 Main 에서 직접 사용하지 말고, 모듈 이전후 deprecation 삭제.")
enum class SubscriptionTier(val id: String) {
    SLIDE_PLUS("slide_plus"),
    SLIDE_PREMIUM("slide_premium"),
    UNDEFINED("");

    fun isSubscriber(): Boolean =
        this == SLIDE_PLUS || this == SLIDE_PREMIUM

    companion object {

    }
}
