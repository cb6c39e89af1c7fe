/*
 * Fluent builder contract for the current user's profile model, setting its id, profile data and
 * gesture state listener; each setter returns the builder.
 */
package com.galtedor.vana.ui.base.profile.model;

import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView.GestureStateListener;

public interface MyProfileModelBuilder {
	MyProfileModelBuilder id(CharSequence key);

	MyProfileModelBuilder onGestureStateChangedListener(GestureStateListener listener);

	MyProfileModelBuilder profile(MyProfile value);
}
