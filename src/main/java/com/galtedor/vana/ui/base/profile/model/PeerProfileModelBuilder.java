/*
 * Fluent builder contract for another user's profile model. Besides the id, profile data and
 * gesture listener, it carries the heart and double-heart click listeners and flags for whether
 * each is already set. Every setter returns the builder.
 */
package com.galtedor.vana.ui.base.profile.model;

import android.view.View;

import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView.GestureStateListener;

public interface PeerProfileModelBuilder {
	PeerProfileModelBuilder id(CharSequence key);

	PeerProfileModelBuilder profile(PeerProfile value);

	PeerProfileModelBuilder heartClickListener(View.OnClickListener lis);

	PeerProfileModelBuilder doubleHeartClickListener(View.OnClickListener lis);

	PeerProfileModelBuilder hearted(boolean value);

	PeerProfileModelBuilder doubleHearted(boolean value);

	PeerProfileModelBuilder onGestureStateChangedListener(GestureStateListener listener);
}
