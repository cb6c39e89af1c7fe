/*
 * The three selection states are nothing chosen yet, no chosen, and yes chosen.
 */
package com.galtedor.vana.ui.liveMatch.customview;

public enum SelectionState {
	UNSELECTED,
	SELECTED_NO,
	SELECTED_YES
}
