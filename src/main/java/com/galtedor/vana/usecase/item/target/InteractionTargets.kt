/*
 * Turns a basic user profile into an interaction target through InteractionTargetFactory.
 */
package com.galtedor.vana.usecase.item.target

import com.galtedor.vana.model.user.BasicUserProfile

fun BasicUserProfile.toInteractionTarget(): InteractionTarget = InteractionTargetFactory.toInteractionTarget(this)
