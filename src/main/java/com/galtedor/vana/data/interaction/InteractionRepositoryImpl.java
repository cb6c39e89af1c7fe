/*
 * Turns pass, heart and doubleHeart into Completables over InteractionService. Each one builds an
 * InteractionRequest from the id and session id, runs the service call off the caller's thread,
 * and passes it through composeAuthCompletable. Heart and doubleHeart also update ReadStateTracker
 * once their call completes, while pass leaves the tracker alone.
 */
package com.galtedor.vana.data.interaction;

import com.galtedor.vana.data.AuthTransformersKt;
import com.galtedor.vana.data.interaction.remote.InteractionService;
import com.galtedor.vana.data.interaction.remote.request.InteractionRequest;
import com.galtedor.vana.rx.RxExtensionsKt;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * [operation: 매칭 상호작용]
 * - 패스 및 하트 기능을 제공한다.
 */
public final class InteractionRepositoryImpl implements InteractionRepository {

    private final InteractionService service;

    public InteractionRepositoryImpl(InteractionService service) {
        this.service = service;
    }

    @Override
    public Completable pass(String id, String sessionId) {

        return AuthTransformersKt.composeAuthCompletable(service.pass(InteractionRequest.Companion.create(id, sessionId))
                .subscribeOn(Schedulers.io()));
    }

    @Override
    public Completable heart(String id, String sessionId) {

        // doOnComplete is attached after the auth wrapper, so HeartCompleteAction runs only when
        // the wrapped call completes without error. An error skips the tracker update.
        return AuthTransformersKt.composeAuthCompletable(service.heart(InteractionRequest.Companion.of(id, sessionId))
                .subscribeOn(Schedulers.io()))
                .doOnComplete(new HeartCompleteAction(id));
    }

    @Override
    public Completable doubleHeart(String id, String sessionId) {

        // Unlike heart, completion here marks the id as read rather than first seen. An error
        // likewise skips the update.
        return AuthTransformersKt.composeAuthCompletable(RxExtensionsKt.subscribeOnIo(
                service.doubleHeart(InteractionRequest.Companion.from(id, sessionId))))
                .doOnComplete(new DoubleHeartCompleteAction(id));
    }

}
