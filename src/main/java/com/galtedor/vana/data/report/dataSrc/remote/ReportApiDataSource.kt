package com.galtedor.vana.data.report.dataSrc.remote

import i.a.c

import o.b0
import o.f0

import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.v.n_2

/**
 * Multipart report upload; each text field is sent as its own named part, and the file part
 * carries its own name.
 */
interface ReportApiDataSource {

    @n_2("report/report/")
    @Multipart
    fun createReport(
        @Part("from_user") fromUser: f0,
        @Part("to_user") toUser: f0,
        @Part("content") content: f0,
        @Part("type") type: f0,
        @Part("place_type") placeType: f0,
        @Part file: b0.c?,
        @Part("meta") meta: f0
    ): c

    companion object
}
