package com.galtedor.vana.ui.feature;

import com.galtedor.vana.model.badge.Item;
import com.galtedor.vana.model.badge.TimedItem;

import io.reactivex.functions.BiFunction;

/**
 * Used as the zip combiner: the first argument must be a TimedItem and the second an Item, or the
 * casts throw.
 */
final class RewardAvailabilityCombiner<T1, T2, R> implements BiFunction {
	public static final RewardAvailabilityCombiner INSTANCE = new RewardAvailabilityCombiner();

	// True when the timed video reward is inactive and no items of the requested type are left.
	public final boolean isRewardAvailable(TimedItem t, Item u) {
		return !t.isActive() && u.getCount() == 0;
	}

	@Override
	public Object apply(Object o, Object o1) {
		return isRewardAvailable((TimedItem) o, (Item) o1);
	}
}
