/*
 * Tracks which list item sits in the middle band of a RecyclerView as it scrolls. On each scroll
 * it scans the visible positions of a linear layout manager and calls back with the old and new
 * position only when they differ. A position of -1 means no item.
 */
package com.galtedor.vana.ui.base.profile;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ProfileScrollListener extends RecyclerView.OnScrollListener {
	private final int viewHeight;

	private final ProfileScrollListener.ProfileScrollCallback callback;
	private int currentPosition;

	public ProfileScrollListener(int viewHeight, ProfileScrollListener.ProfileScrollCallback callback) {
		this.viewHeight = viewHeight;
		this.callback = callback;
		// Starting at -1 means the first scroll that finds an item reports (-1, position).
		this.currentPosition = -1;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (!(layoutManager instanceof LinearLayoutManager) ? null : layoutManager);
		if (linearLayoutManager != null) {
			// Picks the first item whose bounds overlap the band between 35% and 65% of the view height.
			int newPosition = -1;
			int i = linearLayoutManager.findFirstVisibleItemPosition();
			// The +1 also checks one position past the last visible one; positions with no
			// laid-out view are skipped.
			int lastPosition = linearLayoutManager.findLastVisibleItemPosition() + 1;
			if (i <= lastPosition) {
				while (true) {
					View view = linearLayoutManager.findViewByPosition(i);
					// With viewHeight 1000 the band is 350 to 650, so a view from 300 to 360
					// qualifies because its bottom reaches 350.
					if (view != null && (view.getBottom() >= this.viewHeight * 0.35 && view.getTop() <= this.viewHeight * 0.65)) {
						newPosition = i;
						break;
					}

					if (i == lastPosition) {
						break;
					}

					++i;
				}
			}

			if (this.currentPosition != newPosition) {
				this.callback.onCenteredItemChanged(this.currentPosition, newPosition);
				this.currentPosition = newPosition;
			}
		}
	}

	public interface ProfileScrollCallback {
		void onCenteredItemChanged(int previous, int current);
	}
}
