/*
 * Declares a single call that yields an InventoryDto as a Single, taking a refresh flag, and a
 * shared factory that builds a new InventoryRepositoryImpl on each create call.
 */
package com.galtedor.vana.data.inventory;

import com.galtedor.vana.data.inventory.dto.InventoryDto;

import io.reactivex.Single;

public interface InventoryRepository {
    Single<InventoryDto> getAll(boolean refresh);

    InventoryRepository.InventoryRepositoryFactory factory = InventoryRepository.InventoryRepositoryFactory.INSTANCE;

    final class InventoryRepositoryFactory {
        static final InventoryRepository.InventoryRepositoryFactory INSTANCE = new InventoryRepository.InventoryRepositoryFactory();

        private InventoryRepositoryFactory() {
        }

        public final InventoryRepository create() {
            return new InventoryRepositoryImpl();
        }
    }
}
