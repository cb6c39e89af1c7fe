package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.data.aiDiscover.remote.response.FaceMergeResponse

import i.a.v0.f_2

/**
 * Does nothing with each response, so the stream passes through unchanged.
 */
internal object EmptyFaceMergeConsumer : f_2<FaceMergeResponse> {
    override fun accept(faceMergeResponse: FaceMergeResponse) {
        //empty
    }
}
