package com.galtedor.vana.data;

public interface Bootstrap {

  /**
   * Initialising this interface constant runs begin(), which loads the holder class.
   */
  boolean begun = begin();

  public static boolean begin() {
      // Reading the field forces the holder class to initialize.
      BootstrapHolder instance = BootstrapHolder.INSTANCE;
      return true;
  }

  final static class BootstrapHolder {
    static final BootstrapHolder INSTANCE = new BootstrapHolder();

    private BootstrapHolder() {}
  }
}
