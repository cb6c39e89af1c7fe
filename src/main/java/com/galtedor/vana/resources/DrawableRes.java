/*
 * Integer identifiers for drawable resources, one public constant per name. Values written on the
 * declaration line are compile-time constants that Java copies into any code using them, while
 * those assigned in the static block are read from this class at run time.
 */
package com.galtedor.vana.resources;

public final class DrawableRes {
   public static final int bg_discover_profile_edit = 2131230834;
   public static final int bg_discover_profile_edit_to_complete = 2131230835;
   public static final int bg_profile_edit_to_complete = 2131230841;
   public static final int bg_slide_toast = 2131230842;
   /**
    * Declared blank and set in the static block, so this field, unlike its initialized neighbours,
    * is not a constant expression, and reading it loads DrawableRes.
    */
   public static final int btn_noeffect_normal;
   public static final int btn_tp_back_normal = 2131230982;
   public static final int btn_tp_back_pressed = 2131230983;
   /**
    * The notification group values run in steps of one, in the listed order.
    */
   public static final int notification_action_background = 2131231337;
   public static final int notification_bg = 2131231338;
   public static final int notification_bg_low = 2131231339;
   public static final int notification_bg_low_normal = 2131231340;
   public static final int notification_bg_low_pressed = 2131231341;
   public static final int notification_bg_normal = 2131231342;
   public static final int notification_bg_normal_pressed = 2131231343;
   public static final int notification_icon_background = 2131231344;
   public static final int notification_template_icon_bg = 2131231345;
   public static final int notification_template_icon_low_bg = 2131231346;
   public static final int notification_tile_bg = 2131231347;
   public static final int notify_panel_notification_icon_bg = 2131231348;
   public static final int selector_violet = 2131231409;
   public static final int selector_violet_item = 2131231410;
   public static final int selector_white = 2131231411;
   public static final int selector_white_item = 2131231412;
   /**
    * The vfx_th fields are also blank finals, and the static block gives them values that rise by
    * one in alphabetical order, from vfx_th_analog to vfx_th_vivid.
    */
   public static final int vfx_th_analog;
   public static final int vfx_th_aqua;
   public static final int vfx_th_beauty;
   public static final int vfx_th_bonita;
   public static final int vfx_th_dawn;
   public static final int vfx_th_freesia;
   public static final int vfx_th_gray;
   public static final int vfx_th_haze;
   public static final int vfx_th_hugh;
   public static final int vfx_th_jasmin;
   public static final int vfx_th_lilac;
   public static final int vfx_th_lomo;
   public static final int vfx_th_moment;
   public static final int vfx_th_pearly;
   public static final int vfx_th_renatural;
   public static final int vfx_th_ruby;
   public static final int vfx_th_snowy;
   public static final int vfx_th_summer;
   public static final int vfx_th_sunny;
   public static final int vfx_th_sweety;
   public static final int vfx_th_vivid;

   static {
      btn_noeffect_normal = 2131230922;
      vfx_th_analog = 2131231580;
      vfx_th_aqua = 2131231581;
      vfx_th_beauty = 2131231582;
      vfx_th_bonita = 2131231583;
      vfx_th_dawn = 2131231584;
      vfx_th_freesia = 2131231585;
      vfx_th_gray = 2131231586;
      vfx_th_haze = 2131231587;
      vfx_th_hugh = 2131231588;
      vfx_th_jasmin = 2131231589;
      vfx_th_lilac = 2131231590;
      vfx_th_lomo = 2131231591;
      vfx_th_moment = 2131231592;
      vfx_th_pearly = 2131231593;
      vfx_th_renatural = 2131231594;
      vfx_th_ruby = 2131231595;
      vfx_th_snowy = 2131231596;
      vfx_th_summer = 2131231597;
      vfx_th_sunny = 2131231598;
      vfx_th_sweety = 2131231599;
      vfx_th_vivid = 2131231600;
   }
}
