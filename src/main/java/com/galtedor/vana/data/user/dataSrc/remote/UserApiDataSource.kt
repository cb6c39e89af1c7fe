/*
 * Declares the Retrofit endpoints for the signed-in user's profile, device registration, signup,
 * location and account deletion, plus lookups of other users. Endpoints that return data give an
 * RxJava Single of the parsed body, and the others give a Completable that only reports success or
 * failure. Retrofit's RxJava adapter sends each request only when it is subscribed to.
 */
package com.galtedor.vana.data.user.dataSrc.remote

import com.galtedor.vana.data.user.dto.ReqUpdateMyLocation
import com.galtedor.vana.data.user.dto.ReqUpdateMyProfile
import com.galtedor.vana.data.user.dto.RespMyProfile
import com.galtedor.vana.data.user.dto.RespPeerProfile
import com.galtedor.vana.data.user.dto.RespUserLocation
import com.galtedor.vana.data.user.dto.RespUserResourceKey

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

interface UserApiDataSource {
    @GET("user/resource/")
    fun getResourceKey(): Single<RespUserResourceKey>

    @FormUrlEncoded
    @POST("user/me/device/")
    fun createDevice(@Field("fcm_token") fcmToken: String?,
                     @Field("device_type") deviceType: String? = "AND"): Completable

    @POST("users/me/signup")
    fun signUpComplete(): Completable

    @GET("user/me/")
    fun getMyProfile(): Single<RespMyProfile>

    @PUT("user/me/")
    fun updateProfile(@Body request: ReqUpdateMyProfile): Single<RespMyProfile>

    @PUT("user/me/location/")
    fun updateLocation(@Body request: ReqUpdateMyLocation): Single<RespUserLocation>

    /**
     * Retrofit puts userId into the {userId} path segment and URL-encodes it first.
     */
    @GET("user/any/{userId}/")
    fun getUser(@Path("userId") userId: String): Single<RespPeerProfile>

    @DELETE("user/me/")
    fun deleteMe(): Completable

    companion object
}
