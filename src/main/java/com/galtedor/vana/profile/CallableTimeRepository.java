package com.galtedor.vana.profile;

import com.galtedor.vana.model.offlinecall.OffLineCallTime;

import i.a.b0;
import i.a.k0;

public interface CallableTimeRepository {

   /**
    * Forces the companion to load when the interface is initialized.
    */
   boolean INITIALIZED = initialize();

   // Loads the companion together with this interface.
   static boolean initialize() {
      Companion companion = Companion.INSTANCE;
      return true;
   }

   b0<OffLineCallTime> observeCallableTime();

   i.a.c saveCallableTime(OffLineCallTime callableTime);

   k0<Boolean> isWithinCallableTime();

   b0<Boolean> observeCallableStatus();

   k0<Boolean> refreshCallableStatus();

   k0<Boolean> getCallableStatus();

   i.a.c setCallableEnabled(boolean enabled);

   k0<OffLineCallTime> loadCallableTime();

   final class Companion {
      static final CallableTimeRepository.Companion INSTANCE = new CallableTimeRepository.Companion();

      private Companion() {
      }
   }
}
