/*
 * Retrofit definition for the store product catalogue, a GET on store/products that emits a
 * StoreProductResponse.
 */
package com.galtedor.vana.data.store.remote

import com.galtedor.vana.data.store.response.StoreProductResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface StoreService {
    /**
     * When the caller passes no argument, the store query parameter is sent as google_play.
     */
    @GET("store/products")
    fun productList(
        @Query("store") store: String = "google_play"
    ): Observable<StoreProductResponse>
}
