/*
 * Tracks, per string key, the load status of RxJava requests, along with paging tokens, page
 * totals and live subscriptions. The manage methods wrap a Single, Observable or Completable.
 * Subscribing marks the key Loading and stores its Disposable, a result marks Success, an error
 * marks Fail, and disposal resets the key to Uninitialized. Every transition goes through
 * putState, which records it, pushes it to the optional Subject and drops the stored Disposable
 * for any state other than Loading. When a key is already Loading and refresh is false, a stream
 * that does nothing is returned instead of starting a second request.
 */
package com.galtedor.vana.state;

import com.galtedor.vana.model.PageModel;

import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.subjects.Subject;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public final class ApiCache implements StateManager {
   /**
    * Keys never written read as Uninitialized through getState, so this map only holds keys that
    * have been touched.
    */
   private final HashMap<String, LoadState> states = new HashMap<>();
   /**
    * Next-page token per key, filled from each page by manageStatesPaged; clearState stores null
    * here rather than removing the entry.
    */
   private final HashMap<String, String> nextTokens = new HashMap<>();
   private final HashMap<String, Integer> totals = new HashMap<>();
   /**
    * Holds a key's Disposable only while the key is Loading: the doOnSubscribe callbacks add it,
    * and putState removes it on any other state.
    */
   private final HashMap<String, Disposable> disposables = new HashMap<>();

   @Override
   public <T> Single<T> manageObservable(final Single<T> loading, final String key, boolean refresh, final Subject<LoadState> onState) {
      LoadState state = this.getState(key);
      // The state is read when this method is called, not when the result is subscribed, so two
      // wraps built before either subscribes both pass this check. Single.never() neither succeeds
      // nor fails, so the caller just gets no result for the duplicate.
      if (!refresh && state == LoadState.Loading) {
         return Single.never();
      } else {
         return loading.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable item) {
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnSuccess(new Consumer<T>() {
            @Override
            public final void accept(T it) {
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new Action() {
            @Override
            public final void run() {
               // Disposing resets the key; without this, a cancelled request would leave it
               // Loading and every later non-refresh call would return never().
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      }
   }

   @Override
   public void setPageTotal(String key, int total) {
      this.totals.put(key, total);
   }

   @Override
   public <T> Observable<List<T>> manageStatesPaged(Observable<PageModel<T>> source, final String key) {
      return source.map(new Function<PageModel<T>, List<T>>() {
         @Override
         public final List<T> apply(PageModel<T> it) {
            // Runs once per emitted page, so the stored token and total always come from the
            // latest page: after pages 1 and 2, page 2's next value and total remain.
            ApiCache.this.putString(key, it.getNext());
            ApiCache.this.setPageTotal(key, it.getTotal());
            return it.getResults();
         }
      });
   }

   @Override
   public int getPageTotal(String key) {
      Integer count = this.totals.get(key);
      // Zero when no page has been seen for the key yet.
      return count != null?count.intValue():0;
   }

   @Override
   public LoadState getState(String key) {
      LoadState state = this.states.get(key);
      return state != null?state:LoadState.Uninitialized;
   }

   @Override
   public void putState(String key, LoadState value, Subject<LoadState> onState) {
      // A null onState only skips the notification; the state is still stored and the Disposable
      // is still dropped.
      this.states.put(key, value);
      if(onState != null) {
         onState.onNext(value);
      }

      if(value != LoadState.Loading) {
         this.disposables.remove(key);
      }

   }

   // true while loading or while the subscription for the key is still active
   @Override
   public boolean hasState(String key) {
      // Checks the stored state first, so Loading answers true without looking at disposables;
      // otherwise a stored subscription that is not disposed answers true, and a missing one
      // answers false.
      return this.states.get(key) == LoadState.Loading?true:(this.disposables.get(key) != null?!this.disposables.get(key).isDisposed():false);
   }

   @Override
   public Completable manageCompletable(Completable source, final String key, boolean refresh, final Subject<LoadState> onState) {
      LoadState state = this.getState(key);
      // Same guard as in manageObservable, written the other way round: refresh or any non-Loading
      // state starts the request, otherwise Completable.never() is returned.
      if(refresh || state != LoadState.Loading) {
         return source.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable item) {
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnComplete(new Action() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new Action() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      } else {
         return Completable.never();
      }
   }

   @Override
   public void putString(String key, String value) {
      this.nextTokens.put(key, value);
   }

   @Override
   public void clearState(String key) {
      // Only the paging token is cleared; state, total and subscription for the key stay as they
      // are, and getCachedString then returns null, as it does for an unknown key.
      this.nextTokens.put(key, null);
   }

   @Override
   public Disposable getSubscription(String key) {
      // Null when nothing is loading for the key, because putState removes the entry on Success,
      // Fail or Uninitialized.
      return this.disposables.get(key);
   }

   @Override
   public String getCachedString(String key) {
      return this.nextTokens.get(key);
   }

   @Override
   public <T> Observable<T> manageSingle(Observable<T> source, final String key, boolean refresh, final Subject<LoadState> onState) {
      LoadState state = this.getState(key);
      if (!refresh && state == LoadState.Loading) {
         // Unlike the Single and Completable variants, the skipped duplicate completes at once
         // with no items instead of never finishing.
         return Observable.empty();
      } else {
         return source.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable item) {
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnNext(new Consumer<T>() {
            @Override
            public final void accept(T it) {
               // Each item marks Success and so drops the stored Disposable while the source may
               // keep emitting. Only items, not completion, leave Loading, so a source that
               // completes without items stays Loading until it is disposed.
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new Action() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      }
   }

   /**
    * These overloads forward to StateManager.DefaultImpls with this cache as the first argument;
    * the two-argument forms pass no refresh flag or Subject.
    */
   @Override
   public <T> Single<T> manageStates(Single<T> single, String key, boolean refresh, Subject<LoadState> onState) {
      return StateManager.DefaultImpls.manageStates(this, single, key, refresh, onState);
   }

   @Override
   public <T> Observable<T> manageStates(Observable<T> observable, String key, boolean refresh, Subject<LoadState> onState) {
      return StateManager.DefaultImpls.manageStates(this, observable, key, refresh, onState);
   }

   @Override
   public Completable manageStates(Completable completable, String key, boolean refresh, Subject<LoadState> onState) {
      return StateManager.DefaultImpls.manageStates(this, completable, key, refresh, onState);
   }

   @Override
   public <T> Single<T> manageStates(Single<T> single, String key) {
      return StateManager.DefaultImpls.manageStates(this, single, key);
   }

   @Override
   public <T> Observable<T> manageStates(Observable<T> observable, String key) {
      return StateManager.DefaultImpls.manageStates(this, observable, key);
   }

   @Override
   public Completable manageStates(Completable completable, String key) {
      return StateManager.DefaultImpls.manageStates(this, completable, key);
   }
}
