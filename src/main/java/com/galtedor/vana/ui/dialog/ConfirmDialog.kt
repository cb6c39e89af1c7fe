/*
 * Shows a slide-up dialog with an optional title, optional content and two buttons, using the
 * dialog_popup_03 layout. Callers fill the texts through the setters before the view is created,
 * because applyContent reads them only once, in onViewCreated. Each button click first notifies
 * the optional listener and then dismisses the dialog.
 */
package com.galtedor.vana.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.bindFragmentView
import com.galtedor.vana.util2.subscribeThrottledClicks

class ConfirmDialog : BaseSlideUpDialogFragment() {

    private var title: String? = null

    private var content: String? = null

    private var positiveText: String? = null

    private var negativeText: String? = null

    private val btnNegative: TextView by bindFragmentView(R.id.btnNegative)

    private val btnPositive: TextView by bindFragmentView(R.id.btnPositive)

    /**
     * Optional; when it is null a button click only dismisses the dialog.
     */
    var listener: ConfirmDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_popup_03, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyContent()
        bindButtons()
    }

    /**
     * Requires at least one of title and content and throws from onViewCreated when both are null.
     * For example, with title null and content "Delete?", the title view is hidden and the content
     * loses its top margin so it sits at the top edge.
     */
    private fun applyContent() {
        if (title == null && content == null) {
            throw NullPointerException("Title or Content should be filled in.")
        }

        if (title == null) {
            requireView().findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
            // Without a title the content moves up to the top edge
            (requireView().findViewById<TextView>(ViewIds.tvContent).layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = 0
            }.run {
                requireView().findViewById<TextView>(ViewIds.tvContent).layoutParams = this
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.tvTitle).text = title
        }

        if (content == null) {
            requireView().findViewById<TextView>(ViewIds.tvContent).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.tvContent).text = content
        }

        // A null text here leaves the button showing no text.
        btnNegative.text = negativeText
        btnPositive.text = positiveText
    }

    /**
     * The listener is called before dismiss, so the callback runs while the dialog is still
     * attached.
     */
    private fun bindButtons() {
        btnNegative.subscribeThrottledClicks {
            listener?.onNegativeClick()
            dismiss()
        }

        btnPositive.subscribeThrottledClicks {
            listener?.onPositiveClick()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ConfirmDialogListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Takes effect only when set before onViewCreated, since the texts are never reapplied later.
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setPositiveText(positiveText: String?) {
        this.positiveText = positiveText
    }

    fun setNegativeText(negativeText: String?) {
        this.negativeText = negativeText
    }
}
