/*
 * Drives the phone-code verification screen: it requests a code, runs the verify, sign-in,
 * location and profile chain, and builds the styled guide texts shown under the code field.
 * startCountdown wraps a CountDownTimer in an Observable that emits a new SpannableStringBuilder
 * every second and a final resend message when it finishes. The timer and the current subscription
 * live in fields, so the resend span, cancelCountdown and a new subscription can each stop the
 * previous run. The resend span runs whatever callback the latest startCountdown stored.
 */
package com.galtedor.vana.ui.sign.phone.verification

import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.observeOnMainThread as toMainThread
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.media.LocationTracker
import com.galtedor.vana.model.auth.LoginType
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.sign.AuthToken
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.ProfileStateSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.StringResolver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class SignPhoneNumberVerificationViewModel(
    private val signRepository: SignInService,
    private val myProfileRepository: MyProfileSource,
    private val locationTracker: LocationTracker,
    private val modelMapper: CompletableMapper,
    private val resources: StringResolver
) : BaseViewModel(),
    ProfileStateSource {

    /**
     * Assigned only inside the Observable built by startCountdown, so it holds the timer of the
     * latest subscribed countdown; it must be set before cancelCountdown or the resend span touch
     * it.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Subscription of the current countdown. doOnSubscribe disposes the previous one before
     * replacing it, so only one countdown emits at a time.
     */
    private var disposable: Disposable? = null
    /**
     * Starts as a no-op and is replaced by each startCountdown call with its onClickResend
     * callback.
     */
    private var clickAction: () -> Unit = {}

    /**
     * One span instance is shared by every resend link built here. Tapping it stops the timer and
     * the countdown stream before running the callback, so no later tick overwrites what the
     * callback does.
     */
    private var resendSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            countDownTimer.cancel()
            disposable?.dispose()
            clickAction.invoke()
        }
    }

    fun onGpsActivityResult(
        requestCode: Int,
        resultCode: Int
    ) {
        locationTracker.onGpsActivityResult(requestCode, resultCode)
    }

    /**
     * All three spans start at the builder's length before the link text is appended (zero here)
     * and end at its length afterwards, so together they make exactly the link string clickable,
     * violet and underlined.
     */
    private fun buildResendLinkText(): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        // underline
        val underlineSpan = UnderlineSpan()
        val underlineSpanStartPosition = result.length

        // purple color
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.violet))
        val colorSpanStartPosition = result.length

        val linkSpanStartPosition = result.length

        result.append(resources.getString(R.string.signup_resend_link))

        // resend link span

        result.setSpan(
            resendSpan,
            linkSpanStartPosition,
            result.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        result.setSpan(
            colorSpan,
            colorSpanStartPosition,
            result.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        result.setSpan(
            underlineSpan,
            underlineSpanStartPosition,
            result.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return result
    }

    private fun buildCountdownText(time: Long): SpannableStringBuilder {
        // time is in whole seconds. For example, 125 gives minute 2 and second 5, formatted as
        // 2:05.
        val minute = (time / 60).toInt()
        val second = (time - (minute * 60)).toInt()
        val timeText = String.format("%d:%02d", minute, second)
        val color = resources.getColor(R.color.black)

        var countDownText = resources.getString(R.string.signup_countdown_guide, timeText)
        val result = SpannableStringBuilder(countDownText)

        // black color for the remaining time
        val textPosition = countDownText.indexOf(timeText)
        if (textPosition >= 0) {
            val colorSpan =
                ForegroundColorSpan(color)

            result.setSpan(
                colorSpan,
                textPosition,
                textPosition + timeText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return result
    }

    private fun buildGuideText(phoneNumber: String): SpannableStringBuilder {
        // The trailing newline puts the countdown or resend line that follows on its own line.
        val text = resources.getString(R.string.signup_code_guide, phoneNumber)
        return SpannableStringBuilder(text)
            .append("\n")
    }

    /**
     * Same content as the message the countdown emits when it finishes, for use without a running
     * timer.
     */
    fun buildResendMessage(phoneNumber: String): SpannableStringBuilder {
        val resendGuide = resources.getString(R.string.signup_resend_guide)
        val resendLink = buildResendLinkText()
        val guideText = buildGuideText(phoneNumber)

        return SpannableStringBuilder()
            .append(guideText)
            .append(resendGuide)
            .append(" ")
            .append(resendLink)
    }

    /**
     * Fire-and-forget: the Completable runs on the IO scheduler and errors are only logged, so the
     * caller gets no result.
     */
    fun saveProfile(androidId: AndroidId) {
        modelMapper
            .toCompletable(androidId)
            .subscribeOnIo()
            .subscribeLogErrors()
    }

    /**
     * The Single is observed on the main thread, so callers can update views directly from its
     * result.
     */
    fun requestSignCode(phoneNumber: String): Single<AuthToken> {
        return signRepository
            .fetchVerification(phoneNumber)
            .toMainThread()
    }

    fun verifyPhoneNumber(
        fragment: Fragment,
        token: String,
        phoneNumber: String
    ): Single<ProfileStateSource.ProfileState> {
        // Nothing runs until the Single returned through load is subscribed. A failure in any step
        // ends the chain with that error and skips the remaining steps. The value signIn emits is
        // ignored; only its success starts the location update.
        val verifyCode = signRepository
            .login(phoneNumber, token)

        val signIn = signRepository
            .signIn(LoginType.PHONE_NUMBER, phoneNumber)

        // filter drops MyProfile.empty emissions, so the chain waits for the first loaded profile.
        // firstOrError fails if the stream completes before one arrives.
        val loadProfile = myProfileRepository
            .profileStream()
            .filter(NotDefaultProfilePredicate)
            .take(1)
            .firstOrError()

        // Steps run in order: verify the code, sign in, update the location, then wait for the
        // first non-default profile from the stream.
        val operation = verifyCode
            .andThen(signIn)
            .flatMapCompletable { locationTracker.updateLocation(fragment) }
            .andThen(loadProfile)

        return load(operation)
    }

    /**
     * The != check uses MyProfile's equals, so any profile equal to MyProfile.empty is skipped.
     */
    private object NotDefaultProfilePredicate : Predicate<MyProfile> {
        override fun test(myProfile: MyProfile): Boolean {
            return myProfile != MyProfile.empty
        }
    }

    fun startCountdown(
        phoneNumber: String,
        expiredAt: LocalDateTime,
        onClickResend: () -> Unit
    ): Observable<SpannableStringBuilder> {
        // Stored before the timer starts, so the resend span invokes the callback of the latest
        // countdown.
        clickAction = onClickResend

        val now = LocalDateTime.now()
        // Seconds until expiredAt, both times read as UTC, are multiplied by 1000 and capped at
        // timeInMillis. For example, an expiry 200 s away gives 180000 ms, and one 90 s away gives
        // 90000 ms.
        val millisInFuture = ((expiredAt.toEpochSecond(ZoneOffset.UTC) - now.toEpochSecond(
            ZoneOffset.UTC
        )) * 1000).coerceAtMost(
            timeInMillis
        )

        // The unchanging texts are built once per subscription, and the timer is created inside
        // the emitter, so each subscription starts its own timer.
        return Observable.create<SpannableStringBuilder> { emitter ->
            val startTime = System.currentTimeMillis()
            val guideText = buildGuideText(phoneNumber)
            val resendGuide = resources.getString(R.string.signup_resend_guide)
            val resendLink = buildResendLinkText()
            countDownTimer =
                object : CountDownTimer(millisInFuture, 1000) {
                    override fun onTick(time: Long) {
                        // CountDownTimer passes the remaining milliseconds. Integer division drops
                        // the fraction, so 59999 ms shows as 0:59.
                        val remainTime = time / 1000
                        val countdownText = buildCountdownText(remainTime)

                        // the resend link is only shown after the first 30 seconds
                        val text = if (System.currentTimeMillis() - startTime < 30_000) {
                            // Elapsed time is measured from when this subscription started, not
                            // from expiredAt. A shortened countdown therefore still hides the link
                            // for its first 30 seconds.
                            SpannableStringBuilder()
                                .append(guideText)
                                .append(countdownText)
                        } else {
                            SpannableStringBuilder()
                                .append(guideText)
                                .append(countdownText)
                                .append(" ")
                                .append(resendLink)
                        }

                        emitter.onNext(text)
                    }

                    // The final message swaps the countdown for the resend guide and link, then
                    // completes the stream.
                    override fun onFinish() {
                        emitter.onNext(
                            SpannableStringBuilder()
                                .append(guideText)
                                .append(resendGuide)
                                .append(" ")
                                .append(resendLink)
                        )
                        emitter.onComplete()
                    }
                }.apply {
                    start()
                }
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOnMainThread()
            .doOnSubscribe {
                // Disposing the previous subscription triggers its doOnDispose, which cancels the
                // timer the field holds at that moment.
                disposable?.dispose()
                disposable = it
            }
            .doOnDispose {
                // Unsubscribing cancels the timer, so no more ticks or finish message are emitted.
                countDownTimer.cancel()
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the tracker used by onGpsActivityResult and verifyPhoneNumber once the
        // ViewModel is cleared.
        locationTracker.release()
    }

    fun cancelCountdown() {
        // Requires an earlier startCountdown, because countDownTimer is lateinit.
        countDownTimer.cancel()
        disposable?.dispose()
    }

    companion object {
        /**
         * Upper bound on the countdown length: 180000 ms, which is three minutes.
         */
        private const val timeInMillis = 180_000L
    }
}
