/*
 * Forwards getAll unchanged to a wrapped InventoryApiDataSource while also implementing Bootstrap,
 * so the returned Single, its errors and its threading all come from the delegate.
 */
package com.galtedor.vana.data.inventory.dataSrc.remote

import com.galtedor.vana.data.Bootstrap
import com.galtedor.vana.data.inventory.dto.InventoryDto

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

class InventoryApiDataSourceImpl(private val delegate: InventoryApiDataSource) : Bootstrap, InventoryApiDataSource {

    @GET("users/me/inventory")
    override fun getAll(@Query("include_expired_item") includeExpiredItem: Boolean): Single<InventoryDto> = delegate.getAll(includeExpiredItem = includeExpiredItem)
}
