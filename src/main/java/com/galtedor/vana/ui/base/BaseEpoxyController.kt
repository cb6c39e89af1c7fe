package com.galtedor.vana.ui.base

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController

/**
 * The controller builds its models through AsyncEpoxyController by running the callback given at
 * construction.
 */
open class BaseEpoxyController constructor(val buildModelsCallback: EpoxyController.() -> Unit = {}) : AsyncEpoxyController() {
    override fun buildModels() {
        buildModelsCallback()
    }
}
