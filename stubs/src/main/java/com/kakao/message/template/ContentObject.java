// Stand-in for the Kakao SDK's ContentObject: the title, image and text of a KakaoTalk share message.
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentObject {
  private final String title;
  private final String imageUrl;
  private final LinkObject link;
  private final String description;

  private ContentObject(Builder builder) {
    this.title = builder.title;
    this.imageUrl = builder.imageUrl;
    this.link = builder.link;
    this.description = builder.description;
  }

  public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
    return new Builder(title, imageUrl, link);
  }

  /**
   * No image_width or image_height is written, since this builder takes none; the public builder
   * can set them.
   */
  JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject()
        .put("title", title)
        .put("image_url", imageUrl)
        .put("link", link.toJson());
    if (description != null) json.put("description", description);
    return json;
  }

  public static class Builder {
    private final String title;
    private final String imageUrl;
    private final LinkObject link;
    private String description;

    Builder(String title, String imageUrl, LinkObject link) {
      this.title = title;
      this.imageUrl = imageUrl;
      this.link = link;
    }

    /** Spelled as the Kakao SDK spells it. */
    public Builder setDescrption(String description) {
      this.description = description;
      return this;
    }

    public ContentObject build() {
      return new ContentObject(this);
    }
  }
}
