/*
 * Wraps the inflated fragment_ai_discover layout and holds typed references to its child views, so
 * callers reach them without repeating lookups. Control enters through inflate, which builds the
 * view tree and hands its root to bind, or through bind directly for a tree that is already
 * inflated. bind looks up each required id in a fixed order and calls the private constructor only
 * after every lookup has succeeded. The resulting object never changes its fields, and getRoot
 * returns the same view that bind received, cast to ConstraintLayout.
 */
package com.galtedor.vana.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.aiDiscover.widget.AiDiscoverLaser;
import com.galtedor.vana.ui.home.aiDiscover.widget.AiDiscoverProgress;
import com.galtedor.vana.ui.home.aiDiscover.widget.FaceCenterCropImageView;
import com.galtedor.vana.ui.widget.AutoTypeTextView;

public final class FragmentAiDiscoverBinding implements ViewBinding {
  /**
   * Same object that was passed to bind. bind casts it, so a layout whose root is not a
   * ConstraintLayout fails there with ClassCastException and no binding is produced.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.adlLaser. Field names differ from their ids throughout; for instance, heart
   * comes from R.id.ivHeart and guideText from R.id.tvAiDiscoverGuideTxt.
   */
  @NonNull
  public final AiDiscoverLaser laser;

  @NonNull
  public final AiDiscoverProgress progress;

  @NonNull
  public final EpoxyRecyclerView profiles;

  @NonNull
  public final FrameLayout emptyPlaceholder;

  @NonNull
  public final ImageView aiDiscoverMonster;

  @NonNull
  public final ImageView heart;

  /**
   * The three candidates come from R.id.ivMixCandidate1, 2 and 3, and bind checks them in that
   * numeric order.
   */
  @NonNull
  public final FaceCenterCropImageView mixCandidate1;

  @NonNull
  public final FaceCenterCropImageView mixCandidate2;

  @NonNull
  public final FaceCenterCropImageView mixCandidate3;

  @NonNull
  public final ImageView question;

  @NonNull
  public final ImageView step;

  @NonNull
  public final AutoTypeTextView guideText;

  /**
   * Every argument is non-null because bind calls this constructor only after all of its lookups
   * succeed.
   */
  private FragmentAiDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiDiscoverLaser laser, @NonNull AiDiscoverProgress progress,
      @NonNull EpoxyRecyclerView profiles, @NonNull FrameLayout emptyPlaceholder,
      @NonNull FrameLayout homeProfileOwner, @NonNull Guideline glHorizontal24,
      @NonNull Guideline glHorizontal70, @NonNull ImageView aiDiscoverMonster,
      @NonNull ImageView heart, @NonNull FaceCenterCropImageView mixCandidate1,
      @NonNull FaceCenterCropImageView mixCandidate2, @NonNull FaceCenterCropImageView mixCandidate3,
      @NonNull ImageView question, @NonNull ImageView step, @NonNull AutoTypeTextView guideText) {
    this.rootView = rootView;
    this.laser = laser;
    this.progress = progress;
    this.profiles = profiles;
    this.emptyPlaceholder = emptyPlaceholder;
    this.aiDiscoverMonster = aiDiscoverMonster;
    this.heart = heart;
    this.mixCandidate1 = mixCandidate1;
    this.mixCandidate2 = mixCandidate2;
    this.mixCandidate3 = mixCandidate3;
    this.question = question;
    this.step = step;
    this.guideText = guideText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater ignores the root's layout_ attributes and leaves the result
   * unattached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentAiDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflater returns the layout root rather
    // than the parent. parent is still passed so that layout params for the root are generated
    // against it.
    View root = inflater.inflate(R.layout.fragment_ai_discover, parent, false);
    // Attaching is done by hand afterwards; passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id in the freshly inflated tree surfaces as the exception thrown by bind.
    return bind(root);
  }

  @NonNull
  public static FragmentAiDiscoverBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, the break leaves the labelled
    // block with id still naming that view, and the code after the block turns it into the error
    // message.
    int id;
    // Lookups run in a fixed sequence and stop at the first miss, so only the earliest missing id
    // is reported. If R.id.adlLaser is found but R.id.adpProgress is not, the message names
    // adpProgress even when later ids are also absent.
    missingId: {
      id = R.id.adlLaser;
      AiDiscoverLaser laser = rootView.findViewById(id);
      if (laser == null) {
        break missingId;
      }

      id = R.id.adpProgress;
      AiDiscoverProgress progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ervProfiles;
      EpoxyRecyclerView profiles = rootView.findViewById(id);
      if (profiles == null) {
        break missingId;
      }

      id = R.id.flEmptyPlaceholder;
      FrameLayout emptyPlaceholder = rootView.findViewById(id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      // Required like the others: a missing flHomeProfileOwner, or a missing guideline below,
      // aborts binding.
      id = R.id.flHomeProfileOwner;
      FrameLayout flHomeProfileOwner = rootView.findViewById(id);
      if (flHomeProfileOwner == null) {
        break missingId;
      }

      id = R.id.glHorizontal24;
      Guideline glHorizontal24 = rootView.findViewById(id);
      if (glHorizontal24 == null) {
        break missingId;
      }

      id = R.id.glHorizontal70;
      Guideline glHorizontal70 = rootView.findViewById(id);
      if (glHorizontal70 == null) {
        break missingId;
      }

      id = R.id.ivAiDiscoverMonster;
      ImageView aiDiscoverMonster = rootView.findViewById(id);
      if (aiDiscoverMonster == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView heart = rootView.findViewById(id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.ivMixCandidate1;
      FaceCenterCropImageView mixCandidate1 = rootView.findViewById(id);
      if (mixCandidate1 == null) {
        break missingId;
      }

      id = R.id.ivMixCandidate2;
      FaceCenterCropImageView mixCandidate2 = rootView.findViewById(id);
      if (mixCandidate2 == null) {
        break missingId;
      }

      id = R.id.ivMixCandidate3;
      FaceCenterCropImageView mixCandidate3 = rootView.findViewById(id);
      if (mixCandidate3 == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }

      id = R.id.ivStep;
      ImageView step = rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      id = R.id.tvAiDiscoverGuideTxt;
      AutoTypeTextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded; the cast to ConstraintLayout is the
      // last check.
      return new FragmentAiDiscoverBinding((ConstraintLayout) rootView, laser, progress, profiles,
          emptyPlaceholder, flHomeProfileOwner, glHorizontal24, glHorizontal70, aiDiscoverMonster,
          heart, mixCandidate1, mixCandidate2, mixCandidate3, question, step, guideText);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message identifies
    // the view. If the id has no resource entry, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
