/*
 * Gives the player package's VideoPlayer the name PlayerHelper in the media package.
 */
package com.galtedor.vana.media

typealias PlayerHelper = com.galtedor.vana.player.VideoPlayer
