/*
 * Defines two blocks of named int constants and nothing else: ten listed first, then a long run
 * whose values rise in the order the names are listed, apart from BOTTOM_END and BOTTOM_START.
 * Each field is static final with a literal initializer, so it is a compile-time constant. Code
 * that reads it gets the number copied in when that code is compiled, and can use it as a case
 * label in a switch.
 */
package com.galtedor.vana.imagepicker;

/** Application view ids. */
public final class ImagePickerIds {

  /**
   * The ten constants of this first block are not in numeric order among themselves, yet each
   * value fits into the rising sequence of the second block where its name sorts. For example,
   * btnCamera 2131361924 and btnBack 2131361922 sit between bounce 2131361910 and buttonPanel
   * 2131362022, and no other value lies in that gap.
   */
  public static final int btnCamera = 2131361924;
  /**
   * ervGallery 2131362286 is one above ervFolders 2131362285, and both lie between
   * epoxy_visibility_tracker 2131362281 and expand_activities_button 2131362341 of the second
   * block.
   */
  public static final int ervGallery = 2131362286;
  public static final int tlMediaType = 2131362902;
  public static final int ivThumbnail = 2131362563;
  public static final int ivDropdown = 2131362492;
  public static final int tvCount = 2131362952;
  public static final int tvFolder = 2131363013;
  public static final int ervFolders = 2131362285;
  /**
   * clFolders 2131362065 falls between chronometer 2131362046 and clear_text 2131362092, matching
   * character-code order, in which an upper-case F comes before a lower-case e.
   */
  public static final int clFolders = 2131362065;
  public static final int btnBack = 2131361922;

  /**
   * The upper-case names open the second block with values 2131361798 to 2131361805, all below
   * accelerate at 2131361806, so in numeric order upper-case names come before lower-case ones, as
   * in a character-code sort.
   */
  public static final int NO_DEBUG = 2131361798;
  public static final int SHOW_ALL = 2131361800;
  public static final int SHOW_PATH = 2131361801;
  public static final int SHOW_PROGRESS = 2131361802;
  public static final int TOP_END = 2131361804;
  public static final int TOP_START = 2131361805;
  public static final int accelerate = 2131361806;
  public static final int accessibility_action_clickable_span = 2131361808;
  /**
   * The numbered accessibility_custom_action constants follow the text order of their names, not
   * the numeric order of the suffix. _1 is 2131361810, then _10 through _19 take 2131361811 to
   * 2131361820, and _2 only comes at 2131361821.
   */
  public static final int accessibility_custom_action_0 = 2131361809;
  public static final int accessibility_custom_action_1 = 2131361810;
  public static final int accessibility_custom_action_10 = 2131361811;
  public static final int accessibility_custom_action_11 = 2131361812;
  public static final int accessibility_custom_action_12 = 2131361813;
  public static final int accessibility_custom_action_13 = 2131361814;
  public static final int accessibility_custom_action_14 = 2131361815;
  public static final int accessibility_custom_action_15 = 2131361816;
  public static final int accessibility_custom_action_16 = 2131361817;
  public static final int accessibility_custom_action_17 = 2131361818;
  public static final int accessibility_custom_action_18 = 2131361819;
  public static final int accessibility_custom_action_19 = 2131361820;
  public static final int accessibility_custom_action_2 = 2131361821;
  public static final int accessibility_custom_action_20 = 2131361822;
  public static final int accessibility_custom_action_21 = 2131361823;
  public static final int accessibility_custom_action_22 = 2131361824;
  public static final int accessibility_custom_action_23 = 2131361825;
  public static final int accessibility_custom_action_24 = 2131361826;
  public static final int accessibility_custom_action_25 = 2131361827;
  public static final int accessibility_custom_action_26 = 2131361828;
  public static final int accessibility_custom_action_27 = 2131361829;
  public static final int accessibility_custom_action_28 = 2131361830;
  public static final int accessibility_custom_action_29 = 2131361831;
  public static final int accessibility_custom_action_3 = 2131361832;
  public static final int accessibility_custom_action_30 = 2131361833;
  public static final int accessibility_custom_action_31 = 2131361834;
  public static final int accessibility_custom_action_4 = 2131361835;
  public static final int accessibility_custom_action_5 = 2131361836;
  public static final int accessibility_custom_action_6 = 2131361837;
  public static final int accessibility_custom_action_7 = 2131361838;
  public static final int accessibility_custom_action_8 = 2131361839;
  public static final int accessibility_custom_action_9 = 2131361840;
  public static final int action_bar = 2131361842;
  public static final int action_bar_activity_content = 2131361843;
  public static final int action_bar_container = 2131361844;
  public static final int action_bar_root = 2131361845;
  public static final int action_bar_spinner = 2131361846;
  public static final int action_bar_subtitle = 2131361847;
  public static final int action_bar_title = 2131361848;
  public static final int action_container = 2131361849;
  public static final int action_context_bar = 2131361850;
  public static final int action_divider = 2131361851;
  public static final int action_image = 2131361852;
  public static final int action_menu_divider = 2131361853;
  public static final int action_menu_presenter = 2131361854;
  public static final int action_mode_bar = 2131361855;
  public static final int action_mode_bar_stub = 2131361856;
  public static final int action_mode_close_button = 2131361857;
  public static final int action_text = 2131361858;
  public static final int actions = 2131361859;
  public static final int activity_chooser_view_content = 2131361860;
  public static final int add = 2131361863;
  public static final int alertTitle = 2131361869;
  public static final int aligned = 2131361870;
  public static final int animateToEnd = 2131361881;
  public static final int animateToStart = 2131361882;
  public static final int asConfigured = 2131361885;
  public static final int async = 2131361886;
  public static final int auto = 2131361887;
  public static final int autoComplete = 2131361888;
  public static final int autoCompleteToEnd = 2131361889;
  public static final int autoCompleteToStart = 2131361890;
  public static final int baseline = 2131361899;
  public static final int bgFolders = 2131361903;
  public static final int bgToolbar = 2131361904;
  public static final int blocking = 2131361906;
  public static final int bottom = 2131361908;
  /**
   * BOTTOM_END and BOTTOM_START are listed beside bottom but hold 2131361793 and 2131361794, lower
   * than any other value in the file. They are the only two lines in this block where listing
   * order and numeric order differ; only the values matter to code that reads them, not where the
   * lines stand.
   */
  public static final int BOTTOM_END = 2131361793;
  public static final int BOTTOM_START = 2131361794;
  public static final int bounce = 2131361910;
  public static final int buttonPanel = 2131362022;
  public static final int cancel_button = 2131362026;
  public static final int center = 2131362032;
  public static final int centerCrop = 2131362033;
  public static final int centerInside = 2131362034;
  public static final int chain = 2131362037;
  public static final int checkbox = 2131362039;
  public static final int checked = 2131362040;
  public static final int chip = 2131362041;
  public static final int chip1 = 2131362042;
  public static final int chip2 = 2131362043;
  public static final int chip3 = 2131362044;
  public static final int chip_group = 2131362045;
  public static final int chronometer = 2131362046;
  public static final int clear_text = 2131362092;
  public static final int confirm_button = 2131362205;
  public static final int container = 2131362207;
  public static final int content = 2131362208;
  public static final int contentPanel = 2131362209;
  public static final int coordinator = 2131362212;
  public static final int cos = 2131362213;
  public static final int custom = 2131362222;
  public static final int customPanel = 2131362223;
  public static final int cut = 2131362224;
  public static final int date_picker_actions = 2131362233;
  public static final int decelerate = 2131362235;
  public static final int decelerateAndComplete = 2131362236;
  public static final int decor_content_parent = 2131362237;
  public static final int default_activity_button = 2131362239;
  public static final int deltaRelative = 2131362240;
  public static final int design_bottom_sheet = 2131362242;
  public static final int design_menu_item_action_area = 2131362243;
  public static final int design_menu_item_action_area_stub = 2131362244;
  public static final int design_menu_item_text = 2131362245;
  public static final int design_navigation_view = 2131362246;
  public static final int dialog_button = 2131362247;
  public static final int dragDown = 2131362260;
  public static final int dragEnd = 2131362261;
  public static final int dragLeft = 2131362262;
  public static final int dragRight = 2131362263;
  public static final int dragStart = 2131362264;
  public static final int dragUp = 2131362265;
  public static final int dropdown_menu = 2131362266;
  public static final int easeIn = 2131362268;
  public static final int easeInOut = 2131362269;
  public static final int easeOut = 2131362270;
  public static final int edit_query = 2131362272;
  public static final int end = 2131362273;
  public static final int epoxy_model_group_child_container = 2131362277;
  public static final int epoxy_recycler_view_child_initial_size_id = 2131362278;
  public static final int epoxy_saved_view_style = 2131362279;
  public static final int epoxy_touch_helper_selection_status = 2131362280;
  public static final int epoxy_visibility_tracker = 2131362281;
  public static final int expand_activities_button = 2131362341;
  public static final int expanded_menu = 2131362342;
  public static final int fade = 2131362343;
  public static final int fill = 2131362347;
  public static final int filled = 2131362350;
  public static final int fitBottomStart = 2131362352;
  public static final int fitCenter = 2131362353;
  public static final int fitEnd = 2131362354;
  public static final int fitStart = 2131362355;
  public static final int fitXY = 2131362357;
  public static final int fixed = 2131362358;
  public static final int flip = 2131362369;
  public static final int focusCrop = 2131362373;
  public static final int forever = 2131362374;
  public static final int ghost_view = 2131362379;
  public static final int ghost_view_holder = 2131362380;
  public static final int gone = 2131362398;
  public static final int group_divider = 2131362402;
  public static final int home = 2131362431;
  public static final int honorRequest = 2131362433;
  public static final int icon = 2131362436;
  public static final int icon_group = 2131362437;
  public static final int ignore = 2131362440;
  public static final int ignoreRequest = 2131362441;
  public static final int image = 2131362442;
  public static final int info = 2131362451;
  public static final int invisible = 2131362455;
  public static final int italic = 2131362457;
  public static final int item_touch_helper_previous_elevation = 2131362458;
  /**
   * ivDropdown 2131362492 and ivThumbnail 2131362563 from the first block fill the gap between
   * item_touch_helper_previous_elevation 2131362458 and jumpToEnd 2131362570.
   */
  public static final int jumpToEnd = 2131362570;
  public static final int jumpToStart = 2131362571;
  public static final int labeled = 2131362572;
  public static final int largeLabel = 2131362574;
  public static final int layout = 2131362583;
  public static final int left = 2131362592;
  public static final int line1 = 2131362595;
  public static final int line3 = 2131362597;
  public static final int linear = 2131362600;
  public static final int listMode = 2131362601;
  public static final int list_item = 2131362602;
  public static final int masked = 2131362625;
  public static final int message = 2131362629;
  public static final int middle = 2131362631;
  public static final int mini = 2131362632;
  public static final int month_grid = 2131362634;
  public static final int month_navigation_bar = 2131362635;
  public static final int month_navigation_fragment_toggle = 2131362636;
  public static final int month_navigation_next = 2131362637;
  public static final int month_navigation_previous = 2131362638;
  public static final int month_title = 2131362639;
  public static final int motion_base = 2131362642;
  public static final int mtrl_calendar_day_selector_frame = 2131362645;
  public static final int mtrl_calendar_days_of_week = 2131362646;
  public static final int mtrl_calendar_frame = 2131362647;
  public static final int mtrl_calendar_main_pane = 2131362648;
  public static final int mtrl_calendar_months = 2131362649;
  public static final int mtrl_calendar_selection_frame = 2131362650;
  public static final int mtrl_calendar_text_input_frame = 2131362651;
  public static final int mtrl_calendar_year_selector_frame = 2131362652;
  public static final int mtrl_card_checked_layer_id = 2131362653;
  public static final int mtrl_child_content_container = 2131362654;
  public static final int mtrl_internal_children_alpha_tag = 2131362655;
  public static final int mtrl_picker_fullscreen = 2131362656;
  public static final int mtrl_picker_header = 2131362657;
  public static final int mtrl_picker_header_selection_text = 2131362658;
  public static final int mtrl_picker_header_title_and_selection = 2131362659;
  public static final int mtrl_picker_header_toggle = 2131362660;
  public static final int mtrl_picker_text_input_date = 2131362661;
  public static final int mtrl_picker_text_input_range_end = 2131362662;
  public static final int mtrl_picker_text_input_range_start = 2131362663;
  public static final int mtrl_picker_title_text = 2131362664;
  public static final int multiply = 2131362665;
  public static final int navigation_header_container = 2131362666;
  public static final int none = 2131362671;
  public static final int normal = 2131362672;
  public static final int notification_background = 2131362673;
  public static final int notification_main_column = 2131362674;
  public static final int notification_main_column_container = 2131362675;
  public static final int off = 2131362678;
  public static final int on = 2131362679;
  public static final int outline = 2131362683;
  public static final int packed = 2131362684;
  public static final int parallax = 2131362686;
  public static final int parent = 2131362687;
  public static final int parentPanel = 2131362688;
  public static final int parentRelative = 2131362689;
  public static final int parent_matrix = 2131362690;
  public static final int password_toggle = 2131362691;
  public static final int path = 2131362692;
  public static final int pathRelative = 2131362693;
  public static final int percent = 2131362698;
  public static final int pin = 2131362699;
  public static final int position = 2131362709;
  public static final int postLayout = 2131362710;
  public static final int progress_circular = 2131362718;
  public static final int progress_horizontal = 2131362719;
  public static final int radio = 2131362729;
  public static final int rectangles = 2131362732;
  public static final int reverseSawtooth = 2131362736;
  public static final int right = 2131362737;
  public static final int right_icon = 2131362738;
  public static final int right_side = 2131362739;
  public static final int rounded = 2131362743;
  public static final int save_non_transition_alpha = 2131362756;
  public static final int save_overlay_view = 2131362757;
  public static final int sawtooth = 2131362758;
  public static final int scale = 2131362762;
  public static final int screen = 2131362764;
  public static final int scrollIndicatorDown = 2131362766;
  public static final int scrollIndicatorUp = 2131362767;
  public static final int scrollView = 2131362768;
  public static final int scrollable = 2131362769;
  public static final int search_badge = 2131362777;
  public static final int search_bar = 2131362778;
  public static final int search_button = 2131362779;
  public static final int search_close_btn = 2131362780;
  public static final int search_edit_frame = 2131362781;
  public static final int search_go_btn = 2131362782;
  public static final int search_mag_icon = 2131362783;
  public static final int search_plate = 2131362784;
  public static final int search_src_text = 2131362785;
  public static final int search_voice_btn = 2131362786;
  public static final int select_dialog_listview = 2131362789;
  public static final int selected = 2131362790;
  public static final int shortcut = 2131362791;
  public static final int sin = 2131362796;
  public static final int slide = 2131362798;
  public static final int smallLabel = 2131362800;
  public static final int snackbar_action = 2131362801;
  public static final int snackbar_text = 2131362802;
  public static final int spacer = 2131362817;
  public static final int spline = 2131362820;
  public static final int split_action_bar = 2131362821;
  public static final int spread = 2131362822;
  public static final int spread_inside = 2131362824;
  public static final int square = 2131362826;
  public static final int src_atop = 2131362827;
  public static final int src_in = 2131362828;
  public static final int src_over = 2131362829;
  public static final int standard = 2131362830;
  public static final int start = 2131362831;
  public static final int startHorizontal = 2131362832;
  public static final int startVertical = 2131362833;
  public static final int staticLayout = 2131362837;
  public static final int staticPostLayout = 2131362838;
  public static final int stop = 2131362840;
  public static final int stretch = 2131362841;
  public static final int submenuarrow = 2131362843;
  public static final int submit_area = 2131362844;
  public static final int tabMode = 2131362853;
  public static final int tag_accessibility_actions = 2131362856;
  public static final int tag_accessibility_clickable_spans = 2131362857;
  public static final int tag_accessibility_heading = 2131362858;
  public static final int tag_accessibility_pane_title = 2131362859;
  public static final int tag_screen_reader_focusable = 2131362860;
  public static final int tag_transition_group = 2131362861;
  public static final int tag_unhandled_key_event_manager = 2131362862;
  public static final int tag_unhandled_key_listeners = 2131362863;
  public static final int test_checkbox_android_button_tint = 2131362865;
  public static final int test_checkbox_app_button_tint = 2131362866;
  public static final int text = 2131362867;
  public static final int text2 = 2131362869;
  public static final int textSpacerNoButtons = 2131362874;
  public static final int textSpacerNoTitle = 2131362875;
  public static final int text_input_end_icon = 2131362880;
  public static final int text_input_start_icon = 2131362881;
  public static final int textinput_counter = 2131362885;
  public static final int textinput_error = 2131362886;
  public static final int textinput_helper_text = 2131362887;
  public static final int textinput_placeholder = 2131362888;
  public static final int textinput_prefix_text = 2131362889;
  public static final int textinput_suffix_text = 2131362890;
  public static final int time = 2131362895;
  public static final int title = 2131362899;
  public static final int titleDividerNoCustom = 2131362900;
  public static final int title_template = 2131362901;
  /**
   * tlMediaType 2131362902 from the first block sits between title_template 2131362901 and top
   * 2131362908.
   */
  public static final int top = 2131362908;
  public static final int topPanel = 2131362909;
  public static final int touch_outside = 2131362910;
  public static final int transition_current_scene = 2131362913;
  public static final int transition_layout_save = 2131362914;
  public static final int transition_position = 2131362915;
  public static final int transition_scene_layoutid_cache = 2131362916;
  public static final int transition_transform = 2131362917;
  public static final int triangle = 2131362918;
  /**
   * tvCount 2131362952 and tvFolder 2131363013 from the first block fill the gap between triangle
   * 2131362918 and unchecked 2131363192.
   */
  public static final int unchecked = 2131363192;
  public static final int uniform = 2131363193;
  public static final int unlabeled = 2131363195;
  public static final int up = 2131363197;
  public static final int view_model_state_saving_id = 2131363368;
  public static final int view_offset_helper = 2131363369;
  public static final int visible = 2131363374;
  public static final int wrap = 2131363379;
  /**
   * wrap_content holds the highest value in the file, 2131363380. Across both blocks no two
   * constants share a value, so any of them can stand together as distinct case labels in one
   * switch.
   */
  public static final int wrap_content = 2131363380;
}
