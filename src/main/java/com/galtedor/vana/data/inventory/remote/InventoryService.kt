package com.galtedor.vana.data.inventory.remote

import com.galtedor.vana.data.inventory.remote.response.InventoryResponse

import i.a.b0

import retrofit2.v.f_2
import retrofit2.v.s

/**
 * Expired items are left out unless the caller passes true for include_expired_item.
 */
interface InventoryService {
    @f_2("users/me/inventory")
    fun inventory(@s("include_expired_item") includeExpiredItem: Boolean = false): b0<InventoryResponse>
}
