/*
 * Defines named int constants in two blocks: four listed first, then a longer run whose values
 * rise in listing order. Each field is a compile-time constant copied into the code that uses it.
 * The values run from 2131820544 to 2131821410, all above the highest value in ImagePickerIds,
 * 2131363380, so no constant here equals one there.
 */
package com.galtedor.vana.imagepicker;

/** Application strings resources. */
public final class ImagePickerStrings {

  /**
   * The first block is out of numeric order, with gallery_photo 2131820907 listed before
   * gallery_all 2131820905, but each of its values fits the second block's sequence where its name
   * sorts.
   */
  public static final int gallery_photo = 2131820907;
  /**
   * gallery_all 2131820905 lies between gallery_add_edit 2131820904 and gallery_default
   * 2131820906.
   */
  public static final int gallery_all = 2131820905;
  /**
   * gallery_video 2131820908 is one above gallery_photo 2131820907, and both come after
   * gallery_default 2131820906 and before hide_bottom_view_on_scroll_behavior 2131820920.
   */
  public static final int gallery_video = 2131820908;
  /**
   * file_provider_uri_authority 2131820900 sits between fab_transformation_sheet_behavior
   * 2131820895 and gallery_add_done 2131820903.
   */
  public static final int file_provider_uri_authority = 2131820900;

  /**
   * The second block starts at 2131820544, the lowest value in the file, and climbs without a step
   * back; gaps such as 2131820570 to 2131820606 hold no constant.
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
   * api_error_1 through api_report_2 take the unbroken run 2131820606 to 2131820613, in the text
   * order of their names.
   */
  public static final int api_error_1 = 2131820606;
  public static final int api_error_2 = 2131820607;
  public static final int api_error_3 = 2131820608;
  public static final int api_error_debug_1 = 2131820609;
  public static final int api_error_debug_2 = 2131820610;
  public static final int api_error_debug_3 = 2131820611;
  public static final int api_report_1 = 2131820612;
  public static final int api_report_2 = 2131820613;
  public static final int appbar_scrolling_view_behavior = 2131820615;
  public static final int bottom_sheet_behavior = 2131820665;
  public static final int camera_select_photo = 2131820673;
  public static final int camera_select_video = 2131820674;
  public static final int character_counter_content_description = 2131820676;
  public static final int character_counter_overflowed_content_description = 2131820677;
  public static final int character_counter_pattern = 2131820678;
  public static final int chip_text = 2131820697;
  public static final int clear_text_end_icon_content_description = 2131820698;
  public static final int error_icon_content_description = 2131820858;
  public static final int exposed_dropdown_menu_content_description = 2131820893;
  public static final int fab_transformation_scrim_behavior = 2131820894;
  public static final int fab_transformation_sheet_behavior = 2131820895;
  public static final int gallery_add_done = 2131820903;
  public static final int gallery_add_edit = 2131820904;
  /**
   * gallery_default 2131820906 is flanked by gallery_all 2131820905 and gallery_photo 2131820907
   * from the first block.
   */
  public static final int gallery_default = 2131820906;
  public static final int hide_bottom_view_on_scroll_behavior = 2131820920;
  public static final int icon_content_description = 2131820921;
  public static final int mtrl_badge_numberless_content_description = 2131821017;
  public static final int mtrl_chip_close_icon_content_description = 2131821018;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131821019;
  public static final int mtrl_picker_a11y_next_month = 2131821020;
  public static final int mtrl_picker_a11y_prev_month = 2131821021;
  public static final int mtrl_picker_announce_current_selection = 2131821022;
  public static final int mtrl_picker_cancel = 2131821023;
  public static final int mtrl_picker_confirm = 2131821024;
  public static final int mtrl_picker_date_header_selected = 2131821025;
  public static final int mtrl_picker_date_header_title = 2131821026;
  public static final int mtrl_picker_date_header_unselected = 2131821027;
  public static final int mtrl_picker_day_of_week_column_header = 2131821028;
  public static final int mtrl_picker_invalid_format = 2131821029;
  public static final int mtrl_picker_invalid_format_example = 2131821030;
  public static final int mtrl_picker_invalid_format_use = 2131821031;
  public static final int mtrl_picker_invalid_range = 2131821032;
  public static final int mtrl_picker_navigate_to_year_description = 2131821033;
  public static final int mtrl_picker_out_of_range = 2131821034;
  public static final int mtrl_picker_range_header_only_end_selected = 2131821035;
  public static final int mtrl_picker_range_header_only_start_selected = 2131821036;
  public static final int mtrl_picker_range_header_selected = 2131821037;
  public static final int mtrl_picker_range_header_title = 2131821038;
  public static final int mtrl_picker_range_header_unselected = 2131821039;
  public static final int mtrl_picker_save = 2131821040;
  public static final int mtrl_picker_text_input_date_hint = 2131821041;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821042;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821043;
  public static final int mtrl_picker_text_input_day_abbr = 2131821044;
  public static final int mtrl_picker_text_input_month_abbr = 2131821045;
  public static final int mtrl_picker_text_input_year_abbr = 2131821046;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821047;
  public static final int mtrl_picker_toggle_to_day_selection = 2131821048;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821049;
  public static final int mtrl_picker_toggle_to_year_selection = 2131821050;
  public static final int password_toggle_content_description = 2131821069;
  public static final int path_password_eye = 2131821070;
  public static final int path_password_eye_mask_strike_through = 2131821071;
  public static final int path_password_eye_mask_visible = 2131821072;
  public static final int path_password_strike_through = 2131821073;
  public static final int search_menu_title = 2131821253;
  public static final int setting_offlinecall_time_format = 2131821261;
  /**
   * status_bar_notification_info_overflow holds the highest value in the file. None of the four
   * first-block values repeats one from the second block, so every constant here is distinct.
   */
  public static final int status_bar_notification_info_overflow = 2131821410;
}
