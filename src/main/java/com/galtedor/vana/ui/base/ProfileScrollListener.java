/*
 * On each scroll event, walks the items shown by a LinearLayoutManager and hands every item whose
 * view is a ProfileMediaView to the supplied callback.
 */
package com.galtedor.vana.ui.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtedor.vana.ui.base.profile.ProfileMediaView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ProfileScrollListener extends RecyclerView.OnScrollListener {

    private final Function1<ProfileMediaView, Unit> callback;

    public ProfileScrollListener(@NotNull Function1<? super ProfileMediaView, Unit> callback) {
        // The unchecked cast holds because the callback is only ever invoked with ProfileMediaView
        // arguments.
        this.callback = (Function1<ProfileMediaView, Unit>) callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager this yields null, and the listener then does nothing.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (!(layoutManager instanceof LinearLayoutManager) ? null : layoutManager);

        if (linearLayoutManager != null) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // The range reaches one position past the last visible item: for first 2 and last 4,
            // positions 2 through 5 are checked, and a position with no laid-out view gives null
            // and is skipped.
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() + 1;

            if (firstVisibleItemPosition > lastVisibleItemPosition) {
                return;
            }

            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; ++position) {
                View child = linearLayoutManager.findViewByPosition(position);
                ProfileMediaView profileMediaView = (ProfileMediaView) (!(child instanceof ProfileMediaView) ? null : child);

                if (profileMediaView != null) {
                    callback.invoke(profileMediaView);
                }
            }
        }
    }

}
