/*
 * Maps a MyProfile to its thumbnail Uri for use as an RxJava Function, so a profile without a
 * thumbnail or Uri yields Uri.EMPTY instead of null.
 */
package com.galtedor.vana.ui.feature;

import android.net.Uri;

import com.galtedor.vana.model.content2.ContentThumbnail;
import com.galtedor.vana.model.user.MyProfile;

import io.reactivex.functions.Function;

final class ProfileThumbnailMapper<T, R> implements Function {
	public static final ProfileThumbnailMapper INSTANCE;

	static {
		// One shared instance is enough because the mapper holds no state.
		ProfileThumbnailMapper instance = new ProfileThumbnailMapper();
		INSTANCE = instance;
	}

	/**
	 * Returns Uri.EMPTY when the profile has no thumbnail or the thumbnail has no Uri.
	 */
	public final Uri apply(MyProfile profile) {
		ContentThumbnail thumbnail = profile.getThumbnail();
		Uri uri;
		if (thumbnail != null) {
			uri = thumbnail.getUri();
		} else {
			uri = null;
		}

		return uri != null ? uri : Uri.EMPTY;
	}

	@Override
	public Object apply(Object o) {
		// Any argument that is not a MyProfile fails here with ClassCastException, and a null
		// profile fails at getThumbnail.
		return apply((MyProfile) o);
	}
}
