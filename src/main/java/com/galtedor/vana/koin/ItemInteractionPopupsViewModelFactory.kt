/*
 * Creates an ItemInteractionPopupsViewModel for Koin from the profile source and product
 * repository that the calling scope provides.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.dialog.ItemInteractionPopupsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ItemInteractionPopupsViewModelFactory :
    Function2<Scope, DefinitionParameters, ItemInteractionPopupsViewModel> {
    /**
     * Both lookups pass null qualifier and null parameters, so only the default binding of each
     * type is used and p2 plays no part.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ItemInteractionPopupsViewModel =
        ItemInteractionPopupsViewModel(p1.get(MyProfileSource::class, null, null), p1.get(ProductRepository::class, null, null))
}
