package com.galtedor.vana.feature.inventory

import com.galtedor.vana.model.badge.ItemSet

import io.reactivex.Single

/**
 * 사용자의 인벤토리 정보와 그 연산을 처리하는 장소.
 */
interface InventoryRepository {

    /**
     * 사용자의 인벤토리 정보 조회.
     *
     * @param useCache 캐시를 이용할 지 여부.
     * @return 인벤토리 정보.
     */
    fun getAll(useCache: Boolean = false): Single<ItemSet>

    companion object InventoryRepositoryFactory {

        // Wraps the data-layer InventoryRepository, which shares this interface's simple name and
        // so is fully qualified.
        fun createInventoryRepository(repository: com.galtedor.vana.data.inventory.InventoryRepository): InventoryRepository {
            return InventoryProviderImpl(repository)
        }

    }

}
