/*
 * Declares the Retrofit payment endpoints: one posts a partner as a form field to consume a
 * ticket, and the other posts a purchase receipt as the request body.
 */
package com.galtedor.vana.data.payment2

import com.galtedor.vana.data.ResultResponse
import com.galtedor.vana.data.payment.remote.response.ReceiptRequest

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PaymentService {

    @FormUrlEncoded
    @POST("payment/inventory/consume_ticket/")
    fun consumeTicket(@Field("partner") partner: String): Observable<ResultResponse>

    @POST("store/purchases")
    fun receipt(@Body request: ReceiptRequest): Completable
}
