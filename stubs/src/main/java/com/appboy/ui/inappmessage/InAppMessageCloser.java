// Stand-in for Braze's InAppMessageCloser (com.appboy is not served): closes the in-app message on screen.
package com.appboy.ui.inappmessage;

public class InAppMessageCloser {
  public void close(boolean animate) {
    AppboyInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(animate);
  }
}
