/*
 * RtcManager is only another name for RtcRepository; both are one type.
 */
package com.galtedor.vana.data.rtc

typealias RtcManager = RtcRepository
