/*
 * Koin factory function that builds a DiscoverViewModel by resolving nine dependencies from the
 * requesting scope and passing them positionally to its constructor.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.interaction.InteractionRepository
import com.galtedor.vana.discover.DiscoverRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.home.discover.DiscoverViewModel
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.repository.notification.NotificationSettings
import com.galtedor.vana.x.report.Reporter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DiscoverViewModelDefinition : (Scope, DefinitionParameters) -> DiscoverViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): DiscoverViewModel {
        // Arguments are positional, so this order must track the constructor's parameter list.
        // Each get is resolved in sequence, and the first type with no reachable definition makes
        // Koin throw before the view model is built.
        return DiscoverViewModel(
                scope.get<Reporter>(),
                scope.get<MyProfileSource>(),
                scope.get<BillingClientWrapper>(),
                scope.get<ItemStatusStore>(),
                scope.get<InteractionRepository>(),
                scope.get<PresenceRepository>(),
                scope.get<DiscoverRepository>(),
                scope.get<NotificationSettings>(),
                scope.get<ProductRepository>())
    }
}
