/*
 * Callback that receives the user content media item that was selected.
 */
package com.galtedor.vana.ui.base.profile.widget;

import com.galtedor.vana.model.content2.UserContentMedia;

public interface MediaSelectionListener {
	void onMediaSelected(UserContentMedia media);
}
