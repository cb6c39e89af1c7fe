/*
 * Open base runtime error for data source failures, carrying an overridable message.
 */
package com.galtedor.vana.exception

open class DataSourceException(
        override val message: String = ""
) : RuntimeException(message)
