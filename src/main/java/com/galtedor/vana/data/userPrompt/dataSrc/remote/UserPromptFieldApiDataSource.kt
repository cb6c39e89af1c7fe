/*
 * Declares the Retrofit endpoints for prompt data, each one a POST to a graphql-bridge path. The
 * categories and forms calls emit one wrapped response through a Single. The update and remove
 * calls emit only completion or error, so no response body reaches the caller.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.remote

import com.galtedor.vana.data.common.dto.RespWrappedData
import com.galtedor.vana.data.userPrompt.dto.ReqDeleteMyPrompt
import com.galtedor.vana.data.userPrompt.dto.ReqPromptFormByCategoryId
import com.galtedor.vana.data.userPrompt.dto.ReqUpdateMyPrompt
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategories
import com.galtedor.vana.data.userPrompt.dto.RespPromptForms

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface UserPromptFieldApiDataSource {

    /**
     * The empty companion gives the interface a place where extension members can attach.
     */
    companion object

    /**
     * Callers can call this with no arguments, and the default body string is sent.
     */
    @POST("graphql-bridge/getUserPromptFormCategories")
    fun getUserPromptFormCategories(
        @Body
        body: String = "{}"
    ): Single<RespWrappedData<RespPromptCategories>>

    /**
     * Fetches the forms for the one category named in the request body.
     */
    @POST("graphql-bridge/getUserPromptForms")
    fun getUserPromptForms(
        @Body
        id: ReqPromptFormByCategoryId
    ): Single<RespWrappedData<RespPromptForms>>

    /**
     * Sends the answer and form id for the prompt at the given index.
     */
    @POST("graphql-bridge/updateUserPrompt")
    fun updateUserPrompt(
        @Body
        prompt: ReqUpdateMyPrompt
    ): Completable

    @POST("graphql-bridge/removeUserPrompt")
    fun removeUserPrompt(
        @Body
        prompt: ReqDeleteMyPrompt
    ): Completable
}
