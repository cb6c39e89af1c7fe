/*
 * Declares the Retrofit endpoints for token sign-in and refresh, and for phone-number verification
 * through a GraphQL bridge, with RxJava Single or Completable results. The phone flow runs in
 * order. loadCountryCodes fills the country list. requestPhoneNumberVerificationCode, sent with
 * sendVerificationCodeQuery, returns a token and its lifetime. requestVerifyCode, sent with
 * verifyCodeQuery, returns that token along with the user's code. The companion builds the GraphQL
 * bodies, whose selected fields match the response DTOs.
 */
package com.galtedor.vana.data.auth.dataSrc.remote

import com.galtedor.vana.data.auth.dto.ReqPhoneNumberVariables
import com.galtedor.vana.data.auth.dto.ReqPhoneNumberVerifyCodeVariables
import com.galtedor.vana.data.auth.dto.RespCountryCodeList
import com.galtedor.vana.data.auth.dto.RespSlideAuth
import com.galtedor.vana.data.auth.dto.RespVerificationTokenWrapper
import com.galtedor.vana.data.common.dto.ReqGraphQlQuery
import com.galtedor.vana.data.common.dto.RespWrappedData

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApiDataSource {

    /**
     * Posts a form body; with the defaults the server gets auto_signup=true and
     * grant_type=authorization_code, and Retrofit leaves out any field whose value is null.
     */
    @POST("accounts/token")
    @FormUrlEncoded
    fun signIn(
        @Field("client_id") pos: String?,
        @Field("code") authCode: String?,
        @Field("auto_signup") autoSignUp: Boolean = true,
        @Field("grant_type") grantType: String? = "authorization_code"
    ): Single<RespSlideAuth>

    /**
     * grant_type defaults to refresh_token and refreshViaToken defaults to null, so the
     * refresh_token form field is omitted unless a caller passes it.
     */
    @POST("auth/token")
    @FormUrlEncoded
    fun refreshToken(
        @Field("client_id") pos: String?,
        @Field("client_secret") refreshToken: String?,
        @Field("refresh_token") refreshViaToken: String? = null,
        @Field("grant_type") grantType: String? = "refresh_token"
    ): Single<RespSlideAuth>

    //region Phone auth
    @POST("graphql-bridge/graphql")
    fun loadCountryCodes(
        @Header("isBearerTokenUnnecessaryRequest") isBearerTokenUnnecessaryRequest: Boolean = true,
        @Body query: ReqGraphQlQuery<Any, Any> = Queries.REQ_QUERY_COUNTRY_CODES
    ): Single<RespWrappedData<RespCountryCodeList>>

    /**
     * Sends the isBearerTokenUnnecessaryRequest header as true unless overridden, like the other
     * two GraphQL calls.
     */
    @POST("graphql-bridge/graphql")
    fun requestPhoneNumberVerificationCode(
        @Header("isBearerTokenUnnecessaryRequest") isBearerTokenUnnecessaryRequest: Boolean = true,
        @Body query: ReqGraphQlQuery<String, ReqPhoneNumberVariables>
    ): Single<RespWrappedData<RespVerificationTokenWrapper>>

    /**
     * As a Completable it reports only success or error; the mutation's result value is never
     * read.
     */
    @POST("graphql-bridge/graphql")
    fun requestVerifyCode(
        @Header("isBearerTokenUnnecessaryRequest") isBearerTokenUnnecessaryRequest: Boolean = true,
        @Body query: ReqGraphQlQuery<String, ReqPhoneNumberVerifyCodeVariables>
    ): Completable
    //endregion

    companion object Queries {
        private val REQ_QUERY_COUNTRY_CODES = ReqGraphQlQuery<Any, Any>(
            query = "{ phoneNumberVerificationCountryCodes { countryCode e164Code icon { type code } name } }",
            variables = null
        )

        /**
         * The mutation aliases its result to tokenInfo and verificationCodeExpiresInSec to
         * expiresIn, so Gson can fill RespVerificationTokenWrapper and RespVerificationToken
         * directly.
         */
        fun sendVerificationCodeQuery(phoneNumber: String?) = ReqGraphQlQuery(
            query = "mutation sendPhoneNumberVerificationCode(\$phoneNumber: String!){    tokenInfo: sendPhoneNumberVerificationCode(phoneNumber: \$phoneNumber) {        token        expiresIn: verificationCodeExpiresInSec    } }",
            variables = ReqPhoneNumberVariables(phoneNumber)
        )

        fun verifyCodeQuery(token: String?, verificationCode: String?) = ReqGraphQlQuery(
            query = "mutation verifyPhoneNumber(\$token: String!, \$verificationCode: String!) {    verifyPhoneNumber(token: \$token, verificationCode: \$verificationCode) }",
            variables = ReqPhoneNumberVerifyCodeVariables(token, verificationCode)
        )
    }
}
