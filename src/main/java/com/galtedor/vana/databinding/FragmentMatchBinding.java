/*
 * Wraps the inflated fragment_match layout, whose root is a MotionLayout, and exposes the match
 * list, the tab view and the message pager. inflate builds the tree and passes its root to bind.
 * bind checks seven child ids in order and builds the binding only when all are present; otherwise
 * it throws, naming the first id that is missing.
 */
package com.galtedor.vana.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.match.tab.ChatTabView2;

public final class FragmentMatchBinding implements ViewBinding {
  /**
   * Typed as MotionLayout, so the root of fragment_match must be one; bind casts to it.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * Filled from R.id.ervMatches, while messagesPager comes from R.id.viewPagerMessages.
   */
  @NonNull
  public final EpoxyRecyclerView matchList;

  @NonNull
  public final ChatTabView2 tabView;

  @NonNull
  public final ViewPager2 messagesPager;

  private FragmentMatchBinding(@NonNull MotionLayout rootView,
      @NonNull ConstraintLayout clBottomDivider, @NonNull EpoxyRecyclerView matchList,
      @NonNull FrameLayout flHomeProfileOwner, @NonNull MotionLayout root,
      @NonNull ChatTabView2 tabView, @NonNull TextView tvMatchCount,
      @NonNull TextView tvMatchCountTxt, @NonNull ViewPager2 messagesPager) {
    this.rootView = rootView;
    this.matchList = matchList;
    this.tabView = tabView;
    this.messagesPager = messagesPager;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root and parent only supplies
    // layout params. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchBinding bind(@NonNull View rootView) {
    // Tracks the id being checked, so the throw after the labelled block can name whichever view
    // was not found.
    int id;
    missingId: {
      id = R.id.clBottomDivider;
      ConstraintLayout clBottomDivider = rootView.findViewById(id);
      if (clBottomDivider == null) {
        break missingId;
      }

      id = R.id.ervMatches;
      EpoxyRecyclerView matchList = rootView.findViewById(id);
      if (matchList == null) {
        break missingId;
      }

      id = R.id.flHomeProfileOwner;
      FrameLayout flHomeProfileOwner = rootView.findViewById(id);
      if (flHomeProfileOwner == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a MotionLayout throws
      // ClassCastException only after the first three ids were found. The same object is later
      // passed as both rootView and root.
      MotionLayout root = (MotionLayout) rootView;

      id = R.id.tabView;
      ChatTabView2 tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tvMatchCount;
      TextView tvMatchCount = rootView.findViewById(id);
      if (tvMatchCount == null) {
        break missingId;
      }

      id = R.id.tvMatchCountTxt;
      TextView tvMatchCountTxt = rootView.findViewById(id);
      if (tvMatchCountTxt == null) {
        break missingId;
      }

      id = R.id.viewPagerMessages;
      ViewPager2 messagesPager = rootView.findViewById(id);
      if (messagesPager == null) {
        break missingId;
      }

      return new FragmentMatchBinding((MotionLayout) rootView, clBottomDivider, matchList,
          flHomeProfileOwner, root, tabView, tvMatchCount, tvMatchCountTxt, messagesPager);
    }
    // Reached only through a break. For example, if tvMatchCountTxt is absent, id still holds
    // R.id.tvMatchCountTxt and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
