/*
 * Fetches the inventory by forwarding to an InventoryApiDataSource that the ApiServiceProvider
 * creates once at construction, passing the all flag through unchanged.
 */
package com.galtedor.vana.data.inventory

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.inventory.dataSrc.remote.InventoryApiDataSource
import com.galtedor.vana.data.inventory.dto.InventoryDto
import io.reactivex.Single

class InventoryRepositoryImpl(
    apiClient: ApiServiceProvider = ApiServiceProvider.holder.instance
) : InventoryRepository {
    private val apiDataSource = apiClient.getService(InventoryApiDataSource::class)

    override fun getAll(all: Boolean): Single<InventoryDto> {
        return apiDataSource.getAll(all)
    }
}
