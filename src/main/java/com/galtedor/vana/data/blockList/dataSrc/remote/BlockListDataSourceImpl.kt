/*
 * Wraps a BlockListDataSource and adds the Bootstrap type. Each call goes to the wrapped delegate
 * with the same request, and the delegate's Completable is returned as is.
 */
package com.galtedor.vana.data.blockList.dataSrc.remote

import com.galtedor.vana.data.Bootstrap
import com.galtedor.vana.data.blockList.dto.ReqDeviceBlackList

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

class BlockListDataSourceImpl( private val delegate: BlockListDataSource) : Bootstrap, BlockListDataSource {

    @POST("graphql-bridge/registerAndroidIDForDeviceBlacklist")
    override fun registerDeviceBlockList(@Body request: ReqDeviceBlackList): Completable {
      // Passes the delegate's Completable straight back, so its subscription timing and errors
      // reach the caller unchanged.
      return  delegate.registerDeviceBlockList(request)
    }

}
