/*
 * Re-exports the player package's PlayerCache under the media package.
 */
package com.galtedor.vana.media

typealias PlayerCache = com.galtedor.vana.player.PlayerCache
