/*
 * Base class for the profile info exceptions. It lets subclasses build their messages from string
 * resources without a Context, by resolving the Application through Koin.
 */
package com.galtedor.vana.ui.user.exception

import android.app.Application
import android.content.res.Resources
import androidx.annotation.StringRes
import org.koin.core.error.NoBeanDefFoundException

open class MyProfileInfoFetchException(override val cause: Throwable?) : Exception(cause) {

    /**
     * Returns the initial value unchanged when Koin has no Application bean or the resource id is
     * unknown. Callers get a message and never an exception from this lookup.
     */
    protected fun getString(@StringRes id: Int): String {
        var resultString = ""
        try {
            // Application instance resolved from the Koin root scope
            val application: Application = org.koin.core.context.GlobalContext.get().koin.rootScope.get(Application::class, null, null)
            resultString = application.getString(id)
        } catch (ignored: Resources.NotFoundException) {
        } catch (ignored: NoBeanDefFoundException) {
        }

        return resultString
    }
}
