/*
 * Re-exports the player package's VideoPlayer under the same name in media.
 */
package com.galtedor.vana.media

typealias VideoPlayer = com.galtedor.vana.player.VideoPlayer
