// Stand-in for Braze's AppboyInAppMessageManager (com.appboy is not served): holds the app's in-app message
// listener. No in-app message arrives without Braze's servers, so none is displayed.
package com.appboy.ui.inappmessage;

import com.appboy.ui.inappmessage.listeners.AppboyDefaultInAppMessageManagerListener;

public class AppboyInAppMessageManager {
  private static final AppboyInAppMessageManager instance = new AppboyInAppMessageManager();

  private AppboyDefaultInAppMessageManagerListener customListener;

  private AppboyInAppMessageManager() {}

  public static AppboyInAppMessageManager getInstance() {
    return instance;
  }

  public synchronized void setCustomInAppMessageManagerListener(
      AppboyDefaultInAppMessageManagerListener listener) {
    customListener = listener;
  }

  public synchronized AppboyDefaultInAppMessageManagerListener getInAppMessageManagerListener() {
    return customListener;
  }

  public void hideCurrentlyDisplayingInAppMessage(boolean animate) {
    // nothing is ever displayed
  }
}
