/*
 * Stores a SavedCredential through AsyncFileStore; create hands out the private file-backed
 * implementation, and save is another name for write.
 */
package com.galtedor.vana.data.auth.storage.local

import android.content.Context
import com.galtedor.vana.data.FileRepository
import com.galtedor.vana.data.auth.dto.SavedCredential
import com.galtedor.vana.data.storage.AsyncFileStore
import com.google.gson.Gson

/**
 * The signed-in credential, kept in one JSON file in the app's files.
 */
interface CredentialStoreFactory : FileRepository<SavedCredential> {

    fun save(credential: SavedCredential) = write(credential)

    companion object {
        fun create(context: Context, gson: Gson): CredentialStoreFactory = CredentialFileStore(context, gson)
    }
}

private class CredentialFileStore(context: Context, gson: Gson) :
    AsyncFileStore<SavedCredential>(context, gson, SavedCredential::class.java), CredentialStoreFactory {

    /**
     * A fixed name, so every instance created here uses the same file name.
     */
    override fun getFileName(): String = ".credential"
}
