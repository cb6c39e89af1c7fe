/*
 * Shorter names for the meta request DTOs; each alias is the same type.
 */
package com.galtedor.vana.data.meta.dto

typealias ReqDisableNotification = ReqDisableNotificationDto

typealias ReqThirdGenderIdentity = ReqThirdGenderDto

typealias ReqSetWroteAppReview = ReqSetWroteAppReviewDto
