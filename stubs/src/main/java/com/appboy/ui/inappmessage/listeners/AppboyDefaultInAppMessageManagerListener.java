// Stand-in for Braze's AppboyDefaultInAppMessageManagerListener (com.appboy is not served): the default
// reactions to an in-app message's life, which the app extends.
package com.appboy.ui.inappmessage.listeners;

import android.view.View;
import com.appboy.enums.inappmessage.ClickAction;
import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;

public class AppboyDefaultInAppMessageManagerListener {
  public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {}

  /** Returns true when the click was handled here: a button that does nothing closes the message. */
  public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button,
      InAppMessageCloser inAppMessageCloser) {
    if (button != null && button.getClickAction() == ClickAction.NONE && inAppMessageCloser != null) {
      inAppMessageCloser.close(true);
      return true;
    }
    return false;
  }

  public void onInAppMessageDismissed(IInAppMessage inAppMessage) {}
}
