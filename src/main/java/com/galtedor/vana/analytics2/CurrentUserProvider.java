/*
 * Defines switching and reading the analytics user. A singleton factory builds an
 * AppboyUserProvider over the Appboy instance for the given context.
 */
package com.galtedor.vana.analytics2;

import android.content.Context;

import com.appboy.Appboy;

public interface CurrentUserProvider {

  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final CurrentUserProvider create(Context context) {
      return new AppboyUserProvider(Appboy.getInstance(context));
    }

    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  public void changeUser(String userId);
  /**
   * May return null; the Appboy-backed implementation does so when Appboy has no current user.
   */
  public ProfileViewHost getCurrentUser();


}
