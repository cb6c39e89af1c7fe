package com.galtedor.vana.data.interaction.remote

import com.galtedor.vana.data.interaction.remote.request.InteractionRequest

import i.a.Completable

import retrofit2.v.Body
import retrofit2.v.n_2

/**
 * Each call posts an InteractionRequest and yields a Completable, so success carries no response
 * body.
 */
interface InteractionService {

    @n_2("interact/me/like/")
    fun heart(@Body req: InteractionRequest): Completable

    @n_2("interact/me/superlike/")
    fun doubleHeart(@Body req: InteractionRequest): Completable

    @n_2("interact/me/pass/")
    fun pass(@Body req: InteractionRequest): Completable
}
