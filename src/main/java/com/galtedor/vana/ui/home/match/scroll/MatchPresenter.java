/*
 * Relays scroll directions through a PublishSubject and hands each observer a stream that drops
 * repeats, unless a one-shot flag lets the next repeat through. emit pushes into the subject,
 * observeState builds a fresh deduplicating chain on each call, and skipNextEmission arms the flag
 * that all those chains share.
 */
package com.galtedor.vana.ui.home.match.scroll;

import androidx.annotation.NonNull;

import com.galtedor.vana.ui.home.match.main.ScrollDirection;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.BiPredicate;

public interface MatchPresenter {

  @NonNull
  Observable<ScrollDirection> observeState();
  void emit(ScrollDirection state);

  /**
   * Lets the next state through even if it equals the previous one.
   */
  void skipNextEmission();

  final class MatchPresenterImpl implements MatchPresenter {

    @NonNull
    private final PublishSubject<ScrollDirection> subject = PublishSubject.create();

    /**
     * Shared by every stream returned from observeState; the first comparison that finds it set
     * clears it.
     */
    private boolean skipNext;

    @NonNull
    @Override
    public Observable<ScrollDirection> observeState() {
      // Example: emitting DOWN then DOWN drops the second; after skipNextEmission, another DOWN
      // passes and clears the flag. An observer's first item is never compared, so it does not
      // consume the flag, and PublishSubject delivers nothing emitted before subscription.
      return subject.distinctUntilChanged((BiPredicate<ScrollDirection, ScrollDirection>) (prev, current) -> {
        if (skipNext) {
          skipNext = false;
          return false;
        }

        return prev == current;
      });
    }

    @Override
    public void emit(ScrollDirection state) {
      subject.onNext(state);
    }

    @Override
    public void skipNextEmission() {
      skipNext = true;
    }
  }

  final class PresenterFactory {

    @NonNull
    static final PresenterFactory INSTANCE = new PresenterFactory();

    private PresenterFactory() {}

    /**
     * Each call returns a new presenter with its own subject and flag.
     */
    public final MatchPresenter create() {
      return new MatchPresenterImpl();
    }
  };

  @NonNull
  PresenterFactory FACTORY = PresenterFactory.INSTANCE;
}
