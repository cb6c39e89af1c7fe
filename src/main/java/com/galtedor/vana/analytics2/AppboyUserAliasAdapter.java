/*
 * Wraps an AppboyUser so that ProfileViewHost.setAttribute registers an alias with the given label
 * and returns the library's boolean result.
 */
package com.galtedor.vana.analytics2;

import com.appboy.AppboyUser;

final class AppboyUserAliasAdapter implements ProfileViewHost {
  private final AppboyUser user;

  public AppboyUserAliasAdapter(AppboyUser user) {
    this.user = user;
  }

  @Override
  public boolean setAttribute(String alias, String label) {
    return user.addAlias(alias, label);
  }
}
