/*
 * Declares one string-attribute setter, with a factory that wraps a given AppboyUser in a new
 * AppboyUserAliasAdapter on every create call.
 */
package com.galtedor.vana.analytics2;

import com.appboy.AppboyUser;

public interface ProfileViewHost {

  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final ProfileViewHost create(AppboyUser user) {
      return new AppboyUserAliasAdapter(user);
    }

    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  public boolean setAttribute(String key, String value);
}
