package com.galtedor.vana.koin

/**
 * Same delegation as LogErrorFunction: forwards the throwable to r.a.a::b.
 */
object LogErrorHandler : (Throwable) -> Unit by r.a.a::b
