/*
 * Builds an AppReviewViewModel, letting Koin resolve each of its three constructor arguments by
 * type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.dialog.appReview.AppReviewViewModel
import org.koin.core.definition.Definition

val AppReviewViewModelDefinition: Definition<AppReviewViewModel> = {
  AppReviewViewModel(get(), get(), get())
}
