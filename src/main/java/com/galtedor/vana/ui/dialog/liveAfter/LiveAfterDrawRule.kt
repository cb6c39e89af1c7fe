/*
 * Sealed root of the rules that pick and fill a post-call dialog.
 */
package com.galtedor.vana.ui.dialog.liveAfter

sealed class LiveAfterDrawRule
