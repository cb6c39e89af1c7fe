/*
 * Aliases the location package's ReportReason and SourceScreen; ReportEntryPoint and ReportSource
 * name the same type.
 */
package com.galtedor.vana.model.report

typealias ReportType = com.galtedor.vana.model.location.ReportReason

typealias ReportEntryPoint = com.galtedor.vana.model.location.SourceScreen

typealias ReportSource = com.galtedor.vana.model.location.SourceScreen
