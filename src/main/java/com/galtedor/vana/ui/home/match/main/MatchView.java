/*
 * Defines a view contract for the likes-me screen that callers obtain through the FACTORY
 * constant. Its create method wires a LikesMePresenter from the match use case, the push service
 * and the item status store, and returns it as this contract.
 */
package com.galtedor.vana.ui.home.match.main;

import androidx.annotation.NonNull;

import com.galtedor.vana.push.PushService;
import com.galtedor.vana.feature.purchase.ItemStatusStore;
import com.galtedor.vana.usecase.match.MatchUseCase;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

/**
 * View contract exposing the likes-me stream and a refresh trigger; it extends the Disposable interface.
 */
public interface MatchView extends io.reactivex.disposables.Disposable {
  @NonNull
  MatchView.MatchViewFactory FACTORY = MatchView.MatchViewFactory.INSTANCE;

  @NotNull
  Observable<LikesMeModel> observeLikesMe();

  void refresh();

  final class MatchViewFactory {
    @NonNull
    static final MatchView.MatchViewFactory INSTANCE = new MatchView.MatchViewFactory();

    private MatchViewFactory() {}

    /**
     * Each call builds a new presenter; the factory keeps no state and caches nothing.
     */
    public final MatchView create(@NonNull MatchUseCase matchUseCase, @NonNull PushService pushService, @NonNull ItemStatusStore itemStatusStore) {
      return new LikesMePresenter(matchUseCase, pushService, itemStatusStore);
    }
  }
}
