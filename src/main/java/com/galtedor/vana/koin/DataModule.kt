/*
 * Registers the data-layer repositories, stores and the call controller with Koin, with each
 * definition handing construction to an overridable factory method on this class. build() produces
 * the module. Koin runs a definition's lambda only when that type is first requested, and the
 * lambda calls back into the matching create method through this@DataModule. Three definitions
 * resolve collaborators (ChatService, PushService, WebRtcManager, InteractionService) from the
 * same container, so another module loaded into the same Koin application must declare them. A
 * subclass can swap any implementation by overriding its create method without touching the
 * registration code.
 */
package com.galtedor.vana.koin

import android.content.Context
import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.data.auth.TokenRefresher
import com.galtedor.vana.data.chat.remote.ChatService
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.chat.ChatRepositoryImpl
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
 * build() returns a new module on every call, so each call yields a fresh set of definitions.
 */
open class DataModule(context: Context): KoinComponentBuilder {
    // Every dependency below is registered as a single (one shared instance) definition.
    override fun build(): org.koin.core.module.Module {
        // Passing false, false builds the module without eager creation and without allowing these
        // definitions to override earlier ones of the same type.
        return org.koin.dsl.module(false, false) {

            // Each binding takes the same four steps. It creates a BeanDefinition keyed by the
            // interface's KClass with no qualifier, sets a lambda that ignores its parameters,
            // marks it Kind.Single, and declares it with Options(false, false). Lookups must use
            // this exact class, and a second unqualified binding of the same type would clash.
            val tokenRefresherDefinition = org.koin.core.definition.BeanDefinition<TokenRefresher>(null, null, TokenRefresher::class)
            // The lambda runs once, at first resolution; later lookups receive that cached
            // instance.
            tokenRefresherDefinition.definition = { parameters -> this@DataModule.createTokenRefresher() }
            tokenRefresherDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(tokenRefresherDefinition, org.koin.core.definition.Options(false, false))

            val chatRepositoryDefinition = org.koin.core.definition.BeanDefinition<ChatRepository>(null, null, ChatRepository::class)
            // Both collaborators are resolved only when ChatRepository is first created, not when
            // the module loads. If either is missing, this get fails at that moment.
            chatRepositoryDefinition.definition = { parameters -> this@DataModule.createChatRepository(get<ChatService>(ChatService::class, null, null), get<PushService>(PushService::class, null, null)) }
            chatRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(chatRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val hyperMatchRepositoryDefinition = org.koin.core.definition.BeanDefinition<HyperMatchRepository>(null, null, HyperMatchRepository::class)
            hyperMatchRepositoryDefinition.definition = { parameters -> this@DataModule.createHyperMatchRepository() }
            hyperMatchRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(hyperMatchRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val paymentRepositoryDefinition = org.koin.core.definition.BeanDefinition<PaymentRepository>(null, null, PaymentRepository::class)
            paymentRepositoryDefinition.definition = { parameters -> this@DataModule.createPaymentRepository() }
            paymentRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(paymentRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val heartUserRepositoryDefinition = org.koin.core.definition.BeanDefinition<HeartUserRepository>(null, null, HeartUserRepository::class)
            heartUserRepositoryDefinition.definition = { parameters -> this@DataModule.createHeartUserRepository() }
            heartUserRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(heartUserRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val rtcRepositoryDefinition = org.koin.core.definition.BeanDefinition<RtcRepository>(null, null, RtcRepository::class)
            rtcRepositoryDefinition.definition = { parameters -> this@DataModule.createRtcRepository() }
            rtcRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(rtcRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val purchaseRepositoryDefinition = org.koin.core.definition.BeanDefinition<PurchaseRepository>(null, null, PurchaseRepository::class)
            purchaseRepositoryDefinition.definition = { parameters -> this@DataModule.createPurchaseRepository() }
            purchaseRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(purchaseRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val inventoryStoreDefinition = org.koin.core.definition.BeanDefinition<InventoryStore>(null, null, InventoryStore::class)
            inventoryStoreDefinition.definition = { parameters -> this@DataModule.createInventoryStore() }
            inventoryStoreDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(inventoryStoreDefinition, org.koin.core.definition.Options(false, false))

            val aiDiscoverRepositoryDefinition = org.koin.core.definition.BeanDefinition<AiDiscoverRepository>(null, null, AiDiscoverRepository::class)
            aiDiscoverRepositoryDefinition.definition = { parameters -> this@DataModule.createAiDiscoverRepository() }
            aiDiscoverRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(aiDiscoverRepositoryDefinition, org.koin.core.definition.Options(false, false))

            val callControllerDefinition = org.koin.core.definition.BeanDefinition<CallController>(null, null, CallController::class)
            // Keyed by CallController, so callers reach the WebRtcSessionManager only through that
            // type; a lookup for WebRtcSessionManager itself finds no binding here.
            callControllerDefinition.definition = { parameters -> this@DataModule.createWebRtcGateway(get<WebRtcManager>(WebRtcManager::class, null, null)) }
            callControllerDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(callControllerDefinition, org.koin.core.definition.Options(false, false))

            val interactionRepositoryDefinition = org.koin.core.definition.BeanDefinition<InteractionRepository>(null, null, InteractionRepository::class)
            // InteractionService is looked up with a null qualifier, so only its default binding
            // is used.
            interactionRepositoryDefinition.definition = { parameters -> this@DataModule.createInteractionRepository(get<InteractionService>(InteractionService::class, null, null)) }
            interactionRepositoryDefinition.kind = org.koin.core.definition.Kind.Single
            declareDefinition(interactionRepositoryDefinition, org.koin.core.definition.Options(false, false))
         }
    }

    /**
     * Like the other no-argument factories below, this builds a new instance on every call; the
     * Single kind, not this method, makes the result shared.
     */
    open fun createAiDiscoverRepository(): AiDiscoverRepository {
        return AiDiscoverRepository()
    }

    /**
     * Internal, so only code in the same Kotlin module can override how the token refresher is
     * created.
     */
    internal open fun createTokenRefresher(): TokenRefresher {
        return TokenRefresher()
    }

    /**
     * The declared type is ChatRepository but the instance is a ChatRepositoryImpl. Lookups by
     * ChatRepository receive that subtype, and an override may return any other ChatRepository.
     */
    open fun createChatRepository(mainChatService: ChatService, pushService: PushService): ChatRepository {
        return ChatRepositoryImpl(mainChatService, pushService)
    }

    open fun createHyperMatchRepository(): HyperMatchRepository {
        return HyperMatchRepository()
    }

    open fun createInteractionRepository(interactionService: InteractionService): InteractionRepository {
        // Built through the companion's factory instead of a constructor; whatever that factory
        // returns becomes the shared InteractionRepository.
        return InteractionRepository.factory.create(interactionService)
    }

    open fun createInventoryStore(): InventoryStore {
        return InventoryStore()
    }

    /**
     * The name differs from the bound type: this supplies the CallController binding by wrapping
     * the resolved WebRtcManager, and an override may return any other CallController.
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
