/*
 * Keeps the callable window and the callable flag in step across local settings, the remote
 * MetaApi and two BehaviorSubjects. loadCallableTime reads the stored strings, falling back to
 * 11:00 and 23:00, then parses and caches them. isWithinCallableTime builds on that result, while
 * saveCallableTime and setCallableEnabled write to the server and the status subject follows
 * setCallableEnabled and refreshCallableStatus.
 */
package com.galtedor.vana.profile;

import com.galtedor.vana.data.meta.dto.TimeRange;
import com.galtedor.vana.data.metasetting.MetaApi;
import com.galtedor.vana.model.offlinecall.OffLineCallTime;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.threeten.bp.LocalTime;

public final class CallableTimeRepositoryImpl implements CallableTimeRepository {
   private OffLineCallTime offlineCallableTime;
   private final CallableSettingsSource settings;
   private final MetaApi dataStore;
   private final io.reactivex.subjects.BehaviorSubject<OffLineCallTime> callableTimeSubject;
   private final io.reactivex.subjects.BehaviorSubject<Boolean> callableStatusSubject;
   private boolean callableEnabled;

   private final void updateCallableEnabled(boolean enabled) {
      this.callableEnabled = enabled;
      this.callableStatusSubject.onNext(enabled);
   }

   private final void updateCallableTime(OffLineCallTime callableTime) {
      this.offlineCallableTime = callableTime;
      // A null window is cached but not emitted, because a BehaviorSubject rejects null values.
      if (callableTime != null) {
         this.callableTimeSubject.onNext(callableTime);
      }

   }

   @Override
   public Observable<OffLineCallTime> observeCallableTime() {
      return this.callableTimeSubject;
   }

   @Override
   public io.reactivex.Completable saveCallableTime(final OffLineCallTime callableTime) {
      // LocalTime.toString gives HH:mm for whole minutes, such as 09:30, but HH:mm:ss once seconds
      // are set.
      TimeRange timeRange = new TimeRange(callableTime.getStartTime().toString(), callableTime.getEndTime().toString());
      // Settings and the cache change as soon as the Completable is subscribed, before the remote
      // call ends, so they stay changed even if the remote save fails. Nothing changes before
      // subscription.
      return this.dataStore.setVoipEnabledRange(timeRange).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
         @Override
         public final void accept(io.reactivex.disposables.Disposable disposable) {
            settings.setStartTime(callableTime.getStartTime().toString());
            settings.setEndTime(callableTime.getEndTime().toString());
            updateCallableTime(callableTime);
         }
      });
   }

   @Override
   public Single<Boolean> isWithinCallableTime() {
      return this.loadCallableTime().map(new Function() {
         public final boolean isWithin(OffLineCallTime callableTime) {
            // While the callable flag is on, the answer is true whatever the clock says.
            boolean isCallableTime = settings.isCallableOn();
            boolean within = true;
            if (isCallableTime) {
               return within;
            }

            LocalTime now = settings.getNow();
            // Otherwise true only strictly between start and end; a window that wraps midnight,
            // such as 22:00 to 02:00, is true after the start or before the end.
            if (callableTime.getStartTime().isAfter(callableTime.getEndTime())) {
               // For 22:00 to 02:00, both 23:00 and 01:00 are true, while 22:00 exactly, 02:00
               // exactly and 12:00 are false.
               return now.isAfter(callableTime.getStartTime()) || now.isBefore(callableTime.getEndTime()) ? within : false;
            }
            // For 11:00 to 23:00, 12:00 is true, and 11:00, 23:00 and 23:30 are false. Equal ends
            // such as 00:00 to 00:00 give false at every time.
            return !now.isBefore(callableTime.getEndTime()) || !now.isAfter(callableTime.getStartTime()) ? false : within;
         }

         @Override
         public Object apply(Object o) {
            return this.isWithin((OffLineCallTime) o);
         }
      });
   }

   @Override
   public Observable<Boolean> observeCallableStatus() {
      return this.callableStatusSubject;
   }

   @Override
   public Single<Boolean> refreshCallableStatus() {
      // Reads the stored flag when the method is called, not at subscription, and publishes it on
      // the status subject before returning it.
      this.updateCallableEnabled(this.settings.isCallableOn());
      return Single.just(this.callableEnabled);
   }

   @Override
   public Single<Boolean> getCallableStatus() {
      return Single.just(this.settings.isCallableOn());
   }

   @Override
   public io.reactivex.Completable setCallableEnabled(boolean enabled) {
      // The field, the subject and the stored preference change before the remote Completable is
      // subscribed, so a failed remote call leaves them set.
      this.updateCallableEnabled(enabled);
      this.settings.setCallableEnabled(enabled);
      io.reactivex.Completable result;
      if (enabled) {
         result = this.dataStore.setVoipEnabledRange(new TimeRange("00:00", "00:00"));
      } else {
         OffLineCallTime callableTime = this.offlineCallableTime;
         LocalTime start;
         String startText;
         // Disabling sends the cached window, using 11:00 or 23:00 for any missing part, as
         // happens before any load or save has run.
         if (callableTime == null || (start = callableTime.getStartTime()) == null || (startText = start.toString()) == null) {
            startText = "11:00";
         }

         OffLineCallTime currentTime = this.offlineCallableTime;
         LocalTime end;
         String endText;
         if (currentTime == null || (end = currentTime.getEndTime()) == null || (endText = end.toString()) == null) {
            endText = "23:00";
         }

         result = this.dataStore.setVoipEnabledRange(new TimeRange(startText, endText));
      }

      return result;
   }

   @Override
   public Single<OffLineCallTime> loadCallableTime() {
      final String defaultStartTime = "11:00";
      String startTime = this.settings.getStartTime();
      if (startTime == null) {
         startTime = defaultStartTime;
      }

      final String defaultEndTime = "23:00";
      String endTime = this.settings.getEndTime();
      if (endTime == null) {
         endTime = defaultEndTime;
      }

      final String start = startTime;
      final String end = endTime;
      return Single.create(new SingleOnSubscribe() {
                  @Override
                  public final void subscribe(SingleEmitter emitter) {
                     if(!emitter.isDisposed()){
                        // LocalTime.parse throws on a malformed stored string, and Single.create
                        // turns that throw into an error for the subscriber.
                        OffLineCallTime callableTime= new OffLineCallTime(LocalTime.parse(start), LocalTime.parse(end));
                        emitter.onSuccess(callableTime);
                        // The cache and the subject are updated only after this Single's
                        // subscriber has received the value.
                        updateCallableTime(callableTime);
                     }
                  }
               });
   }

   public CallableTimeRepositoryImpl(CallableSettingsSource settings, MetaApi dataStore) {
      this.settings = settings;
      this.dataStore = dataStore;
      this.callableTimeSubject = io.reactivex.subjects.BehaviorSubject.create();
      this.callableStatusSubject = io.reactivex.subjects.BehaviorSubject.create();
      // The flag starts true without reading settings, until it is set or refreshed.
      this.callableEnabled = true;
   }
}
