/*
 * Loads the fields used for profile editing for LocalRemoteCache. The remote source's profile edit
 * query goes through mapToFields, and the list is stamped with the current UTC time so the cache's
 * expiration policy can judge its age.
 */
package com.galtedor.vana.data.userinfofield

import com.google.gson.Gson
import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.userInfoField.dataSrc.local.ProfEditInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.local.SavedUserInfoFieldProfEdit
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSource
import io.reactivex.Single

internal class ProfileEditFieldsRepository(
        private val source: UserInfoFieldApiDataSource,
        gson: Gson,
        localDataSource: ProfEditInfoFieldLocalDataSource,
        cacheConfig: CacheExpirationPolicy
) : BaseUserInfoFieldRepository<SavedUserInfoFieldProfEdit>(cacheConfig, gson, localDataSource) {

    /**
     * utcNow is evaluated when the map runs, so the timestamp marks when the response arrived, not
     * when the Single was built.
     */
    override fun fetchRemoteData(): Single<SavedUserInfoFieldProfEdit> =
            source.getUserInformationFieldsForProfileEdit()
                    .mapToFields()
                    .map { fields -> SavedUserInfoFieldProfEdit(utcNow(), fields) }
}
