/*
 * Declares chained setters for a missed-call row in an Epoxy list: bind and unbind hooks, the
 * peer's thumbnail, nickname and role, the call's time and duration, unread and on-aired flags, a
 * badge type, and separate listeners for the thumbnail and for the call action.
 */
package com.galtedor.vana.ui.home.match.itemView;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.match.MatchRole;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

public interface MissedCallItemBuilder {
  MissedCallItemBuilder id(CharSequence id);

  MissedCallItemBuilder onBind(OnModelBoundListener<MissedCallItemViewModel_, MissedCallItemView> listener);

  MissedCallItemBuilder onUnbind(OnModelUnboundListener<MissedCallItemViewModel_, MissedCallItemView> listener);

  MissedCallItemBuilder thumbnailUri(@Nullable Uri thumbnailUri);

  MissedCallItemBuilder nickname(CharSequence nickname);

  MissedCallItemBuilder peerRole(MatchRole peerRole);

  /**
   * The time is a zone-less LocalDateTime and must be supplied, while the duration below may be
   * left null.
   */
  MissedCallItemBuilder time(@NonNull LocalDateTime time);

  MissedCallItemBuilder duration(@Nullable Duration duration);

  MissedCallItemBuilder unread(boolean unread);

  MissedCallItemBuilder onAired(boolean onAired);

  MissedCallItemBuilder thumbnailClickListener(@Nullable View.OnClickListener listener);

  MissedCallItemBuilder callClickListener(@Nullable View.OnClickListener listener);

  MissedCallItemBuilder badgeType(ItemType badgeType);
}
