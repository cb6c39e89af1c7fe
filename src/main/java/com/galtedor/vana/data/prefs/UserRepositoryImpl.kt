/*
 * Implements UserRepository, building on DataCache for the user's own profile and passing the
 * remaining calls straight to UserApiDataSource. The cache reads from myProfileStore, fetches
 * remotely through provideRemoteData and writes through persistData. getMyProfile hands fetchData
 * a freshness predicate. updateProfile updates optimistically: it stores a simulated profile
 * marked pending before the request, replaces it with the server's answer on success, and puts the
 * previous profile back on an HTTP client error. Peer profiles are kept separately in
 * peerProfileStore, keyed by id.
 */
package com.galtedor.vana.data.prefs

import com.galtedor.vana.data.cache.DataCache
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.prefs.source.local.PeerProfileStore
import com.galtedor.vana.data.user.dataSrc.remote.UserApiDataSource
import com.galtedor.vana.data.user.dto.ReqUpdateMyLocation
import com.galtedor.vana.data.user.dto.ReqUpdateMyProfile
import com.galtedor.vana.data.user.dto.RespMyProfile
import com.galtedor.vana.data.user.dto.RespPeerProfile
import com.galtedor.vana.data.user.dto.RespUserLocation
import com.galtedor.vana.data.user.dto.RespUserResourceKey
import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.user.dto.SavedPeerProfile
import com.galtedor.vana.util.http.HttpErrors
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeParseException

class UserRepositoryImpl(
        private val userApiSource: UserApiDataSource,
        private val myProfileStore: MyProfileStore,
        private val peerProfileStore: PeerProfileStore,
        private val profileDefaults: SearchPreferenceDefaults) : DataCache<SavedMyProfile>(), UserRepository {

    override fun providePersistentCachedData(): SavedMyProfile? {
        return myProfileStore.get()
    }

    override fun provideRemoteData(): SavedMyProfile {
        // await blocks until the API Single returns and turns the response into a SavedMyProfile.
        return await(userApiSource.getMyProfile()
                .map { myProfile -> SavedMyProfile.create(myProfile, false) })
    }

    override fun clear() {
        myProfileStore.delete()
        peerProfileStore.delete()
    }

    override fun deleteMe(): Completable {
        return userApiSource.deleteMe()
    }

    override fun createDevice(deviceId: String): Completable {
        return userApiSource.createDevice(deviceId)
    }

    override fun getMyProfile(force: Boolean): Single<SavedMyProfile> {
        // The predicate is true for a cached profile that has an update pending or that isStale
        // reports as not stale. fetchData receives it together with force.
        return fetchData(
            force,
            { v -> v.isUpdatePending || !isStale(v) }
        )
    }

    override fun getResourceKey(): Single<String> {
        // A missing key comes back as an empty string, never as null.
        return userApiSource.getResourceKey().map { r: RespUserResourceKey -> r.key.orEmpty() }
    }

    override fun getPeerProfile(id: String, remote: Boolean): Single<RespPeerProfile> {

        // Every successful remote response is saved under id, so later local reads for that id
        // find it.
        val remoteFetch = userApiSource.getUser(id)
                .doOnSuccess { v -> peerProfileStore.save(id, SavedPeerProfile.create(v)) }

        // With remote false, the stored profile is read. A missing entry or null data throws
        // inside create, and onErrorResumeNext then switches to the remote fetch. For example, a
        // first call for an id with nothing stored goes to the network and saves the result.
        return if (!remote) Single.create<RespPeerProfile> { m -> m.onSuccess(peerProfileStore.get(id).data!!) }
                .onErrorResumeNext { e ->
                    e.toString()
                    remoteFetch
                } else remoteFetch
    }

    override fun signUpComplete(): Completable {
        return userApiSource.signUpComplete()
    }

    override fun updateLocation(location: ReqUpdateMyLocation): Single<RespUserLocation> {
        return userApiSource.updateLocation(location)
    }

    override fun updateProfile(profile: ReqUpdateMyProfile): Single<SavedMyProfile> {
        return Single.create { c ->


            val currentProfile = myProfileStore.cachedProfile
            // The simulated profile is built from the current one, which is kept so it can be
            // written back on rollback.
            val pendingProfile = applyProfileUpdate(profile, currentProfile)


            // persistData runs in doOnSubscribe, so the pending profile is stored before the
            // request is sent.
            userApiSource.updateProfile(profile)
                    .doOnSubscribe { persistData(pendingProfile) }
                    .subscribe({ v ->
                        val myProfile = SavedMyProfile.create(v, false)
                        storeData(myProfile)
                        c.onSuccess(myProfile)
                    }) { throwable ->
                        if (HttpErrors.isHttpClientError(throwable)) {
                            // rollback.
                            persistData(currentProfile)
                        }

                        // Errors other than HTTP client errors leave the pending profile in place.
                        // Every error is still passed to the caller.
                        c.onError(throwable)
                    }
        }
    }

    /**
     * Returns a new updated simulated profile.
     */
    private fun applyProfileUpdate(
            req: ReqUpdateMyProfile,
            profile: SavedMyProfile): SavedMyProfile {

        // The current cached profile must hold data here, or this throws.
        var updated: RespMyProfile = profile.data!!



        val birthDateStr = req.birthDate
        var birthDate: LocalDate? = null
        // A birthDate that cannot be parsed is dropped silently and, like a missing one, ends up
        // as null in the copy.
        if (birthDateStr != null) {
            try {
                birthDate = LocalDate.parse(birthDateStr)
            } catch (ignored: DateTimeParseException) {
            }
        }

        // Each missing preference falls back to profileDefaults. For example, ageMin null with
        // range 18..40 gives preferAgeLow 18.
        val prefMan = req.preferMan ?: profileDefaults.isActive
        val prefWoman = req.preferWoman ?: profileDefaults.isEnabled
        val prefAgeMin = req.ageMin ?: profileDefaults.range.first
        val prefAgeMax = req.ageMax ?: profileDefaults.range.last
        val prefDistance = req.prefDistance ?: profileDefaults.ratio

        // nickname and gender are copied as given, while null text fields become empty strings.
        updated = updated.copy(
            nickname = req.nickname,
            gender = req.gender,
            bio = req.bio.orEmpty(),

            company = req.jobCompany.orEmpty(),
            role = req.jobRole.orEmpty(),
            education = req.education.orEmpty(),

            birthDate = birthDate,
            preferMan = prefMan,
            preferWoman = prefWoman,
            preferAgeLow = prefAgeMin,
            preferAgeHigh = prefAgeMax,
            preferDistance = prefDistance
        )
        // The result is stamped with the current UTC time and flagged as pending until the server
        // answers.
        return profile.copy(
            storedAt = LocalDateTime.now(ZoneOffset.UTC),
            isUpdatePending = true,
            data = updated
        )
    }

    override fun clearPersisted(): Boolean {
        return myProfileStore.delete()
    }

    /**
     * The store is deleted first, so after the write it holds only this profile.
     */
    override fun persistData(data: SavedMyProfile) {
        myProfileStore.delete()
        myProfileStore.write(data)
    }


}
