/*
 * Backs CurrentUserProvider with an Appboy instance. User switches pass straight through, and the
 * current user is wrapped through ProfileViewHost.FACTORY.
 */
package com.galtedor.vana.analytics2;

import com.appboy.Appboy;
import com.appboy.AppboyUser;

final class AppboyUserProvider implements CurrentUserProvider {
  private final Appboy appboy;

  public AppboyUserProvider(Appboy appboy) {
    this.appboy = appboy;
  }

  @Override
  public void changeUser(String userId) {
    appboy.changeUser(userId);
  }

  @Override
  public ProfileViewHost getCurrentUser() {
    AppboyUser user = appboy.getCurrentUser();
    // Returns null instead of wrapping when Appboy has no current user, so callers must check for
    // null.
    return user != null ? ProfileViewHost.FACTORY.create(user) : null;
  }
}
