/*
 * Callbacks for a connection: start, each signalling message, errors carrying a Throwable, and
 * failure.
 */
package com.galtedor.vana.webrtc.listener;

import com.galtedor.vana.model.webRtc.message.SignalingMessage;

public interface ConnectionListener {

    public void onStart();
    public void onMessage(SignalingMessage msg);
    public void onError(Throwable throwable);
    public void onFailure();
}
