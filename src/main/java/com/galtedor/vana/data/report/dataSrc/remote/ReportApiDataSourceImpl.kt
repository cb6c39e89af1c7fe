package com.galtedor.vana.data.report.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

import i.a.c

import o.b0
import o.f0

import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.v.n_2

/**
 * Delegates every call to the wrapped service, so the annotations here must stay in step with the
 * interface.
 */
class ReportApiDataSourceImpl(private val svcImpl: ReportApiDataSource) : ReportApiDataSource, Bootstrap {

    @n_2("report/report/")
    @Multipart
    override fun createReport(
        @Part("from_user") fromUser: f0,
        @Part("to_user") toUser: f0,
        @Part("content") content: f0,
        @Part("type") type: f0,
        @Part("place_type") placeType: f0,
        @Part file: b0.c?,
        @Part("meta") meta: f0
    ): c = svcImpl.createReport(fromUser, toUser, content, type, placeType, file, meta)
}
