package com.galtedor.vana.data.inventory

import com.galtedor.vana.data.ApiClient2
import com.galtedor.vana.data.inventory.dataSrc.remote.InventoryApiDataSource
import com.galtedor.vana.data.inventory.dto.InventoryDto
import io.reactivex.Single

class InventoryRepositoryImpl(
    apiClient: ApiClient2 = ApiClient2.holder.instance
) : InventoryRepository {
    private val apiDataSource = apiClient.getService(InventoryApiDataSource::class)

    override fun getAll(all: Boolean): Single<InventoryDto> {
        // The all flag is passed straight to the data source.
        return apiDataSource.getAll(all)
    }
}
