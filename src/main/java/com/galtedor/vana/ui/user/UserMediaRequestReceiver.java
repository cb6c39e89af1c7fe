/*
 * Takes the UserMediaUriSource that the implementor calls when it needs media.
 */
package com.galtedor.vana.ui.user;

public interface UserMediaRequestReceiver {
    void setUserMediaRequestCallback(UserMediaUriSource userMediaUriSource);
}
