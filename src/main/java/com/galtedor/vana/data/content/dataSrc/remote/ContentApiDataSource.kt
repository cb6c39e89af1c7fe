/*
 * Declares Retrofit endpoints for the user's own content: saving a new order of content ids, and
 * deleting one item by its unique id.
 */
package com.galtedor.vana.data.content.dataSrc.remote

import com.galtedor.vana.data.content.dto.ReqUpdateContentsPosition

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface ContentApiDataSource {

    /**
     * Returns Completable, so no response body is parsed; only success or error reaches the
     * caller.
     */
    @POST("content/me/mod_order/")
    fun updateContentsPosition(@Body position: ReqUpdateContentsPosition): Completable

    // 본인 콘텐츠 삭제.
    @DELETE("content/me/{uniq_id}/")
    fun deleteById(@Path("uniq_id") uniqId: String): Completable
}
