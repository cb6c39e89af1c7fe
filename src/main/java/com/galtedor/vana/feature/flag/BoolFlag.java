/*
 * Exposes one boolean switch; FACTORY.create wraps a fixed value in an AppReviewRemoteConfig and
 * adapts it through FlagAdapter.
 */
package com.galtedor.vana.feature.flag;

public interface BoolFlag {

  Factory FACTORY = Factory.INSTANCE;

  boolean isEnabled();

  final class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {

    }

    public BoolFlag create(final boolean isEnabled) {
      return new FlagAdapter(
          new AppReviewRemoteConfig(isEnabled)
      );
    }
  }

}
