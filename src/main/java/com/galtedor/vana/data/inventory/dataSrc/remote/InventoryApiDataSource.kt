/*
 * Retrofit call that reads the current user's inventory, passing include_expired_item as a query
 * flag and emitting one InventoryDto.
 */
package com.galtedor.vana.data.inventory.dataSrc.remote

import com.galtedor.vana.data.inventory.dto.InventoryDto

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface InventoryApiDataSource {

    @GET("users/me/inventory")
    fun getAll(@Query("include_expired_item") includeExpiredItem: Boolean): Single<InventoryDto>

    companion object
}
