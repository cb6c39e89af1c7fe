/*
 * Adapts a three-argument lambda to VideoPlayer.TransferListener.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.player.VideoPlayer

class ProgressListener internal constructor(private val progressCallback: (Int, Long, Long) -> Unit) : VideoPlayer.TransferListener {
    override fun onProgress(index: Int, transferred: Long, total: Long) {
        // The interface's own onProgress runs first, then the callback gets the same values
        // unchanged.
        super.onProgress(index, transferred, total)
        progressCallback(index, transferred, total)
    }
}
