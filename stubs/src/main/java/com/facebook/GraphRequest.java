// Stand-in for the Facebook SDK's GraphRequest, of which the app uses only the completion callback.
package com.facebook;

public class GraphRequest {
  private GraphRequest() {}

  public interface Callback {
    void onCompleted(GraphResponse response);
  }
}
