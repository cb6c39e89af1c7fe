/*
 * Declares three Completable-returning calls, pass, heart and doubleHeart, each taking a target id
 * and a session id, plus a shared factory that builds the implementation.
 */
package com.galtedor.vana.data.interaction;

import com.galtedor.vana.data.interaction.remote.InteractionService;

import io.reactivex.Completable;

public interface InteractionRepository {
    Completable pass(String id, String sessionId);

    Completable heart(String id, String sessionId);

    Completable doubleHeart(String id, String sessionId);

    InteractionRepository.InteractionRepositoryFactory factory = InteractionRepository.InteractionRepositoryFactory.INSTANCE;

    final class InteractionRepositoryFactory {
        static final InteractionRepository.InteractionRepositoryFactory INSTANCE = new InteractionRepository.InteractionRepositoryFactory();

        private InteractionRepositoryFactory() {
        }

        /**
         * Wraps the given InteractionService in a new InteractionRepositoryImpl on every call; the
         * service itself is supplied by the caller.
         */
        public final InteractionRepository create(InteractionService service) {
            return new InteractionRepositoryImpl(service);
        }
    }
}
