/*
 * Converts a paged AI discover response into a PageModel, taking the next-page cursor from the
 * optional paging block (null when it is absent) and the items from data.
 */
package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.data.aiDiscover.remote.response.AiDiscoverResponse
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.model.PageModel

import io.reactivex.functions.Function

internal object AiDiscoverPageMapper : Function<AiDiscoverResponse, PageModel<AiDiscoverData>> {
    override fun apply(response: AiDiscoverResponse): PageModel<AiDiscoverData> {
        return PageModel(response.paging?.next, response.data)
    }
}
