/*
 * Treats two face-merge models as equal when their merge ids match, ignoring status, for
 * distinctUntilChanged.
 */
package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.ui.home.aiDiscover.item.FaceMergeModel

import io.reactivex.functions.BiPredicate

internal object FaceMergeIdComparator : BiPredicate<FaceMergeModel, FaceMergeModel> {
    override fun test(t1: FaceMergeModel, t2: FaceMergeModel): Boolean {
        return t1.mergeId == t2.mergeId
    }
}
