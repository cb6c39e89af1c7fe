/*
 * Exposes two one-shot queries to the UI, each subscribed on the IO scheduler and observed on the
 * main thread: the current profile's thumbnail Uri, and whether a reward of a given item type can
 * be claimed.
 */
package com.galtedor.vana.ui.feature;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.galtedor.vana.inventory.ProductRepository;
import com.galtedor.vana.profile.sync.MyProfileSource;
import com.galtedor.vana.model.badge.Item;
import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.rx.RxSingles;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class UserGuideViewModel extends ViewModel {

	private final MyProfileSource profileRepository;

	private final ProductRepository rewardRepository;

	public UserGuideViewModel(MyProfileSource profileRepository, ProductRepository rewardRepository) {
		super();
		this.profileRepository = profileRepository;
		this.rewardRepository = rewardRepository;
	}

	public final Single<Uri> getThumbnailUri() {
		// Only the first profile emitted is used; if the stream completes without one, the Single
		// fails with NoSuchElementException.
		return RxSingles.subscribeOnIoAndObserveOnMainThread(profileRepository.profileStream().take(1).firstOrError())
				.map(ProfileThumbnailMapper.INSTANCE);
	}

	public final Single<Boolean> isRewardClaimable(ItemType type) {
		// Zip pairs the first video-reward item with the first item of the requested type, and
		// RewardAvailabilityCombiner turns that pair into the Boolean, so both streams must emit
		// before a result appears.
		return RxSingles.subscribeOnIoAndObserveOnMainThread(
				Observable.zip(rewardRepository.observeItem(ItemType.VIDEO_REWARD), rewardRepository.observeItem(type).cast(Item.class),
					RewardAvailabilityCombiner.INSTANCE).take(1).firstOrError());
	}
}
