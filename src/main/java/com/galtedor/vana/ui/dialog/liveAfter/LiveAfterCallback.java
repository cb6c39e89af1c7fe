package com.galtedor.vana.ui.dialog.liveAfter;

/**
 * Declares one no-argument hook, onAction, for its owner to invoke.
 */
public interface LiveAfterCallback {
	void onAction();
}
