/*
 * Singleton entry point to in-app message events: observeEvents builds a cold Observable whose
 * subscription installs a listener, and the single static disposable slot lets DisposableReplacer
 * cancel the prior subscription.
 */
package com.galtedor.vana.ui;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InAppMessageEvents {

    @NotNull
    public static final InAppMessageEvents instance = new InAppMessageEvents();

    private InAppMessageEvents() {}

    @Nullable
    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(@Nullable Disposable value) {
        InAppMessageEvents.disposable = value;
    }

    @Nullable
    private static Disposable disposable;

    public enum InAppMessageEvent {
        RECEIVED,
        DISMISSED
    }

    @NotNull
    public Observable<InAppMessageEvent> observeEvents() {
        // RxJava hands the emitter's Disposable to the replacer before the listener is installed,
        // so disposing the old subscription clears the global listener first and cannot wipe out
        // the new one.
        return Observable.create(InAppMessageSubscriber.instance)
                .doOnSubscribe(DisposableReplacer.instance);
    }

}
