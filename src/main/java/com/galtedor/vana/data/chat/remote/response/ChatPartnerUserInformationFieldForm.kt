package com.galtedor.vana.data.chat.remote.response

/**
 * The form part of a chat partner's information field, common to text and selection forms.
 */
@Deprecated("data 모듈의 RespUserInformationField 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
interface ChatPartnerUserInformationFieldForm {
    val id: ChatPartnerUserInformationFieldFormTypeResponse?
    val valueType: ChatPartnerUserInformationFieldValueTypeResponse?
    val icon: ChatPartnerCustomisableIconResponse?
    val min: Int
    val max: Int
    val title: String?
    val name: String?
}
