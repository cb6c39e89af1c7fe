/*
 * Contract for an object that puts itself on screen through a supplied FragmentManager.
 */
package com.galtedor.vana.ui.dialog2;

import androidx.fragment.app.FragmentManager;

public interface FragmentDisplay {
	void show(FragmentManager fragmentManager);
}
