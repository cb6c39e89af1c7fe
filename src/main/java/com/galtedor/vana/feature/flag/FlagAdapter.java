/*
 * Adapts AppReviewRemoteConfig to BoolFlag, answering isEnabled from its app-review popup setting.
 */
package com.galtedor.vana.feature.flag;

public final class FlagAdapter implements BoolFlag {

  private final AppReviewRemoteConfig flag;

  public FlagAdapter(final AppReviewRemoteConfig flag) {
    this.flag = flag;
  }

  @Override
  public boolean isEnabled() {
    return flag.isAppReviewPopupEnabled();
  }
}
