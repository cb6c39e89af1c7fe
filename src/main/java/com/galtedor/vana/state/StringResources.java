/*
 * Holds int ids as static final fields, grouped by name prefix, so callers can refer to them by
 * name instead of by literal number. Fields given a value in their declaration are compile-time
 * constants, so the Java compiler copies their values into any class that uses them. The api_*
 * fields are assigned in the static block instead, so they are read from this class at run time.
 */
package com.galtedor.vana.state;

public final class StringResources {
   /**
    * Within this group, each value is one more than the previous, from the first abc_ field
    * through abc_toolbar_collapse_description, 27 fields in all.
    */
   public static final int abc_action_bar_home_description = 2131820544;
   public static final int abc_action_bar_up_description = 2131820545;
   public static final int abc_action_menu_overflow_description = 2131820546;
   public static final int abc_action_mode_done = 2131820547;
   public static final int abc_activity_chooser_view_see_all = 2131820548;
   public static final int abc_activitychooserview_choose_application = 2131820549;
   public static final int abc_capital_off = 2131820550;
   public static final int abc_capital_on = 2131820551;
   public static final int abc_menu_alt_shortcut_label = 2131820552;
   public static final int abc_menu_ctrl_shortcut_label = 2131820553;
   public static final int abc_menu_delete_shortcut_label = 2131820554;
   public static final int abc_menu_enter_shortcut_label = 2131820555;
   public static final int abc_menu_function_shortcut_label = 2131820556;
   public static final int abc_menu_meta_shortcut_label = 2131820557;
   public static final int abc_menu_shift_shortcut_label = 2131820558;
   public static final int abc_menu_space_shortcut_label = 2131820559;
   public static final int abc_menu_sym_shortcut_label = 2131820560;
   public static final int abc_prepend_shortcut_label = 2131820561;
   public static final int abc_search_hint = 2131820562;
   public static final int abc_searchview_description_clear = 2131820563;
   public static final int abc_searchview_description_query = 2131820564;
   public static final int abc_searchview_description_search = 2131820565;
   public static final int abc_searchview_description_submit = 2131820566;
   public static final int abc_searchview_description_voice = 2131820567;
   public static final int abc_shareactionprovider_share_with = 2131820568;
   public static final int abc_shareactionprovider_share_with_application = 2131820569;
   public static final int abc_toolbar_collapse_description = 2131820570;
   /**
    * Blank finals: Java requires each one to be assigned exactly once before the static
    * initializer ends, which the block at the end of the class does; leaving one out is a compile
    * error.
    */
   public static final int api_error_1;
   public static final int api_error_2;
   public static final int api_error_3;
   public static final int api_error_debug_1;
   public static final int api_error_debug_2;
   public static final int api_error_debug_3;
   public static final int api_report_1;
   public static final int api_report_2;
   /**
    * The common_ values also rise by one from field to field, but they start a new range after a
    * gap above the abc_ group.
    */
   public static final int common_google_play_services_enable_button = 2131820765;
   public static final int common_google_play_services_enable_text = 2131820766;
   public static final int common_google_play_services_enable_title = 2131820767;
   public static final int common_google_play_services_install_button = 2131820768;
   public static final int common_google_play_services_install_text = 2131820769;
   public static final int common_google_play_services_install_title = 2131820770;
   public static final int common_google_play_services_notification_channel_name = 2131820771;
   public static final int common_google_play_services_notification_ticker = 2131820772;
   public static final int common_google_play_services_unknown_issue = 2131820773;
   public static final int common_google_play_services_unsupported_text = 2131820774;
   public static final int common_google_play_services_update_button = 2131820775;
   public static final int common_google_play_services_update_text = 2131820776;
   public static final int common_google_play_services_update_title = 2131820777;
   public static final int common_google_play_services_updating_text = 2131820778;
   public static final int common_google_play_services_wear_update_text = 2131820779;
   public static final int common_open_on_phone = 2131820780;
   public static final int common_signin_button_text = 2131820781;
   public static final int common_signin_button_text_long = 2131820782;
   /**
    * These last four ids are not consecutive with each other or with the groups above, so their
    * values cannot be inferred from their neighbours.
    */
   public static final int file_provider_uri_authority = 2131820900;
   public static final int search_menu_title = 2131821253;
   public static final int setting_offlinecall_time_format = 2131821261;
   public static final int status_bar_notification_info_overflow = 2131821410;

   static {
      // The eight api_* ids set here also rise by one, in the declaration order of their fields.
      // Because they are not constant expressions, a switch case label cannot use them, unlike the
      // fields that are initialized in their declarations.
      api_error_1 = 2131820606;
      api_error_2 = 2131820607;
      api_error_3 = 2131820608;
      api_error_debug_1 = 2131820609;
      api_error_debug_2 = 2131820610;
      api_error_debug_3 = 2131820611;
      api_report_1 = 2131820612;
      api_report_2 = 2131820613;
   }
}
