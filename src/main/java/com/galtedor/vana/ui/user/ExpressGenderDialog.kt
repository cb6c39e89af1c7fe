/*
 * Shows a non-cancelable slide-up dialog where the user picks one gender identity from a list
 * loaded through ProfileEditor. The choice, or a cancel, is reported to a Listener. onStart loads
 * the items into genderItems on an IO thread. The Epoxy controller set up in onViewCreated renders
 * them, and every load or tap just asks it to rebuild. selectedItem is the single current pick,
 * and it drives both the highlighted row and the Continue button.
 */
package com.galtedor.vana.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_express_gender.*
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

class ExpressGenderDialog : BaseSlideUpDialogFragment(), KoinComponent {

    companion object {
        /**
         * Creates the dialog, attaches the listener and shows it under a fixed tag.
         */
        fun show(manager: FragmentManager, listener: Listener) {
            val dialog = ExpressGenderDialog()
            dialog.listener = listener
            dialog.show(manager, "ExpressGenderDialog")
        }
    }

    interface Listener {
        fun onGenderSelected(item: GenderIdentitiesItem)
        fun onCancel()
    }

    var listener: Listener? = null

    private val genderRepository: ProfileEditor
        get() = get()

    private var selectedItem: GenderIdentitiesItem? = null
    private lateinit var genderItems: List<GenderIdentitiesItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_express_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps don't close the dialog, so Cancel and Continue are the
        // only exits.
        setCancelable(false)
        setupButtons()
        setupGenderList()
    }

    override fun onStart() {
        super.onStart()

        // Results arrive on the main thread, and the subscription is disposed on destroy. Errors
        // are only logged, and the list is left unchanged.
        genderRepository.getGenderIdentities()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({ genderIdentities ->
                genderItems = genderIdentities
                ervExpressGender.requestModelBuild()
            }, Timber::e)
    }

    private fun setupButtons() {
        // The dialog is dismissed first, so the listener runs while it is already closing.
        tvCancel.subscribeThrottledClicks {
            dismiss()
            listener?.onCancel()
        }

        tvContinue.subscribeThrottledClicks {
            // With nothing picked, the tap is ignored, so onGenderSelected always gets a real
            // item.
            selectedItem?.let {
                dismiss()
                listener?.onGenderSelected(it)
            }
        }
    }

    private fun setupGenderList() {
        ervExpressGender.setController(BaseEpoxyController {
            genderItems.forEach { item ->
                expressGenderItemView {
                    id(item.id)
                    // Rows are matched by id, so at most one is marked. For example, with ids 3
                    // and 5 and selectedItem id 5, only row 5 is marked.
                    selected(selectedItem?.id == item.id)
                    expressGenderText(item.name)
                    clickListener {
                        // Rebuilding re-runs this block so the highlight moves to the tapped row.
                        selectedItem = item
                        ervExpressGender.requestModelBuild()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        ervExpressGender.clear()
        super.onDestroyView()
    }

}
