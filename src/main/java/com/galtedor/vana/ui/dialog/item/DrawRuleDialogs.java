/*
 * Opens the draw-rule dialog for one of six items. Each public method wraps its item in an
 * ItemPopupDrawRuleArgs value and hands it to one private helper. The helper looks up a fragment
 * manager from the lifecycle owner and shows DrawRuleFragment through its companion. Every method
 * returns the helper's result, so false means no dialog was shown.
 */
package com.galtedor.vana.ui.dialog.item;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.galtedor.vana.navigation.FragmentLauncher;

public final class DrawRuleDialogs {
	/**
	 * Single shared instance; the private constructor below keeps it the only one.
	 */
	public final static DrawRuleDialogs INSTANCE = new DrawRuleDialogs();

	private DrawRuleDialogs() {

	}

	/**
	 * Returns false and shows nothing when FragmentLauncher finds no fragment manager for the
	 * owner; true only means the show call was made.
	 */
	private boolean showDrawRuleDialog(LifecycleOwner lifecycleOwner, ItemPopupDrawRuleArgs args) {
		FragmentManager fragmentManager = FragmentLauncher.findFragmentManager(lifecycleOwner);
		if (fragmentManager != null) {
			DrawRuleFragment.Companion.show(fragmentManager, args);
			return true;
		} else {
			return false;
		}
	}

	public final boolean showDoubleHeartDialog(LifecycleOwner lifecycleOwner,
											   boolean isAvailableToUseFree) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		// Args that carry a flag are built fresh on each call, while the flagless items pass a
		// shared INSTANCE.
		ItemPopupDrawRuleArgs args = new DoubleHeartDrawRuleArgs(isAvailableToUseFree);
		return dialogs.showDrawRuleDialog(owner, args);
	}

	/**
	 * Has no options, so every call passes the same args object.
	 */
	public final boolean showDirectMsgDialog(LifecycleOwner lifecycleOwner) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		ItemPopupDrawRuleArgs args = DmDrawRuleArgs.INSTANCE;
		return dialogs.showDrawRuleDialog(owner, args);
	}

	public final boolean showHyperMatchDialog(LifecycleOwner lifecycleOwner,
											  boolean showBuyButton) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		ItemPopupDrawRuleArgs args = new HyperMatchDrawRuleArgs(showBuyButton);
		return dialogs.showDrawRuleDialog(owner, args);
	}

	public final boolean showUncoverLikeMeDialog(LifecycleOwner lifecycleOwner) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		ItemPopupDrawRuleArgs args = UncoverLikeMeDrawRuleArgs.INSTANCE;
		return dialogs.showDrawRuleDialog(owner, args);
	}

	public final boolean showOopsDialog(LifecycleOwner lifecycleOwner, boolean isAvailableToUseFree) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		ItemPopupDrawRuleArgs args = new OopsDrawRuleArgs(isAvailableToUseFree);
		return dialogs.showDrawRuleDialog(owner, args);
	}

	public final boolean showReturnCallDialog(LifecycleOwner lifecycleOwner) {
		DrawRuleDialogs dialogs = this;
		LifecycleOwner owner = lifecycleOwner;
		ItemPopupDrawRuleArgs args = ReturnCallDrawRuleArgs.INSTANCE;
		return dialogs.showDrawRuleDialog(owner, args);
	}
}
