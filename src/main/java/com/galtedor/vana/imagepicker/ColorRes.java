package com.galtedor.vana.imagepicker;

import com.galtedor.vana.R;

/** Application color resources used by the picker. */
public final class ColorRes {

  public static final int violet = R.color.violet;
  public static final int nero = R.color.nero;
  public static final int novel = R.color.novel;

  private ColorRes() {
  }
}
