package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.data.aiDiscover.remote.response.AiDiscoverResponse
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.model.PageModel

import i.a.v0.n_2

/**
 * Pairs the paging next cursor with the page data, keeping the server order.
 */
internal object AiDiscoverPageMapper : n_2<AiDiscoverResponse, PageModel<AiDiscoverData>> {
    override fun apply(response: AiDiscoverResponse): PageModel<AiDiscoverData> {
        return PageModel(response.paging.next, response.data)
    }
}
