/*
 * Groups the networking layer into one Koin module: an ApiClient built from the held Context, then
 * one definition per remote service interface, each created by its own provider object and looked
 * up by that interface type.
 */
package com.galtedor.vana.koin

import android.content.Context
import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.aiDiscover.remote.AiDiscoverService
import com.galtedor.vana.data.chat.remote.ChatService
import com.galtedor.vana.data.discover.remote.DiscoverService
import com.galtedor.vana.data.interaction.remote.InteractionService
import com.galtedor.vana.data.inventory.remote.InventoryService
import com.galtedor.vana.data.match.remote.MatchService
import com.galtedor.vana.data.payment2.PaymentService
import com.galtedor.vana.data.rtc.RtcService
import com.galtedor.vana.data.store.remote.StoreService
import com.galtedor.vana.data.user.remote.UserService
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the API client and every remote service as singletons.
class ServiceModule(private val context: Context) : KoinComponentBuilder {
    /**
     * build returns a new Module on every call; Koin keeps one instance per single definition once
     * the module is loaded and, by default, creates it on first request.
     */
    override fun build(): Module = module {
        // The constructor's Context is captured by this lambda, so it stays reachable for as long
        // as the module does.
        single { ApiClient(context) }
        // The explicit type argument registers the provider's result under the interface type,
        // which is the type that scope.get() in the factories looks up, not the concrete class the
        // provider returns.
        single<UserService>(definition = UserServiceProvider)
        single<DiscoverService>(definition = DiscoverServiceProvider)
        single<ChatService>(definition = ChatServiceProvider)
        single<MatchService>(definition = MatchServiceProvider)
        single<RtcService>(definition = RtcServiceProvider)
        single<PaymentService>(definition = PaymentServiceProvider)
        single<StoreService>(definition = StoreServiceProvider)
        single<InventoryService>(definition = InventoryServiceProvider)
        single<AiDiscoverService>(definition = AiDiscoverServiceProvider)
        single<InteractionService>(definition = InteractionServiceProvider)
    }
}
