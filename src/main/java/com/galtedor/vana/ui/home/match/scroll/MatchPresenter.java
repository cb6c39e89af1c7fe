package com.galtedor.vana.ui.home.match.scroll;

import androidx.annotation.NonNull;

import com.galtedor.vana.ui.home.match.main.ScrollDirection;

import i.a.b0;
import i.a.e1.c;
import i.a.v0.d;

public interface MatchPresenter {

  @NonNull
  b0<ScrollDirection> observeState();
  void emit(ScrollDirection state);

  /**
   * Lets the next state through even if it equals the previous one.
   */
  void skipNextEmission();

  /**
   * The flag is read and cleared inside the comparator, so one skip applies to the first
   * comparison made by any observer.
   */
  final class MatchPresenterImpl implements MatchPresenter {

    @NonNull
    private final c<ScrollDirection> subject = c.f();

    private boolean skipNext;

    @NonNull
    @Override
    public b0<ScrollDirection> observeState() {
      // Each call builds a new distinct chain; all of them share the single skipNext flag.
      return subject.distinctUntilChanged((d<ScrollDirection, ScrollDirection>) (prev, current) -> {
        // Returning false means "not equal", so the current value passes even when it matches the
        // previous one.
        if (skipNext) {
          skipNext = false;
          return false;
        }

        return prev == current;
      });
    }

    @Override
    public void emit(ScrollDirection state) {
      // With no observer yet, emitted states are not held for later observers.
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

    public final MatchPresenter create() {
      return new MatchPresenterImpl();
    }
  };

  @NonNull
  PresenterFactory FACTORY = PresenterFactory.INSTANCE;
}
