/*
 * Supplies the AI mix screen with inventory checks, interaction events and data streams,
 * forwarding item-type lookups to the inventory store. Except for sendInteraction, which
 * subscribes itself and registers its disposable, each method returns an Observable or Single that
 * does nothing until the caller subscribes.
 */
package com.galtedor.vana.ui.home.aiDiscover.viewmodel

import com.galtedor.vana.data.aiDiscover.remote.response.FaceMergeResponse
import com.galtedor.vana.data.aiDiscover.remote.response.SimilarProfilesResponse
import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.usecase.item.target.InteractionTarget
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.koin.core.KoinComponent
import timber.log.Timber

internal class AiMixViewModel(
    private val inventoryManager: ItemStatusStore,
    private val profileRepository: MyProfileSource,
    private val aiDiscoverRepository: AiDiscoverRepository
) : BaseUserViewModel(profileRepository, inventoryManager), KoinComponent, ItemTypeSource {
    override fun getSelectedItem(): Observable<InventoryItemType> =
        inventoryManager.getSelectedItem()

    override fun getDefaultItem(): Observable<InventoryItemType> =
        inventoryManager.getDefaultItem()

    override fun getPreviousItem(): Observable<InventoryItemType> =
        inventoryManager.getPreviousItem()

    val isInventoryAvailable: Boolean
        get() =  inventoryManager.hasReward()

    /**
     * The id is passed through unchanged, including null; what a null id produces is left to the
     * repository.
     */
    fun requestFaceMerge(facemergeId: String?): Observable<FaceMergeResponse> {
        return aiDiscoverRepository.fetchFaceMergeById(facemergeId)
    }

    fun sendInteraction(interactionContext: String?, eventName: String?) {
        // Registering the subscription ties it to the view model's disposables; errors go to
        // Timber.e and then subscribeLogErrors instead of reaching any caller.
        addDisposable(
            inventoryManager.triggerDefaultInteraction(
                InteractionTarget(interactionContext, eventName)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(Timber::e)
                .subscribeLogErrors()
        )
    }

    fun hasSlidePlan(): Single<Boolean> {
        // Both isEnough calls run at subscription time inside Single.create; the result is true
        // when either SLIDE_PLUS or SLIDE_PREMIUM reports enough, so false and true gives true.
        return RxSingles.subscribeOnIoAndObserveOnMainThread(Single.create<Boolean> { emitter ->
            val plusExpired = inventoryManager.isEnough(InventoryItemType.SLIDE_PLUS)
            val premiumExpired = inventoryManager.isEnough(InventoryItemType.SLIDE_PREMIUM)
            emitter.onSuccess(plusExpired || premiumExpired)
        })
    }

    fun loadRecommendations(): Single<List<DiscoverRecommendItem>> {
        return RxSingles.subscribeOnIoAndObserveOnMainThread(aiDiscoverRepository.fetchCurrentSimilarProfiles())
            .map(SimilarProfilesMapper)
    }

    fun loadNicknameText(): Single<CharSequence> {
        return RxSingles.subscribeOnIoAndObserveOnMainThread(profileRepository.profileStream()
            .filter(NonDefaultProfileFilter)
            .firstOrError()
            .map(ProfileTextMapper))
    }

    private object SimilarProfilesMapper : Function<SimilarProfilesResponse, List<@JvmSuppressWildcards DiscoverRecommendItem>> {
        override fun apply(dataChunk: SimilarProfilesResponse): List<DiscoverRecommendItem> {
            // A null data list gives an empty result; entries keep their order, and a missing
            // image or user leaves the matching fields null.
            return dataChunk.data.orEmpty().map {
                DiscoverRecommendItem(
                    it.id,
                    it.image?.url,
                    it.user?.id,
                    it.user?.nickname,
                    it.user?.age,
                    it.user?.interactionContext
                )
            }
        }
    }

    private object NonDefaultProfileFilter : Predicate<MyProfile> {
        override fun test(t: MyProfile): Boolean {
            return t != MyProfile.empty
        }
    }

    private object ProfileTextMapper : Function<MyProfile, CharSequence> {
        override fun apply(t: MyProfile): CharSequence {
            return t.nickname
        }
    }
}
