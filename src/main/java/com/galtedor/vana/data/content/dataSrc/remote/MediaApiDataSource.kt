/*
 * Declares the Retrofit calls for media: creating a container from file metadata, requesting an
 * upload path, sending the file, reporting upload status and linking media to content. The mediaId
 * path values, ReqLinkMedia and upload's URL are all supplied by the caller, so the order of calls
 * is up to it.
 */
package com.galtedor.vana.data.content.dataSrc.remote

import com.galtedor.vana.data.content.dto.ReqCreateMediaContainer
import com.galtedor.vana.data.content.dto.ReqLinkMedia
import com.galtedor.vana.data.content.dto.ReqMediaUploadResult
import com.galtedor.vana.data.content.dto.RespMediaContainer
import com.galtedor.vana.data.content.dto.RespMediaPath

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface MediaApiDataSource {

    /**
     * The empty companion object gives companion extension functions a receiver.
     */
    companion object

    @POST("media")
    fun createMediaContainer(@Body container: ReqCreateMediaContainer): Single<RespMediaContainer>

    @PUT("media/{mediaId}/origin/file")
    fun createMediaUploadPath(@Path("mediaId") mediaId: String): Single<RespMediaPath>

    @PATCH("media/{mediaId}")
    fun sendUploadResult(
        @Path("mediaId") mediaId: String,
        @Body result: ReqMediaUploadResult
    ): Completable

    @POST("content/me/")
    fun linkMediaToContent(@Body media: ReqLinkMedia): Completable

    @POST
    @Multipart
    fun upload(@Url url: String, @Part parts: List<MultipartBody.Part>, @Part body: MultipartBody.Part): Completable
}
