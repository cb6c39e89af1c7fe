// Stand-in for Firebase's FirebaseInstanceId: makes this install's id and push registration token locally
// (no Google servers). A new token is announced to the app's push service through PushDispatcher, and
// messages the replacement server sends to that token are delivered by PushDispatcher.
package com.google.firebase.iid;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.PushDispatcher;
import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId instance = new FirebaseInstanceId();

  private String id;
  private String token;

  private FirebaseInstanceId() {}

  public static FirebaseInstanceId getInstance() {
    return instance;
  }

  public Task<InstanceIdResult> getInstanceId() {
    final String newToken;
    final InstanceIdResult result;
    synchronized (this) {
      newToken = token == null ? createToken() : null;
      final String currentId = id;
      final String currentToken = token;
      result = new InstanceIdResult() {
        @Override
        public String getId() {
          return currentId;
        }

        @Override
        public String getToken() {
          return currentToken;
        }
      };
    }
    if (newToken != null) {
      Context application = application();
      if (application != null) {
        PushDispatcher.deliverNewToken(application, newToken);
      }
    }
    return Tasks.forResult(result);
  }

  /** The current token, or null before one was made. */
  public synchronized String getToken() {
    return token;
  }

  public synchronized String getId() {
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
    }
    return id;
  }

  /** Forgets the id and token; the next getInstanceId() makes new ones. */
  public synchronized void deleteInstanceId() throws IOException {
    id = null;
    token = null;
  }

  private String createToken() {
    token = getId() + ":standin-" + UUID.randomUUID();
    return token;
  }

  private static Context application() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication")
          .invoke(null);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
