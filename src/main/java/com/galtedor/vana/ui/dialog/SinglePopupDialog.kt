/*
 * Shows a slide-up dialog with an optional title, optional content and a single positive button,
 * using the dialog_popup_01 layout. The setters must be called before the view is created, because
 * applyContent reads the fields only once, in onViewCreated. A click on the button notifies the
 * optional listener and then dismisses the dialog.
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

class SinglePopupDialog : BaseSlideUpDialogFragment() {

    private var title: String? = null

    private var content: String? = null

    private var positiveText: String? = null

    private val btnPositive: TextView by bindFragmentView(R.id.btnPositive)

    /**
     * Optional; when it is null a click only dismisses the dialog.
     */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_popup_01, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyContent()
        bindPositiveClick()
    }

    /**
     * Throws when both title and content are null. With only content set, the title is hidden and
     * the content's top margin is set to 0; with only a title, the content view is hidden.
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

        // A null positiveText leaves the button showing no text.
        btnPositive.text = positiveText
    }

    /**
     * The listener runs before dismiss, while the dialog is still attached.
     */
    private fun bindPositiveClick() {
        btnPositive.subscribeThrottledClicks {
            listener?.onPositiveClick()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onPositiveClick()
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setContent(content: String?) {
        this.content = content
    }

    /**
     * Only values set before onViewCreated are displayed.
     */
    fun setPositiveText(positiveText: String?) {
        this.positiveText = positiveText
    }
}
