/*
 * Declares chainable setters for a profile model that holds the current and next PeerProfile, an
 * online flag, double heart settings and a coach mark flag. It also takes listeners for actions,
 * logging, animation and swipe gesture state. The onBind and onUnbind hooks receive the model with
 * its DiscoverProfileView when the view is bound to or released from the model.
 */
package com.galtedor.vana.ui.home.discover;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView;

public interface DiscoverProfileModelBuilder {
    DiscoverProfileModelBuilder id(CharSequence id);

    DiscoverProfileModelBuilder current(PeerProfile current);

    DiscoverProfileModelBuilder next(PeerProfile next);

    DiscoverProfileModelBuilder online(boolean online);

    DiscoverProfileModelBuilder dmCoachMarkEnabled(boolean dmCoachMarkEnabled);

    DiscoverProfileModelBuilder doubleHeartInvisible(boolean doubleHeartInvisible);

    /**
     * Unlike the boolean setters above it, this one takes an item count.
     */
    DiscoverProfileModelBuilder doubleHeartItemCount(int itemCount);

    DiscoverProfileModelBuilder onActionListener(DiscoverProfileView.OnActionListener listener);

    DiscoverProfileModelBuilder onLoggingListener(DiscoverProfileView.OnLoggingListener listener);

    DiscoverProfileModelBuilder animationCallback(DiscoverProfileView.AnimationCallback callback);

    DiscoverProfileModelBuilder onGestureStateChangedListener(
            SwipeGestureView.GestureStateListener listener);

    DiscoverProfileModelBuilder onBind(OnModelBoundListener<DiscoverProfileViewModel_, DiscoverProfileView> onBind);

    DiscoverProfileModelBuilder onUnbind(OnModelUnboundListener<DiscoverProfileViewModel_, DiscoverProfileView> onUnbind);
}
