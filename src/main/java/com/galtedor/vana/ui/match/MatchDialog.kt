/*
 * Shows a full-screen, title-less dialog that hosts a MatchProfileDialog child fragment for one
 * chat room model. The companion show stores the model in memory and then shows the dialog.
 * onViewCreated places the child into R.id.content, and any click the child emits dismisses this
 * parent. System bars are hidden again each time the dialog starts.
 */
package com.galtedor.vana.ui.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.ui.base.BaseDialogFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.subscribeThrottledClicks
import timber.log.Timber

class MatchDialog : BaseDialogFragment() {

  private lateinit var match: ChatRoomModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen)
  }

  @Suppress("DEPRECATION")
  private fun hideSystemUi() {
    // Runs from onStart, so these flags are set again whenever the dialog becomes visible; the
    // sticky immersive flag hides swiped-in bars again on its own.
    dialog?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_match, container, false)
  }

  override fun onStart() {
    super.onStart()
    hideSystemUi()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // No-op click handler
    view.subscribeThrottledClicks {}
    // match must already be set here; after recreation it is not, so the dialog closes.
    if (!::match.isInitialized) {
      dismiss()
      return
    }
    showProfile(match)
  }

  private fun showProfile(model: ChatRoomModel) {
    childFragmentManager.beginTransaction().let {
      with(MatchProfileDialog()) {
        this.match = model
        // Errors from the child's click stream are only logged at info level, and the subscription
        // is tied to this dialog's destroy.
        this.clicks().autoDisposeOnDestroy(this@MatchDialog).subscribe({ this@MatchDialog.dismiss() }, Timber::i)
        it.replace(R.id.content, this)
        it.commit()
      }
    }
  }

  /**
   * A null manager is ignored, so nothing is shown; otherwise the dialog is added under the tag
   * "match-dialog".
   */
  fun showDialog(manager: FragmentManager?) {
    manager?.also {
      super.show(it, "match-dialog")
    }
  }

  companion object {
    fun show(manager: FragmentManager, model: ChatRoomModel) {
      with(MatchDialog()) {
        // match is set in memory only, so a dialog recreated by the system gets no value and
        // closes in onViewCreated.
        match = model
        showDialog(manager)
      }
    }
  }
}
