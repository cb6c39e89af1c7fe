/*
 * Declares chained setters for a match user row: an id, a nullable thumbnail Uri, a nickname, a
 * nullable click listener, an unread flag and a badge type.
 */
package com.galtedor.vana.ui.home.match.itemView;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.galtedor.vana.model.badge.ItemType;

public interface MatchUserItemBuilder {
  MatchUserItemBuilder id(CharSequence id);

  MatchUserItemBuilder thumbnailUri(@Nullable Uri thumbnailUri);

  MatchUserItemBuilder nickname(CharSequence nickname);

  MatchUserItemBuilder itemClickListener(@Nullable View.OnClickListener click);

  MatchUserItemBuilder unread(boolean unread);

  MatchUserItemBuilder badgeType(ItemType badgeType);
}
