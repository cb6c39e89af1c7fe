/*
 * Declares the Retrofit endpoints for signing in, refreshing tokens, and reading or changing the
 * current user's profile, settings and location, plus fetching another user by id. The three token
 * calls post form-encoded fields. The profile, config and location calls send a request object as
 * the body. Each call returns an RxJava Single or Completable, so a request only runs once
 * something subscribes to it. Other callers then map the response objects onward.
 */
package com.galtedor.vana.data.user.remote

import com.galtedor.vana.data.user.remote.request.CreateProfileRequest
import com.galtedor.vana.data.user.remote.request.UpdateLocationRequest
import com.galtedor.vana.data.user.remote.request.UpdateProfileRequest
import com.galtedor.vana.data.user.remote.request.UserConfigRequest
import com.galtedor.vana.data.user.remote.response.AuthResponse
import com.galtedor.vana.data.user.remote.response.MyProfileResponse
import com.galtedor.vana.data.user.remote.response.UserConfigResponse
import com.galtedor.vana.data.user.remote.response.UserLocationResponse
import com.galtedor.vana.data.user.remote.response.UserProfileResponse
import com.galtedor.vana.data.user.remote.response.UserResourceKeyResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserService {
    @FormUrlEncoded
    @POST("auth/token")
    fun refreshToken(
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
        @Field("refresh_token") refreshToken: String? = null
    ): Single<AuthResponse>

    /**
     * Swaps an authorization code for tokens at accounts/token, a different path from
     * refreshToken. The code has no default and must be supplied. auto_signup is sent as true
     * unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("accounts/token")
    fun signInOauth(
        @Field("grant_type") grantType: String = "authorization_code",
        @Field("client_id") clientId: String = "facebook",
        @Field("code") code: String,
        @Field("auto_signup") boolean: Boolean = true
    ): Single<AuthResponse>

    /**
     * Uses the same path and fields as signInOauth and differs only in the default client_id.
     */
    @FormUrlEncoded
    @POST("accounts/token")
    fun signTestAccount(
        @Field("grant_type") grantType: String = "authorization_code",
        @Field("client_id") clientId: String = "test",
        @Field("code") code: String,
        @Field("auto_signup") boolean: Boolean = true
    ): Single<AuthResponse>

    /**
     * Creation uses POST and later edits use PUT on the same path. Both parse the reply as
     * MyProfileResponse.
     */
    @POST("user/me/")
    fun createProfile(
        @Body request: CreateProfileRequest
    ): Single<MyProfileResponse>

    @PUT("user/me/")
    fun updateProfile(
        @Body request: UpdateProfileRequest
    ): Single<MyProfileResponse>

    @GET("user/me/config/")
    fun getUserConfig(): Single<UserConfigResponse>

    @PUT("user/me/config/")
    fun updateUserConfig(
        @Body request: UserConfigRequest
    ): Single<UserConfigResponse>

    @PUT("user/me/location/")
    fun updateLocation(
        @Body request: UpdateLocationRequest
    ): Single<UserLocationResponse>

    /**
     * This call and getMe request the same path but parse the reply into different response types.
     */
    @GET("user/me/")
    fun getMyProfile(): Single<MyProfileResponse>

    @GET("user/me/")
    fun getMe(): Single<UserProfileResponse>

    /**
     * Retrofit substitutes userId into the path and URL-encodes it by default.
     */
    @GET("user/any/{userId}/")
    fun getUser(@Path("userId") userId: String): Single<UserProfileResponse>

    @GET("user/resource/")
    fun getResourceKey(): Single<UserResourceKeyResponse>

    /**
     * A Completable reports only success or error, so any response body is ignored.
     */
    @DELETE("user/me/")
    fun deleteMe(): Completable

    @POST("users/me/signup")
    fun signUpComplete(): Completable
}
