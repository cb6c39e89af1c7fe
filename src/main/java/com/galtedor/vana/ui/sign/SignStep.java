/*
 * Marks sign-up steps and gives them an onShow default that does nothing. Reading the initialized
 * constant runs initialize, which loads the holder singleton and yields true.
 */
package com.galtedor.vana.ui.sign;

import androidx.fragment.app.Fragment;

public interface SignStep {

  static final class SignStepHolder {
    static final SignStepHolder INSTANCE = new SignStepHolder();

    private SignStepHolder() {}
  }

  final static class SignStepDefaults {

    public static void onShow(SignStep _this, Fragment fragment, int... autologinMessages) {}
  }

  boolean initialized = initialize();

  // Loads the holder when the interface is initialized
  static boolean initialize() {
    SignStepHolder holder = SignStepHolder.INSTANCE;
    return true;
  }

}
