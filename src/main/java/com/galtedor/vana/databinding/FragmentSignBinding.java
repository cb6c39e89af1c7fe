/*
 * Wraps the inflated fragment_sign layout, which holds phone, Google and Facebook sign-in
 * controls, a video PlayerView, a test login button with its account field, and several text
 * views. inflate builds the tree and hands the root to bind. bind checks seventeen ids in order
 * and calls the private constructor only once all of them are found. The public fields expose the
 * controls under shorter names than their ids.
 */
package com.galtedor.vana.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.galtedor.vana.R;

public final class FragmentSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so it accepts whatever widget R.id.btnSignFacebook is in the layout; only
   * View methods are available without a cast. The same holds for signGoogle and signPhone.
   */
  @NonNull
  public final View signFacebook;

  @NonNull
  public final View signGoogle;

  @NonNull
  public final View signPhone;

  /**
   * Filled from R.id.btnTestLogin; testAccount below comes from R.id.etTestAccount.
   */
  @NonNull
  public final Button testLogin;

  @NonNull
  public final AppCompatEditText testAccount;

  /**
   * A ConstraintLayout Layer helper found under R.id.layerFacebook; googleLayer comes from
   * R.id.layerGoogle. A Layer acts on a group of views it references.
   */
  @NonNull
  public final Layer facebookLayer;

  @NonNull
  public final Layer googleLayer;

  /**
   * The exoplayer2 PlayerView from R.id.pvVideo. This class holds the view but never sets a player
   * on it.
   */
  @NonNull
  public final PlayerView video;

  @NonNull
  public final TextView facebookWarning;

  @NonNull
  public final TextView signCustomerService;

  @NonNull
  public final TextView termsOfService;

  /**
   * Parameters follow the id names and order used in bind, and many share the View, ImageView or
   * TextView type. Swapping two arguments of the same type in bind's call would still compile but
   * would bind the wrong views.
   */
  private FragmentSignBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSignFacebook,
      @NonNull View btnSignGoogle, @NonNull View btnSignPhone, @NonNull Button btnTestLogin,
      @NonNull AppCompatEditText etTestAccount, @NonNull ImageView ivSignFacebook,
      @NonNull ImageView ivSignGoogle, @NonNull ImageView ivSignPhone,
      @NonNull Layer layerFacebook, @NonNull Layer layerGoogle, @NonNull PlayerView pvVideo,
      @NonNull TextView tvFacebookWarning, @NonNull TextView tvSignCustomerService,
      @NonNull TextView tvSignFacebook, @NonNull TextView tvSignGoogle,
      @NonNull TextView tvSignPhone, @NonNull TextView tvTermsOfService) {
    this.rootView = rootView;
    this.signFacebook = btnSignFacebook;
    this.signGoogle = btnSignGoogle;
    this.signPhone = btnSignPhone;
    this.testLogin = btnTestLogin;
    this.testAccount = etTestAccount;
    this.facebookLayer = layerFacebook;
    this.googleLayer = layerGoogle;
    this.video = pvVideo;
    this.facebookWarning = tvFacebookWarning;
    this.signCustomerService = tvSignCustomerService;
    this.termsOfService = tvTermsOfService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, which therefore returns the layout root;
    // parent only supplies layout params. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the missing view. With btnSignGoogle absent,
    // the message names btnSignGoogle even if etTestAccount is missing too.
    missingId: {
      id = R.id.btnSignFacebook;
      View btnSignFacebook = rootView.findViewById(id);
      if (btnSignFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignGoogle;
      View btnSignGoogle = rootView.findViewById(id);
      if (btnSignGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignPhone;
      View btnSignPhone = rootView.findViewById(id);
      if (btnSignPhone == null) {
        break missingId;
      }

      id = R.id.btnTestLogin;
      Button btnTestLogin = rootView.findViewById(id);
      if (btnTestLogin == null) {
        break missingId;
      }

      id = R.id.etTestAccount;
      AppCompatEditText etTestAccount = rootView.findViewById(id);
      if (etTestAccount == null) {
        break missingId;
      }

      id = R.id.ivSignFacebook;
      ImageView ivSignFacebook = rootView.findViewById(id);
      if (ivSignFacebook == null) {
        break missingId;
      }

      id = R.id.ivSignGoogle;
      ImageView ivSignGoogle = rootView.findViewById(id);
      if (ivSignGoogle == null) {
        break missingId;
      }

      id = R.id.ivSignPhone;
      ImageView ivSignPhone = rootView.findViewById(id);
      if (ivSignPhone == null) {
        break missingId;
      }

      id = R.id.layerFacebook;
      Layer layerFacebook = rootView.findViewById(id);
      if (layerFacebook == null) {
        break missingId;
      }

      id = R.id.layerGoogle;
      Layer layerGoogle = rootView.findViewById(id);
      if (layerGoogle == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      PlayerView pvVideo = rootView.findViewById(id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.tvFacebookWarning;
      TextView tvFacebookWarning = rootView.findViewById(id);
      if (tvFacebookWarning == null) {
        break missingId;
      }

      id = R.id.tvSignCustomerService;
      TextView tvSignCustomerService = rootView.findViewById(id);
      if (tvSignCustomerService == null) {
        break missingId;
      }

      id = R.id.tvSignFacebook;
      TextView tvSignFacebook = rootView.findViewById(id);
      if (tvSignFacebook == null) {
        break missingId;
      }

      id = R.id.tvSignGoogle;
      TextView tvSignGoogle = rootView.findViewById(id);
      if (tvSignGoogle == null) {
        break missingId;
      }

      id = R.id.tvSignPhone;
      TextView tvSignPhone = rootView.findViewById(id);
      if (tvSignPhone == null) {
        break missingId;
      }

      id = R.id.tvTermsOfService;
      TextView tvTermsOfService = rootView.findViewById(id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The ConstraintLayout cast then throws
      // ClassCastException if the root of fragment_sign is some other type.
      return new FragmentSignBinding((ConstraintLayout) rootView, btnSignFacebook, btnSignGoogle,
          btnSignPhone, btnTestLogin, etTestAccount, ivSignFacebook, ivSignGoogle, ivSignPhone,
          layerFacebook, layerGoogle, pvVideo, tvFacebookWarning, tvSignCustomerService,
          tvSignFacebook, tvSignGoogle, tvSignPhone, tvTermsOfService);
    }
    // The id left by the break is turned into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
