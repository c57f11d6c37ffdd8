package com.google.android.gms.ads;

public final class R
{
  public static final class style
  {
    public static final int Theme_AppInvite_Preview = 2131362056;
    public static final int Theme_AppInvite_Preview_Base = 2131361813;
    public static final int Theme_IAPTheme = 2131362057;
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131362068;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131362069;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131362070;
    public static final int WalletFragmentDefaultStyle = 2131362071;
  }

  public static final class string
  {
    public static final int accept = 2131165270;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165284;
    public static final int auth_google_play_services_client_google_display_name = 2131165285;
    public static final int cast_notification_connected_message = 2131165286;
    public static final int cast_notification_connecting_message = 2131165287;
    public static final int cast_notification_disconnect = 2131165288;
    public static final int common_google_play_services_api_unavailable_text = 2131165219;
    public static final int common_google_play_services_enable_button = 2131165220;
    public static final int common_google_play_services_enable_text = 2131165221;
    public static final int common_google_play_services_enable_title = 2131165222;
    public static final int common_google_play_services_install_button = 2131165223;
    public static final int common_google_play_services_install_text_phone = 2131165224;
    public static final int common_google_play_services_install_text_tablet = 2131165225;
    public static final int common_google_play_services_install_title = 2131165226;
    public static final int common_google_play_services_invalid_account_text = 2131165227;
    public static final int common_google_play_services_invalid_account_title = 2131165228;
    public static final int common_google_play_services_network_error_text = 2131165229;
    public static final int common_google_play_services_network_error_title = 2131165230;
    public static final int common_google_play_services_notification_ticker = 2131165231;
    public static final int common_google_play_services_restricted_profile_text = 2131165232;
    public static final int common_google_play_services_restricted_profile_title = 2131165233;
    public static final int common_google_play_services_sign_in_failed_text = 2131165234;
    public static final int common_google_play_services_sign_in_failed_title = 2131165235;
    public static final int common_google_play_services_unknown_issue = 2131165236;
    public static final int common_google_play_services_unsupported_text = 2131165237;
    public static final int common_google_play_services_unsupported_title = 2131165238;
    public static final int common_google_play_services_update_button = 2131165239;
    public static final int common_google_play_services_update_text = 2131165240;
    public static final int common_google_play_services_update_title = 2131165241;
    public static final int common_google_play_services_updating_text = 2131165242;
    public static final int common_google_play_services_updating_title = 2131165243;
    public static final int common_google_play_services_wear_update_text = 2131165244;
    public static final int common_open_on_phone = 2131165245;
    public static final int common_signin_button_text = 2131165246;
    public static final int common_signin_button_text_long = 2131165247;
    public static final int create_calendar_message = 2131165298;
    public static final int create_calendar_title = 2131165299;
    public static final int decline = 2131165304;
    public static final int place_autocomplete_clear_button = 2131165260;
    public static final int place_autocomplete_search_hint = 2131165261;
    public static final int store_picture_message = 2131165948;
    public static final int store_picture_title = 2131165949;
    public static final int wallet_buy_button_place_holder = 2131165263;
  }

  public static final class raw
  {
    public static final int gtm_analytics = 2131099648;
  }

  public static final class layout
  {
    public static final int place_autocomplete_fragment = 2130968658;
    public static final int place_autocomplete_item_powered_by_google = 2130968659;
    public static final int place_autocomplete_item_prediction = 2130968660;
    public static final int place_autocomplete_progress = 2130968661;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131427333;
  }

  public static final class id
  {
    public static final int adjust_height = 2131558436;
    public static final int adjust_width = 2131558437;
    public static final int android_pay = 2131558475;
    public static final int android_pay_dark = 2131558466;
    public static final int android_pay_light = 2131558467;
    public static final int android_pay_light_with_border = 2131558468;
    public static final int auto = 2131558432;
    public static final int book_now = 2131558459;
    public static final int buyButton = 2131558456;
    public static final int buy_now = 2131558460;
    public static final int buy_with = 2131558461;
    public static final int buy_with_google = 2131558462;
    public static final int cast_notification_id = 2131558404;
    public static final int classic = 2131558469;
    public static final int dark = 2131558447;
    public static final int donate_with = 2131558463;
    public static final int donate_with_google = 2131558464;
    public static final int google_wallet_classic = 2131558470;
    public static final int google_wallet_grayscale = 2131558471;
    public static final int google_wallet_monochrome = 2131558472;
    public static final int grayscale = 2131558473;
    public static final int holo_dark = 2131558450;
    public static final int holo_light = 2131558451;
    public static final int hybrid = 2131558438;
    public static final int icon_only = 2131558444;
    public static final int light = 2131558448;
    public static final int logo_only = 2131558465;
    public static final int match_parent = 2131558458;
    public static final int monochrome = 2131558474;
    public static final int none = 2131558415;
    public static final int normal = 2131558411;
    public static final int place_autocomplete_clear_button = 2131558810;
    public static final int place_autocomplete_powered_by_google = 2131558812;
    public static final int place_autocomplete_prediction_primary_text = 2131558814;
    public static final int place_autocomplete_prediction_secondary_text = 2131558815;
    public static final int place_autocomplete_progress = 2131558813;
    public static final int place_autocomplete_search_button = 2131558808;
    public static final int place_autocomplete_search_input = 2131558809;
    public static final int place_autocomplete_separator = 2131558811;
    public static final int production = 2131558452;
    public static final int sandbox = 2131558453;
    public static final int satellite = 2131558439;
    public static final int selectionDetails = 2131558457;
    public static final int slide = 2131558431;
    public static final int standard = 2131558445;
    public static final int strict_sandbox = 2131558454;
    public static final int terrain = 2131558440;
    public static final int test = 2131558455;
    public static final int wide = 2131558446;
    public static final int wrap_content = 2131558449;
  }

  public static final class drawable
  {
    public static final int cast_ic_notification_0 = 2130837584;
    public static final int cast_ic_notification_1 = 2130837585;
    public static final int cast_ic_notification_2 = 2130837586;
    public static final int cast_ic_notification_connecting = 2130837587;
    public static final int cast_ic_notification_on = 2130837588;
    public static final int common_full_open_on_phone = 2130837608;
    public static final int common_google_signin_btn_icon_dark = 2130837609;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837610;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837611;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837612;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837613;
    public static final int common_google_signin_btn_icon_light = 2130837614;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837615;
    public static final int common_google_signin_btn_icon_light_focused = 2130837616;
    public static final int common_google_signin_btn_icon_light_normal = 2130837617;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837618;
    public static final int common_google_signin_btn_text_dark = 2130837619;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837620;
    public static final int common_google_signin_btn_text_dark_focused = 2130837621;
    public static final int common_google_signin_btn_text_dark_normal = 2130837622;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837623;
    public static final int common_google_signin_btn_text_light = 2130837624;
    public static final int common_google_signin_btn_text_light_disabled = 2130837625;
    public static final int common_google_signin_btn_text_light_focused = 2130837626;
    public static final int common_google_signin_btn_text_light_normal = 2130837627;
    public static final int common_google_signin_btn_text_light_pressed = 2130837628;
    public static final int common_ic_googleplayservices = 2130837629;
    public static final int common_plus_signin_btn_icon_dark = 2130837630;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837631;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837632;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837633;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837634;
    public static final int common_plus_signin_btn_icon_light = 2130837635;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837636;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837637;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837638;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837639;
    public static final int common_plus_signin_btn_text_dark = 2130837640;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837641;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837642;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837643;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837644;
    public static final int common_plus_signin_btn_text_light = 2130837645;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837646;
    public static final int common_plus_signin_btn_text_light_focused = 2130837647;
    public static final int common_plus_signin_btn_text_light_normal = 2130837648;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837649;
    public static final int ic_plusone_medium_off_client = 2130837697;
    public static final int ic_plusone_small_off_client = 2130837698;
    public static final int ic_plusone_standard_off_client = 2130837699;
    public static final int ic_plusone_tall_off_client = 2130837700;
    public static final int places_ic_clear = 2130837738;
    public static final int places_ic_search = 2130837739;
    public static final int powered_by_google_dark = 2130837741;
    public static final int powered_by_google_light = 2130837742;
  }

  public static final class dimen
  {
    public static final int place_autocomplete_button_padding = 2131296360;
    public static final int place_autocomplete_powered_by_google_height = 2131296361;
    public static final int place_autocomplete_powered_by_google_start = 2131296362;
    public static final int place_autocomplete_prediction_height = 2131296363;
    public static final int place_autocomplete_prediction_horizontal_margin = 2131296364;
    public static final int place_autocomplete_prediction_primary_text = 2131296365;
    public static final int place_autocomplete_prediction_secondary_text = 2131296366;
    public static final int place_autocomplete_progress_horizontal_margin = 2131296367;
    public static final int place_autocomplete_progress_size = 2131296368;
    public static final int place_autocomplete_separator_start = 2131296369;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131492903;
    public static final int common_google_signin_btn_text_dark = 2131493029;
    public static final int common_google_signin_btn_text_dark_default = 2131492904;
    public static final int common_google_signin_btn_text_dark_disabled = 2131492905;
    public static final int common_google_signin_btn_text_dark_focused = 2131492906;
    public static final int common_google_signin_btn_text_dark_pressed = 2131492907;
    public static final int common_google_signin_btn_text_light = 2131493030;
    public static final int common_google_signin_btn_text_light_default = 2131492908;
    public static final int common_google_signin_btn_text_light_disabled = 2131492909;
    public static final int common_google_signin_btn_text_light_focused = 2131492910;
    public static final int common_google_signin_btn_text_light_pressed = 2131492911;
    public static final int common_plus_signin_btn_text_dark = 2131493031;
    public static final int common_plus_signin_btn_text_dark_default = 2131492912;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131492913;
    public static final int common_plus_signin_btn_text_dark_focused = 2131492914;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131492915;
    public static final int common_plus_signin_btn_text_light = 2131493032;
    public static final int common_plus_signin_btn_text_light_default = 2131492916;
    public static final int common_plus_signin_btn_text_light_disabled = 2131492917;
    public static final int common_plus_signin_btn_text_light_focused = 2131492918;
    public static final int common_plus_signin_btn_text_light_pressed = 2131492919;
    public static final int place_autocomplete_prediction_primary_text = 2131492966;
    public static final int place_autocomplete_prediction_primary_text_highlight = 2131492967;
    public static final int place_autocomplete_prediction_secondary_text = 2131492968;
    public static final int place_autocomplete_search_hint = 2131492969;
    public static final int place_autocomplete_search_text = 2131492970;
    public static final int place_autocomplete_separator = 2131492971;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131493005;
    public static final int wallet_bright_foreground_holo_dark = 2131493006;
    public static final int wallet_bright_foreground_holo_light = 2131493007;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131493008;
    public static final int wallet_dim_foreground_holo_dark = 2131493009;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131493010;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131493011;
    public static final int wallet_highlighted_text_holo_dark = 2131493012;
    public static final int wallet_highlighted_text_holo_light = 2131493013;
    public static final int wallet_hint_foreground_holo_dark = 2131493014;
    public static final int wallet_hint_foreground_holo_light = 2131493015;
    public static final int wallet_holo_blue_light = 2131493016;
    public static final int wallet_link_text_light = 2131493017;
    public static final int wallet_primary_text_holo_light = 2131493035;
    public static final int wallet_secondary_text_holo_dark = 2131493036;
  }

  public static final class attr
  {
    public static final int adSize = 2130772012;
    public static final int adSizes = 2130772013;
    public static final int adUnitId = 2130772014;
    public static final int ambientEnabled = 2130772075;
    public static final int appTheme = 2130772254;
    public static final int buttonSize = 2130772110;
    public static final int buyButtonAppearance = 2130772261;
    public static final int buyButtonHeight = 2130772258;
    public static final int buyButtonText = 2130772260;
    public static final int buyButtonWidth = 2130772259;
    public static final int cameraBearing = 2130772060;
    public static final int cameraTargetLat = 2130772061;
    public static final int cameraTargetLng = 2130772062;
    public static final int cameraTilt = 2130772063;
    public static final int cameraZoom = 2130772064;
    public static final int circleCrop = 2130772058;
    public static final int colorScheme = 2130772111;
    public static final int environment = 2130772255;
    public static final int fragmentMode = 2130772257;
    public static final int fragmentStyle = 2130772256;
    public static final int imageAspectRatio = 2130772057;
    public static final int imageAspectRatioAdjust = 2130772056;
    public static final int liteMode = 2130772065;
    public static final int mapType = 2130772059;
    public static final int maskedWalletDetailsBackground = 2130772264;
    public static final int maskedWalletDetailsButtonBackground = 2130772266;
    public static final int maskedWalletDetailsButtonTextAppearance = 2130772265;
    public static final int maskedWalletDetailsHeaderTextAppearance = 2130772263;
    public static final int maskedWalletDetailsLogoImageType = 2130772268;
    public static final int maskedWalletDetailsLogoTextColor = 2130772267;
    public static final int maskedWalletDetailsTextAppearance = 2130772262;
    public static final int scopeUris = 2130772112;
    public static final int uiCompass = 2130772066;
    public static final int uiMapToolbar = 2130772074;
    public static final int uiRotateGestures = 2130772067;
    public static final int uiScrollGestures = 2130772068;
    public static final int uiTiltGestures = 2130772069;
    public static final int uiZoomControls = 2130772070;
    public static final int uiZoomGestures = 2130772071;
    public static final int useViewLifecycle = 2130772072;
    public static final int windowTransitionStyle = 2130772038;
    public static final int zOrderOnTop = 2130772073;
  }

  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130772012, 2130772013, 2130772014 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] CustomWalletTheme = { 2130772038 };
    public static final int CustomWalletTheme_windowTransitionStyle = 0;
    public static final int[] LoadingImageView = { 2130772056, 2130772057, 2130772058 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] MapAttrs = { 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075 };
    public static final int MapAttrs_ambientEnabled = 16;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    public static final int[] SignInButton = { 2130772110, 2130772111, 2130772112 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] WalletFragmentOptions = { 2130772254, 2130772255, 2130772256, 2130772257 };
    public static final int WalletFragmentOptions_appTheme = 0;
    public static final int WalletFragmentOptions_environment = 1;
    public static final int WalletFragmentOptions_fragmentMode = 3;
    public static final int WalletFragmentOptions_fragmentStyle = 2;
    public static final int[] WalletFragmentStyle = { 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268 };
    public static final int WalletFragmentStyle_buyButtonAppearance = 3;
    public static final int WalletFragmentStyle_buyButtonHeight = 0;
    public static final int WalletFragmentStyle_buyButtonText = 2;
    public static final int WalletFragmentStyle_buyButtonWidth = 1;
    public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
    public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
    public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
    public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
    public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
    public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
    public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
  }
}
