package com.galtedor.vana;

/**
 * The attribute sets the app's custom views read, by view name.
 */
public final class StyleableIds {
  public static final int[] UserProfileView = R.styleable.UserProfileView;

  public static final int[] VideoProfileProgressView = R.styleable.VideoProfileProgressView;

  public static final int[] FlippedCircularProgressBar = R.styleable.FlippedCircularProgressBar;

  public static final int[] BillingSpreadButton = R.styleable.BillingSpreadButton;

  private StyleableIds() {
  }
}
