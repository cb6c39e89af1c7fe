/*
 * Builds a MySubscriptionViewModel, with Koin resolving its one constructor argument by type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.main.mySubscription.MySubscriptionViewModel
import org.koin.core.definition.Definition

val MySubscriptionViewModelDefinition: Definition<MySubscriptionViewModel> = {
  MySubscriptionViewModel(get())
}
