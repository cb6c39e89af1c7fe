/*
 * Shows a user's info fields as wrapping text tags in a RecyclerView. bindFields makes sure the
 * list uses a row-wrapping FlexboxLayoutManager and a FieldAdapter, keeps both when they are
 * already set, and hands the fields to the adapter. FieldAdapter keeps its own copy of the list
 * and turns each field into one label made of the field's text followed by its form icon code.
 */
package com.galtedor.vana.ui.base.profile.model

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.information.AbstractUserInfoField

object UserInfoFieldTagBinder {

    fun bindFields(
        view: RecyclerView,
        fields: List<AbstractUserInfoField>
    ) {
        view.clipChildren = false
        with(view.layoutManager) {
            // The manager is replaced only when it is missing or of another type, so repeated
            // binds keep the existing one.
            if (this !is FlexboxLayoutManager) {
                val manager = FlexboxLayoutManager(view.context).also {
                    it.flexDirection = FlexDirection.ROW
                    it.flexWrap = FlexWrap.WRAP
                    it.justifyContent = JustifyContent.FLEX_START
                }
                view.layoutManager = manager
            }
        }

        fun submit(adapter: FieldAdapter, fields: List<AbstractUserInfoField>) {
            adapter.submitFields(fields)
        }

        with(view.adapter) {
            // An existing FieldAdapter is refilled rather than replaced, so the view keeps the
            // adapter it already holds.
            if (this !is FieldAdapter) {
                val adapter = FieldAdapter()
                submit(adapter, fields)
                view.adapter = adapter
            } else {
                submit(this, fields)
            }
        }
    }

    class FieldAdapter : RecyclerView.Adapter<FieldAdapter.FieldViewHolder>() {
        private val fields = mutableListOf<AbstractUserInfoField>()

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
            val field = fields[position]
            // Holders are recycled, so the text is reset first; otherwise a field with no matching
            // value would show the previous tag.
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvTagName).text = ""
            // A field may be a selection field, a text field or neither; neither leaves the
            // tag text empty.
            field.asSelectionField?.let { selectionField ->
                val selectedItem = selectionField.value.items.firstOrNull()
                // Only the first selected item is shown, and with no selection the tag stays
                // empty. For a selected item "Music" the text is "Music" followed by the form's
                // icon code.
                selectedItem?.let {
                    val form = selectionField.form
                    holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvTagName).text = "${it.text}${form.icon.code}"
                }
            }

            // This runs after the selection branch, so a field that is both kinds ends up showing
            // its text value.
            field.asTextField?.let { textField ->
                val item = textField.value
                val form = textField.form
                holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvTagName).text = "${item.text}${form.icon.code}"
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
            val view = View.inflate(parent.context, R.layout.viewholder_discover_user_field_tag, null)
            return FieldViewHolder(view)
        }

        fun submitFields(fields: List<AbstractUserInfoField>) {
            // The whole list is replaced by copying the caller's elements, and then every item is
            // redrawn.
            this.fields.clear()
            this.fields.addAll(fields)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return fields.size
        }

        class FieldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        }
    }
}
