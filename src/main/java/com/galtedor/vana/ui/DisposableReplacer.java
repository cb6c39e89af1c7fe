/*
 * Keeps at most one live in-app message subscription: when a new one starts, the previously stored
 * Disposable is disposed and the new one takes its place in the shared slot.
 */
package com.galtedor.vana.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class DisposableReplacer implements Consumer<Disposable> {

    public static final DisposableReplacer instance = new DisposableReplacer();

    // Note: 기존의 구독이 만약 있으면 해제하고 새로운 구독을 저장한다.
    @Override
    public final void accept(Disposable disposable) {
        Disposable oldDisposable = InAppMessageEvents.instance.getDisposable();

        if (oldDisposable != null) {
            oldDisposable.dispose();
        }

        InAppMessageEvents.instance.setDisposable(disposable);
    }

}
