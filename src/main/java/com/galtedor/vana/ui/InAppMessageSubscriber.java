/*
 * Bridges the in-app message manager to an Observable: each subscription registers a new listener,
 * bound to its own emitter, as the manager's single custom listener.
 */
package com.galtedor.vana.ui;

import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

final class InAppMessageSubscriber implements ObservableOnSubscribe<InAppMessageEvents.InAppMessageEvent> {

    public static final InAppMessageSubscriber instance = new InAppMessageSubscriber();

    @Override
    public final void subscribe(ObservableEmitter<InAppMessageEvents.InAppMessageEvent> emitter) {
        AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(new InAppMessageManagerListener(emitter));
        // Disposing the subscription resets the custom listener to null, detaching the emitter
        // from further callbacks.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(null);
            }
        });
    }

}
