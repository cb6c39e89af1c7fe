/*
 * Declares the user data operations as Rx Single and Completable results, plus a factory that
 * wires up the implementation. create looks up the user API service and hands it, together with
 * both profile stores, to UserRepositoryImpl. The settings argument comes first here but last in
 * the constructor.
 */
package com.galtedor.vana.data.prefs

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.RepositoryProvider
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.prefs.source.local.PeerProfileStore
import com.galtedor.vana.data.user.dataSrc.remote.UserApiDataSource
import com.galtedor.vana.data.user.dto.ReqUpdateMyLocation
import com.galtedor.vana.data.user.dto.ReqUpdateMyProfile
import com.galtedor.vana.data.user.dto.RespPeerProfile
import com.galtedor.vana.data.user.dto.RespUserLocation
import com.galtedor.vana.data.user.dto.SavedMyProfile
import io.reactivex.Completable
import io.reactivex.Single

interface UserRepository : RepositoryProvider {

    companion object {
        /**
         * Builds the implementation with the shared ApiServiceProvider instance, so every repository made
         * here talks through the same client.
         */
        fun create(
            settings: SearchPreferenceDefaults,
            myProfileStore: MyProfileStore,
            peerProfileStore: PeerProfileStore
        ): UserRepository {
            val source = ApiServiceProvider.holder.instance.getService(UserApiDataSource::class)
            return UserRepositoryImpl(source, myProfileStore, peerProfileStore, settings)
        }
    }

    fun deleteMe(): Completable

    fun createDevice(deviceId: String): Completable

    /**
     * By default this may be answered from the cached profile rather than the network.
     */
    fun getMyProfile(force: Boolean = false): Single<SavedMyProfile>

    fun getResourceKey(): Single<String>

    /**
     * The default is true, which in the implementation goes straight to the network. Passing false
     * reads the stored peer profile first.
     */
    fun getPeerProfile(id: String, force: Boolean = true): Single<RespPeerProfile>

    fun signUpComplete(): Completable

    fun updateLocation(location: ReqUpdateMyLocation): Single<RespUserLocation>

    fun updateProfile(profile: ReqUpdateMyProfile): Single<SavedMyProfile>

    /**
     * In the implementation this deletes both the stored own profile and all stored peer profiles.
     */
    fun clear()

}
