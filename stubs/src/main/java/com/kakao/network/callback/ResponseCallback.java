// Stand-in for the Kakao SDK's ResponseCallback: the success or failure of a Kakao request.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
  public abstract void onSuccess(T result);

  public abstract void onFailure(ErrorResult errorResult);
}
