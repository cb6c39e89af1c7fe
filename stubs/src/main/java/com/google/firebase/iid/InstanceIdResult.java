// Stand-in for Firebase's InstanceIdResult: this install's id and push registration token.
package com.google.firebase.iid;

public interface InstanceIdResult {
  String getId();

  String getToken();
}
