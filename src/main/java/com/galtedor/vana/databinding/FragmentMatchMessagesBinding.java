/*
 * Wraps fragment_match_messages, a ConstraintLayout root holding one EpoxyRecyclerView found under
 * R.id.ervMessages and exposed as messages. inflate creates the tree and defers to bind, which
 * throws a NullPointerException naming the id if that list is absent.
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

public final class FragmentMatchMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView messages;

  private FragmentMatchMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView messages) {
    this.rootView = rootView;
    this.messages = messages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_match_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchMessagesBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the break can only report R.id.ervMessages. A root that is not a
    // ConstraintLayout fails the cast in the return instead.
    missingId: {
      id = R.id.ervMessages;
      EpoxyRecyclerView messages = rootView.findViewById(id);
      if (messages == null) {
        break missingId;
      }

      return new FragmentMatchMessagesBinding((ConstraintLayout) rootView, messages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
