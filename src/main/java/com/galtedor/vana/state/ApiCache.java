package com.galtedor.vana.state;

import com.galtedor.vana.model.PageModel;

import i.a.b0;
import i.a.c;
import i.a.e1.e_2;
import i.a.k0;
import i.a.t0.b;
import i.a.v0.a;
import i.a.v0.f_2;
import i.a.v0.n_2;

import java.util.HashMap;
import java.util.List;

/**
 * Tracks per-key load state, paging token, total count and the live subscription. These are kept
 * for observables managed under that key.
 */
public final class ApiCache implements StateManager {
   private final HashMap<String, LoadState> states = new HashMap<>();
   private final HashMap<String, String> nextTokens = new HashMap<>();
   private final HashMap<String, Integer> totals = new HashMap<>();
   private final HashMap<String, b> disposables = new HashMap<>();

   @Override
   public <T> k0<T> manageObservable(final k0<T> loading, final String key, boolean refresh, final e_2<LoadState> onState) {
      LoadState state = this.getState(key);
      if (!refresh && state == LoadState.Loading) {
         return k0.never();
      } else {
         return loading.doOnSubscribe(new f_2<b>() {
            @Override
            public final void accept(b item) {
               // Loading does not drop the disposable in putState, so it stays stored until a
               // terminal or dispose event.
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnSuccess(new f_2<T>() {
            @Override
            public final void accept(T it) {
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new f_2<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new a() {
            @Override
            public final void run() {
               // Disposing before completion resets the key to Uninitialized, so the next call
               // loads again instead of being blocked.
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      }
   }

   @Override
   public void setRetryCount(String key, int total) {
      this.totals.put(key, total);
   }

   @Override
   public <T> b0<List<T>> manageStatesPaged(b0<PageModel<T>> $this$manageStatesPaged, final String key) {
      b0<List<T>> results = $this$manageStatesPaged.map(new n_2<PageModel<T>, List<T>>() {
         @Override
         public final List<T> apply(PageModel<T> it) {
            // A null next token is stored as-is. getCachedString then returns null for this key.
            ApiCache.this.putString(key, it.getNext());
            // Despite the name, this records the page total.
            ApiCache.this.setRetryCount(key, it.getTotal());
            return it.getResults();
         }
      });
      return results;
   }

   @Override
   public int getRetryCount(String key) {
      Integer count = this.totals.get(key);
      // Returns 0 when no total has been recorded for the key.
      return count != null?count.intValue():0;
   }

   @Override
   public LoadState getState(String key) {
      LoadState state = this.states.get(key);
      // Keys never seen are reported as Uninitialized.
      return state != null?state:LoadState.Uninitialized;
   }

   @Override
   public void putState(String key, LoadState value, e_2<LoadState> onState) {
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
      // Also returns true for a key whose stored subscription is not yet disposed, even if its
      // state is not Loading.
      return this.states.get(key) == LoadState.Loading?true:(this.disposables.get(key) != null?!this.disposables.get(key).isDisposed():false);
   }

   @Override
   public c manageCompletable(c $this$manageCompletable, final String key, boolean refresh, final e_2<LoadState> onState) {
      LoadState state = this.getState(key);
      if(refresh || state != LoadState.Loading) {
         return $this$manageCompletable.doOnSubscribe(new f_2<b>() {
            @Override
            public final void accept(b item) {
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnComplete(new a() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new f_2<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new a() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      } else {
         return c.never();
      }
   }

   @Override
   public void putString(String key, String value) {
      this.nextTokens.put(key, value);
   }

   @Override
   public void clearState(String key) {
      // Resets only the paging token to null. The load state, total and subscription are kept.
      this.nextTokens.put(key, null);
   }

   @Override
   public b getSubscription(String key) {
      return this.disposables.get(key);
   }

   @Override
   public String getCachedString(String key) {
      return this.nextTokens.get(key);
   }

   @Override
   public <T> b0<T> manageSingle(b0<T> $this$manageSingle, final String key, boolean refresh, final e_2<LoadState> onState) {
      LoadState state = this.getState(key);
      if (!refresh && state == LoadState.Loading) {
         return b0.empty();
      } else {
         return $this$manageSingle.doOnSubscribe(new f_2<b>() {
            @Override
            public final void accept(b item) {
               ApiCache.this.putState(key, LoadState.Loading, onState);
               ApiCache.this.disposables.put(key, item);
            }
         }).doOnNext(new f_2<T>() {
            @Override
            public final void accept(T it) {
               ApiCache.this.putState(key, LoadState.Success, onState);
            }
         }).doOnError(new f_2<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               ApiCache.this.putState(key, LoadState.Fail, onState);
            }
         }).doOnDispose(new a() {
            @Override
            public final void run() {
               ApiCache.this.putState(key, LoadState.Uninitialized, onState);
            }
         });
      }
   }
}
