/*
 * Retrofit interface with a single POST that sends a device's Android ID to the device-blacklist
 * endpoint. Its Completable reports only success or failure and carries no response body.
 */
package com.galtedor.vana.data.blockList.dataSrc.remote

import com.galtedor.vana.data.blockList.dto.ReqDeviceBlackList

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface BlockListDataSource {

    companion object


    /**
     * Registers an Android ID in the device blacklist.
     */
    @POST("graphql-bridge/registerAndroidIDForDeviceBlacklist")
    fun registerDeviceBlockList(@Body request: ReqDeviceBlackList): Completable


}
