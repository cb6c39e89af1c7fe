package com.galtedor.vana.data.prefs.source.local

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.FileRepository
import com.galtedor.vana.data.user.dto.SavedMyProfile
import io.reactivex.Completable
import timber.log.Timber
import java.io.IOException

interface MyProfileStore : FileRepository<SavedMyProfile> {

    /**
     * Returns the saved profile data, or the default profile when it cannot be read.
     */
    val cachedProfile: SavedMyProfile
        get() {
            return try {
                get()
            } catch (e: IOException) {
                return SavedMyProfile.createEmpty()
            }
        }

    /**
     * Clears the update pending flag that is used to indicate that the profile was just updated and that
     * some form of refreshing must be done.
     * Errors are only emitted when [failOnError] is set; otherwise a failure is logged and the Completable completes.
     */
    fun clearUpdatePendingFlag(failOnError: Boolean = false): Completable {
        return Completable.create { emitter ->
            try {
                // Reads through getCachedProfile, so an unreadable file is replaced by an EMPTY
                // profile with the flag cleared rather than failing here.
                var profile = cachedProfile
                profile = profile.copy(isUpdatePending = false)
                write(profile)
            } catch (t: Throwable) {
                if (failOnError) {
                    // Wraps the cause so subscribers see one IOException type; returning skips
                    // onComplete, keeping the emitter to a single terminal event.
                    emitter.onError(IOException("Cannot save profile data:", t))
                    return@create
                } else {
                    // Logged at info level only; the Completable still completes as if the write
                    // had succeeded.
                    Timber.i(t, "Skip saving temporary edit:")
                }
            }

            emitter.onComplete()
        }
    }

    override fun getFileName(): String {
        // Leading dot keeps the file name hidden in directory listings.
        return ".my_profile"
    }

    companion object Factory {
        fun create(context: Context, gson: Gson): MyProfileStore {
            return MyProfileCache(context, gson)
        }
    }
}
