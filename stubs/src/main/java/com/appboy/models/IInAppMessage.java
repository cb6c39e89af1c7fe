// Stand-in for Braze's IInAppMessage (com.appboy is not served): an in-app message. Without Braze's servers
// none ever arrives.
package com.appboy.models;

public interface IInAppMessage {
  String getMessage();
}
