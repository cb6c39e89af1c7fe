/*
 * Wraps an Observable so that an HTTP 401 while logged in is retried. The wrapper notes the
 * subscription time. On a qualifying error it either refreshes auth and then resubscribes the
 * upstream, or resubscribes directly, depending on isRefreshedBefore(that time). Other errors are
 * re-emitted unchanged.
 */
package com.galtedor.vana.data;

import com.galtedor.vana.data.auth.TokenRefresher;
import com.galtedor.vana.data.user.remote.response.AuthResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.HttpException;

public final class AuthRetryObservableTransformer<T> implements ObservableTransformer<T, T> {
  private final TokenRefresher authService;
  /**
   * Shared across all streams this instance wraps, and overwritten by each subscription.
   */
  private final AtomicLong lastAuthTime;


  @Override
  public final ObservableSource<T> apply(final Observable<T> upstream) {
    return upstream
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public final void accept(Disposable it) {
            AuthRetryObservableTransformer.this.lastAuthTime.set(System.currentTimeMillis());
          }
        })
        .onErrorResumeNext(new Function<Throwable, Observable<T>>() {

          @Override
          public final Observable<T> apply(Throwable e) {
            // The outer test picks retry or pass-through, and the inner test decides whether a
            // refresh comes before the retry.
            return (e instanceof HttpException && ((HttpException) e).code() == 401 && AuthTokenStore.Companion.isLoggedIn()) ?
                (AuthRetryObservableTransformer.this.authService.isRefreshedBefore(AuthRetryObservableTransformer.this.lastAuthTime.get())) ?
                    AuthRetryObservableTransformer.this.authService.refreshAuth$main()
                    .concatMap(new Function<AuthResponse, Observable<T>>() {
                      @Override
                      public final Observable<T> apply(AuthResponse it) {
                        // The upstream is re-run once per item the refresh emits. Because it is
                        // unwrapped, a second 401 propagates.
                        return upstream;
                      }
                    }) :
                    upstream :
                Observable.<T>error(e);
          }
        });
  }

  public AuthRetryObservableTransformer(TokenRefresher authService) {
    this.authService = authService;
    this.lastAuthTime = new AtomicLong();
  }
}
