package com.galtedor.vana.koin

import android.content.Context
import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.data.auth.TokenRefresher
import com.galtedor.vana.data.chat.remote.ChatService
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.chat.ChatRepository2
import com.galtedor.vana.data.discovery.HyperMatchRepository
import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.data.interaction.remote.InteractionService
import com.galtedor.vana.data.interaction.InteractionRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.payment.PaymentRepository
import com.galtedor.vana.data.payment2.PurchaseRepository
import com.galtedor.vana.data.rtc.RtcRepository
import com.galtedor.vana.data.webrtc.WebRtcSessionManager
import com.galtedor.vana.call.CallController
import com.galtedor.vana.push.PushService
import com.galtedor.vana.webrtc.connection.WebRtcManager

/**
 * Each create method is open and is called through this@DataModule inside the definition lambdas,
 * so a subclass that overrides one changes what is registered without touching build().
 */
open class DataModule(context: Context): KoinComponentBuilder {
    // Every dependency below is registered as a single (one shared instance) definition.
    override fun build(): q.b.b.h.a {
        return q.b.c.a.b(false, false) { module ->

            val tokenRefresherDefinition = q.b.b.e.b<TokenRefresher>(null, null, TokenRefresher::class)
            tokenRefresherDefinition.n { scope, parameters -> this@DataModule.createTokenRefresher() }
            tokenRefresherDefinition.o(q.b.b.e.d.Single)
            module.a(tokenRefresherDefinition, q.b.b.e.e_2(false, false))

            val chatRepositoryDefinition = q.b.b.e.b<ChatRepository>(null, null, ChatRepository::class)
            // The ChatService and PushService passed here are taken from the scope handed to this
            // lambda, so both types have to be resolvable from that scope whenever ChatRepository
            // is requested.
            chatRepositoryDefinition.n { scope, parameters -> this@DataModule.createChatRepository(scope.e<ChatService>(ChatService::class, null, null), scope.e<PushService>(PushService::class, null, null)) }
            chatRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(chatRepositoryDefinition, q.b.b.e.e_2(false, false))

            val hyperMatchRepositoryDefinition = q.b.b.e.b<HyperMatchRepository>(null, null, HyperMatchRepository::class)
            hyperMatchRepositoryDefinition.n { scope, parameters -> this@DataModule.createHyperMatchRepository() }
            hyperMatchRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(hyperMatchRepositoryDefinition, q.b.b.e.e_2(false, false))

            val paymentRepositoryDefinition = q.b.b.e.b<PaymentRepository>(null, null, PaymentRepository::class)
            paymentRepositoryDefinition.n { scope, parameters -> this@DataModule.createPaymentRepository() }
            paymentRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(paymentRepositoryDefinition, q.b.b.e.e_2(false, false))

            val heartUserRepositoryDefinition = q.b.b.e.b<HeartUserRepository>(null, null, HeartUserRepository::class)
            heartUserRepositoryDefinition.n { scope, parameters -> this@DataModule.createHeartUserRepository() }
            heartUserRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(heartUserRepositoryDefinition, q.b.b.e.e_2(false, false))

            val rtcRepositoryDefinition = q.b.b.e.b<RtcRepository>(null, null, RtcRepository::class)
            rtcRepositoryDefinition.n { scope, parameters -> this@DataModule.createRtcRepository() }
            rtcRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(rtcRepositoryDefinition, q.b.b.e.e_2(false, false))

            val purchaseRepositoryDefinition = q.b.b.e.b<PurchaseRepository>(null, null, PurchaseRepository::class)
            purchaseRepositoryDefinition.n { scope, parameters -> this@DataModule.createPurchaseRepository() }
            purchaseRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(purchaseRepositoryDefinition, q.b.b.e.e_2(false, false))

            val inventoryStoreDefinition = q.b.b.e.b<InventoryStore>(null, null, InventoryStore::class)
            inventoryStoreDefinition.n { scope, parameters -> this@DataModule.createInventoryStore() }
            inventoryStoreDefinition.o(q.b.b.e.d.Single)
            module.a(inventoryStoreDefinition, q.b.b.e.e_2(false, false))

            val aiDiscoverRepositoryDefinition = q.b.b.e.b<AiDiscoverRepository>(null, null, AiDiscoverRepository::class)
            aiDiscoverRepositoryDefinition.n { scope, parameters -> this@DataModule.createAiDiscoverRepository() }
            aiDiscoverRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(aiDiscoverRepositoryDefinition, q.b.b.e.e_2(false, false))

            val callControllerDefinition = q.b.b.e.b<CallController>(null, null, CallController::class)
            // Registered under CallController, not under a gateway type, even though the factory
            // method is named createWebRtcGateway. Anyone resolving CallController gets the object
            // built from the scope's WebRtcManager.
            callControllerDefinition.n { scope, parameters -> this@DataModule.createWebRtcGateway(scope.e<WebRtcManager>(WebRtcManager::class, null, null)) }
            callControllerDefinition.o(q.b.b.e.d.Single)
            module.a(callControllerDefinition, q.b.b.e.e_2(false, false))

            val interactionRepositoryDefinition = q.b.b.e.b<InteractionRepository>(null, null, InteractionRepository::class)
            // InteractionService comes from the same scope, like the services above, so it has to
            // be resolvable there for this definition to build.
            interactionRepositoryDefinition.n { scope, parameters -> this@DataModule.createInteractionRepository(scope.e<InteractionService>(InteractionService::class, null, null)) }
            interactionRepositoryDefinition.o(q.b.b.e.d.Single)
            module.a(interactionRepositoryDefinition, q.b.b.e.e_2(false, false))
         }
    }

    open fun createAiDiscoverRepository(): AiDiscoverRepository {
        return AiDiscoverRepository()
    }

    open fun createTokenRefresher(): TokenRefresher {
        return TokenRefresher()
    }

    /**
     * The declared type is ChatRepository but the instance is a ChatRepository2. Lookups by
     * ChatRepository receive that subtype, and an override may return any other ChatRepository.
     */
    open fun createChatRepository(mainChatService: ChatService, pushService: PushService): ChatRepository {
        return ChatRepository2(mainChatService, pushService)
    }

    open fun createHyperMatchRepository(): HyperMatchRepository {
        return HyperMatchRepository()
    }

    open fun createInteractionRepository(interactionService: InteractionService): InteractionRepository {
        // Unlike the other repositories here, this one is created through
        // InteractionRepository.factory rather than a direct constructor call, so an override
        // should keep passing interactionService through.
        return InteractionRepository.factory.create(interactionService)
    }

    open fun createInventoryStore(): InventoryStore {
        return InventoryStore()
    }

    /**
     * The WebRtcManager comes from the caller, and the result is exposed only as CallController,
     * so code depending on WebRtcSessionManager members cannot reach them through this definition.
     */
    open fun createWebRtcGateway(webRtcManager: WebRtcManager): CallController {
        return WebRtcSessionManager(webRtcManager)
    }

    open fun createHeartUserRepository(): HeartUserRepository {
        return HeartUserRepository()
    }

    open fun createPaymentRepository(): PaymentRepository {
        return PaymentRepository()
    }

    open fun createRtcRepository(): RtcRepository {
        return RtcRepository()
    }

    open fun createPurchaseRepository(): PurchaseRepository {
        return PurchaseRepository()
    }

}
