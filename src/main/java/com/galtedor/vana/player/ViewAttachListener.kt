/*
 * Two callbacks an implementer receives: once on attach, once on detach.
 */
package com.galtedor.vana.player

interface ViewAttachListener {

    fun onAttached()

    fun onDetached()
}
