/*
 * Declares a Retrofit GET call for the inventory path that emits the parsed response on an RxJava
 * Observable and sends include_expired_item=false unless the caller passes true.
 */
package com.galtedor.vana.data.inventory.remote

import com.galtedor.vana.data.inventory.remote.response.InventoryResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface InventoryService {
    @GET("users/me/inventory")
    fun inventory(@Query("include_expired_item") includeExpiredItem: Boolean = false): Observable<InventoryResponse>
}
