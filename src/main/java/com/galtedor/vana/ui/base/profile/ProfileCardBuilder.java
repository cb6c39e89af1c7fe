/*
 * Contract for adding one profile's card models to a given Epoxy controller, typed to a single
 * kind of user profile.
 */
package com.galtedor.vana.ui.base.profile;

import com.airbnb.epoxy.EpoxyController;
import com.galtedor.vana.model.user.UserProfile;

public interface ProfileCardBuilder<T extends UserProfile> {
	void buildProfileCardView(T profile, EpoxyController profileCardEpoxyController);
}
