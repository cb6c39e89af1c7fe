package com.galtedor.vana.koin

/**
 * Every throwable passed in is forwarded to r.a.a::b.
 */
object LogErrorFunction : (Throwable) -> Unit by r.a.a::b
