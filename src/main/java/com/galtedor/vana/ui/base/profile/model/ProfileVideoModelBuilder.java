/*
 * Fluent builder contract for a profile media cell. It sets focus, a thumbnail URI, whether the
 * cell is a video, mute state, and click listeners for the thumbnail and the sound button.
 */
package com.galtedor.vana.ui.base.profile.model;

import android.net.Uri;
import android.view.View;

public interface ProfileVideoModelBuilder {

	ProfileVideoModelBuilder id(CharSequence id);

	ProfileVideoModelBuilder focused(boolean focused);

	ProfileVideoModelBuilder thumbnailUri(Uri thumbnailUri);

	ProfileVideoModelBuilder isVideo(boolean isVideo);

	ProfileVideoModelBuilder isMute(boolean isMute);

	ProfileVideoModelBuilder thumbnailClickListener(View.OnClickListener thumbnailClickListener);

	ProfileVideoModelBuilder soundClickListener(View.OnClickListener soundClickListener);
}
