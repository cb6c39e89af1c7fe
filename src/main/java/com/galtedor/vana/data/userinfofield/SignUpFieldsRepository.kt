/*
 * Loads the sign-up field list for LocalRemoteCache. It uses the same mapping as profile editing
 * but calls the sign-up query and wraps the result in SavedUserInfoFieldSignUp with the current
 * UTC time.
 */
package com.galtedor.vana.data.userinfofield

import com.google.gson.Gson
import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.userInfoField.dataSrc.local.SavedUserInfoFieldSignUp
import com.galtedor.vana.data.userInfoField.dataSrc.local.SignUpInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSource
import io.reactivex.Single

internal class SignUpFieldsRepository(
        private val source: UserInfoFieldApiDataSource,
        gson: Gson,
        localDataSource: SignUpInfoFieldLocalDataSource,
        cacheConfig: CacheExpirationPolicy
) : BaseUserInfoFieldRepository<SavedUserInfoFieldSignUp>(cacheConfig, gson, localDataSource) {

    /**
     * The timestamp is taken when the response is mapped, which is the value the expiration policy
     * later compares against.
     */
    override fun fetchRemoteData(): Single<SavedUserInfoFieldSignUp> =
            source.getUserInformationFieldsForSignUp()
                    .mapToFields()
                    .map { fields -> SavedUserInfoFieldSignUp(utcNow(), fields) }
}
