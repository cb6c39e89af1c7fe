// Stand-in for the Facebook SDK's FacebookException: a failed Facebook login or request.
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException() {
    super();
  }

  public FacebookException(String message) {
    super(message);
  }

  public FacebookException(String message, Throwable cause) {
    super(message, cause);
  }
}
