/*
 * Async Epoxy controller whose buildModels simply runs a supplied callback. The callback has the
 * controller as its receiver, so the lambda can add models directly, and subclasses can still
 * override buildModels.
 */
package com.galtedor.vana.imagepicker

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController

open class BaseEpoxyController(
        val buildModelsCallback: EpoxyController.() -> Unit = {}
) : AsyncEpoxyController() {
    override fun buildModels() = buildModelsCallback()
}
