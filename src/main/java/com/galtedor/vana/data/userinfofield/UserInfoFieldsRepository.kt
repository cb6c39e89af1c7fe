/*
 * Declares the public contract for reading and saving the user information fields used by sign-up
 * and profile editing. Its companion holds one shared CacheExpirationPolicy and builds the
 * implementation from the API service, two file-backed local sources and the profile store. The
 * interface's own getCacheConfig returns that shared policy.
 */
package com.galtedor.vana.data.userinfofield

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.RepositoryProvider
import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.userInfoField.dataSrc.local.ProfEditInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.local.SignUpInfoFieldLocalDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSource
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userInfoField.dto.UserInformationField
import io.reactivex.Completable
import io.reactivex.Single

interface UserInfoFieldsRepository : RepositoryProvider {
    fun saveFields(field: UserInformationField, purpose: FieldsPurpose): Completable
    /**
     * With refresh left false, callers rely on the implementation's caching.
     */
    fun getFieldsForProfileEdit(refresh: Boolean = false): Single<List<RespUserInformationField>>
    fun getFieldsForSignUp(refresh: Boolean = false): Single<List<RespUserInformationField>>
    /**
     * Selects which of the two cached field lists saveFields targets.
     */
    enum class FieldsPurpose {
        SIGN_UP, PROFILE_EDIT
    }

    companion object UserInfoFieldsRepositoryFactory {

        // Cache lifetimes in seconds
        private val cacheConfig = CacheExpirationPolicy.Companion.create(300L, 60L)
        fun getCacheConfig(): CacheExpirationPolicy {
            return cacheConfig
        }

        /**
         * Every call creates new local data sources and a new repository; only the remote service
         * and the cache policy are shared.
         */
        fun createFieldsRepository(context: Context, gson: Gson, profileCache: MyProfileStore): UserInfoFieldsRepository {
            // The remote service comes from the shared ApiServiceProvider holder rather than from the
            // arguments.
            val source: UserInfoFieldApiDataSource = ApiServiceProvider.holder.instance.getService(UserInfoFieldApiDataSource::class)
            val signUpSource: SignUpInfoFieldLocalDataSource = SignUpInfoFieldLocalDataSource.Companion.create(context, gson)
            val profEditSource: ProfEditInfoFieldLocalDataSource = ProfEditInfoFieldLocalDataSource.Companion.create(context, gson)
            // The arguments must follow the implementation constructor's order: gson, remote
            // source, sign-up source, profile edit source, then profile store.
            return UserInfoFieldRepositoryImpl(gson, source, signUpSource, profEditSource, profileCache)
        }
    }

    /**
     * Unless an implementation overrides this, all of them return the same companion policy, 300
     * and 60 seconds.
     */
    override fun getCacheConfig(): CacheExpirationPolicy {
        return UserInfoFieldsRepositoryFactory.getCacheConfig()
    }
}
