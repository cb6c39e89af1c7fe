/*
 * Wraps a Completable so that an HTTP 401 while logged in leads to one retry. Subscription time is
 * recorded first. On a qualifying error, if isRefreshedBefore(that time) is true, the auth refresh
 * runs and the upstream is resubscribed afterwards. Otherwise the upstream is resubscribed at
 * once. All other errors pass through unchanged.
 */
package com.galtedor.vana.data;

import com.galtedor.vana.data.auth.TokenRefresher;
import com.galtedor.vana.data.user.remote.response.AuthResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.HttpException;

public final class AuthRetryCompletableTransformer implements CompletableTransformer {
  private final TokenRefresher authService;
  /**
   * One value shared by every stream this instance wraps. Each new subscription overwrites it, so
   * concurrent streams see the most recent time.
   */
  private final AtomicLong lastAuthTime;


  @Override
  public final CompletableSource apply(final Completable upstream) {
    return upstream
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public final void accept(Disposable it) {
            // Epoch milliseconds at subscription, later compared by isRefreshedBefore.
            AuthRetryCompletableTransformer.this.lastAuthTime.set(System.currentTimeMillis());
          }
        })
        .onErrorResumeNext(new Function<Throwable, Completable>() {
          @Override
          public final Completable apply(final Throwable e) {
            if (e instanceof HttpException && ((HttpException) e).code() == 401 && AuthTokenStore.Companion.isLoggedIn()) {
              return AuthRetryCompletableTransformer.this.authService.isRefreshedBefore(AuthRetryCompletableTransformer.this.lastAuthTime.get()) ?
                  AuthRetryCompletableTransformer.this.authService.refreshAuth$main()
                      .concatMap(new Function<AuthResponse, Observable<Object>>() {
                        @Override
                        public final Observable<Object> apply(AuthResponse it) {
                          // Resubscribes the raw upstream, not the wrapped one, so a second 401
                          // reaches the caller instead of retrying again.
                          return upstream.toObservable();
                        }
                      })
                      .ignoreElements() :
                  upstream;
                  } else {
                    // Covers non-HTTP errors, other status codes, and 401s while logged out.
                    return Completable.error(e);
                  }
                }
              });
            }

  public AuthRetryCompletableTransformer(TokenRefresher authService) {
    this.authService = authService;
    this.lastAuthTime = new AtomicLong();
  }
}
