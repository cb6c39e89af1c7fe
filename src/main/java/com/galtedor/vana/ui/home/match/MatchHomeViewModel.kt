/*
 * View model for the match home. It requests a hyper match by using an item through the item
 * status store, and switches a fixed set of push types on or off through the push service.
 * ItemUseCase and ItemTypeSource are both delegated to that same store instance.
 */
package com.galtedor.vana.ui.home.match

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.push.PushService
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.BaseUserViewModel

class MatchHomeViewModel(myProfileSource: MyProfileSource,
                         private val inventoryRepository: ItemStatusStore,
                         private val pushManager: PushService)
    : BaseUserViewModel(myProfileSource, inventoryRepository),
    ItemUseCase by inventoryRepository,
    ItemTypeSource by inventoryRepository {
    companion object {
        /**
         * Register and unregister both iterate this one list, which keeps the two calls symmetric
         * across the four types.
         */
        private val PUSH_TYPES = listOf(PushMessage.Type.MATCHED, PushMessage.Type.HEARTED, PushMessage.Type.DOUBLE_HEARTED, PushMessage.Type.TEXT_MESSAGE)
    }

    fun requestHyperMatch() {
        // The call is fire-and-forget: failures are only logged, and nothing is returned to the
        // caller.
        addDisposable(inventoryRepository.useItem()
            .manageStates("request-hyper-match")
            .subscribeOnIoAndObserveOnMainThread()
            .subscribeAndLogErrors())
    }

    fun registerPushListeners() {
        // showHeadsUp is called once per type, in list order.
        PUSH_TYPES.forEach { pushManager.showHeadsUp(it) }
    }

    fun unregisterPushListeners() {
        // cancelNotification is called for the same types that registerPushListeners enabled.
        PUSH_TYPES.forEach { pushManager.cancelNotification(it) }
    }
}
