package com.galtedor.vana.v.rating

import io.reactivex.Single
import org.threeten.bp.LocalDateTime

/**
 * When to ask the user for an app review, and what they answered.
 */
interface AppReviewRepository {

    fun setAppReviewDenialDate(time: LocalDateTime)

    fun setAppReviewPopupCount(count: Int)

    fun markAppReviewWritten()

    fun getAppReviewPopupCount(): Int

    fun shouldShowAppReview(): Single<Boolean>

    fun setLastPromptTime(time: LocalDateTime) = setAppReviewDenialDate(time)

    fun markReviewDone() = markAppReviewWritten()

    fun getPromptCount(): Int = getAppReviewPopupCount()

    fun setPromptCount(count: Int) = setAppReviewPopupCount(count)
}
