/*
 * Builds an InteractionTarget from a profile's id and context.
 */
package com.galtedor.vana.usecase.item.target;

import com.galtedor.vana.model.user.BasicUserProfile;

public final class InteractionTargetFactory {
   public static final InteractionTarget toInteractionTarget(BasicUserProfile profile) {
      return new InteractionTarget(profile.getId(), profile.getContext());
   }
}
