/*
 * Gson maps JSON "success" and "fail" to these constants.
 */
package com.galtedor.vana.data;

import com.google.gson.annotations.SerializedName;

public enum ResultStatus {
  @SerializedName("success")
  SUCCESS,
  @SerializedName("fail")
  FAIL;
}
