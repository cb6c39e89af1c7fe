// Stand-in for the Kakao SDK's KakaoLinkResponse: the share message that was handed to KakaoTalk.
package com.kakao.kakaolink.v2;

import org.json.JSONObject;

public class KakaoLinkResponse {
  private final JSONObject templateMsg;

  public KakaoLinkResponse(JSONObject templateMsg) {
    this.templateMsg = templateMsg;
  }

  public JSONObject getTemplateMsg() {
    return templateMsg;
  }
}
