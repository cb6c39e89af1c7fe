/*
 * Wraps fragment_match_vibe_check and exposes its single EpoxyRecyclerView, taken from
 * R.id.ervVibeCheck, as vibeCheck. Either inflate overload inflates the layout and passes the root
 * to bind, which throws naming the id when the list is missing.
 */
package com.galtedor.vana.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.galtedor.vana.R;

public final class FragmentMatchVibeCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView vibeCheck;

  private FragmentMatchVibeCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView vibeCheck) {
    this.rootView = rootView;
    this.vibeCheck = vibeCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchVibeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the caller must
    // place the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchVibeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the root is returned and a true flag
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_match_vibe_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchVibeCheckBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked; the ConstraintLayout cast in the return is the second condition a
    // supplied view must meet.
    missingId: {
      id = R.id.ervVibeCheck;
      EpoxyRecyclerView vibeCheck = rootView.findViewById(id);
      if (vibeCheck == null) {
        break missingId;
      }

      return new FragmentMatchVibeCheckBinding((ConstraintLayout) rootView, vibeCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
