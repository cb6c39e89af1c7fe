/*
 * Wraps the viewholder_message_tab layout: an outer ConstraintLayout containing clMessageTab, two
 * vertical guidelines, and a normal and a selected TextView for each of two tabs. inflate creates
 * the tree and passes it to bind. bind requires all seven ids and throws naming the first one that
 * is absent.
 */
package com.galtedor.vana.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galtedor.vana.R;

public final class ViewholderMessageTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The inner ConstraintLayout from R.id.clMessageTab, held separately from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout messageTab;

  /**
   * Each tab has a normal and a selected TextView, taken from the snake_case ids tv_tab_1_normal
   * through tv_tab_2_selected. This class exposes both views and sets no visibility on either.
   */
  @NonNull
  public final TextView tab1Normal;

  @NonNull
  public final TextView tab1Selected;

  @NonNull
  public final TextView tab2Normal;

  @NonNull
  public final TextView tab2Selected;

  private ViewholderMessageTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMessageTab, @NonNull Guideline guideVerticalCenter,
      @NonNull Guideline guideVerticalCenter2, @NonNull TextView tvTab1Normal,
      @NonNull TextView tvTab1Selected, @NonNull TextView tvTab2Normal,
      @NonNull TextView tvTab2Selected) {
    this.rootView = rootView;
    this.messageTab = clMessageTab;
    this.tab1Normal = tvTab1Normal;
    this.tab1Selected = tvTab1Selected;
    this.tab2Normal = tvTab2Normal;
    this.tab2Selected = tvTab2Selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must pass a parent and a flag. With
   * attachToParent true, the parent must be non-null because the root is added by hand.
   */
  @NonNull
  public static ViewholderMessageTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_message_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMessageTabBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order listed, and the first null breaks out with id still naming it.
    // For example, a missing R.id.guideVerticalCenter2 is reported even if the tab texts are
    // missing as well.
    missingId: {
      id = R.id.clMessageTab;
      ConstraintLayout clMessageTab = rootView.findViewById(id);
      if (clMessageTab == null) {
        break missingId;
      }

      id = R.id.guideVerticalCenter;
      Guideline guideVerticalCenter = rootView.findViewById(id);
      if (guideVerticalCenter == null) {
        break missingId;
      }

      id = R.id.guideVerticalCenter2;
      Guideline guideVerticalCenter2 = rootView.findViewById(id);
      if (guideVerticalCenter2 == null) {
        break missingId;
      }

      id = R.id.tv_tab_1_normal;
      TextView tvTab1Normal = rootView.findViewById(id);
      if (tvTab1Normal == null) {
        break missingId;
      }

      id = R.id.tv_tab_1_selected;
      TextView tvTab1Selected = rootView.findViewById(id);
      if (tvTab1Selected == null) {
        break missingId;
      }

      id = R.id.tv_tab_2_normal;
      TextView tvTab2Normal = rootView.findViewById(id);
      if (tvTab2Normal == null) {
        break missingId;
      }

      id = R.id.tv_tab_2_selected;
      TextView tvTab2Selected = rootView.findViewById(id);
      if (tvTab2Selected == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout comes last, after all seven children were found.
      return new ViewholderMessageTabBinding((ConstraintLayout) rootView, clMessageTab,
          guideVerticalCenter, guideVerticalCenter2, tvTab1Normal, tvTab1Selected, tvTab2Normal,
          tvTab2Selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
