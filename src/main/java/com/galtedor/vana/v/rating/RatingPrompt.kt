package com.galtedor.vana.v.rating

import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.feature.flag.BoolFlag
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Single
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class RatingPrompt(
    private val ratingRepository : MetadataRepository,
    private val preferences : UserPrefs,
    private val featureFlags : BoolFlag) : AppReviewRepository {

    /**
     * A user who never declined is due immediately.
     */
    private fun isReminderDue() : Boolean {
        val lastDate = preferences.appReviewDenialDate
        if (lastDate == null) {
            return true
        }

        // Whole days are truncated, so 6 days 23 hours counts as 6 and is not yet due.
        val diffDays = Duration.between(lastDate, LocalDateTime.now()).toDays()
        // Prompt ratings request if a user hasn't been prompted within 7 days
        return diffDays >= 7
    }

    private fun hasEnoughLaunches() : Boolean {
        // If the user opened the app at least 10 times, they will be prompted.
        return preferences.appColdStartSessionCount >= 10
    }

    override fun setAppReviewDenialDate(time : LocalDateTime) {
        preferences.appReviewDenialDate = time
    }

    override fun setAppReviewPopupCount(count : Int) {
        preferences.appReviewPopupCount = count
        // The count is stored before the check, so a second prompt also marks the review written.
        if (count >= 2) {
            // After the second prompt the review is treated as written.
            markAppReviewWritten()
        }
    }

    /**
     * Sets the local flag first, then syncs the enabled setting to the server; failures are only
     * logged.
     */
    override fun markAppReviewWritten() {
        preferences.isAppReviewWritten = true
        ratingRepository.setEnabled(true)
            .subscribeOnIo()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({}, Timber::e)
    }

    override fun getAppReviewPopupCount() = preferences.appReviewPopupCount

    override fun shouldShowAppReview(): Single<Boolean> {
        // With the flag off, no settings request is made.
        if (!featureFlags.isEnabled()) {
            return Single.just(false)
        }

        // Distinguish whether user want to give a review, not wrote app review before, and eligible to ask a rating.
        return ratingRepository.get(true)
            .map { it.wroteAppReview }
            .map { wroteAppReview: Boolean ->
                if (!wroteAppReview) { // user haven't done a review
                    // The local flag says written but the server does not, so the server is
                    // updated and no prompt is shown.
                    if (preferences.isAppReviewWritten) {
                        // Just sync the status.
                        markAppReviewWritten()
                        return@map false
                    } else {
                        // All three must hold: fewer than 2 prompts, at least 10 cold starts, and
                        // 7 days since the last denial.
                        if (getAppReviewPopupCount() < 2 && hasEnoughLaunches() && isReminderDue()) {
                            // Prompt ratings request
                            return@map true
                        }
                    }
                }
                // Also reached when the server already records a review.
                return@map false
            }
    }
}
