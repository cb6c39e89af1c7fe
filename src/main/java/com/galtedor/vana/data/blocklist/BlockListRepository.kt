package com.galtedor.vana.data.blocklist

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.blockList.dataSrc.remote.BlockListDataSource
import com.galtedor.vana.data.blockList.dto.ReqDeviceBlackList
import io.reactivex.Completable

class BlockListRepository(
    apiClient: ApiServiceProvider = ApiServiceProvider.holder.instance,
): ActionRepository {
    /**
     * The service is created once per repository from the given client, so tests can pass their
     * own ApiServiceProvider.
     */
    private val blockListDataSource = apiClient.getService(BlockListDataSource::class)
    override fun registerDevice(deviceId: String): Completable {
        // Wraps the device id in the request body; completion or error comes straight from the
        // remote call.
        return blockListDataSource.registerDeviceBlockList(ReqDeviceBlackList(deviceId))
    }
}
