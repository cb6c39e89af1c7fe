/*
 * Gson reads the JSON string "InvalidNickname" into this constant.
 */
package com.galtedor.vana.data;

import com.google.gson.annotations.SerializedName;

public enum NicknameErrorCode {
  @SerializedName("InvalidNickname")
  INVALID_NICKNAME;
}
