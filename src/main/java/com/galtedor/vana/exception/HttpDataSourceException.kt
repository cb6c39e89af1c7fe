/*
 * Data source failure from an HTTP call, carrying the response code and server-supplied error
 * codes.
 */
package com.galtedor.vana.exception

class HttpDataSourceException(
        val errorResponseCode: Int,
        val serverErrorCodes: List<CharSequence> = emptyList(),
        override val message: String = ""
) : DataSourceException()
