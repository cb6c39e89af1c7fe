/*
 * Builds a SubscriptionDialogViewModel, letting Koin resolve its two constructor arguments by
 * type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.billing.subscription.SubscriptionDialogViewModel
import org.koin.core.definition.Definition

val SubscriptionDialogViewModelDefinition: Definition<SubscriptionDialogViewModel> = {
  SubscriptionDialogViewModel(
    get(),
    get()

  )
}
