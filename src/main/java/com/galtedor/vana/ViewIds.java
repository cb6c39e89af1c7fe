/*
 * Holds 1,595 public static final int fields and no methods, so there is no state to share and no
 * order of calls: callers read a value by its name. The names appear in ascending character-code
 * order: capitals first, then the underscore, then lowercase letters, and a name that is a prefix
 * of another sorts ahead of it. The values rise by exactly one from each field to the next, from
 * 2131361792 to 2131363386, so no two fields share a value. Each field is a compile-time constant
 * that javac copies into every class that reads it, so a changed value reaches those classes only
 * after they are recompiled.
 */
package com.galtedor.vana;

/**
 * Marked final and holding only static fields, so no subclass can add a name or hide one, and
 * readers write ViewIds.NAME without creating an instance.
 */
public final class ViewIds {
  /**
   * Lowest value in the run. Any field's value equals this number plus the field's zero-based
   * position. For example, accelerate is the fifteenth field, so 2131361792 + 14 = 2131361806,
   * which matches its declared value.
   */
  public static final int ALT = 2131361792;

  /**
   * BOTTOM_END comes before BOTTOM_START because 'E' (69) is below 'S' (83). It therefore takes
   * 2131361793, one below its partner; the order comes from the characters alone, not from any
   * meaning the words might pair up with.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  public static final int CTRL = 2131361795;

  public static final int FUNCTION = 2131361796;

  public static final int META = 2131361797;

  /**
   * NO_DEBUG sits at 2131361798, between META and SHIFT, because the first letters already decide:
   * 'M' < 'N' < 'S'. Its inner underscore is never reached in those comparisons.
   */
  public static final int NO_DEBUG = 2131361798;

  public static final int SHIFT = 2131361799;

  /**
   * SHIFT (2131361799) sorts ahead of SHOW_ALL (2131361800) because the third characters are 'I'
   * (73) and 'O' (79). The three SHOW_ fields then order by suffix, ALL, PATH and PROGRESS, taking
   * 2131361800 to 2131361802.
   */
  public static final int SHOW_ALL = 2131361800;

  public static final int SHOW_PATH = 2131361801;

  public static final int SHOW_PROGRESS = 2131361802;

  /**
   * SYM follows SHOW_PROGRESS because 'Y' (89) outranks 'H' (72) at the second character, and it
   * takes 2131361803.
   */
  public static final int SYM = 2131361803;

  public static final int TOP_END = 2131361804;

  /**
   * Last of the 14 fields whose names start with a capital, which span 2131361792 to 2131361805.
   * Any capital sorts below any lowercase letter, so this whole group sits ahead of accelerate.
   */
  public static final int TOP_START = 2131361805;

  /**
   * First name that begins in lowercase. From here on, acc- sorts before act- because 'c' (99) is
   * below 't' (116) at the third character, which puts all the accessibility names ahead of the
   * action names.
   */
  public static final int accelerate = 2131361806;

  /**
   * accept (2131361807) follows accelerate because the two share "acce" and then compare 'p' (112)
   * against 'l' (108).
   */
  public static final int accept = 2131361807;

  /**
   * accessibility_action_ sorts before accessibility_custom_ because 'a' (97) is below 'c' (99)
   * after the shared prefix. That gives this field 2131361808, just ahead of the 32 custom-action
   * fields.
   */
  public static final int accessibility_action_clickable_span = 2131361808;

  /**
   * Starts 32 fields whose names carry the numbers 0 to 31, spanning 2131361809 to 2131361840.
   * Their values follow string order, not numeric order, so a value cannot be found by adding a
   * name's number to this one.
   */
  public static final int accessibility_custom_action_0 = 2131361809;

  /**
   * action_1 is 2131361810, but action_2 is not 2131361811. Every name that begins action_1 sorts
   * between them, because a shorter string sorts before any longer string it is a prefix of.
   */
  public static final int accessibility_custom_action_1 = 2131361810;

  /**
   * Compared as text, "action_10" is below "action_2" because '1' (49) is below '2' (50) at the
   * first differing character. As a result, the ten names action_10 to action_19 take 2131361811
   * to 2131361820.
   */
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

  /**
   * Worked check: action_2 = 2131361810 + 11 = 2131361821. The ten action_1x fields occupy the ten
   * values in between.
   */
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

  /**
   * action_3 lands at 2131361832, right after action_29 (2131361831), because '2' sorts below '3'.
   * Only action_30 and action_31 follow it before action_4, since the suffixes stop at 31.
   */
  public static final int accessibility_custom_action_3 = 2131361832;

  public static final int accessibility_custom_action_30 = 2131361833;

  public static final int accessibility_custom_action_31 = 2131361834;

  /**
   * From action_4 upward, each suffix is a single digit with no longer names under it. So action_4
   * to action_9 are consecutive, at 2131361835 through 2131361840.
   */
  public static final int accessibility_custom_action_4 = 2131361835;

  public static final int accessibility_custom_action_5 = 2131361836;

  public static final int accessibility_custom_action_6 = 2131361837;

  public static final int accessibility_custom_action_7 = 2131361838;

  public static final int accessibility_custom_action_8 = 2131361839;

  /**
   * Highest of the custom-action values. 2131361840 − 2131361809 + 1 = 32, which matches suffixes
   * 0 to 31 with none missing or repeated.
   */
  public static final int accessibility_custom_action_9 = 2131361840;

  /**
   * action0 comes after every accessibility name and before action_bar, because the digit '0' (48)
   * is below the underscore (95).
   */
  public static final int action0 = 2131361841;

  /**
   * Opens the action_ names. action_bar (2131361842) precedes action_bar_activity_content
   * (2131361843) because it is a prefix of it.
   */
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

  /**
   * actions sorts after all action_ names because 's' (115) is above '_' (95). Its value,
   * 2131361859, is 17 above action_bar, so 16 action_ fields sit between those two.
   */
  public static final int actions = 2131361859;

  public static final int activity_chooser_view_content = 2131361860;

  /**
   * The acv names follow the action names because 'v' (118) beats 't' (116) at the third
   * character.
   */
  public static final int acvBoost = 2131361861;

  public static final int acvProfileCard = 2131361862;

  public static final int add = 2131361863;

  public static final int adjust_height = 2131361864;

  public static final int adjust_width = 2131361865;

  public static final int adlLaser = 2131361866;

  public static final int adpProgress = 2131361867;

  public static final int aiMixRecommendProgress = 2131361868;

  public static final int alertTitle = 2131361869;

  public static final int aligned = 2131361870;

  public static final int all = 2131361871;

  public static final int always = 2131361872;

  public static final int amp_eeInfo_btn_copyDeviceId = 2131361873;

  public static final int amp_eeInfo_btn_copyUserId = 2131361874;

  public static final int amp_eeInfo_iv_close = 2131361875;

  public static final int amp_eeInfo_tv_deviceId = 2131361876;

  public static final int amp_eeInfo_tv_userId = 2131361877;

  public static final int anchorBest = 2131361878;

  public static final int anchorStar = 2131361879;

  public static final int anchorThumb = 2131361880;

  public static final int animateToEnd = 2131361881;

  public static final int animateToStart = 2131361882;

  public static final int appboy_content_cards_swipe_container = 2131361883;

  public static final int appboy_feed_swipe_container = 2131361884;

  public static final int asConfigured = 2131361885;

  public static final int async = 2131361886;

  public static final int auto = 2131361887;

  /**
   * autoComplete, autoCompleteToEnd and autoCompleteToStart hold 2131361888 to 2131361890 in that
   * order: the bare prefix comes first, then 'E' (69) comes before 'S' (83).
   */
  public static final int autoComplete = 2131361888;

  public static final int autoCompleteToEnd = 2131361889;

  public static final int autoCompleteToStart = 2131361890;

  /**
   * automatic follows the autoComplete trio because at the fifth character 'm' (109) is above 'C'
   * (67); every lowercase letter outranks every capital.
   */
  public static final int automatic = 2131361891;

  public static final int background = 2131361892;

  public static final int backgroundGuidePostLike = 2131361893;

  public static final int backgroundGuidePreLike = 2131361894;

  public static final int backgroundProfile = 2131361895;

  public static final int backgroundView = 2131361896;

  public static final int badgeNew = 2131361897;

  public static final int barrier = 2131361898;

  public static final int baseline = 2131361899;

  /**
   * beginOnFirstDraw (2131361900) comes before beginning (2131361901). Both share "begin", and
   * then capital 'O' (79) is compared with lowercase 'n' (110).
   */
  public static final int beginOnFirstDraw = 2131361900;

  public static final int beginning = 2131361901;

  public static final int bgDiscoverLoading = 2131361902;

  public static final int bgFolders = 2131361903;

  public static final int bgToolbar = 2131361904;

  public static final int bitmapFrameView = 2131361905;

  public static final int blocking = 2131361906;

  public static final int bmiView = 2131361907;

  public static final int bottom = 2131361908;

  public static final int bottomBorder = 2131361909;

  public static final int bounce = 2131361910;

  public static final int box_count = 2131361911;

  public static final int browser_actions_header_text = 2131361912;

  public static final int browser_actions_menu_item_icon = 2131361913;

  public static final int browser_actions_menu_item_text = 2131361914;

  public static final int browser_actions_menu_items = 2131361915;

  public static final int browser_actions_menu_view = 2131361916;

  /**
   * First of 104 fields prefixed btn, running from 2131361917 to 2131362020. They all precede
   * button, because after 'b' the letters 't' (116) and 'u' (117) decide the order.
   */
  public static final int btnAbuseReport = 2131361917;

  public static final int btnActivateBoost = 2131361918;

  public static final int btnAdd = 2131361919;

  public static final int btnAddProfileVideo = 2131361920;

  public static final int btnAiDiscover = 2131361921;

  public static final int btnBack = 2131361922;

  /**
   * The letters "Cah" place this name before btnCamera, since 'h' (104) is below 'm' (109), giving
   * it 2131361923. Any rename that changes these characters also changes its place in the sorted
   * order.
   */
  public static final int btnCahtroomEmptyDiscover = 2131361923;

  public static final int btnCamera = 2131361924;

  public static final int btnCancel = 2131361925;

  /**
   * btnCard1 to btnCard3 are adjacent, at 2131361926 to 2131361928, because a single trailing
   * digit is their only difference and no other name shares the btnCard stem.
   */
  public static final int btnCard1 = 2131361926;

  public static final int btnCard2 = 2131361927;

  public static final int btnCard3 = 2131361928;

  public static final int btnChatroomMessageDelete = 2131361929;

  public static final int btnChatroomMessageRetry = 2131361930;

  public static final int btnClose = 2131361931;

  public static final int btnConfirm = 2131361932;

  public static final int btnContinue = 2131361933;

  public static final int btnCreateAi = 2131361934;

  public static final int btnCreateAiPlaceHolder = 2131361935;

  public static final int btnDelete = 2131361936;

  public static final int btnDeleteAccount = 2131361937;

  public static final int btnDiscoverInfo = 2131361938;

  public static final int btnDiscoverSetting = 2131361939;

  public static final int btnDm = 2131361940;

  public static final int btnDmCurrent = 2131361941;

  public static final int btnDone = 2131361942;

  /**
   * Four names share this stem. The bare stem comes first at 2131361943, followed by Current,
   * CurrentInvisible and Send at 2131361944 to 2131361946, with each longer name sorting after its
   * own prefix.
   */
  public static final int btnDoubleHeart = 2131361943;

  public static final int btnDoubleHeartCurrent = 2131361944;

  public static final int btnDoubleHeartCurrentInvisible = 2131361945;

  public static final int btnDoubleHeartSend = 2131361946;

  public static final int btnEditMyProfile = 2131361947;

  public static final int btnEditProfileFieldError = 2131361948;

  public static final int btnEditProfileFieldNext = 2131361949;

  public static final int btnEditProfileFieldPrev = 2131361950;

  public static final int btnEmail = 2131361951;

  public static final int btnFaceCheck = 2131361952;

  public static final int btnHeart = 2131361953;

  public static final int btnHeartCurrent = 2131361954;

  public static final int btnHeartMeMore = 2131361955;

  public static final int btnHelp = 2131361956;

  public static final int btnHelpCenter = 2131361957;

  public static final int btnHomeDiscover = 2131361958;

  public static final int btnHomeMatch = 2131361959;

  public static final int btnHyperMatch = 2131361960;

  public static final int btnLegalLocation = 2131361961;

  public static final int btnLicenese = 2131361962;

  public static final int btnLogout = 2131361963;

  public static final int btnMatchOut = 2131361964;

  public static final int btnMore = 2131361965;

  public static final int btnMoveMatch = 2131361966;

  public static final int btnNegative = 2131361967;

  public static final int btnNextProfile = 2131361968;

  public static final int btnNextTime = 2131361969;

  public static final int btnNoThanks = 2131361970;

  public static final int btnNotifications = 2131361971;

  public static final int btnOk = 2131361972;

  public static final int btnPass = 2131361973;

  public static final int btnPassCurrent = 2131361974;

  public static final int btnPermissionAllow = 2131361975;

  public static final int btnPlay = 2131361976;

  public static final int btnPositive = 2131361977;

  public static final int btnPrefGender = 2131361978;

  public static final int btnPreferGenderEveryone = 2131361979;

  public static final int btnPreferGenderMen = 2131361980;

  public static final int btnPreferGenderWomen = 2131361981;

  public static final int btnPrivacyPolicy = 2131361982;

  public static final int btnProfileCardClose = 2131361983;

  public static final int btnPromptQuestionAnswer = 2131361984;

  public static final int btnPurchase = 2131361985;

  public static final int btnReport = 2131361986;

  public static final int btnReuploadCamera = 2131361987;

  public static final int btnReuploadPhoto = 2131361988;

  public static final int btnReuploadPhotoPick = 2131361989;

  public static final int btnReuploadPhotoUpload = 2131361990;

  public static final int btnSave = 2131361991;

  public static final int btnSend = 2131361992;

  public static final int btnSetting = 2131361993;

  public static final int btnShare = 2131361994;

  public static final int btnSignComplete = 2131361995;

  public static final int btnSignFacebook = 2131361996;

  public static final int btnSignGoogle = 2131361997;

  public static final int btnSignMediaAdd = 2131361998;

  public static final int btnSignMediaEdit = 2131361999;

  public static final int btnSignPhone = 2131362000;

  public static final int btnSignProfileBirth = 2131362001;

  public static final int btnSignProfileCamera = 2131362002;

  public static final int btnSignProfileComplete = 2131362003;

  public static final int btnSignProfileError = 2131362004;

  public static final int btnSignProfileNext = 2131362005;

  public static final int btnSignProfilePhoto = 2131362006;

  public static final int btnSignProfilePhotoUpload = 2131362007;

  public static final int btnSignProfilePrev = 2131362008;

  public static final int btnSignPromptAdd = 2131362009;

  public static final int btnSound = 2131362010;

  public static final int btnStart = 2131362011;

  public static final int btnTermsOfService = 2131362012;

  public static final int btnTermsOfServiceChangeNotice = 2131362013;

  public static final int btnTestLogin = 2131362014;

  public static final int btnTimeSetting = 2131362015;

  public static final int btnTrimImage = 2131362016;

  public static final int btnUploadVideo = 2131362017;

  public static final int btnUserPromptQuestion = 2131362018;

  public static final int btnVideo = 2131362019;

  public static final int btnWebViewClose = 2131362020;

  /**
   * button (2131362021) is one above btnWebViewClose, the last btn name, which confirms that
   * nothing sorts between "btn" and "but".
   */
  public static final int button = 2131362021;

  public static final int buttonPanel = 2131362022;

  public static final int cache_measures = 2131362023;

  public static final int cancel = 2131362024;

  public static final int cancel_action = 2131362025;

  public static final int cancel_button = 2131362026;

  public static final int cardView = 2131362027;

  /**
   * The four cb fields run from 2131362028 to 2131362031. cbAll leads because 'A' is the lowest
   * capital among All, LocationBased, Privacy and Terms.
   */
  public static final int cbAll = 2131362028;

  public static final int cbLocationBased = 2131362029;

  public static final int cbPrivacy = 2131362030;

  public static final int cbTerms = 2131362031;

  /**
   * center heads five fields up to 2131362036. centerCrop and centerInside come next because their
   * capitals (67 and 73) sort below the underscore (95) that begins center_horizontal and
   * center_vertical.
   */
  public static final int center = 2131362032;

  public static final int centerCrop = 2131362033;

  public static final int centerInside = 2131362034;

  public static final int center_horizontal = 2131362035;

  public static final int center_vertical = 2131362036;

  public static final int chain = 2131362037;

  public static final int chains = 2131362038;

  public static final int checkbox = 2131362039;

  /**
   * checked is 2131362040 and unchecked is 2131363192, 1,152 apart. Names with opposite meanings
   * are not placed near each other, because placement follows spelling only.
   */
  public static final int checked = 2131362040;

  /**
   * chip, chip1 to chip3, and chip_group hold 2131362041 to 2131362045. Digits (48 to 57) sort
   * below the underscore, so the numbered chips precede chip_group.
   */
  public static final int chip = 2131362041;

  public static final int chip1 = 2131362042;

  public static final int chip2 = 2131362043;

  public static final int chip3 = 2131362044;

  public static final int chip_group = 2131362045;

  public static final int chronometer = 2131362046;

  /**
   * Opens 45 fields whose names begin with cl followed by a capital, from 2131362047 to
   * 2131362091. They all come before clear_text because any capital is below 'e' (101).
   */
  public static final int clAllowTime = 2131362047;

  public static final int clAllowTimeSwitch = 2131362048;

  public static final int clBase = 2131362049;

  public static final int clBottomDivider = 2131362050;

  public static final int clBottomLayout = 2131362051;

  /**
   * clBubble1 to clBubble3 (2131362052 to 2131362054) sit far from tvBubble1 to tvBubble3
   * (2131362933 to 2131362935). Matching suffixes say nothing about how the values relate.
   */
  public static final int clBubble1 = 2131362052;

  public static final int clBubble2 = 2131362053;

  public static final int clBubble3 = 2131362054;

  public static final int clCandidateImages = 2131362055;

  public static final int clContainer = 2131362056;

  public static final int clContinue = 2131362057;

  public static final int clCurtain = 2131362058;

  public static final int clDhProfile = 2131362059;

  public static final int clDistancePreferenceRange = 2131362060;

  public static final int clDistancePreferenceTitle = 2131362061;

  public static final int clDoubleHeart = 2131362062;

  public static final int clFilterTab1 = 2131362063;

  public static final int clFilterTab2 = 2131362064;

  public static final int clFolders = 2131362065;

  public static final int clHeartedBy = 2131362066;

  public static final int clHomeTab = 2131362067;

  public static final int clLiveBottomFilter = 2131362068;

  public static final int clLiveFace = 2131362069;

  public static final int clMessageTab = 2131362070;

  public static final int clNewLikesYou = 2131362071;

  public static final int clNewMatches = 2131362072;

  public static final int clNewMessages = 2131362073;

  public static final int clNo = 2131362074;

  public static final int clProfile = 2131362075;

  public static final int clProfileUploadStatus = 2131362076;

  public static final int clRecommendAction = 2131362077;

  public static final int clReportBlock = 2131362078;

  public static final int clReportContent = 2131362079;

  public static final int clReportExposure = 2131362080;

  public static final int clReportFear = 2131362081;

  public static final int clReportMinor = 2131362082;

  public static final int clReportSpam = 2131362083;

  public static final int clReportTheft = 2131362084;

  public static final int clReuploadPhoto = 2131362085;

  public static final int clSearches = 2131362086;

  public static final int clSelected = 2131362087;

  public static final int clStartFreeTrial = 2131362088;

  public static final int clTimeOut = 2131362089;

  public static final int clTitle = 2131362090;

  public static final int clYes = 2131362091;

  /**
   * clear_text, at 2131362092, directly follows clYes (2131362091), the last cl name with a
   * capital.
   */
  public static final int clear_text = 2131362092;

  public static final int clip_horizontal = 2131362093;

  public static final int clip_vertical = 2131362094;

  public static final int cntAnimView = 2131362095;

  public static final int collapseActionView = 2131362096;

  /**
   * column (2131362097) and column_reverse (2131362098) sit together, as do row and row_reverse
   * further on. In both pairs, the shorter name is its partner's prefix and so comes first.
   */
  public static final int column = 2131362097;

  public static final int column_reverse = 2131362098;

  /**
   * Opens 106 fields whose names begin com_, from 2131362099 to 2131362204. "com_" sorts after
   * "column" because 'm' (109) beats 'l' (108) at the third character.
   */
  public static final int com_appboy_banner_image_card_imageview_stub = 2131362099;

  public static final int com_appboy_captioned_image_card_domain = 2131362100;

  public static final int com_appboy_captioned_image_card_image = 2131362101;

  public static final int com_appboy_captioned_image_card_imageview_stub = 2131362102;

  public static final int com_appboy_captioned_image_card_title_container = 2131362103;

  public static final int com_appboy_captioned_image_description = 2131362104;

  public static final int com_appboy_captioned_image_title = 2131362105;

  public static final int com_appboy_content_cards = 2131362106;

  public static final int com_appboy_content_cards_action_hint = 2131362107;

  public static final int com_appboy_content_cards_banner_image_card_image = 2131362108;

  public static final int com_appboy_content_cards_captioned_image_card_image = 2131362109;

  public static final int com_appboy_content_cards_captioned_image_card_image_container = 2131362110;

  public static final int com_appboy_content_cards_captioned_image_description = 2131362111;

  public static final int com_appboy_content_cards_captioned_image_title = 2131362112;

  public static final int com_appboy_content_cards_network_unavailable = 2131362113;

  public static final int com_appboy_content_cards_pinned_icon = 2131362114;

  public static final int com_appboy_content_cards_recycler = 2131362115;

  public static final int com_appboy_content_cards_short_news_card_description = 2131362116;

  public static final int com_appboy_content_cards_short_news_card_image = 2131362117;

  public static final int com_appboy_content_cards_short_news_card_image_container = 2131362118;

  public static final int com_appboy_content_cards_short_news_card_title = 2131362119;

  public static final int com_appboy_content_cards_text_announcement_card_description = 2131362120;

  public static final int com_appboy_content_cards_text_announcement_card_title = 2131362121;

  public static final int com_appboy_content_cards_unread_bar = 2131362122;

  public static final int com_appboy_feed = 2131362123;

  public static final int com_appboy_feed_empty_feed = 2131362124;

  public static final int com_appboy_feed_loading_spinner = 2131362125;

  public static final int com_appboy_feed_network_error = 2131362126;

  public static final int com_appboy_feed_root = 2131362127;

  public static final int com_appboy_feed_transparent_full_bounds_container_view = 2131362128;

  public static final int com_appboy_inappmessage_button_background_ripple_internal_gradient = 2131362129;

  public static final int com_appboy_inappmessage_full = 2131362130;

  public static final int com_appboy_inappmessage_full_all_content_parent = 2131362131;

  public static final int com_appboy_inappmessage_full_button_dual_one = 2131362132;

  public static final int com_appboy_inappmessage_full_button_dual_two = 2131362133;

  public static final int com_appboy_inappmessage_full_button_layout_dual = 2131362134;

  public static final int com_appboy_inappmessage_full_button_layout_single = 2131362135;

  public static final int com_appboy_inappmessage_full_button_single_one = 2131362136;

  public static final int com_appboy_inappmessage_full_close_button = 2131362137;

  public static final int com_appboy_inappmessage_full_frame = 2131362138;

  public static final int com_appboy_inappmessage_full_header_text = 2131362139;

  public static final int com_appboy_inappmessage_full_imageview = 2131362140;

  public static final int com_appboy_inappmessage_full_message = 2131362141;

  public static final int com_appboy_inappmessage_full_scrollview = 2131362142;

  public static final int com_appboy_inappmessage_full_text_and_button_content_parent = 2131362143;

  public static final int com_appboy_inappmessage_full_text_layout = 2131362144;

  public static final int com_appboy_inappmessage_html = 2131362145;

  public static final int com_appboy_inappmessage_html_full = 2131362146;

  public static final int com_appboy_inappmessage_html_full_webview = 2131362147;

  public static final int com_appboy_inappmessage_html_webview = 2131362148;

  public static final int com_appboy_inappmessage_modal = 2131362149;

  public static final int com_appboy_inappmessage_modal_button_dual_one = 2131362150;

  public static final int com_appboy_inappmessage_modal_button_dual_two = 2131362151;

  public static final int com_appboy_inappmessage_modal_button_layout_dual = 2131362152;

  public static final int com_appboy_inappmessage_modal_button_layout_single = 2131362153;

  public static final int com_appboy_inappmessage_modal_button_single_one = 2131362154;

  public static final int com_appboy_inappmessage_modal_close_button = 2131362155;

  public static final int com_appboy_inappmessage_modal_container = 2131362156;

  public static final int com_appboy_inappmessage_modal_frame = 2131362157;

  public static final int com_appboy_inappmessage_modal_graphic_bound = 2131362158;

  public static final int com_appboy_inappmessage_modal_header_text = 2131362159;

  public static final int com_appboy_inappmessage_modal_icon = 2131362160;

  public static final int com_appboy_inappmessage_modal_image_layout = 2131362161;

  public static final int com_appboy_inappmessage_modal_imageview = 2131362162;

  public static final int com_appboy_inappmessage_modal_message = 2131362163;

  public static final int com_appboy_inappmessage_modal_scrollview = 2131362164;

  public static final int com_appboy_inappmessage_modal_text_and_button_layout = 2131362165;

  public static final int com_appboy_inappmessage_modal_text_layout = 2131362166;

  public static final int com_appboy_inappmessage_slideup = 2131362167;

  public static final int com_appboy_inappmessage_slideup_chevron = 2131362168;

  public static final int com_appboy_inappmessage_slideup_container = 2131362169;

  public static final int com_appboy_inappmessage_slideup_icon = 2131362170;

  public static final int com_appboy_inappmessage_slideup_image_layout = 2131362171;

  public static final int com_appboy_inappmessage_slideup_imageview = 2131362172;

  public static final int com_appboy_inappmessage_slideup_message = 2131362173;

  public static final int com_appboy_newsfeed_item_read_indicator_image_switcher = 2131362174;

  public static final int com_appboy_short_news_card_description = 2131362175;

  public static final int com_appboy_short_news_card_domain = 2131362176;

  public static final int com_appboy_short_news_card_image = 2131362177;

  public static final int com_appboy_short_news_card_imageview_stub = 2131362178;

  public static final int com_appboy_short_news_card_title = 2131362179;

  public static final int com_appboy_story_button_next = 2131362180;

  public static final int com_appboy_story_button_previous = 2131362181;

  public static final int com_appboy_story_full_layout = 2131362182;

  public static final int com_appboy_story_image_view = 2131362183;

  public static final int com_appboy_story_relative_layout = 2131362184;

  public static final int com_appboy_story_text_view = 2131362185;

  public static final int com_appboy_story_text_view_container = 2131362186;

  public static final int com_appboy_story_text_view_small = 2131362187;

  public static final int com_appboy_story_text_view_small_container = 2131362188;

  public static final int com_appboy_stubbed_feed_image_view = 2131362189;

  public static final int com_appboy_stubbed_feed_image_view_parent = 2131362190;

  public static final int com_appboy_text_announcement_card_description = 2131362191;

  public static final int com_appboy_text_announcement_card_domain = 2131362192;

  public static final int com_appboy_text_announcement_card_title = 2131362193;

  public static final int com_appboy_webview_activity_webview = 2131362194;

  public static final int com_facebook_body_frame = 2131362195;

  public static final int com_facebook_button_xout = 2131362196;

  public static final int com_facebook_device_auth_instructions = 2131362197;

  public static final int com_facebook_fragment_container = 2131362198;

  public static final int com_facebook_login_fragment_progress_bar = 2131362199;

  public static final int com_facebook_smart_instructions_0 = 2131362200;

  public static final int com_facebook_smart_instructions_or = 2131362201;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362202;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131362203;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362204;

  /**
   * confirm_button, at 2131362205, is the first name past the com_ group, because "con" outranks
   * "com" ('n' 110 is above 'm' 109).
   */
  public static final int confirm_button = 2131362205;

  public static final int confirmation_code = 2131362206;

  public static final int container = 2131362207;

  public static final int content = 2131362208;

  public static final int contentPanel = 2131362209;

  public static final int controls_shadow = 2131362210;

  public static final int controls_wrapper = 2131362211;

  public static final int coordinator = 2131362212;

  public static final int cos = 2131362213;

  public static final int cropImageView = 2131362214;

  public static final int csevAnswer = 2131362215;

  public static final int csevDm = 2131362216;

  public static final int csevHyperMatch = 2131362217;

  public static final int csevMatch = 2131362218;

  public static final int curtain = 2131362219;

  public static final int curtainPinkView = 2131362220;

  public static final int curtainView = 2131362221;

  public static final int custom = 2131362222;

  public static final int customPanel = 2131362223;

  public static final int cut = 2131362224;

  public static final int cvHyperMatch = 2131362225;

  public static final int cvMatch = 2131362226;

  public static final int cvProfile = 2131362227;

  public static final int cvPrompt = 2131362228;

  public static final int cvRecommend = 2131362229;

  public static final int cvSignMedia = 2131362230;

  public static final int cvSignPromptIntro = 2131362231;

  public static final int dark = 2131362232;

  public static final int date_picker_actions = 2131362233;

  public static final int dcvProfile = 2131362234;

  public static final int decelerate = 2131362235;

  public static final int decelerateAndComplete = 2131362236;

  public static final int decor_content_parent = 2131362237;

  public static final int defaultStrategy = 2131362238;

  public static final int default_activity_button = 2131362239;

  public static final int deltaRelative = 2131362240;

  public static final int dependency_ordering = 2131362241;

  public static final int design_bottom_sheet = 2131362242;

  public static final int design_menu_item_action_area = 2131362243;

  public static final int design_menu_item_action_area_stub = 2131362244;

  public static final int design_menu_item_text = 2131362245;

  public static final int design_navigation_view = 2131362246;

  public static final int dialog_button = 2131362247;

  public static final int dimensions = 2131362248;

  public static final int direct = 2131362249;

  public static final int disableHome = 2131362250;

  public static final int disablePostScroll = 2131362251;

  public static final int disableScroll = 2131362252;

  public static final int display_always = 2131362253;

  public static final int divider = 2131362254;

  public static final int dividerBottom = 2131362255;

  public static final int dividerRecommend = 2131362256;

  public static final int dividerTop = 2131362257;

  public static final int dotIndicator = 2131362258;

  public static final int dpcvNextProfile = 2131362259;

  public static final int dragDown = 2131362260;

  public static final int dragEnd = 2131362261;

  public static final int dragLeft = 2131362262;

  public static final int dragRight = 2131362263;

  public static final int dragStart = 2131362264;

  public static final int dragUp = 2131362265;

  public static final int dropdown_menu = 2131362266;

  public static final int dummyProfile = 2131362267;

  public static final int easeIn = 2131362268;

  public static final int easeInOut = 2131362269;

  public static final int easeOut = 2131362270;

  public static final int edit = 2131362271;

  public static final int edit_query = 2131362272;

  public static final int end = 2131362273;

  public static final int end_padder = 2131362274;

  public static final int enterAlways = 2131362275;

  public static final int enterAlwaysCollapsed = 2131362276;

  public static final int epoxy_model_group_child_container = 2131362277;

  public static final int epoxy_recycler_view_child_initial_size_id = 2131362278;

  public static final int epoxy_saved_view_style = 2131362279;

  public static final int epoxy_touch_helper_selection_status = 2131362280;

  public static final int epoxy_visibility_tracker = 2131362281;

  /**
   * erFilterList (2131362282) comes before ervEditProfile (2131362283) because capital 'F' (70) is
   * below lowercase 'v' (118) at the third character.
   */
  public static final int erFilterList = 2131362282;

  public static final int ervEditProfile = 2131362283;

  public static final int ervExpressGender = 2131362284;

  public static final int ervFolders = 2131362285;

  public static final int ervGallery = 2131362286;

  public static final int ervHistory = 2131362287;

  public static final int ervMatches = 2131362288;

  public static final int ervMessage = 2131362289;

  public static final int ervMessages = 2131362290;

  public static final int ervProfile = 2131362291;

  public static final int ervProfiles = 2131362292;

  public static final int ervSnsTray = 2131362293;

  public static final int ervThumbnail = 2131362294;

  public static final int ervUsers = 2131362295;

  public static final int ervVibeCheck = 2131362296;

  public static final int ervWhoLooks = 2131362297;

  /**
   * The et fields span 2131362298 to 2131362317 and are ordered by the capital that follows "et",
   * from E up to V.
   */
  public static final int etEditProfileCareer = 2131362298;

  public static final int etEditProfileIntroduce = 2131362299;

  public static final int etEditProfileOffice = 2131362300;

  public static final int etEditProfileSchool = 2131362301;

  public static final int etMessage = 2131362302;

  public static final int etPhoneNumber = 2131362303;

  public static final int etPromptAnswer = 2131362304;

  public static final int etSignProfileName = 2131362305;

  public static final int etTestAccount = 2131362306;

  public static final int etUserBio = 2131362307;

  public static final int etUserCompany = 2131362308;

  public static final int etUserHometown = 2131362309;

  public static final int etUserJob = 2131362310;

  public static final int etUserLive = 2131362311;

  public static final int etUserNickname = 2131362312;

  public static final int etUserSchool = 2131362313;

  /**
   * etVerificationCode1 to etVerificationCode4 are consecutive, at 2131362314 to 2131362317.
   * Placing a fifth numbered name in sorted position while keeping the unbroken run would need
   * 2131362318, which exitUntilCollapsed holds. That field and every later one would then move up
   * by one, and any class compiled against the old numbers would keep them until it is recompiled.
   */
  public static final int etVerificationCode1 = 2131362314;

  public static final int etVerificationCode2 = 2131362315;

  public static final int etVerificationCode3 = 2131362316;

  public static final int etVerificationCode4 = 2131362317;

  public static final int exitUntilCollapsed = 2131362318;

  public static final int exo_ad_overlay = 2131362319;

  public static final int exo_artwork = 2131362320;

  public static final int exo_buffering = 2131362321;

  public static final int exo_content_frame = 2131362322;

  public static final int exo_controller = 2131362323;

  public static final int exo_controller_placeholder = 2131362324;

  public static final int exo_duration = 2131362325;

  public static final int exo_error_message = 2131362326;

  public static final int exo_ffwd = 2131362327;

  public static final int exo_next = 2131362328;

  public static final int exo_overlay = 2131362329;

  public static final int exo_pause = 2131362330;

  public static final int exo_play = 2131362331;

  public static final int exo_position = 2131362332;

  public static final int exo_prev = 2131362333;

  public static final int exo_progress = 2131362334;

  public static final int exo_repeat_toggle = 2131362335;

  public static final int exo_rew = 2131362336;

  public static final int exo_shuffle = 2131362337;

  public static final int exo_shutter = 2131362338;

  public static final int exo_subtitles = 2131362339;

  public static final int exo_track_selection_view = 2131362340;

  public static final int expand_activities_button = 2131362341;

  public static final int expanded_menu = 2131362342;

  public static final int fade = 2131362343;

  public static final int fcpHyperMatch = 2131362344;

  public static final int fcpProgress1 = 2131362345;

  public static final int fcpProgressHyperMatch = 2131362346;

  public static final int fill = 2131362347;

  public static final int fill_horizontal = 2131362348;

  public static final int fill_vertical = 2131362349;

  public static final int filled = 2131362350;

  /**
   * The fit names are ordered by the capital after "fit": B, C, E, S, T, X. That gives
   * fitBottomStart through fitXY the values 2131362352 to 2131362357. fixed follows at 2131362358
   * because 'x' (120) beats 't' (116).
   */
  public static final int fit = 2131362351;

  public static final int fitBottomStart = 2131362352;

  public static final int fitCenter = 2131362353;

  public static final int fitEnd = 2131362354;

  public static final int fitStart = 2131362355;

  public static final int fitToContents = 2131362356;

  public static final int fitXY = 2131362357;

  public static final int fixed = 2131362358;

  public static final int fixed_height = 2131362359;

  public static final int fixed_width = 2131362360;

  /**
   * The group of fl names followed by a capital ends with flMessage (2131362366). flex_end and
   * flex_start come next at 2131362367 and 2131362368, because any capital is below 'e'.
   */
  public static final int flDoubleHeartLoading = 2131362361;

  public static final int flEmptyPlaceholder = 2131362362;

  public static final int flHomeProfileOwner = 2131362363;

  public static final int flInteractionBtnsOwner = 2131362364;

  public static final int flLikeAfterProfile = 2131362365;

  public static final int flMessage = 2131362366;

  /**
   * flex_end precedes flex_start because 'e' (101) is below 's' (115). flip then follows at
   * 2131362369, since 'i' outranks 'e' at the third character.
   */
  public static final int flex_end = 2131362367;

  public static final int flex_start = 2131362368;

  public static final int flip = 2131362369;

  public static final int flowGender = 2131362370;

  public static final int flowPreferGender = 2131362371;

  public static final int flowUserGenderAs = 2131362372;

  public static final int focusCrop = 2131362373;

  public static final int forever = 2131362374;

  public static final int fragmentSignComplete = 2131362375;

  public static final int fragment_container_view_tag = 2131362376;

  public static final int fragment_story_users_heart_me = 2131362377;

  public static final int fromView = 2131362378;

  public static final int ghost_view = 2131362379;

  public static final int ghost_view_holder = 2131362380;

  /**
   * gl100 (2131362381) precedes gl25, gl50 and gl75 (2131362382 to 2131362384) because digits
   * compare as characters: '1' is below '2', even though 100 is the largest number. Ordering these
   * fields by the number in their names gives a different order than ordering them by value.
   */
  public static final int gl100 = 2131362381;

  public static final int gl25 = 2131362382;

  public static final int gl50 = 2131362383;

  public static final int gl75 = 2131362384;

  /**
   * After the gl names that continue with a digit come those that continue with a capital,
   * glBottom to glTop, at 2131362385 to 2131362396. Digits (48 to 57) are below capitals (65 to
   * 90).
   */
  public static final int glBottom = 2131362385;

  public static final int glEnd = 2131362386;

  public static final int glHorizontal = 2131362387;

  public static final int glHorizontal24 = 2131362388;

  public static final int glHorizontal70 = 2131362389;

  public static final int glHorizontalCenter = 2131362390;

  public static final int glLeft = 2131362391;

  public static final int glMessage = 2131362392;

  public static final int glRight = 2131362393;

  public static final int glStart = 2131362394;

  public static final int glTab = 2131362395;

  public static final int glTop = 2131362396;

  /**
   * The first gl name with a lowercase third character follows glTop at 2131362397, because 'i'
   * (105) is above every capital.
   */
  public static final int glide_custom_view_target_tag = 2131362397;

  public static final int gone = 2131362398;

  public static final int gradient = 2131362399;

  /**
   * Position check: 2131362400 − 2131361792 = 608, so graph has 608 fields before it and is the
   * 609th field.
   */
  public static final int graph = 2131362400;

  public static final int graph_wrap = 2131362401;

  public static final int group_divider = 2131362402;

  public static final int grouping = 2131362403;

  public static final int groups = 2131362404;

  /**
   * guide1 and guide2 come before guideBottom because digits sort below capitals; they hold
   * 2131362405 and 2131362406.
   */
  public static final int guide1 = 2131362405;

  public static final int guide2 = 2131362406;

  public static final int guideBottom = 2131362407;

  public static final int guideCenterHorizontal = 2131362408;

  public static final int guideCenterVertical = 2131362409;

  public static final int guideHorizontal = 2131362410;

  public static final int guideHorizontalCenter = 2131362411;

  public static final int guideMpvProfile2 = 2131362412;

  public static final int guideProfile = 2131362413;

  public static final int guideProfileLeft = 2131362414;

  public static final int guideProfileRight = 2131362415;

  public static final int guideProfileTop = 2131362416;

  public static final int guideProfileVertical = 2131362417;

  public static final int guidePurchaseSubs = 2131362418;

  public static final int guideTitleTop = 2131362419;

  public static final int guideVertical = 2131362420;

  public static final int guideVerticalCenter = 2131362421;

  public static final int guideVerticalCenter2 = 2131362422;

  public static final int guideVerticalCenter3 = 2131362423;

  public static final int guideViewProfile = 2131362424;

  /**
   * guideline1 to guideline4 (2131362425 to 2131362428) follow guideViewProfile (2131362424). The
   * lowercase 'l' (108) after "guide" is above every capital used by the other guide names.
   */
  public static final int guideline1 = 2131362425;

  public static final int guideline2 = 2131362426;

  public static final int guideline3 = 2131362427;

  public static final int guideline4 = 2131362428;

  public static final int hardware = 2131362429;

  public static final int hideable = 2131362430;

  public static final int home = 2131362431;

  public static final int homeAsUp = 2131362432;

  public static final int honorRequest = 2131362433;

  public static final int horizontalGuide = 2131362434;

  public static final int ibMatchExit = 2131362435;

  public static final int icon = 2131362436;

  public static final int icon_group = 2131362437;

  public static final int icon_only = 2131362438;

  public static final int ifRoom = 2131362439;

  public static final int ignore = 2131362440;

  public static final int ignoreRequest = 2131362441;

  public static final int image = 2131362442;

  public static final int imageMainProfile = 2131362443;

  public static final int imageProfile = 2131362444;

  public static final int imageView = 2131362445;

  public static final int image_view_crop = 2131362446;

  public static final int image_view_logo = 2131362447;

  public static final int image_view_state_aspect_ratio = 2131362448;

  public static final int image_view_state_rotate = 2131362449;

  public static final int image_view_state_scale = 2131362450;

  public static final int info = 2131362451;

  public static final int inline = 2131362452;

  public static final int inputExtractAccessories = 2131362453;

  public static final int inputExtractAction = 2131362454;

  public static final int invisible = 2131362455;

  public static final int isvGradient = 2131362456;

  public static final int italic = 2131362457;

  /**
   * This name precedes every iv name because 't' (116) is below 'v' (118) at the second character,
   * which places it at 2131362458, just ahead of ivAiDiscoverMonster.
   */
  public static final int item_touch_helper_previous_elevation = 2131362458;

  /**
   * Opens 111 iv fields, running from 2131362459 through ivVideoSnapshot at 2131362569.
   */
  public static final int ivAiDiscoverMonster = 2131362459;

  public static final int ivAnswer = 2131362460;

  public static final int ivArrow = 2131362461;

  public static final int ivBackground = 2131362462;

  /**
   * ivBadge (2131362463) precedes ivBadge1 (2131362464) because it is its prefix. ivBadge1 in turn
   * precedes ivBest because the digit '1' is below the lowercase 'e'.
   */
  public static final int ivBadge = 2131362463;

  public static final int ivBadge1 = 2131362464;

  public static final int ivBest = 2131362465;

  public static final int ivBlock = 2131362466;

  public static final int ivBoom = 2131362467;

  public static final int ivBoost = 2131362468;

  public static final int ivBoostCountBackground = 2131362469;

  public static final int ivBoostIcon = 2131362470;

  public static final int ivBoostIconMask = 2131362471;

  public static final int ivBubble = 2131362472;

  public static final int ivCallState = 2131362473;

  public static final int ivCircle = 2131362474;

  public static final int ivClose = 2131362475;

  public static final int ivCloseTimeOut = 2131362476;

  public static final int ivCompany = 2131362477;

  public static final int ivContent = 2131362478;

  public static final int ivCount = 2131362479;

  public static final int ivCountryE164Code = 2131362480;

  public static final int ivDecline = 2131362481;

  public static final int ivDelete = 2131362482;

  public static final int ivDhBubble = 2131362483;

  public static final int ivDhProfile = 2131362484;

  public static final int ivDiscover = 2131362485;

  public static final int ivDistance = 2131362486;

  public static final int ivDmCoachMarkArrow = 2131362487;

  public static final int ivDotted = 2131362488;

  public static final int ivDoubleBadge = 2131362489;

  public static final int ivDoubleHeart = 2131362490;

  public static final int ivDoubleHeartAnimation = 2131362491;

  public static final int ivDropdown = 2131362492;

  public static final int ivEducation = 2131362493;

  public static final int ivEmoji = 2131362494;

  /**
   * ivEmpty1 to ivEmpty3 run from 2131362495 to 2131362497. ivEncourageIcon follows because 'n'
   * comes after 'm' at the fourth character.
   */
  public static final int ivEmpty1 = 2131362495;

  public static final int ivEmpty2 = 2131362496;

  public static final int ivEmpty3 = 2131362497;

  public static final int ivEncourageIcon = 2131362498;

  public static final int ivExposure = 2131362499;

  public static final int ivFakeDoubleHeart = 2131362500;

  public static final int ivFakeOnline = 2131362501;

  public static final int ivFear = 2131362502;

  public static final int ivFemale = 2131362503;

  public static final int ivFinger = 2131362504;

  public static final int ivFree = 2131362505;

  public static final int ivHeart = 2131362506;

  public static final int ivHeartAnimation = 2131362507;

  public static final int ivHyperMatch = 2131362508;

  public static final int ivIcon = 2131362509;

  public static final int ivImageGuide = 2131362510;

  public static final int ivJob = 2131362511;

  public static final int ivLikeAfterBubble = 2131362512;

  public static final int ivLikeAfterTitle = 2131362513;

  public static final int ivLiveFilterSelected = 2131362514;

  public static final int ivLogo = 2131362515;

  public static final int ivMatch = 2131362516;

  public static final int ivMatchBadge = 2131362517;

  public static final int ivMatchReport = 2131362518;

  public static final int ivMe = 2131362519;

  public static final int ivMinor = 2131362520;

  /**
   * ivMixCandidate1 to 3 (2131362521 to 2131362523) and sdvCandidate1 to 5 (2131362770 to
   * 2131362774) are separate runs; sharing the word Candidate gives them no common base value.
   */
  public static final int ivMixCandidate1 = 2131362521;

  public static final int ivMixCandidate2 = 2131362522;

  public static final int ivMixCandidate3 = 2131362523;

  public static final int ivMonster = 2131362524;

  public static final int ivNewMatchBadge = 2131362525;

  public static final int ivNewMatchGuide = 2131362526;

  public static final int ivNewMatchTitle1 = 2131362527;

  public static final int ivNewMatchTitle2 = 2131362528;

  public static final int ivOnline = 2131362529;

  public static final int ivOpenProfile = 2131362530;

  public static final int ivPass = 2131362531;

  public static final int ivPassGuide = 2131362532;

  public static final int ivPermissionCamera = 2131362533;

  public static final int ivPermissionLocation = 2131362534;

  public static final int ivPermissionMic = 2131362535;

  public static final int ivPermissionStorage = 2131362536;

  public static final int ivPermissionTitle = 2131362537;

  public static final int ivPostlikeBadge = 2131362538;

  public static final int ivPostlikeBubble = 2131362539;

  public static final int ivPostlikeTitle = 2131362540;

  public static final int ivPreferGenderCheck = 2131362541;

  public static final int ivPrelikeTitle = 2131362542;

  public static final int ivProductTitle = 2131362543;

  public static final int ivProfile = 2131362544;

  public static final int ivProfileEffect = 2131362545;

  public static final int ivProfileUploadError = 2131362546;

  public static final int ivQuestion = 2131362547;

  public static final int ivReupload = 2131362548;

  public static final int ivReuploadPhotoSample = 2131362549;

  public static final int ivSignComplete = 2131362550;

  public static final int ivSignFacebook = 2131362551;

  public static final int ivSignGoogle = 2131362552;

  public static final int ivSignMedia = 2131362553;

  public static final int ivSignPhone = 2131362554;

  public static final int ivSignProfile = 2131362555;

  public static final int ivSignProfilePhotoSample = 2131362556;

  public static final int ivSpam = 2131362557;

  public static final int ivStar = 2131362558;

  public static final int ivStep = 2131362559;

  public static final int ivStory = 2131362560;

  public static final int ivTheft = 2131362561;

  public static final int ivThumb = 2131362562;

  public static final int ivThumbnail = 2131362563;

  public static final int ivThumbnailHeartBy = 2131362564;

  public static final int ivTimeSettingArrow = 2131362565;

  public static final int ivUser = 2131362566;

  public static final int ivVibeCheck = 2131362567;

  public static final int ivVideo = 2131362568;

  public static final int ivVideoSnapshot = 2131362569;

  public static final int jumpToEnd = 2131362570;

  public static final int jumpToStart = 2131362571;

  public static final int labeled = 2131362572;

  public static final int large = 2131362573;

  public static final int largeLabel = 2131362574;

  public static final int lavDiscoverEmpty = 2131362575;

  public static final int lavDiscoverLoading = 2131362576;

  public static final int lavDoubleHeart = 2131362577;

  public static final int lavFirecracker = 2131362578;

  public static final int lavShare = 2131362579;

  public static final int lavStoryUsersHeartMe = 2131362580;

  public static final int layerFacebook = 2131362581;

  public static final int layerGoogle = 2131362582;

  /**
   * layout and its five capital-continued names take 2131362583 to 2131362588. layout_aspect_ratio
   * follows at 2131362589 because the underscore (95) sorts above every capital.
   */
  public static final int layout = 2131362583;

  public static final int layoutButtons = 2131362584;

  public static final int layoutContent = 2131362585;

  public static final int layoutProgress = 2131362586;

  public static final int layoutTitle = 2131362587;

  public static final int layoutVideoView = 2131362588;

  public static final int layout_aspect_ratio = 2131362589;

  public static final int layout_rotate_wheel = 2131362590;

  public static final int layout_scale_wheel = 2131362591;

  public static final int left = 2131362592;

  public static final int light = 2131362593;

  /**
   * line (2131362594), line1 to line3, lineProfileLeft and lineProfileRight take six values before
   * linear (2131362600): digits come first, then capitals, then the lowercase 'a'.
   */
  public static final int line = 2131362594;

  public static final int line1 = 2131362595;

  public static final int line2 = 2131362596;

  public static final int line3 = 2131362597;

  public static final int lineProfileLeft = 2131362598;

  public static final int lineProfileRight = 2131362599;

  public static final int linear = 2131362600;

  public static final int listMode = 2131362601;

  public static final int list_item = 2131362602;

  public static final int livemodeLayout = 2131362603;

  /**
   * The ll names with a capital third character run from llAbuse (2131362604) to llVideoCall
   * (2131362619). llcFakeInfo follows at 2131362620 because lowercase 'c' is above capital 'V'.
   */
  public static final int llAbuse = 2131362604;

  public static final int llButtons = 2131362605;

  public static final int llCompany = 2131362606;

  public static final int llContent = 2131362607;

  public static final int llDistance = 2131362608;

  public static final int llEducation = 2131362609;

  public static final int llEpoxy = 2131362610;

  public static final int llJob = 2131362611;

  public static final int llLiveFilterButtons = 2131362612;

  public static final int llMessage = 2131362613;

  public static final int llMessageFailed = 2131362614;

  public static final int llOr = 2131362615;

  public static final int llTeamSlide = 2131362616;

  public static final int llTitle = 2131362617;

  public static final int llUserInfo = 2131362618;

  public static final int llVideoCall = 2131362619;

  public static final int llcFakeInfo = 2131362620;

  public static final int lmwWait = 2131362621;

  public static final int lottie = 2131362622;

  public static final int lottie_layer_name = 2131362623;

  public static final int marginProfile = 2131362624;

  public static final int masked = 2131362625;

  public static final int media_actions = 2131362626;

  public static final int menu_crop = 2131362627;

  public static final int menu_loader = 2131362628;

  public static final int message = 2131362629;

  public static final int messenger_send_button = 2131362630;

  public static final int middle = 2131362631;

  public static final int mini = 2131362632;

  public static final int mlMatchList = 2131362633;

  public static final int month_grid = 2131362634;

  public static final int month_navigation_bar = 2131362635;

  public static final int month_navigation_fragment_toggle = 2131362636;

  public static final int month_navigation_next = 2131362637;

  public static final int month_navigation_previous = 2131362638;

  public static final int month_title = 2131362639;

  /**
   * motherLayout (2131362640) and mothorLayout (2131362641) differ only in their fifth letter and
   * are separate fields. 'e' (101) is below 'o' (111), so motherLayout comes first, and reading
   * one in place of the other gives a value that is one off.
   */
  public static final int motherLayout = 2131362640;

  public static final int mothorLayout = 2131362641;

  public static final int motion_base = 2131362642;

  public static final int mpvProfile = 2131362643;

  public static final int mpvProfile1 = 2131362644;

  /**
   * Twenty fields beginning mtrl_ fill 2131362645 to 2131362664. Within them, the calendar names
   * come before the card, child, internal and picker names by plain letter order ('l' is below 'r'
   * at "cal" versus "car").
   */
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

  public static final int never = 2131362667;

  public static final int never_display = 2131362668;

  public static final int noScroll = 2131362669;

  public static final int nonExistent = 2131362670;

  public static final int none = 2131362671;

  public static final int normal = 2131362672;

  public static final int notification_background = 2131362673;

  public static final int notification_main_column = 2131362674;

  public static final int notification_main_column_container = 2131362675;

  public static final int nowrap = 2131362676;

  public static final int npYear = 2131362677;

  public static final int off = 2131362678;

  public static final int on = 2131362679;

  public static final int one = 2131362680;

  public static final int opacity = 2131362681;

  public static final int open_graph = 2131362682;

  public static final int outline = 2131362683;

  public static final int packed = 2131362684;

  public static final int page = 2131362685;

  public static final int parallax = 2131362686;

  /**
   * parent is followed by parentPanel, parentRelative and then parent_matrix, at 2131362687 to
   * 2131362690; capitals precede the underscore.
   */
  public static final int parent = 2131362687;

  public static final int parentPanel = 2131362688;

  public static final int parentRelative = 2131362689;

  public static final int parent_matrix = 2131362690;

  public static final int password_toggle = 2131362691;

  public static final int path = 2131362692;

  public static final int pathRelative = 2131362693;

  public static final int pbLoadMore = 2131362694;

  public static final int pbMessage = 2131362695;

  public static final int pcvProfile = 2131362696;

  public static final int peekHeight = 2131362697;

  public static final int percent = 2131362698;

  public static final int pin = 2131362699;

  /**
   * Eight piv fields occupy 2131362700 to 2131362707, from pivHeartMe to pivTimeOut.
   */
  public static final int pivHeartMe = 2131362700;

  public static final int pivMatchProfile = 2131362701;

  public static final int pivMe = 2131362702;

  public static final int pivNewMatchProfile = 2131362703;

  public static final int pivPartner = 2131362704;

  public static final int pivPeer = 2131362705;

  public static final int pivProfile = 2131362706;

  public static final int pivTimeOut = 2131362707;

  public static final int popupView = 2131362708;

  public static final int position = 2131362709;

  public static final int postLayout = 2131362710;

  public static final int preferGenderFragment = 2131362711;

  public static final int pressed = 2131362712;

  public static final int productCard = 2131362713;

  public static final int progress = 2131362714;

  public static final int progressSignProfile = 2131362715;

  public static final int progressSignProfileBackground = 2131362716;

  public static final int progress_bar = 2131362717;

  public static final int progress_circular = 2131362718;

  public static final int progress_horizontal = 2131362719;

  /**
   * prvDiscover (2131362720) precedes the pv names because 'r' (114) is below 'v' (118), and
   * pvBackground follows at 2131362721.
   */
  public static final int prvDiscover = 2131362720;

  public static final int pvBackground = 2131362721;

  public static final int pvEmptyVideoI = 2131362722;

  public static final int pvEmptyVideoYou = 2131362723;

  public static final int pvGuideVideo = 2131362724;

  public static final int pvSignMedia = 2131362725;

  public static final int pvStory = 2131362726;

  public static final int pvVideo = 2131362727;

  public static final int pvView = 2131362728;

  public static final int radio = 2131362729;

  public static final int ratio = 2131362730;

  public static final int receiveCallLayout = 2131362731;

  public static final int rectangles = 2131362732;

  public static final int recyclerView = 2131362733;

  public static final int restart = 2131362734;

  public static final int reverse = 2131362735;

  public static final int reverseSawtooth = 2131362736;

  public static final int right = 2131362737;

  public static final int right_icon = 2131362738;

  public static final int right_side = 2131362739;

  public static final int rlRecommendBlurred = 2131362740;

  public static final int rootLayout = 2131362741;

  public static final int rotate_scroll_wheel = 2131362742;

  public static final int rounded = 2131362743;

  public static final int row = 2131362744;

  public static final int row_reverse = 2131362745;

  /**
   * The rv names, from rvCountryList to rvZodiac (2131362746 to 2131362755), follow row_reverse
   * because 'v' (118) outranks 'o' (111).
   */
  public static final int rvCountryList = 2131362746;

  public static final int rvDrinking = 2131362747;

  public static final int rvPets = 2131362748;

  public static final int rvProfile = 2131362749;

  public static final int rvProfileInformation = 2131362750;

  public static final int rvProfileThumbnail = 2131362751;

  public static final int rvPromptQuestions = 2131362752;

  public static final int rvSmoking = 2131362753;

  public static final int rvUserInfo = 2131362754;

  public static final int rvZodiac = 2131362755;

  public static final int save_non_transition_alpha = 2131362756;

  public static final int save_overlay_view = 2131362757;

  public static final int sawtooth = 2131362758;

  public static final int sbLiveFaceSeek = 2131362759;

  public static final int scAllow = 2131362760;

  public static final int scTeamSlide = 2131362761;

  public static final int scale = 2131362762;

  public static final int scale_scroll_wheel = 2131362763;

  public static final int screen = 2131362764;

  public static final int scroll = 2131362765;

  public static final int scrollIndicatorDown = 2131362766;

  public static final int scrollIndicatorUp = 2131362767;

  public static final int scrollView = 2131362768;

  public static final int scrollable = 2131362769;

  /**
   * sdvCandidate1 to sdvCandidate5 are consecutive at 2131362770 to 2131362774, so subtracting
   * 2131362769 from a value gives the digit in its name: 2131362772 − 2131362769 = 3 for
   * sdvCandidate3. This holds only within the run, since sdvLiveFilterIcon takes 2131362775 right
   * after it.
   */
  public static final int sdvCandidate1 = 2131362770;

  public static final int sdvCandidate2 = 2131362771;

  public static final int sdvCandidate3 = 2131362772;

  public static final int sdvCandidate4 = 2131362773;

  public static final int sdvCandidate5 = 2131362774;

  public static final int sdvLiveFilterIcon = 2131362775;

  public static final int sdvMixedProfile = 2131362776;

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

  public static final int seekbarPreferAgeRange = 2131362787;

  public static final int seekbarPreferDistance = 2131362788;

  public static final int select_dialog_listview = 2131362789;

  /**
   * As constant expressions, these fields can serve as case labels in a switch. Because every
   * value is distinct, no two case labels built from them can collide.
   */
  public static final int selected = 2131362790;

  public static final int shortcut = 2131362791;

  public static final int showCustom = 2131362792;

  public static final int showHome = 2131362793;

  public static final int showTitle = 2131362794;

  public static final int signUp = 2131362795;

  public static final int sin = 2131362796;

  public static final int skipCollapsed = 2131362797;

  public static final int slide = 2131362798;

  public static final int small = 2131362799;

  public static final int smallLabel = 2131362800;

  public static final int snackbar_action = 2131362801;

  public static final int snackbar_text = 2131362802;

  public static final int snap = 2131362803;

  public static final int snapMargins = 2131362804;

  public static final int snap_connect_login_loading_icon = 2131362805;

  public static final int snap_connect_login_text_button = 2131362806;

  public static final int software = 2131362807;

  /**
   * The space names followed by a capital run from 2131362808 to 2131362813. space_around,
   * space_between and space_evenly follow at 2131362814 to 2131362816, then spacer at 2131362817,
   * because 'r' (114) is above the underscore (95).
   */
  public static final int spaceCandidate = 2131362808;

  public static final int spaceHeart = 2131362809;

  public static final int spaceMonsterRightTransition = 2131362810;

  public static final int spaceNewMatch = 2131362811;

  public static final int spaceReuploadPhotoCamera = 2131362812;

  public static final int spaceSignProfilePhotoCamera = 2131362813;

  public static final int space_around = 2131362814;

  public static final int space_between = 2131362815;

  public static final int space_evenly = 2131362816;

  public static final int spacer = 2131362817;

  public static final int special_effects_controller_view_tag = 2131362818;

  public static final int spherical_view = 2131362819;

  public static final int spline = 2131362820;

  public static final int split_action_bar = 2131362821;

  /**
   * spread, spreadAnimView and spread_inside hold 2131362822 to 2131362824, with the capital 'A'
   * sorting before the underscore.
   */
  public static final int spread = 2131362822;

  public static final int spreadAnimView = 2131362823;

  public static final int spread_inside = 2131362824;

  public static final int spvProgress = 2131362825;

  public static final int square = 2131362826;

  public static final int src_atop = 2131362827;

  public static final int src_in = 2131362828;

  public static final int src_over = 2131362829;

  public static final int standard = 2131362830;

  /**
   * start, startHorizontal and startVertical (2131362831 to 2131362833) precede state_aspect_ratio
   * because at the fourth character 'r' (114) is below 't' (116).
   */
  public static final int start = 2131362831;

  public static final int startHorizontal = 2131362832;

  public static final int startVertical = 2131362833;

  public static final int state_aspect_ratio = 2131362834;

  public static final int state_rotate = 2131362835;

  public static final int state_scale = 2131362836;

  public static final int staticLayout = 2131362837;

  public static final int staticPostLayout = 2131362838;

  public static final int status_bar_latest_event_content = 2131362839;

  public static final int stop = 2131362840;

  public static final int stretch = 2131362841;

  public static final int subTitle1 = 2131362842;

  public static final int submenuarrow = 2131362843;

  public static final int submit_area = 2131362844;

  public static final int surface_view = 2131362845;

  public static final int svChat = 2131362846;

  public static final int svrLiveRendereI = 2131362847;

  public static final int svrLiveRendereYou = 2131362848;

  public static final int switchDoubleHearts = 2131362849;

  public static final int switchLikesYou = 2131362850;

  public static final int switchMessages = 2131362851;

  public static final int switchNewMatches = 2131362852;

  public static final int tabMode = 2131362853;

  public static final int tabView = 2131362854;

  /**
   * tag (2131362855) and the eight tag_ names (2131362856 to 2131362863) come before targetView
   * (2131362864) because '_' (95) is below 'r' (114).
   */
  public static final int tag = 2131362855;

  public static final int tag_accessibility_actions = 2131362856;

  public static final int tag_accessibility_clickable_spans = 2131362857;

  public static final int tag_accessibility_heading = 2131362858;

  public static final int tag_accessibility_pane_title = 2131362859;

  public static final int tag_screen_reader_focusable = 2131362860;

  public static final int tag_transition_group = 2131362861;

  public static final int tag_unhandled_key_event_manager = 2131362862;

  public static final int tag_unhandled_key_listeners = 2131362863;

  public static final int targetView = 2131362864;

  public static final int test_checkbox_android_button_tint = 2131362865;

  public static final int test_checkbox_app_button_tint = 2131362866;

  /**
   * The text names show all four character classes in turn. text1 and text2 (digits) come first,
   * then textDescription to textVersion (capitals), then text_input_ and text_view_ (underscore),
   * then textinput_ (lowercase 'i'), ending with texture_view at 2131362891.
   */
  public static final int text = 2131362867;

  public static final int text1 = 2131362868;

  public static final int text2 = 2131362869;

  public static final int textDescription = 2131362870;

  public static final int textEmail = 2131362871;

  public static final int textEnd = 2131362872;

  public static final int textLiveFilterName = 2131362873;

  public static final int textSpacerNoButtons = 2131362874;

  public static final int textSpacerNoTitle = 2131362875;

  public static final int textStart = 2131362876;

  public static final int textTime = 2131362877;

  public static final int textTitle = 2131362878;

  public static final int textVersion = 2131362879;

  /**
   * text_input_end_icon (2131362880) and textinput_counter (2131362885) differ by one underscore.
   * They are distinct fields five apart, with text_input_start_icon and the three text_view_ names
   * between them.
   */
  public static final int text_input_end_icon = 2131362880;

  public static final int text_input_start_icon = 2131362881;

  public static final int text_view_crop = 2131362882;

  public static final int text_view_rotate = 2131362883;

  public static final int text_view_scale = 2131362884;

  public static final int textinput_counter = 2131362885;

  public static final int textinput_error = 2131362886;

  public static final int textinput_helper_text = 2131362887;

  public static final int textinput_placeholder = 2131362888;

  public static final int textinput_prefix_text = 2131362889;

  public static final int textinput_suffix_text = 2131362890;

  public static final int texture_view = 2131362891;

  public static final int thumbConrollView = 2131362892;

  public static final int tiEnd = 2131362893;

  public static final int tiStart = 2131362894;

  public static final int time = 2131362895;

  public static final int timeEnd = 2131362896;

  public static final int timePicker = 2131362897;

  public static final int timeStart = 2131362898;

  public static final int title = 2131362899;

  public static final int titleDividerNoCustom = 2131362900;

  public static final int title_template = 2131362901;

  public static final int tlMediaType = 2131362902;

  public static final int tlTime = 2131362903;

  /**
   * toProfile (2131362904) sorts before toggle (2131362905) because capital 'P' (80) is below
   * lowercase 'g' (103).
   */
  public static final int toProfile = 2131362904;

  public static final int toggle = 2131362905;

  public static final int toolbar = 2131362906;

  public static final int toolbar_title = 2131362907;

  /**
   * top (2131362908) comes after toggle, toolbar and toolbar_title, because after "to" the letter
   * 'p' (112) is above 'g' and 'o'; topPanel follows as its extension.
   */
  public static final int top = 2131362908;

  public static final int topPanel = 2131362909;

  public static final int touch_outside = 2131362910;

  public static final int transitionToEnd = 2131362911;

  public static final int transitionToStart = 2131362912;

  public static final int transition_current_scene = 2131362913;

  public static final int transition_layout_save = 2131362914;

  public static final int transition_position = 2131362915;

  public static final int transition_scene_layoutid_cache = 2131362916;

  public static final int transition_transform = 2131362917;

  public static final int triangle = 2131362918;

  public static final int trimVideoSeekbar = 2131362919;

  /**
   * Opens the largest prefix group: 269 tv fields running from here to tvtitle at 2131363188,
   * counting the tv_tab_ names and tvtitle, which sort after the capitals.
   */
  public static final int tvAbuseSubTitle = 2131362920;

  public static final int tvAbuseTitle = 2131362921;

  public static final int tvAge = 2131362922;

  public static final int tvAgeComment = 2131362923;

  public static final int tvAiDiscoverGuideTxt = 2131362924;

  public static final int tvAll = 2131362925;

  public static final int tvAlways = 2131362926;

  public static final int tvBannedDesc2 = 2131362927;

  public static final int tvBannedDescription = 2131362928;

  public static final int tvBannedTitle = 2131362929;

  public static final int tvBio = 2131362930;

  public static final int tvBioTitle = 2131362931;

  public static final int tvBoostCount = 2131362932;

  public static final int tvBubble1 = 2131362933;

  public static final int tvBubble2 = 2131362934;

  public static final int tvBubble3 = 2131362935;

  public static final int tvCall = 2131362936;

  public static final int tvCameraAccessPlaceHolderI = 2131362937;

  public static final int tvCameraAccessPlaceHolderYou = 2131362938;

  public static final int tvCancel = 2131362939;

  public static final int tvChatroomCount = 2131362940;

  public static final int tvChatroomEmptyDescTxt = 2131362941;

  public static final int tvChatroomEmptyTxt = 2131362942;

  public static final int tvCheckIdealType = 2131362943;

  public static final int tvCnt = 2131362944;

  public static final int tvComma = 2131362945;

  public static final int tvCompany = 2131362946;

  public static final int tvConnectionStatus = 2131362947;

  public static final int tvContent = 2131362948;

  public static final int tvContentEndTime = 2131362949;

  public static final int tvContentStartTime = 2131362950;

  public static final int tvContinue = 2131362951;

  public static final int tvCount = 2131362952;

  public static final int tvCountry = 2131362953;

  public static final int tvCountryCodeArea = 2131362954;

  public static final int tvCountryCodeEmoji = 2131362955;

  public static final int tvCountryE164Code = 2131362956;

  public static final int tvCountryFirstAlphabet = 2131362957;

  public static final int tvCountryListTitle = 2131362958;

  public static final int tvCreatedDate = 2131362959;

  public static final int tvDate = 2131362960;

  public static final int tvDescription = 2131362961;

  public static final int tvDescription1 = 2131362962;

  public static final int tvDescription2 = 2131362963;

  public static final int tvDiscoverEmptyTxt = 2131362964;

  public static final int tvDiscoverEmptyTxtDesc = 2131362965;

  public static final int tvDistance = 2131362966;

  public static final int tvDmCoachMark = 2131362967;

  public static final int tvDmMessage = 2131362968;

  public static final int tvDoubleHeartCount = 2131362969;

  public static final int tvEditProfileCareer = 2131362970;

  /**
   * Length (2131362971) precedes MaxLength (2131362972) because 'L' (76) is below 'M' (77). The
   * same order holds in the Introduce, Office and School triples that follow.
   */
  public static final int tvEditProfileCareerLength = 2131362971;

  public static final int tvEditProfileCareerMaxLength = 2131362972;

  public static final int tvEditProfileIntroduce = 2131362973;

  public static final int tvEditProfileIntroduceLength = 2131362974;

  public static final int tvEditProfileIntroduceMaxLength = 2131362975;

  public static final int tvEditProfileOffice = 2131362976;

  public static final int tvEditProfileOfficeLength = 2131362977;

  public static final int tvEditProfileOfficeMaxLength = 2131362978;

  public static final int tvEditProfileSchool = 2131362979;

  public static final int tvEditProfileSchoolLength = 2131362980;

  public static final int tvEditProfileSchoolMaxLength = 2131362981;

  public static final int tvEditProfileTitle = 2131362982;

  public static final int tvEducation = 2131362983;

  /**
   * tvEmoji01 to tvEmoji12 use two-digit suffixes, so text order and numeric order agree. They run
   * from 2131362984 to 2131362995, with tvEmoji10 right after tvEmoji09, unlike the custom-action
   * names, where 10 sorts before 2.
   */
  public static final int tvEmoji01 = 2131362984;

  public static final int tvEmoji02 = 2131362985;

  public static final int tvEmoji03 = 2131362986;

  public static final int tvEmoji04 = 2131362987;

  public static final int tvEmoji05 = 2131362988;

  public static final int tvEmoji06 = 2131362989;

  public static final int tvEmoji07 = 2131362990;

  public static final int tvEmoji08 = 2131362991;

  public static final int tvEmoji09 = 2131362992;

  public static final int tvEmoji10 = 2131362993;

  public static final int tvEmoji11 = 2131362994;

  public static final int tvEmoji12 = 2131362995;

  /**
   * tvEmojiCoachmark (2131362996) comes after all the numbered tvEmoji names because capitals sort
   * above digits.
   */
  public static final int tvEmojiCoachmark = 2131362996;

  public static final int tvEmojiNo = 2131362997;

  public static final int tvEmojiSelected = 2131362998;

  public static final int tvEmojiYes = 2131362999;

  public static final int tvEncourage = 2131363000;

  public static final int tvErrorMessage = 2131363001;

  public static final int tvErrorMsg = 2131363002;

  public static final int tvExpressGender = 2131363003;

  public static final int tvFacebookWarning = 2131363004;

  public static final int tvFailureDescription = 2131363005;

  public static final int tvFailureEmoji = 2131363006;

  public static final int tvFailureTitle = 2131363007;

  public static final int tvFakeAge = 2131363008;

  public static final int tvFieldItemHiddenState = 2131363009;

  public static final int tvFieldItemTitle = 2131363010;

  public static final int tvFieldItemValue = 2131363011;

  public static final int tvFindeNewOne = 2131363012;

  public static final int tvFolder = 2131363013;

  public static final int tvGetItems = 2131363014;

  public static final int tvGuideDesc = 2131363015;

  public static final int tvGuideTitle = 2131363016;

  public static final int tvHere = 2131363017;

  public static final int tvImoji = 2131363018;

  public static final int tvInform = 2131363019;

  public static final int tvItemName = 2131363020;

  public static final int tvJob = 2131363021;

  public static final int tvLikeAfterGuideText = 2131363022;

  public static final int tvLikesMeCount = 2131363023;

  public static final int tvLiveFaceLabel = 2131363024;

  public static final int tvLiveFaceValue = 2131363025;

  public static final int tvLocationBased = 2131363026;

  public static final int tvMain = 2131363027;

  public static final int tvMatchCount = 2131363028;

  public static final int tvMatchCountTxt = 2131363029;

  public static final int tvMatchTxt = 2131363030;

  public static final int tvMatchedAt = 2131363031;

  public static final int tvMessage = 2131363032;

  public static final int tvMessagePromptAnswer = 2131363033;

  public static final int tvMessagePromptDesc = 2131363034;

  public static final int tvMessagePromptQuestion = 2131363035;

  public static final int tvMessagedAt = 2131363036;

  public static final int tvMore = 2131363037;

  public static final int tvMoreMatches = 2131363038;

  public static final int tvName = 2131363039;

  public static final int tvNewMatchGuide = 2131363040;

  public static final int tvNewMatchSubtitle = 2131363041;

  public static final int tvNextTime = 2131363042;

  /**
   * tvNick, tvNickName, tvNickname and tvNicknameAndAge hold 2131363043 to 2131363046. tvNickName
   * and tvNickname differ only in the case of one letter; Java names are case-sensitive, so both
   * are separate fields, and capital 'N' (78) puts tvNickName first.
   */
  public static final int tvNick = 2131363043;

  public static final int tvNickName = 2131363044;

  public static final int tvNickname = 2131363045;

  public static final int tvNicknameAndAge = 2131363046;

  public static final int tvNo = 2131363047;

  public static final int tvNoThanks = 2131363048;

  public static final int tvNotFound = 2131363049;

  public static final int tvNum = 2131363050;

  public static final int tvPeerNickname = 2131363051;

  public static final int tvPeriodLength = 2131363052;

  public static final int tvPeriodUnit = 2131363053;

  public static final int tvPermissionCamera = 2131363054;

  public static final int tvPermissionCameraDesc = 2131363055;

  public static final int tvPermissionDesc = 2131363056;

  public static final int tvPermissionLocation = 2131363057;

  public static final int tvPermissionLocationDesc = 2131363058;

  public static final int tvPermissionMic = 2131363059;

  public static final int tvPermissionMicDesc = 2131363060;

  public static final int tvPermissionStorage = 2131363061;

  public static final int tvPermissionStorageDesc = 2131363062;

  public static final int tvPostlikeGuideText = 2131363063;

  public static final int tvPrefGender = 2131363064;

  public static final int tvPreferAgeRange = 2131363065;

  public static final int tvPreferDistance = 2131363066;

  public static final int tvPreferGenderEveryone = 2131363067;

  public static final int tvPreferGenderMan = 2131363068;

  public static final int tvPreferGenderSubtitle = 2131363069;

  public static final int tvPreferGenderWoman = 2131363070;

  public static final int tvPreferMan = 2131363071;

  public static final int tvPreferWoman = 2131363072;

  public static final int tvPrelikeGuideText = 2131363073;

  public static final int tvPrice = 2131363074;

  public static final int tvPriceDesc = 2131363075;

  public static final int tvPrivacy = 2131363076;

  public static final int tvProfile1 = 2131363077;

  public static final int tvProfile2 = 2131363078;

  public static final int tvProfileInformationTitle = 2131363079;

  public static final int tvProfileName = 2131363080;

  public static final int tvProfileUploadStatus = 2131363081;

  public static final int tvPromptAnswer = 2131363082;

  public static final int tvPromptAnswerCount = 2131363083;

  public static final int tvPromptAnswerError = 2131363084;

  public static final int tvPromptEmoji = 2131363085;

  public static final int tvPromptQuestion = 2131363086;

  public static final int tvPromptQuestionEmoji = 2131363087;

  public static final int tvPromptTitle = 2131363088;

  public static final int tvPromptWriteAnswerTitle = 2131363089;

  public static final int tvQuantity = 2131363090;

  public static final int tvRadio = 2131363091;

  public static final int tvReady = 2131363092;

  public static final int tvReportedDesc2 = 2131363093;

  public static final int tvReportedDescription = 2131363094;

  public static final int tvReportedTitle = 2131363095;

  public static final int tvReuploadPhotoDescription = 2131363096;

  public static final int tvReuploadPhotoSample = 2131363097;

  public static final int tvReuploadPhotoTitle = 2131363098;

  public static final int tvSaveDesc = 2131363099;

  public static final int tvSaveImpression = 2131363100;

  public static final int tvSearchMan = 2131363101;

  public static final int tvSearchWoman = 2131363102;

  public static final int tvSeeMoreMatches = 2131363103;

  public static final int tvSignCompleteUser = 2131363104;

  public static final int tvSignCustomerService = 2131363105;

  public static final int tvSignFacebook = 2131363106;

  public static final int tvSignGoogle = 2131363107;

  public static final int tvSignMediaDesc = 2131363108;

  public static final int tvSignMediaTitle = 2131363109;

  public static final int tvSignPhone = 2131363110;

  public static final int tvSignPhoneGuide = 2131363111;

  public static final int tvSignPhoneNumberTitle = 2131363112;

  public static final int tvSignProfileBirthTitle = 2131363113;

  public static final int tvSignProfileCompleteTitle = 2131363114;

  public static final int tvSignProfileCompleteTitleText = 2131363115;

  public static final int tvSignProfileNameErrorMsg = 2131363116;

  public static final int tvSignProfileNameTitle = 2131363117;

  public static final int tvSignProfileNotification = 2131363118;

  public static final int tvSignProfilePhotoSample = 2131363119;

  public static final int tvSignProfilePhotoTitle = 2131363120;

  public static final int tvSignProfilePreferGenderTitle = 2131363121;

  public static final int tvSignProfilePreferTitle = 2131363122;

  public static final int tvSignPromptDesc = 2131363123;

  public static final int tvSignPromptQuestionListTitle = 2131363124;

  public static final int tvSignPromptTitle = 2131363125;

  public static final int tvSimilarProfileTitle = 2131363126;

  public static final int tvStart = 2131363127;

  public static final int tvStartEnd = 2131363128;

  public static final int tvStartTime = 2131363129;

  public static final int tvStoryUsersHeartMeEmpty = 2131363130;

  public static final int tvStoryUsersHeartMeEmptyDesc = 2131363131;

  public static final int tvSub = 2131363132;

  public static final int tvSubTitle = 2131363133;

  public static final int tvSubtitleSearch = 2131363134;

  public static final int tvTagName = 2131363135;

  public static final int tvTerms = 2131363136;

  public static final int tvTermsOfService = 2131363137;

  public static final int tvTime = 2131363138;

  public static final int tvTimeOutSub = 2131363139;

  public static final int tvTimeOutTitle = 2131363140;

  public static final int tvTimeSetting = 2131363141;

  public static final int tvTimesUp = 2131363142;

  public static final int tvTitle = 2131363143;

  public static final int tvTitleEndTime = 2131363144;

  public static final int tvTitleStartTime = 2131363145;

  public static final int tvTomsIdeal = 2131363146;

  public static final int tvUploadVideo = 2131363147;

  public static final int tvUserBirth = 2131363148;

  public static final int tvUserBirthTitle = 2131363149;

  public static final int tvUserBirthWarning = 2131363150;

  public static final int tvUserCountHeartedBy = 2131363151;

  public static final int tvUserDrinkingTitle = 2131363152;

  public static final int tvUserGenderAsMan = 2131363153;

  public static final int tvUserGenderAsTitle = 2131363154;

  public static final int tvUserGenderAsWoman = 2131363155;

  public static final int tvUserGenderMan = 2131363156;

  public static final int tvUserGenderMore = 2131363157;

  public static final int tvUserGenderTitle = 2131363158;

  public static final int tvUserGenderWoman = 2131363159;

  public static final int tvUserHometownTitle = 2131363160;

  public static final int tvUserJobTitle = 2131363161;

  public static final int tvUserLiveTitle = 2131363162;

  public static final int tvUserNicknameTitle = 2131363163;

  public static final int tvUserNicknameWarning = 2131363164;

  public static final int tvUserPetsTitle = 2131363165;

  public static final int tvUserPreferGenderEveryone = 2131363166;

  public static final int tvUserPreferGenderMan = 2131363167;

  public static final int tvUserPreferGenderTitle = 2131363168;

  public static final int tvUserPreferGenderWoman = 2131363169;

  public static final int tvUserPromptQuestion = 2131363170;

  public static final int tvUserPromptTitle = 2131363171;

  public static final int tvUserSchoolTitle = 2131363172;

  public static final int tvUserSmokingTitle = 2131363173;

  public static final int tvUserZodiacTitle = 2131363174;

  public static final int tvVerificationCodeCountDown = 2131363175;

  public static final int tvVibecheckComplete = 2131363176;

  public static final int tvVideoCall = 2131363177;

  public static final int tvVideoCoachmark = 2131363178;

  public static final int tvVideoProfileStep = 2131363179;

  public static final int tvWebViewTitle = 2131363180;

  public static final int tvWordDivider = 2131363181;

  public static final int tvYear = 2131363182;

  public static final int tvYes = 2131363183;

  /**
   * The tv_tab_ names (2131363184 to 2131363187) come after tvYes (2131363183) because the
   * underscore (95) is above every capital. They come before tvtitle because the underscore is
   * below every lowercase letter.
   */
  public static final int tv_tab_1_normal = 2131363184;

  public static final int tv_tab_1_selected = 2131363185;

  public static final int tv_tab_2_normal = 2131363186;

  public static final int tv_tab_2_selected = 2131363187;

  /**
   * tvtitle (2131363188) closes the tv group, because a lowercase 't' after "tv" outranks both the
   * capitals and the underscore.
   */
  public static final int tvtitle = 2131363188;

  public static final int ucrop = 2131363189;

  public static final int ucrop_frame = 2131363190;

  public static final int ucrop_photobox = 2131363191;

  public static final int unchecked = 2131363192;

  public static final int uniform = 2131363193;

  public static final int unknown = 2131363194;

  public static final int unlabeled = 2131363195;

  public static final int unpressed = 2131363196;

  public static final int up = 2131363197;

  public static final int useLogo = 2131363198;

  /**
   * Opens the v names followed by a capital, which run to vWebView at 2131363308. verticalCenter
   * follows at 2131363309 because lowercase 'e' outranks every capital.
   */
  public static final int vBackground = 2131363199;

  public static final int vBlurMask = 2131363200;

  public static final int vBottomPageControlBtns = 2131363201;

  public static final int vBottomPageControlBtnsId = 2131363202;

  public static final int vBtnCard1 = 2131363203;

  public static final int vBtnCard2 = 2131363204;

  public static final int vBtnCard3 = 2131363205;

  public static final int vBtnEditMyProfileBubble = 2131363206;

  public static final int vBtnEditMyProfileBubbleArrow = 2131363207;

  public static final int vCapture = 2131363208;

  public static final int vCard1Separator = 2131363209;

  public static final int vCard2Separator = 2131363210;

  public static final int vContinue = 2131363211;

  public static final int vDismissArea = 2131363212;

  public static final int vDivider = 2131363213;

  public static final int vDividerQuestion = 2131363214;

  public static final int vDividerTitle = 2131363215;

  public static final int vDividerVertical = 2131363216;

  /**
   * vEditProfile1 (2131363217) precedes vEditProfile1Btn (2131363218) because it is its prefix.
   * vEditProfile1Btn then precedes vEditProfile2 because '1' is below '2' before the B is ever
   * compared.
   */
  public static final int vEditProfile1 = 2131363217;

  public static final int vEditProfile1Btn = 2131363218;

  public static final int vEditProfile2 = 2131363219;

  public static final int vEditProfileBack = 2131363220;

  public static final int vEditProfileToCompleteBtn = 2131363221;

  public static final int vEnd = 2131363222;

  public static final int vFieldItemArrow = 2131363223;

  public static final int vHeartBlurred = 2131363224;

  public static final int vIndicatorError = 2131363225;

  public static final int vIndicatorLine = 2131363226;

  public static final int vIndicatorMaxTextCount = 2131363227;

  public static final int vIndicatorTextCount = 2131363228;

  public static final int vInformBlurred = 2131363229;

  public static final int vItemDesc = 2131363230;

  public static final int vItemIcon = 2131363231;

  public static final int vItemInUse = 2131363232;

  public static final int vItemTitle = 2131363233;

  public static final int vMeteredBoostMyProfile = 2131363234;

  public static final int vMeteredDhMyProfile = 2131363235;

  public static final int vMeteredDhPeerProfile = 2131363236;

  public static final int vMeteredEdmPeerProfile = 2131363237;

  public static final int vMeteredItemPopupDesc = 2131363238;

  public static final int vMeteredItemPopupTitle = 2131363239;

  public static final int vMeteredReCallPeerProfile = 2131363240;

  public static final int vMyItemAddMore = 2131363241;

  public static final int vMyItemCount = 2131363242;

  public static final int vMyItemIcon = 2131363243;

  public static final int vMyItemTitle = 2131363244;

  public static final int vMyItems = 2131363245;

  public static final int vMyItemsGroup = 2131363246;

  public static final int vMyItemsHeartMeCount = 2131363247;

  public static final int vMyItemsMySubscription = 2131363248;

  public static final int vMyItemsMySubscriptionTitle = 2131363249;

  public static final int vMyProfileBackground = 2131363250;

  public static final int vMyProfileHyperMatchHMargin = 2131363251;

  public static final int vMyProfileHyperMatchProgress = 2131363252;

  public static final int vMyProfileImage = 2131363253;

  public static final int vMySubsItemCount = 2131363254;

  public static final int vMySubsItemDesc = 2131363255;

  public static final int vMySubsItemIcon = 2131363256;

  public static final int vMySubsItemTitle = 2131363257;

  public static final int vMySubsLikesMeCount = 2131363258;

  public static final int vMySubscriptionClose = 2131363259;

  public static final int vMySubscriptionTitle = 2131363260;

  public static final int vMyVideo = 2131363261;

  public static final int vMyVideoArrow = 2131363262;

  public static final int vNewMessageDot = 2131363263;

  public static final int vProductBenefitDesc = 2131363264;

  public static final int vProductBenefitIcon = 2131363265;

  public static final int vProductBenefitText = 2131363266;

  public static final int vProductInfoDotIndicator = 2131363267;

  public static final int vProductInfoGetBtn = 2131363268;

  public static final int vProgress = 2131363269;

  public static final int vPromptAdd = 2131363270;

  public static final int vPromptCategory = 2131363271;

  public static final int vPurchasePlus = 2131363272;

  public static final int vPurchaseSubscriptionFreeBoost = 2131363273;

  public static final int vPurchaseSubscriptionGet = 2131363274;

  public static final int vQuestionText = 2131363275;

  public static final int vQuestionView = 2131363276;

  public static final int vSpaceBelowContinue = 2131363277;

  public static final int vStart = 2131363278;

  /**
   * vUnderline, vUnderline1 to vUnderline4, and vUnderlineCountryCode run from 2131363279 to
   * 2131363284, because digits sort before capitals.
   */
  public static final int vUnderline = 2131363279;

  public static final int vUnderline1 = 2131363280;

  public static final int vUnderline2 = 2131363281;

  public static final int vUnderline3 = 2131363282;

  public static final int vUnderline4 = 2131363283;

  public static final int vUnderlineCountryCode = 2131363284;

  public static final int vUnderlineError = 2131363285;

  public static final int vUnderlineNormal = 2131363286;

  public static final int vUnderlinePhoneNumber = 2131363287;

  public static final int vUnread = 2131363288;

  public static final int vUploadVideo = 2131363289;

  public static final int vUseItem = 2131363290;

  public static final int vUserAnswerListView = 2131363291;

  public static final int vUserBirth = 2131363292;

  public static final int vUserDrinking = 2131363293;

  public static final int vUserGender = 2131363294;

  public static final int vUserGenderPrefer = 2131363295;

  public static final int vUserHometown = 2131363296;

  public static final int vUserJob = 2131363297;

  public static final int vUserLive = 2131363298;

  public static final int vUserNickname = 2131363299;

  public static final int vUserPet = 2131363300;

  public static final int vUserPhoto = 2131363301;

  public static final int vUserPromptWriteAnswer = 2131363302;

  public static final int vUserSchool = 2131363303;

  public static final int vUserSmoking = 2131363304;

  public static final int vUserVideo = 2131363305;

  public static final int vUserZodiac = 2131363306;

  public static final int vVisibleSwitch = 2131363307;

  public static final int vWebView = 2131363308;

  public static final int verticalCenter = 2131363309;

  /**
   * The vg names run from 2131363310 to 2131363347. The letter 'g' (103) falls between the 'e' of
   * verticalCenter and the 'i' of videoView, which follows at 2131363348.
   */
  public static final int vgAddProfileVideo = 2131363310;

  public static final int vgCandidateImages = 2131363311;

  public static final int vgContent = 2131363312;

  public static final int vgEditProfileInfoFieldEditView = 2131363313;

  public static final int vgEditProfileInfoFieldTitle = 2131363314;

  public static final int vgEditProfileToComplete = 2131363315;

  public static final int vgEmptyPlaceholder = 2131363316;

  public static final int vgEncourageCompleteProfile = 2131363317;

  public static final int vgIcon = 2131363318;

  public static final int vgIndicatorTextCounts = 2131363319;

  public static final int vgItemState = 2131363320;

  public static final int vgItemViewWrapper = 2131363321;

  public static final int vgLikesMeCount = 2131363322;

  public static final int vgMeteredContent = 2131363323;

  public static final int vgMeteredDhPlaceholder = 2131363324;

  public static final int vgMyItems = 2131363325;

  public static final int vgMyItemsLikesMe = 2131363326;

  public static final int vgMyItemsLikesMeCount = 2131363327;

  public static final int vgMyItemsLikesMeThumbs = 2131363328;

  public static final int vgMyProfile = 2131363329;

  public static final int vgMyProfileStatus = 2131363330;

  public static final int vgMySubsLikesMe = 2131363331;

  public static final int vgMySubsLikesMeUsers = 2131363332;

  public static final int vgMySubscriptionBenefits = 2131363333;

  public static final int vgMySubscriptionHead = 2131363334;

  public static final int vgMyUploadedVideo = 2131363335;

  public static final int vgMyUploadedVideoThumbs = 2131363336;

  public static final int vgMyVideo = 2131363337;

  public static final int vgProduct = 2131363338;

  public static final int vgProductCard = 2131363339;

  public static final int vgProductItemInfo = 2131363340;

  public static final int vgPrompts = 2131363341;

  public static final int vgPurchaseOr = 2131363342;

  public static final int vgPurchaseSubscription = 2131363343;

  public static final int vgTopImage = 2131363344;

  public static final int vgUploadYourVideo = 2131363345;

  public static final int vgUploadYourVideoLAnchor = 2131363346;

  public static final int vgVideoUploadCoachmark = 2131363347;

  public static final int videoView = 2131363348;

  /**
   * viewAbuseBg (2131363349) through viewYesBg (2131363367) are the view names followed by a
   * capital. The view_ names come after them from 2131363368, because the underscore outranks
   * capitals.
   */
  public static final int viewAbuseBg = 2131363349;

  public static final int viewBaseLine = 2131363350;

  public static final int viewBg = 2131363351;

  public static final int viewBlack = 2131363352;

  public static final int viewBlackScreen = 2131363353;

  public static final int viewInfo = 2131363354;

  public static final int viewLikesMeMask = 2131363355;

  public static final int viewLiveFilterClickarea = 2131363356;

  public static final int viewLottieBg = 2131363357;

  public static final int viewMaincard = 2131363358;

  public static final int viewNoBg = 2131363359;

  public static final int viewPHBlackCoverI = 2131363360;

  public static final int viewPHBlackCoverYou = 2131363361;

  public static final int viewPagerMessages = 2131363362;

  public static final int viewPinkBg = 2131363363;

  public static final int viewRenderSmallBottom = 2131363364;

  public static final int viewSelectedBg = 2131363365;

  public static final int viewSpreadAnim = 2131363366;

  public static final int viewYesBg = 2131363367;

  /**
   * First of six view_ names, at 2131363368 to 2131363373. visible then takes 2131363374 because
   * 's' (115) beats 'e' (101) at the third character.
   */
  public static final int view_model_state_saving_id = 2131363368;

  public static final int view_offset_helper = 2131363369;

  public static final int view_overlay = 2131363370;

  public static final int view_tree_lifecycle_owner = 2131363371;

  public static final int view_tree_saved_state_registry_owner = 2131363372;

  public static final int view_tree_view_model_store_owner = 2131363373;

  public static final int visible = 2131363374;

  public static final int visible_removing_fragment_view_tag = 2131363375;

  public static final int when_playing = 2131363376;

  public static final int wide = 2131363377;

  public static final int withText = 2131363378;

  /**
   * wrap, wrap_content and wrap_reverse (2131363379 to 2131363381) precede the four wrapper_ names
   * (2131363382 to 2131363385), because at the fifth character the underscore (95) is below 'p'
   * (112).
   */
  public static final int wrap = 2131363379;

  public static final int wrap_content = 2131363380;

  public static final int wrap_reverse = 2131363381;

  public static final int wrapper_controls = 2131363382;

  public static final int wrapper_reset_rotate = 2131363383;

  public static final int wrapper_rotate_by_angle = 2131363384;

  public static final int wrapper_states = 2131363385;

  /**
   * Highest value, 2131363386. It is 1,594 above ALT, which confirms 1,595 fields with no gap. The
   * distance to Integer.MAX_VALUE (2147483647) is 16,120,261, so adding fields at the end with
   * one-step values will not overflow int for any number of fields close to the current count.
   */
  public static final int zoom = 2131363386;
}
