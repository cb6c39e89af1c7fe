/*
 * Declares the callable-time contract as Rx types: reading, saving and checking a time window, and
 * reading, refreshing and setting the callable flag. Initializing the interface runs initialize,
 * which touches Companion.INSTANCE so the companion is set up at the same time.
 */
package com.galtedor.vana.profile;

import com.galtedor.vana.model.offlinecall.OffLineCallTime;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface CallableTimeRepository {

   boolean INITIALIZED = initialize();

   // Loads the companion together with this interface.
   static boolean initialize() {
      Companion companion = Companion.INSTANCE;
      return true;
   }

   Observable<OffLineCallTime> observeCallableTime();

   io.reactivex.Completable saveCallableTime(OffLineCallTime callableTime);

   Single<Boolean> isWithinCallableTime();

   Observable<Boolean> observeCallableStatus();

   Single<Boolean> refreshCallableStatus();

   Single<Boolean> getCallableStatus();

   io.reactivex.Completable setCallableEnabled(boolean enabled);

   Single<OffLineCallTime> loadCallableTime();

   final class Companion {
      static final CallableTimeRepository.Companion INSTANCE = new CallableTimeRepository.Companion();

      private Companion() {
      }
   }
}
