/*
 * Declares Retrofit POST endpoints under graphql-bridge. Two of them fetch field lists as raw Gson
 * JsonObject results wrapped in a Single. The third sends a field update and only signals
 * completion.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.remote

import com.google.gson.JsonObject
import com.galtedor.vana.data.common.dto.ReqGraphQlInput
import com.galtedor.vana.data.userInfoField.dto.UserInformationField

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface UserInfoFieldApiDataSource {

    /**
     * The body defaults to an empty JSON object, so callers can invoke these without arguments.
     */
    @POST("graphql-bridge/getUserInformationFieldsForSignUp")
    fun getUserInformationFieldsForSignUp(
        @Body body: String = "{}"
    ): Single<JsonObject>

    @POST("graphql-bridge/getUserInformationFieldsForProfileEdit")
    fun getUserInformationFieldsForProfileEdit(
        @Body body: String = "{}"
    ): Single<JsonObject>

    @POST("graphql-bridge/updateUserInformationField")
    fun updateUserInformationField(@Body input: ReqGraphQlInput<UserInformationField>): Completable

    companion object
}
