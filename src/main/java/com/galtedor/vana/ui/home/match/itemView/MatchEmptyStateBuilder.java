/*
 * Declares chained setters for an empty-state item: an id and a nullable listener for the
 * go-to-discover action.
 */
package com.galtedor.vana.ui.home.match.itemView;

import android.view.View;

import androidx.annotation.Nullable;

public interface MatchEmptyStateBuilder {
  MatchEmptyStateBuilder id(CharSequence id);

  MatchEmptyStateBuilder onGotoDiscover(@Nullable View.OnClickListener listener);
}
