/*
 * Shows a new-match card that drops in from above the screen, pauses, slides back up and then
 * dismisses itself. The card carries the partner's photo, nickname and text. show sets match,
 * onViewCreated binds it to the views, and onStart sizes the window and starts the slide-in; the
 * slide-in's completion starts the slide-out, and the slide-out's completion dismisses the dialog.
 * Both slides use 100-tick Rx interval streams mapped through easing curves into the card's
 * translationY, and both are disposed when the dialog stops. Tapping the card cancels the slides
 * and opens MatchDialog, while tapping elsewhere only dismisses.
 */
package com.galtedor.vana.ui.match

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.daimajia.easing.Skill
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseDialogFragment
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.concurrent.TimeUnit

open class MatchCardDialog : BaseDialogFragment() {
    companion object {
        /**
         * This is 10 dp converted to pixels once, when the companion loads; at a density of 3 it
         * is 30 px. It is added to the card height so the card fully clears the top edge.
         */
        private val cardMargin = DisplayUtil.dpIntToPx(10)
        /**
         * The model is set before showing because onViewCreated reads the lateinit match and
         * closes the dialog if it is unset.
         */
        fun show(manager: FragmentManager, model: ChatRoomModel) {
            val dialog = MatchCardDialog()
            dialog.match = model
            dialog.showDialog(manager)
        }
    }

    lateinit var match: ChatRoomModel
    /**
     * These are kept so that showCard and a card tap can cancel a running slide before starting
     * another one or dismissing.
     */
    private var showCardDisposable: Disposable? = null
    private var hideCardDisposable: Disposable? = null

    private class ShowTranslationBinder(private val layout: ConstraintLayout) : Function1<Float, Unit> {
        override fun invoke(p1: Float) {
            layout.translationY = p1
        }
    }

    private class HideTranslationBinder(private val layout: ConstraintLayout) : Function1<Float, Unit> {
        override fun invoke(p1: Float) {
            layout.translationY = p1
        }
    }

    private object TickToFraction {
        /**
         * Ticks 1..100 become fractions 0.01..1.0, so tick 50 becomes 0.5.
         */
        fun toFraction(tick: Long): Float = tick / 100f
    }

    private object BackEaseInMapper {
        /**
         * Remaps a linear fraction through the back-ease-in curve between 0 and 1.
         */
        fun apply(f: Float): Float = Skill.BackEaseIn.getMethod(1000f).evaluate(f, 0f, 1f)
    }

    private object ElasticEaseOutMapper {
        fun apply(f: Float): Float = Skill.ElasticEaseOut.getMethod(1000f).evaluate(f, 0f, 1f)
    }

    private object ShowCardErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }

    private object HideCardErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }

    private object AcceptErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }

    fun showDialog(
        manager: FragmentManager?
    ) {
        // Does nothing when the manager is null; otherwise the dialog is shown under a fixed tag.
        manager?.let { super.show(it, "match-card-dialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_match_card, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window is made full-size and transparent so the card can slide over the whole
            // screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The slide-in restarts on every start, including a return from a stop that disposed a
        // running slide. It is skipped when match is unset.
        if (::match.isInitialized) showCard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // match must already be set here; after recreation it is not, so the dialog closes.
        if (!::match.isInitialized) {
            dismiss()
            return
        }
        bindMatch(match)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // After a delay, slides the card back above the screen and dismisses the dialog
    private fun hideCard() {
        // Waits 2000 ms, then emits 100 ticks 10 ms apart, so the slide lasts about one second. If
        // the dialog stops first, the stream is disposed and the animation restarts in onStart.
        hideCardDisposable = Observable.intervalRange(1, 100, 2000, 10, TimeUnit.MILLISECONDS).map {
            TickToFraction.toFraction(it)
        }.map {
            BackEaseInMapper.apply(it)
        }.map {
            -(requireView().findViewById<ConstraintLayout>(ViewIds.cvMatch).height + cardMargin) * it
        }.observeOn(AndroidSchedulers.mainThread()).autoDisposeOnStop(this).subscribe(
            ShowTranslationBinder(requireView().findViewById(ViewIds.cvMatch)),
            ShowCardErrorLogger,
            Action { dismiss() }
        )
    }

    // Slides the card down into view, then starts hiding it
    private fun showCard() {
        // Any earlier run is cancelled first so that two streams never drive translationY at the
        // same time.
        showCardDisposable?.dispose()
        hideCardDisposable?.dispose()

        showCardDisposable =
            Observable.intervalRange(1, 100, 500, 10, TimeUnit.MILLISECONDS).map {
                TickToFraction.toFraction(it)
            }.map {
                ElasticEaseOutMapper.apply(it)
            }.map {
                -(requireView().findViewById<ConstraintLayout>(ViewIds.cvMatch).height + cardMargin) * (1 - it)
            }.observeOn(AndroidSchedulers.mainThread()).autoDisposeOnStop(this).subscribe(
                HideTranslationBinder(requireView().findViewById(ViewIds.cvMatch)),
                HideCardErrorLogger,
                Action { hideCard() }
            )
    }

    private fun bindMatch(chatRoom: ChatRoomModel) {
        // Falls back to an empty string when the partner, thumbnail or URI is null.
        requireView().findViewById<SimpleDraweeView>(ViewIds.ivProfile).setImageURI(chatRoom.partner?.thumbnail?.uri?.toString() ?: "")
        requireView().findViewById<TextView>(ViewIds.tvNickname).text = chatRoom.partner?.nickname
        chatRoom.partner?.let { showPartnerText(it) }
        // Parks the card off-screen until the first slide-in tick, which arrives after a 500 ms
        // delay.
        requireView().findViewById<ConstraintLayout>(ViewIds.cvMatch).translationY = -1000f
        requireView().findViewById<ConstraintLayout>(ViewIds.cvMatch).throttledClicks().autoDisposeOnDestroy(this)
            .subscribe(Consumer {
                // The slides are disposed first so that the slide-out's completion cannot call
                // dismiss a second time after the tap.
                showCardDisposable?.dispose()
                hideCardDisposable?.dispose()
                dismiss()
                MatchDialog.show(requireFragmentManager(), chatRoom)
            }, Consumer<Throwable>(AcceptErrorLogger))

        // Taps on the root view close the dialog without opening MatchDialog.
        view?.subscribeThrottledClicks {
            dismiss()
        }
    }

    private fun showPartnerText(profile: PeerProfile) {
        requireView().findViewById<TextView>(ViewIds.tvMatchTxt).text =
            getString(R.string.match_dialog_txt, profile.nickname)
    }
}
