/*
 * Forwards createReport unchanged to the injected svcImpl, so this class can be used wherever a
 * ReportApiDataSource is expected while the wrapped instance produces the Completable.
 */
package com.galtedor.vana.data.report.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

import io.reactivex.Completable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST

/**
 * Every argument goes to svcImpl as received, with no checks or changes, so a null file or meta
 * passes straight through.
 */
class ReportApiDataSourceImpl(private val svcImpl: ReportApiDataSource) : ReportApiDataSource, Bootstrap {

    @POST("report/report/")
    @Multipart
    override fun createReport(
        @Part("from_user") fromUser: RequestBody,
        @Part("to_user") toUser: RequestBody,
        @Part("content") content: RequestBody,
        @Part("type") type: RequestBody,
        @Part("place_type") placeType: RequestBody,
        @Part file: MultipartBody.Part?,
        @Part("meta") meta: RequestBody?
    ): Completable = svcImpl.createReport(fromUser, toUser, content, type, placeType, file, meta)
}
