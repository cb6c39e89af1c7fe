package com.galtedor.vana.util2

import com.galtedor.vana.util.LocationUtil

object LocationErrors {

    /**
     * True for the failures LocationUtil reports: no location could be picked, or GPS was not
     * turned on.
     */
    @JvmStatic
    fun isLocationException(throwable: Throwable): Boolean =
        throwable is LocationUtil.PickLocationException || throwable is LocationUtil.GpsTurnOnException
}
