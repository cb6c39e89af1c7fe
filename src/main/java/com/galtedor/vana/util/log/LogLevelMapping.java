/*
 * Maps each Koin log Level ordinal to a switch case number: DEBUG is 1, INFO is 2 and ERROR is 3.
 * Every other level stays 0.
 */
package com.galtedor.vana.util.log;

public final class LogLevelMapping {
   public static final int[] $EnumSwitchMapping$0 = new int[org.koin.core.logger.Level.values().length];

   static {
      $EnumSwitchMapping$0[org.koin.core.logger.Level.DEBUG.ordinal()] = 1;
      $EnumSwitchMapping$0[org.koin.core.logger.Level.INFO.ordinal()] = 2;
      $EnumSwitchMapping$0[org.koin.core.logger.Level.ERROR.ordinal()] = 3;
   }
}
