// Stand-in for Braze's ClickAction (com.appboy is not served): what tapping an in-app message button does.
package com.appboy.enums.inappmessage;

public enum ClickAction {
  NEWS_FEED,
  URI,
  NONE
}
