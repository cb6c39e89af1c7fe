/*
 * Turns a face-merge push message into a FaceMergeModel, replacing null fields with empty strings.
 */
package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.FaceMerge
import com.galtedor.vana.ui.home.aiDiscover.item.FaceMergeModel

import io.reactivex.functions.Function

internal object FaceMergeMessageMapper : Function<PushMessage, FaceMergeModel> {
    override fun apply(message: PushMessage): FaceMergeModel {
        return FaceMergeModel().apply {
            // The cast throws ClassCastException for a message that is not a FaceMerge; the
            // repository feeds it messages observed for the FACE_MERGE type.
            val faceMerge = message as FaceMerge
            id = faceMerge.pushMessageId.orEmpty()
            mergeId = faceMerge.mergeId.orEmpty()
            status = faceMerge.mergeStatus.orEmpty()
        }
    }
}
