/*
 * Turns a list of encouragement types into one row model each, keyed by the entry's name. Null
 * data builds no rows.
 */
package com.galtedor.vana.ui.uploadVideo.epoxy

import com.airbnb.epoxy.TypedEpoxyController

class EncourageEpoxyController : TypedEpoxyController<List<EncouragementType>>() {

    override fun buildModels(data: List<EncouragementType>?) {
        data?.forEach { model ->
            EncourageViewHolderModel_()
                .id(model.name)
                .main(model.main)
                .sub(model.sub)
                .addTo(this)
        }
    }
}
