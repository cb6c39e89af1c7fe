// Stand-in for the Kakao SDK's FeedTemplate: a KakaoTalk feed share message (content plus buttons), written
// out as the template JSON that KakaoTalk is handed.
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedTemplate {
  private final ContentObject content;
  private final List<ButtonObject> buttons;

  private FeedTemplate(Builder builder) {
    this.content = builder.content;
    this.buttons = new ArrayList<>(builder.buttons);
  }

  public static Builder newBuilder(ContentObject content) {
    return new Builder(content);
  }

  public String getObjectType() {
    return "feed";
  }

  public JSONObject toJSONObject() {
    try {
      JSONObject json = new JSONObject()
          .put("object_type", getObjectType())
          .put("content", content.toJson());
      if (!buttons.isEmpty()) {
        JSONArray array = new JSONArray();
        for (ButtonObject button : buttons) {
          array.put(button.toJson());
        }
        json.put("buttons", array);
      }
      return json;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * No setSocial here, so the JSON never carries a social block, unlike the public builder.
   */
  public static class Builder {
    private final ContentObject content;
    private final List<ButtonObject> buttons = new ArrayList<>();

    Builder(ContentObject content) {
      this.content = content;
    }

    public Builder addButton(ButtonObject button) {
      buttons.add(button);
      return this;
    }

    public FeedTemplate build() {
      return new FeedTemplate(this);
    }
  }
}
