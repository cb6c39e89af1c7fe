/*
 * Extends the library's default in-app message listener so each hook still runs the default
 * behaviour, and also pushes RECEIVED or DISMISSED into the emitter of the subscription that
 * created it.
 */
package com.galtedor.vana.ui;

import android.view.View;

import com.appboy.enums.inappmessage.ClickAction;
import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.listeners.AppboyDefaultInAppMessageManagerListener;

import io.reactivex.ObservableEmitter;

/**
 * 인앱 메시지가 수신되거나 인앱 유저 인터랙션이 발생하는 경우 몇가지 추가 동작을 수행합니다.
 * - 인앱 메시지가 동작하는 시점을 emitter 를 이용해 전달합니다.
 **/
public final class InAppMessageManagerListener extends AppboyDefaultInAppMessageManagerListener {

    final ObservableEmitter emitter;

    InAppMessageManagerListener(ObservableEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {
        super.beforeInAppMessageViewOpened(inAppMessageView, inAppMessage);
        // Emitted after the default handling, when the message view is about to open.
        this.emitter.onNext(InAppMessageEvents.InAppMessageEvent.RECEIVED);
    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
        // A null button yields null, which is not NONE, so only buttons with no click action count
        // as a dismissal; the event is sent before the default handling runs.
        if ((button != null ? button.getClickAction() : null) == ClickAction.NONE) {
            this.emitter.onNext(InAppMessageEvents.InAppMessageEvent.DISMISSED);
        }

        // The default listener's return value is passed through unchanged.
        return super.onInAppMessageButtonClicked(inAppMessage, button, inAppMessageCloser);
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {
        super.onInAppMessageDismissed(inAppMessage);
        this.emitter.onNext(InAppMessageEvents.InAppMessageEvent.DISMISSED);
    }

}
