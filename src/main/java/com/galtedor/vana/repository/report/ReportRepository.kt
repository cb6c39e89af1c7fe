/*
 * ReportRepository is another name for Reporter from the x.report package.
 */
package com.galtedor.vana.repository.report

typealias ReportRepository = com.galtedor.vana.x.report.Reporter
