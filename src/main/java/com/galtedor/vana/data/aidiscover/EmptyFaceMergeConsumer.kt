/*
 * A no-op consumer for face-merge responses, passed to doOnNext so the stream passes through
 * unchanged.
 */
package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.data.aiDiscover.remote.response.FaceMergeResponse

import io.reactivex.functions.Consumer

internal object EmptyFaceMergeConsumer : Consumer<FaceMergeResponse> {
    override fun accept(faceMergeResponse: FaceMergeResponse) {
        //empty
    }
}
