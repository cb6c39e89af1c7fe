package com.galtedor.vana.data.user.dataSrc.remote

import com.galtedor.vana.data.user.dto.ReqUpdateMyLocation
import com.galtedor.vana.data.user.dto.ReqUpdateMyProfile
import com.galtedor.vana.data.user.dto.RespMyProfile
import com.galtedor.vana.data.user.dto.RespPeerProfile
import com.galtedor.vana.data.user.dto.RespUserLocation
import com.galtedor.vana.data.user.dto.RespUserResourceKey

import i.a.c
import i.a.k0

import retrofit2.v.e_2
import retrofit2.v.f_2
import retrofit2.v.n_2
import retrofit2.v.o_2
import retrofit2.v.r_2

interface UserApiDataSource {
    @f_2("user/resource/")
    fun getResourceKey(): k0<RespUserResourceKey>

    /**
     * Form-encoded POST; deviceType defaults to "AND" when the caller omits it, and a null token
     * or type is left out of the form.
     */
    @e_2
    @n_2("user/me/device/")
    fun createDevice(@retrofit2.v.c("fcm_token") fcmToken: String?,
                     @retrofit2.v.c("device_type") deviceType: String? = "AND"): c

    /**
     * Unlike its neighbours this path starts with "users" and has no trailing slash, so it
     * resolves against the base URL as written.
     */
    @n_2("users/me/signup")
    fun signUpComplete(): c

    @f_2("user/me/")
    fun getMyProfile(): k0<RespMyProfile>

    @o_2("user/me/")
    fun updateProfile(@retrofit2.v.a request: ReqUpdateMyProfile): k0<RespMyProfile>

    @o_2("user/me/location/")
    fun updateLocation(@retrofit2.v.a request: ReqUpdateMyLocation): k0<RespUserLocation>

    @f_2("user/any/{userId}/")
    fun getUser(@r_2("userId") userId: String): k0<RespPeerProfile>

    /**
     * Deletes the signed-in account; the Completable carries no body, only success or failure.
     */
    @retrofit2.v.b("user/me/")
    fun deleteMe(): c

    companion object
}
