/*
 * Describes a free-text field of the user information form. It fills the same shared properties as
 * the selection form, but through ChatPartnerUserInformationFieldForm and the non-Dto response
 * types. Instead of options it carries a nullable multiLine flag, read from the JSON key of that
 * name.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 RespUserInformationFieldTextForm 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerUserInformationFieldTextFormResponse(
    @SerializedName("id") override val id: ChatPartnerUserInformationFieldFormTypeResponse?,
    @SerializedName("type") override val valueType: ChatPartnerUserInformationFieldValueTypeResponse?,
    @SerializedName("icon") override val icon: ChatPartnerCustomisableIconResponse?,
    @SerializedName("min") override val min: Int,
    @SerializedName("max") override val max: Int,
    @SerializedName("title") override val title: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("multiLine") val multiLine: Boolean?
) : ChatPartnerUserInformationFieldForm
