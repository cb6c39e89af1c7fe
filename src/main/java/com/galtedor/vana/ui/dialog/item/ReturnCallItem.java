/*
 * Supplies the view for the return-call draw rule by inflating its fixed layout into the parent,
 * using the hosting dialog's context.
 */
package com.galtedor.vana.ui.dialog.item;

import android.view.View;
import android.view.ViewGroup;

import com.galtedor.vana.R;
import com.galtedor.vana.ui.base.ViewPresenter;

public final class ReturnCallItem extends ViewPresenter<ReturnCallDrawRuleArgs> {

	public ReturnCallItem(DrawRuleFragment dialog) {
		super(dialog.requireContext());
	}

	@Override
	public View createView(ViewGroup parent) {
		View view = inflateWithParent(R.layout.dialog_item_popup_return_call, parent);
		if (view == null) {
			return null;
		} else {
			return view;
		}
	}
}
