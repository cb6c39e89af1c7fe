// Stand-in for Braze's MessageButton (com.appboy is not served): a button of an in-app message.
package com.appboy.models;

import com.appboy.enums.inappmessage.ClickAction;

public class MessageButton {
  private final String text;
  private final ClickAction clickAction;

  public MessageButton(String text, ClickAction clickAction) {
    this.text = text;
    this.clickAction = clickAction;
  }

  public String getText() {
    return text;
  }

  public ClickAction getClickAction() {
    return clickAction;
  }
}
