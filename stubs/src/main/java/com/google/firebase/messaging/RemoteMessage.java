// Stand-in for Firebase Messaging's RemoteMessage: the data of one push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Map<String, String> data;
  private final String messageId;

  public RemoteMessage(Map<String, String> data, String messageId) {
    this.data = Collections.unmodifiableMap(new HashMap<>(data));
    this.messageId = messageId;
  }

  public Map<String, String> getData() {
    return data;
  }

  public String getMessageId() {
    return messageId;
  }
}
