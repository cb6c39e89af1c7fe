/*
 * Lets this package use the player package's VideoPlayer by the same simple name.
 */
package com.galtedor.vana.video

typealias VideoPlayer = com.galtedor.vana.player.VideoPlayer
