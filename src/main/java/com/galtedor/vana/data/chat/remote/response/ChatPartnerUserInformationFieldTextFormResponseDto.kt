/*
 * Gson model for a text-input field in a chat partner's information, filling the members of
 * ChatPartnerUserInformationFieldFormDto from the JSON keys named in each annotation.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated(
    "data 모듈의 RespUserInformationFieldTextForm 참고. Chat 관련로직을 data 모듈로 이동해야 합니다."
)
data class ChatPartnerUserInformationFieldTextFormResponseDto(
    @SerializedName("id") override val id: ChatPartnerUserInformationFieldFormTypeResponseDto?,
    @SerializedName("type") override val valueType: ChatPartnerUserInformationFieldValueTypeResponseDto?,
    @SerializedName("icon") override val icon: ChatPartnerCustomisableIconResponseDto?,
    @SerializedName("min") override val min: Int,
    @SerializedName("max") override val max: Int,
    @SerializedName("title") override val title: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("multiLine") val multiLine: Boolean?
) : ChatPartnerUserInformationFieldFormDto
