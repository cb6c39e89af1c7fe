/*
 * Declares the Retrofit calls on the server's meta resource. The two GET calls read data: getMeta
 * reads the full user metadata, and getGenderIdentities reads the gender identity options. The six
 * PATCH calls each send a body that sets one setting or a small group of them. Each Single emits
 * the parsed response, and each Completable signals only success or error.
 */
package com.galtedor.vana.data.meta.dataSrc.remote

import com.galtedor.vana.data.meta.dto.ReqDisableNotificationDto
import com.galtedor.vana.data.meta.dto.ReqServiceAgreement
import com.galtedor.vana.data.meta.dto.ReqSetCheckedVibe
import com.galtedor.vana.data.meta.dto.ReqSetSentHeart
import com.galtedor.vana.data.meta.dto.ReqSetWroteAppReviewDto
import com.galtedor.vana.data.meta.dto.ReqThirdGenderDto
import com.galtedor.vana.data.meta.dto.RespGenderIdentitiesDto
import com.galtedor.vana.data.meta.dto.RespUserMetadataDto

import io.reactivex.Single
import io.reactivex.Completable

import java.util.Locale

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH

interface MetaApiDataSource {
    @GET("meta")
    fun getMeta(): Single<RespUserMetadataDto>

    @GET("meta/gender-identities")
    fun getGenderIdentities(
        @Header("Accept-Language") locale: String = Locale.getDefault().language
    ): Single<RespGenderIdentitiesDto>

    /**
     * All PATCH calls share the "meta" path, so the body's dotted keys alone pick the field that
     * changes.
     */
    @PATCH("meta")
    fun setThirdGenderIdentity(
        @Body param: ReqThirdGenderDto
    ): Completable

    @PATCH("meta")
    fun setSentHeart(
        @Body param: ReqSetSentHeart
    ): Completable

    @PATCH("meta")
    fun setCheckedVibe(
        @Body param: ReqSetCheckedVibe
    ): Completable

    @PATCH("meta")
    fun setDisableNotification(
        @Body param: ReqDisableNotificationDto
    ): Completable

    @PATCH("meta")
    fun setServiceAgreement(
        @Body param: ReqServiceAgreement
    ): Completable

    @PATCH("meta")
    fun setWroteAppReview(
        @Body param: ReqSetWroteAppReviewDto
    ): Completable

    companion object
}
