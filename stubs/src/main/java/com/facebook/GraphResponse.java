// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph API request (made locally here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
  private final JSONObject jsonObject;

  public GraphResponse(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  public JSONObject getJSONObject() {
    return jsonObject;
  }
}
