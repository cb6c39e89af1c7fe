package com.galtedor.vana.data.interaction;

import com.galtedor.vana.data.interaction.remote.InteractionService;

import i.a.c;

public interface InteractionRepository {
    /**
     * All three calls take the target id plus the session id and return a Completable.
     */
    c pass(String id, String sessionId);

    c heart(String id, String sessionId);

    c doubleHeart(String id, String sessionId);

    InteractionRepository.InteractionRepositoryFactory factory = InteractionRepository.InteractionRepositoryFactory.INSTANCE;

    final class InteractionRepositoryFactory {
        static final InteractionRepository.InteractionRepositoryFactory INSTANCE = new InteractionRepository.InteractionRepositoryFactory();

        private InteractionRepositoryFactory() {
        }

        /**
         * The caller supplies the service, so unlike the other factories this one performs no API
         * lookup itself.
         */
        public final InteractionRepository create(InteractionService service) {
            return new InteractionRepositoryImpl(service);
        }
    }
}
