/*
 * Lets code name PresenceRepository.PresenceState simply as PresenceState here.
 */
package com.galtedor.vana.presence

typealias PresenceState = PresenceRepository.PresenceState
