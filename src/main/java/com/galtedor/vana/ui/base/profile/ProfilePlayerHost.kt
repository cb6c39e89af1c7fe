/*
 * Base for objects that borrow a player from a PlayerCache using themselves as the key. Every
 * lookup sets repeat mode 1 on the player, and unbind removes this host's entry.
 */
package com.galtedor.vana.ui.base.profile

import android.net.Uri
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer

/**
 *
 *
 * 플레이어 인스턴스 Pooling 시 사용할 class
 *
 *
 */
abstract class ProfilePlayerHost(private val playerProvider: PlayerCache) {

  protected fun stopPlayer() {
    getPlayer()?.stop()
  }

  protected open fun getPlayer(): VideoPlayer? {
    val player = playerProvider.get(this)
    player?.setRepeatMode(1)
    return player
  }

  fun prepareSources(uris: List<Uri>) {
    getPlayer()?.let {
      it.prepare(uris)
    }
  }

  fun unbind() {
    playerProvider.remove(this)
  }
}
