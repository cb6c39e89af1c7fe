/*
 * IO error for failed media population, requiring an explicit, possibly null, cause.
 */
package com.galtedor.vana.imagepicker.exception

import java.io.IOException

class MediaPopulationFailedException(
        override val message: String = "",
        override val cause: Throwable?
) : IOException(message, cause)
