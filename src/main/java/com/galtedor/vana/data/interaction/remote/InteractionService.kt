/*
 * Retrofit calls that each send one interaction with a user; all three take the same
 * InteractionRequest body and return a Completable that signals only success or error.
 */
package com.galtedor.vana.data.interaction.remote

import com.galtedor.vana.data.interaction.remote.request.InteractionRequest

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface InteractionService {

    @POST("interact/me/like/")
    fun heart(@Body req: InteractionRequest): Completable

    @POST("interact/me/superlike/")
    fun doubleHeart(@Body req: InteractionRequest): Completable

    @POST("interact/me/pass/")
    fun pass(@Body req: InteractionRequest): Completable
}
