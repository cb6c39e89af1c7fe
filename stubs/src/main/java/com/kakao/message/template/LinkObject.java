// Stand-in for the Kakao SDK's LinkObject: where a KakaoTalk share message leads when tapped.
package com.kakao.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkObject {
  private final String webUrl;
  private final String mobileWebUrl;
  private final String androidExecutionParams;
  private final String iosExecutionParams;

  private LinkObject(Builder builder) {
    this.webUrl = builder.webUrl;
    this.mobileWebUrl = builder.mobileWebUrl;
    this.androidExecutionParams = builder.androidExecutionParams;
    this.iosExecutionParams = builder.iosExecutionParams;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Only this getter exists here; the public class also has getters for the web URLs and iOS
   * params.
   */
  public String getAndroidExecutionParams() {
    return androidExecutionParams;
  }

  JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    if (webUrl != null) json.put("web_url", webUrl);
    if (mobileWebUrl != null) json.put("mobile_web_url", mobileWebUrl);
    if (androidExecutionParams != null) json.put("android_execution_params", androidExecutionParams);
    if (iosExecutionParams != null) json.put("ios_execution_params", iosExecutionParams);
    return json;
  }

  public static class Builder {
    private String webUrl;
    private String mobileWebUrl;
    private String androidExecutionParams;
    private String iosExecutionParams;

    public Builder setWebUrl(String webUrl) {
      this.webUrl = webUrl;
      return this;
    }

    public Builder setMobileWebUrl(String mobileWebUrl) {
      this.mobileWebUrl = mobileWebUrl;
      return this;
    }

    public Builder setAndroidExecutionParams(String androidExecutionParams) {
      this.androidExecutionParams = androidExecutionParams;
      return this;
    }

    public Builder setIosExecutionParams(String iosExecutionParams) {
      this.iosExecutionParams = iosExecutionParams;
      return this;
    }

    public LinkObject build() {
      return new LinkObject(this);
    }
  }
}
