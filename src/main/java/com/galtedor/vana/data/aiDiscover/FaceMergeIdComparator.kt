package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.ui.home.aiDiscover.item.FaceMergeModel

import i.a.v0.d

/**
 * Treats two models as equal when their mergeId matches, ignoring id and status.
 */
internal object FaceMergeIdComparator : d<FaceMergeModel, FaceMergeModel> {
    override fun a(t1: FaceMergeModel, t2: FaceMergeModel): Boolean {
        return t1.mergeId == t2.mergeId
    }
}
