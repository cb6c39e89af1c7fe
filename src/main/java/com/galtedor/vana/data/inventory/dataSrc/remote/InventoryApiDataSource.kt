package com.galtedor.vana.data.inventory.dataSrc.remote

import com.galtedor.vana.data.inventory.dto.InventoryDto

import i.a.k0

import retrofit2.v.GET
import retrofit2.v.Query

interface InventoryApiDataSource {

    @GET("users/me/inventory")
    fun getAll(@Query("include_expired_item") includeExpiredItem: Boolean): k0<InventoryDto>

    companion object
}
