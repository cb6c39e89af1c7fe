/*
 * Declares a Retrofit endpoint that sends a report as a multipart POST and returns a Completable,
 * so callers learn only whether the request succeeded or failed.
 */
package com.galtedor.vana.data.report.dataSrc.remote

import io.reactivex.Completable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST

interface ReportApiDataSource {

    /**
     * The five text parts are always sent, while file and meta are nullable, and Retrofit leaves
     * out a part whose value is null.
     */
    @POST("report/report/")
    @Multipart
    fun createReport(
        @Part("from_user") fromUser: RequestBody,
        @Part("to_user") toUser: RequestBody,
        @Part("content") content: RequestBody,
        @Part("type") type: RequestBody,
        @Part("place_type") placeType: RequestBody,
        @Part file: MultipartBody.Part?,
        @Part("meta") meta: RequestBody?
    ): Completable

    companion object
}
