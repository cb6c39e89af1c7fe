/*
 * Supplies the view for the direct-message draw rule by inflating a fixed layout into the given
 * parent; it takes its context from the hosting dialog fragment.
 */
package com.galtedor.vana.ui.dialog.item;

import android.view.View;
import android.view.ViewGroup;

import com.galtedor.vana.R;
import com.galtedor.vana.ui.base.ViewPresenter;

public final class DirectMsgBeforeMatchItem extends ViewPresenter<DmDrawRuleArgs> {
	public DirectMsgBeforeMatchItem(DrawRuleFragment dialog) {
		// requireContext throws if the fragment has no context, so build this presenter only while
		// the dialog is attached.
		super(dialog.requireContext());
	}

	@Override
	public View createView(ViewGroup parent) {
		View view = inflateWithParent(R.layout.dialog_item_popup_direct_msg_before_match, parent);
        if (view == null) {
            return null;
        }
		return view;
	}
}
