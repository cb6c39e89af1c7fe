// Part of the replacement server for the app's backend (stand-in for the real push sender).
package replacement.server;

import java.util.Map;

/**
 * Where the replacement server hands the push messages the real backend would send through FCM.
 * The app side (the Firebase messaging stand-in) registers one with
 * {@link ReplacementServer#addPushSink(PushSink)} and passes each message on as a data message.
 */
public interface PushSink {
    /**
     * @param fcmToken the device token the message is addressed to (registered by POST user/me/device/)
     * @param userId   the account the device belongs to
     * @param data     FCM data keys: type, id, link, in_app_notification (JSON), payload (JSON)
     */
    void deliver(String fcmToken, String userId, Map<String, String> data);
}
