/*
 * Re-exports the app's R.layout ids for the picker activity and its camera, folder, empty-folder
 * and thumbnail view holders, so picker code can reference them through this package; the private
 * constructor keeps the class from being instantiated.
 */
package com.galtedor.vana.imagepicker;

import com.galtedor.vana.R;

/** Application layout resources used by the picker. */
public final class LayoutRes {

  public static final int activity_image_picker = R.layout.activity_image_picker;
  public static final int viewholder_camera = R.layout.viewholder_camera;
  public static final int viewholder_folder = R.layout.viewholder_folder;
  public static final int viewholder_folder_empty = R.layout.viewholder_folder_empty;
  public static final int viewholder_thumbnail = R.layout.viewholder_thumbnail;

  private LayoutRes() {
  }
}
