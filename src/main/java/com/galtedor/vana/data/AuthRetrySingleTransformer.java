/*
 * Wraps a Single so that an HTTP 401 while logged in is retried. It records the subscription time.
 * On a qualifying error it refreshes first when isRefreshedBefore(that time) is true, otherwise it
 * resubscribes immediately. Any other error is re-emitted unchanged.
 */
package com.galtedor.vana.data;

import com.galtedor.vana.data.auth.TokenRefresher;
import com.galtedor.vana.data.user.remote.response.AuthResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.HttpException;

public final class AuthRetrySingleTransformer<T> implements SingleTransformer<T, T> {
  private final TokenRefresher authService;
  /**
   * Shared across streams wrapped by this instance, and the latest subscription wins.
   */
  private final AtomicLong lastAuthTime;


  @Override
  public final SingleSource<T> apply(final Single<T> upstream) {
    return upstream
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public final void accept(Disposable it) {
            AuthRetrySingleTransformer.this.lastAuthTime.set(System.currentTimeMillis());
          }
        })
        .onErrorResumeNext(new Function<Throwable, Single<T>>() {
          @Override
          public final Single<T> apply(Throwable e) {
            return (e instanceof HttpException && ((HttpException) e).code() == 401 && AuthTokenStore.Companion.isLoggedIn()) ?
                (AuthRetrySingleTransformer.this.authService.isRefreshedBefore(AuthRetrySingleTransformer.this.lastAuthTime.get())) ?
                    AuthRetrySingleTransformer.this.authService.refreshAuth$main()
                    .concatMapSingle(new Function<AuthResponse, Single<T>>() {
                      @Override
                      public final Single<T> apply(AuthResponse it) {
                        // Unwrapped upstream, so a repeated 401 reaches the subscriber.
                        return upstream;
                      }
                    })
                    .singleElement().toSingle()
                    : upstream :
                    Single.<T>error(e);
          }
        });
  }

  public AuthRetrySingleTransformer(TokenRefresher authService) {
    this.authService = authService;
    this.lastAuthTime = new AtomicLong();
  }
}
