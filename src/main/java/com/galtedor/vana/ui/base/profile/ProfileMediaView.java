/*
 * Contract for a profile view showing one media item: it binds a video player, reveals the video,
 * reports sound button taps, sets mute, and stores and returns a thumbnail bitmap.
 */
package com.galtedor.vana.ui.base.profile;

import android.graphics.Bitmap;

import com.galtedor.vana.model.content2.UserContentMedia;
import com.galtedor.vana.player.VideoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ProfileMediaView {

	final class ProfileMediaHolder {
		private ProfileMediaHolder(){}

		static final ProfileMediaHolder INSTANCE = new ProfileMediaHolder();
	}

	// Touches the holder so that it is initialized together with this interface.
	static boolean begin() {
		ProfileMediaHolder profileMediaHolderInstance = ProfileMediaHolder.INSTANCE;
		return true;
	}

	/**
	 * Not a compile-time constant, so it is computed by calling begin() when the interface is
	 * initialized; its value is always true.
	 */
	boolean begin = begin();

	void bindContentListener(VideoPlayer player);

	void revealVideo();

	UserContentMedia content();

	void setSoundButtonClickListener(Function0<Unit> l);

	void setMuted(boolean muted);

	void showThumbnail(Bitmap bitmap);

	Bitmap getThumbnail();

}
