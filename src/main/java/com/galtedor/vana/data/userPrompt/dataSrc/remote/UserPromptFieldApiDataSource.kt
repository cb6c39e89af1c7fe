package com.galtedor.vana.data.userPrompt.dataSrc.remote

import com.galtedor.vana.data.common.dto.RespWrappedData
import com.galtedor.vana.data.userPrompt.dto.ReqDeleteMyPrompt
import com.galtedor.vana.data.userPrompt.dto.ReqPromptFormByCategoryId
import com.galtedor.vana.data.userPrompt.dto.ReqUpdateMyPrompt
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategories
import com.galtedor.vana.data.userPrompt.dto.RespPromptForms

import i.a.c
import i.a.k0

import retrofit2.http.Body
import retrofit2.v.n_2

interface UserPromptFieldApiDataSource {

    companion object

    /**
     * Sends an empty JSON object by default, since this query takes no arguments but still posts a
     * body.
     */
    @n_2("graphql-bridge/getUserPromptFormCategories")
    fun getUserPromptFormCategories(
        @Body
        body: String = "{}"
    ): k0<RespWrappedData<RespPromptCategories>>

    /**
     * Fetches the forms belonging to one category, identified by the categoryId in the body.
     */
    @n_2("graphql-bridge/getUserPromptForms")
    fun getUserPromptForms(
        @Body
        id: ReqPromptFormByCategoryId
    ): k0<RespWrappedData<RespPromptForms>>

    /**
     * Returns a completion with no payload; only success or failure is reported.
     */
    @n_2("graphql-bridge/updateUserPrompt")
    fun updateUserPrompt(
        @Body
        prompt: ReqUpdateMyPrompt
    ): c

    /**
     * Removes the prompt at the given index; like update, only completion is reported.
     */
    @n_2("graphql-bridge/removeUserPrompt")
    fun removeUserPrompt(
        @Body
        prompt: ReqDeleteMyPrompt
    ): c
}
