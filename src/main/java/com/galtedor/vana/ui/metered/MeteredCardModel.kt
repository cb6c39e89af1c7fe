/*
 * Supplies the picture, texts and upgrade-button style for a metered item card. Subclasses provide
 * the raw view and texts, and this base caches each one the first time it is read. Each
 * ProductDrawing getter calls a resolve helper that builds its value once and keeps it in a
 * nullable field, so later reads return the same View and text instances. getButtonStyle chooses
 * one of three button styles, or none, from whether the dialog's benefit is premium-only and from
 * the user's current subscription kind. It labels that style with a string resource looked up by
 * item type and tier.
 */
package com.galtedor.vana.ui.metered

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.SubscriptionProductKind
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType

abstract class MeteredCardModel(private val context: Context, private val productType: SubscriptionProductKind) : ProductDrawing {

    /**
     * Maps each popup item type to two string resources: one used when the subscription kind is
     * SLIDE_PLUS and one used otherwise. RC holds 0 for the plus tier.
     */
    private enum class MeteredItemText(private val type: PopupItemType, private val plusStringRes: Int, private val premiumStringRes: Int) {
        HM(PopupItemType.HYPER_MATCH, R.string.item_cap_onempl_bo, R.string.item_cap_onempr_bo),
        DH(PopupItemType.DOUBLE_HEART, R.string.item_cap_onempl_dh, R.string.item_cap_onempr_dh),
        RC(PopupItemType.RETURN_CALL, 0, R.string.item_cap_onempr_rc),
        DM(PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH, R.string.item_cap_onempl_idm, R.string.item_cap_onempr_idm);

        /**
         * Any kind other than SLIDE_PLUS selects the premium resource, and that includes
         * UNDEFINED.
         */
        fun deriveTextBy(productType: SubscriptionProductKind) = if (productType == SubscriptionProductKind.SLIDE_PLUS) plusStringRes else premiumStringRes

        companion object {

            /**
             * Does a linear scan over all entries and returns null for any popup type outside
             * these four.
             */
            fun fromType(targetType: PopupItemType): MeteredItemText? {
                values().forEach {
                    if (targetType == it.type) return it
                }
                return null
            }
        }
    }

    @get:StringRes
    protected abstract val itemNameRes: Int

    protected abstract fun createTopPictureView(): View
    protected abstract fun createSubTitleText(): CharSequence
    protected abstract fun createTitleText(): CharSequence

    private var topPictureView: View? = null
    private var titleText: CharSequence? = null
    private var subTitleText: CharSequence? = null
    private var itemName: CharSequence? = null

    override fun getContentView(): View = resolveTopPictureView()
    override fun getDescription(): CharSequence = resolveTitle()
    override fun getTitle(): CharSequence = resolveItemName()
    override fun getSubtitle(): CharSequence = resolveSubTitle()
    /**
     * With a premium-only benefit, UNDEFINED gets the premium purchase style and SLIDE_PLUS gets
     * the premium-upgrade style. Otherwise UNDEFINED gets the plus style and SLIDE_PLUS gets the
     * upgrade style. SLIDE_PREMIUM yields null in both branches, and the dialog reads null as no
     * subscription button.
     */
    override fun getButtonStyle(): BaseSlideItem? {
        val buttonStyle = if (dialogType.asBenefit.isPremiumOnly()) {
            when (productType) {
                SubscriptionProductKind.UNDEFINED -> createSlidePremiumOption(dialogType)
                SubscriptionProductKind.SLIDE_PLUS -> createPremiumOnlyOption(dialogType)
                else -> null
            }
        } else {
            when (productType) {
                SubscriptionProductKind.UNDEFINED -> createSlidePlusOption(dialogType)
                SubscriptionProductKind.SLIDE_PLUS -> createPremiumOnlyOption(dialogType)
                SubscriptionProductKind.SLIDE_PREMIUM -> null
            }
        }

        return buttonStyle
    }

    private fun createSlidePlusOption(type: PopupItemType) = SlidePlusButtonStyle(deriveTextRes(type, SubscriptionProductKind.SLIDE_PLUS))

    private fun createSlidePremiumOption(type: PopupItemType) = SlidePremiumButtonStyle(deriveTextRes(type, SubscriptionProductKind.SLIDE_PREMIUM))

    private fun createPremiumOnlyOption(type: PopupItemType) = PremiumUpgradeSlideItem(deriveTextRes(type, SubscriptionProductKind.SLIDE_PREMIUM))

    /**
     * Falls back to 0 when the type has no entry, so an unlisted item produces a style whose text
     * resource is 0.
     */
    private fun deriveTextRes(type: PopupItemType, productType: SubscriptionProductKind) = MeteredItemText.fromType(type)?.deriveTextBy(productType) ?: 0

    /**
     * Each resolver runs its factory or string lookup only while its field is null and then stores
     * the result. No locking is used, so two threads could both build a value.
     */
    private fun resolveItemName(): CharSequence = itemName ?: context.getString(itemNameRes).also { itemName = it }
    private fun resolveSubTitle(): CharSequence = subTitleText ?: createSubTitleText().also { subTitleText = it }
    private fun resolveTitle(): CharSequence = titleText ?: createTitleText().also { titleText = it }
    private fun resolveTopPictureView(): View = topPictureView ?: createTopPictureView().also { topPictureView = it }
}
