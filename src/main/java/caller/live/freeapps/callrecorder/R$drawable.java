/*
 * Maps each drawable name to a fixed int resource ID, so code can pass a name rather than a number
 * to Android calls that take a drawable ID. Every value has the form 0x7f08EEEE. In the Android
 * resource ID layout, the top byte 0x7f marks the app's own package, the next byte 0x08 is the
 * type shared by every entry here, and the low 16 bits are the entry index. The names run in
 * ascending character order and the indexes rise by one per name, from 0x0007 to 0x018d, so the
 * 391 constants form one unbroken run with no methods or mutable state.
 */
package caller.live.freeapps.callrecorder;

/**
 * Every field is static final int with a constant initializer, so Java treats each one as a
 * compile-time constant. A class that uses a name copies its number into its own compiled class
 * file and may use it as a switch case label. A changed value here therefore reaches only the code
 * that is recompiled against this class.
 */
public final class R$drawable {
  /**
   * Lowest entry in the table: 0x7f080007 is 0x7f080000 plus index 7, which is 2131230727 in
   * decimal, the form it takes when printed as a plain int. Names that start with an underscore
   * come first because '_' (0x5F) sorts before any lowercase letter.
   */
  public static final int _default_ad_logo = 0x7f080007;

  public static final int _default_banner_cta_50 = 0x7f080008;

  public static final int _default_interstitial_cta = 0x7f080009;

  public static final int _default_native_ad_layout_cta = 0x7f08000a;

  public static final int _flow_interstitial_ad_close = 0x7f08000b;

  public static final int _flow_interstitial_ad_flag = 0x7f08000c;

  public static final int _ic_recorver_notifacation_icon = 0x7f08000d;

  /**
   * The abc_ run starts here at index 0x0e and ends at abc_vector_test, index 0x63, giving 86
   * consecutive entries (0x63 - 0x0e + 1 = 86). Within the run the order is by full name, so names
   * sharing a stem sit next to each other.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000e;

  public static final int abc_action_bar_item_background_material = 0x7f08000f;

  public static final int abc_btn_borderless_material = 0x7f080010;

  public static final int abc_btn_check_material = 0x7f080011;

  /**
   * A name that extends another sorts right after it. abc_btn_check_material is 0x11 and
   * abc_btn_check_material_anim is 0x12, both ahead of abc_btn_check_to_on_mtrl_000 at 0x13, since
   * 'm' sorts before 't'.
   */
  public static final int abc_btn_check_material_anim = 0x7f080012;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080013;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080014;

  public static final int abc_btn_colored_material = 0x7f080015;

  public static final int abc_btn_default_mtrl_shape = 0x7f080016;

  public static final int abc_btn_radio_material = 0x7f080017;

  public static final int abc_btn_radio_material_anim = 0x7f080018;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080019;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001a;

  /**
   * The digits at the end of a name have no link to the value: ..._00001 and ..._00012 are the
   * consecutive indexes 0x1b and 0x1c. Since values are only positions in the sorted list, one ID
   * cannot be computed from another by arithmetic on suffixes or offsets, and each name has to be
   * used as its own constant.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001c;

  public static final int abc_cab_background_internal_bg = 0x7f08001d;

  public static final int abc_cab_background_top_material = 0x7f08001e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001f;

  public static final int abc_control_background_material = 0x7f080020;

  public static final int abc_dialog_material_background = 0x7f080021;

  public static final int abc_edit_text_material = 0x7f080022;

  public static final int abc_ic_ab_back_material = 0x7f080023;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080024;

  public static final int abc_ic_clear_material = 0x7f080025;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_go_search_api_material = 0x7f080027;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080028;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080029;

  public static final int abc_ic_menu_overflow_material = 0x7f08002a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002d;

  public static final int abc_ic_search_api_material = 0x7f08002e;

  public static final int abc_ic_star_black_16dp = 0x7f08002f;

  public static final int abc_ic_star_black_36dp = 0x7f080030;

  public static final int abc_ic_star_black_48dp = 0x7f080031;

  public static final int abc_ic_star_half_black_16dp = 0x7f080032;

  public static final int abc_ic_star_half_black_36dp = 0x7f080033;

  public static final int abc_ic_star_half_black_48dp = 0x7f080034;

  public static final int abc_ic_voice_search_api_material = 0x7f080035;

  public static final int abc_item_background_holo_dark = 0x7f080036;

  public static final int abc_item_background_holo_light = 0x7f080037;

  public static final int abc_list_divider_material = 0x7f080038;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080039;

  public static final int abc_list_focused_holo = 0x7f08003a;

  public static final int abc_list_longpressed_holo = 0x7f08003b;

  public static final int abc_list_pressed_holo_dark = 0x7f08003c;

  public static final int abc_list_pressed_holo_light = 0x7f08003d;

  /**
   * Where two names differ only in dark versus light, the dark entry has the lower value, since
   * 'd' sorts before 'l'. Here the transition_holo_dark selector is 0x3e and the light one 0x3f,
   * and the same holds for the holo, text select handle, sign-in and tooltip pairs further down.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003e;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003f;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080040;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080041;

  public static final int abc_list_selector_holo_dark = 0x7f080042;

  public static final int abc_list_selector_holo_light = 0x7f080043;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080044;

  public static final int abc_popup_background_mtrl_mult = 0x7f080045;

  public static final int abc_ratingbar_indicator_material = 0x7f080046;

  public static final int abc_ratingbar_material = 0x7f080047;

  public static final int abc_ratingbar_small_material = 0x7f080048;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080049;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004a;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004b;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004c;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_seekbar_thumb_material = 0x7f08004e;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004f;

  public static final int abc_seekbar_track_material = 0x7f080050;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080051;

  public static final int abc_spinner_textfield_background_material = 0x7f080052;

  public static final int abc_switch_thumb_material = 0x7f080053;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080054;

  public static final int abc_tab_indicator_material = 0x7f080055;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080056;

  public static final int abc_text_cursor_material = 0x7f080057;

  /**
   * The six handle entries run from 0x58 to 0x5d in the order left, middle, right, which is their
   * alphabetical order. Each side then lists dark before light.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080058;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080059;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005a;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005b;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005c;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005d;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005e;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005f;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080060;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080061;

  public static final int abc_textfield_search_material = 0x7f080062;

  public static final int abc_vector_test = 0x7f080063;

  /**
   * Sorting is by plain character order, so admob_adchioce (0x64) lands between abc_vector_test
   * (0x63) and avd_hide_password (0x65), because "ab" < "ad" < "av".
   */
  public static final int admob_adchioce = 0x7f080064;

  public static final int avd_hide_password = 0x7f080065;

  public static final int avd_show_password = 0x7f080066;

  /**
   * The bg_ run starts at index 0x67 and ends with bg_update_dialog at 0x97, giving 49 consecutive
   * entries.
   */
  public static final int bg_ad = 0x7f080067;

  public static final int bg_ad_intro = 0x7f080068;

  /**
   * Names ending in normal, press and selector fall in that order alphabetically, so each such
   * trio holds three adjacent values: 0x69 to 0x6b here, then 0x6c to 0x6e and 0x6f to 0x71 below.
   * The values alone say nothing about which drawable refers to which.
   */
  public static final int bg_btn_banner_action_normal = 0x7f080069;

  public static final int bg_btn_banner_action_press = 0x7f08006a;

  public static final int bg_btn_banner_action_selector = 0x7f08006b;

  public static final int bg_btn_blue_normal = 0x7f08006c;

  public static final int bg_btn_blue_press = 0x7f08006d;

  public static final int bg_btn_blue_selector = 0x7f08006e;

  public static final int bg_btn_white_normal = 0x7f08006f;

  public static final int bg_btn_white_press = 0x7f080070;

  public static final int bg_btn_white_selector = 0x7f080071;

  public static final int bg_call_in = 0x7f080072;

  public static final int bg_call_with_button = 0x7f080073;

  public static final int bg_call_with_button_disable = 0x7f080074;

  public static final int bg_choose_sim_dialog = 0x7f080075;

  public static final int bg_duration_ke_du = 0x7f080076;

  public static final int bg_end_call_record = 0x7f080077;

  public static final int bg_float_record = 0x7f080078;

  public static final int bg_hang_up = 0x7f080079;

  public static final int bg_header_permission_grant = 0x7f08007a;

  public static final int bg_incoming_call_blocker = 0x7f08007b;

  public static final int bg_incoming_call_calllive = 0x7f08007c;

  public static final int bg_incoming_call_phoneplus = 0x7f08007d;

  public static final int bg_incoming_call_recorder = 0x7f08007e;

  /**
   * The index crosses from 0x7f to 0x80 between these two names (127 to 128). Only the low 16 bits
   * count up, so the 0x7f08 prefix stays the same.
   */
  public static final int bg_item_pay_normal = 0x7f08007f;

  public static final int bg_item_pay_press = 0x7f080080;

  public static final int bg_notify_indicator_shadow = 0x7f080081;

  public static final int bg_pay_vip_detail_paying = 0x7f080082;

  public static final int bg_privacy_btn_ok = 0x7f080083;

  public static final int bg_privacy_btn_ok_normal = 0x7f080084;

  public static final int bg_privacy_btn_ok_press = 0x7f080085;

  public static final int bg_privacy_dialog = 0x7f080086;

  /**
   * agree, agree_selector and agree_unselect are 0x87, 0x88 and 0x89, and the refused trio repeats
   * the pattern at 0x8a to 0x8c. Because "agree" sorts before "refused", every agree entry has the
   * lower value.
   */
  public static final int bg_privacy_dialog_btn_agree = 0x7f080087;

  public static final int bg_privacy_dialog_btn_agree_selector = 0x7f080088;

  public static final int bg_privacy_dialog_btn_agree_unselect = 0x7f080089;

  public static final int bg_privacy_dialog_btn_refused = 0x7f08008a;

  public static final int bg_privacy_dialog_btn_refused_selector = 0x7f08008b;

  public static final int bg_privacy_dialog_btn_refused_unselect = 0x7f08008c;

  public static final int bg_privacy_dialog_scrollview = 0x7f08008d;

  public static final int bg_privacy_init = 0x7f08008e;

  public static final int bg_privacy_webview_load = 0x7f08008f;

  /**
   * bg_radius_ad and bg_radius_ad_selected (0x90, 0x91) come before bg_radius_failure_ad (0x92),
   * because after the shared "bg_radius_" prefix 'a' sorts before 'f'.
   */
  public static final int bg_radius_ad = 0x7f080090;

  public static final int bg_radius_ad_selected = 0x7f080091;

  public static final int bg_radius_failure_ad = 0x7f080092;

  public static final int bg_radius_failure_ad_selected = 0x7f080093;

  public static final int bg_record_detail = 0x7f080094;

  public static final int bg_secondary_float_record = 0x7f080095;

  public static final int bg_translucent_radius = 0x7f080096;

  public static final int bg_update_dialog = 0x7f080097;

  public static final int brvah_sample_footer_loading = 0x7f080098;

  public static final int brvah_sample_footer_loading_progress = 0x7f080099;

  /**
   * The checkbox entries alternate state and transition names in sort order: checked 0x9a,
   * checked_to_unchecked 0x9b, unchecked 0x9c, unchecked_to_checked 0x9d. The radio entries below
   * repeat this at 0x9f to 0xa2.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08009a;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009b;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08009c;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009d;

  public static final int btn_dialpad_key = 0x7f08009e;

  public static final int btn_radio_off_mtrl = 0x7f08009f;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a0;

  public static final int btn_radio_on_mtrl = 0x7f0800a1;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a2;

  public static final int caller_core_vip_icon_action = 0x7f0800a3;

  public static final int circle_borderless_material = 0x7f0800a4;

  public static final int circle_default_mtrl_shape = 0x7f0800a5;

  public static final int circle_recording = 0x7f0800a6;

  /**
   * close (0xa7), ic_close (0x106) and icon_close (0x11b) are three separate entries with
   * unrelated values. Switching an image between them means changing the name in the calling code,
   * not the number.
   */
  public static final int close = 0x7f0800a7;

  /**
   * The com_ run spans 0xa8 to 0xc3, 28 entries. It sorts ahead of the common_ run that follows
   * because '_' (0x5F) comes before 'm' (0x6D) when "com_" is compared with "comm".
   */
  public static final int com_facebook_auth_dialog_background = 0x7f0800a8;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800a9;

  public static final int com_facebook_auth_dialog_header_background = 0x7f0800aa;

  public static final int com_facebook_button_background = 0x7f0800ab;

  public static final int com_facebook_button_icon = 0x7f0800ac;

  public static final int com_facebook_button_icon_blue = 0x7f0800ad;

  public static final int com_facebook_button_icon_white = 0x7f0800ae;

  public static final int com_facebook_button_like_background = 0x7f0800af;

  public static final int com_facebook_button_like_icon_selected = 0x7f0800b0;

  public static final int com_facebook_button_login_background = 0x7f0800b1;

  public static final int com_facebook_button_login_logo = 0x7f0800b2;

  public static final int com_facebook_button_login_silver_background = 0x7f0800b3;

  public static final int com_facebook_button_send_background = 0x7f0800b4;

  public static final int com_facebook_button_send_icon_blue = 0x7f0800b5;

  public static final int com_facebook_button_send_icon_white = 0x7f0800b6;

  public static final int com_facebook_close = 0x7f0800b7;

  public static final int com_facebook_favicon_blue = 0x7f0800b8;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800b9;

  public static final int com_facebook_profile_picture_blank_square = 0x7f0800ba;

  public static final int com_facebook_send_button_icon = 0x7f0800bb;

  public static final int com_facebook_tooltip_black_background = 0x7f0800bc;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800bd;

  public static final int com_facebook_tooltip_black_topnub = 0x7f0800be;

  public static final int com_facebook_tooltip_black_xout = 0x7f0800bf;

  public static final int com_facebook_tooltip_blue_background = 0x7f0800c0;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800c1;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f0800c2;

  public static final int com_facebook_tooltip_blue_xout = 0x7f0800c3;

  /**
   * The common_ run covers 0xc4 to 0xd6, 19 entries. The icon and text sign-in variants each have
   * dark, disabled and light forms, and the dark and light forms carry focused, normal and
   * normal_background sub-entries, all laid out in sorted order ('a' before 'i' puts dark ahead of
   * disabled).
   */
  public static final int common_full_open_on_phone = 0x7f0800c4;

  public static final int common_google_signin_btn_icon_dark = 0x7f0800c5;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800c6;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800c7;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800c8;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800c9;

  public static final int common_google_signin_btn_icon_light = 0x7f0800ca;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800cb;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800cc;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800cd;

  public static final int common_google_signin_btn_text_dark = 0x7f0800ce;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800cf;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800d0;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800d1;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800d2;

  public static final int common_google_signin_btn_text_light = 0x7f0800d3;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800d4;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800d5;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800d6;

  public static final int design_bottom_navigation_item_background = 0x7f0800d7;

  public static final int design_fab_background = 0x7f0800d8;

  public static final int design_ic_visibility = 0x7f0800d9;

  public static final int design_ic_visibility_off = 0x7f0800da;

  /**
   * design_ic_visibility (0xd9) and design_ic_visibility_off (0xda) are adjacent, with the shorter
   * name first, and design_password_eye follows at 0xdb.
   */
  public static final int design_password_eye = 0x7f0800db;

  public static final int design_snackbar_background = 0x7f0800dc;

  public static final int end_call_reminder_bg = 0x7f0800dd;

  public static final int evaluate_guide_rating_bar = 0x7f0800de;

  /**
   * The exo_ run holds 29 entries from 0xdf to 0xfb, grouped by the sort into controls_,
   * edit_mode_logo, icon_ and notification_. A control, icon and notification image for the same
   * action, such as play at 0xe4, 0xef and 0xf7, are distinct IDs.
   */
  public static final int exo_controls_fastforward = 0x7f0800df;

  public static final int exo_controls_fullscreen_enter = 0x7f0800e0;

  public static final int exo_controls_fullscreen_exit = 0x7f0800e1;

  public static final int exo_controls_next = 0x7f0800e2;

  public static final int exo_controls_pause = 0x7f0800e3;

  public static final int exo_controls_play = 0x7f0800e4;

  public static final int exo_controls_previous = 0x7f0800e5;

  public static final int exo_controls_repeat_all = 0x7f0800e6;

  public static final int exo_controls_repeat_off = 0x7f0800e7;

  public static final int exo_controls_repeat_one = 0x7f0800e8;

  public static final int exo_controls_rewind = 0x7f0800e9;

  public static final int exo_controls_shuffle = 0x7f0800ea;

  public static final int exo_edit_mode_logo = 0x7f0800eb;

  public static final int exo_icon_fastforward = 0x7f0800ec;

  public static final int exo_icon_next = 0x7f0800ed;

  public static final int exo_icon_pause = 0x7f0800ee;

  public static final int exo_icon_play = 0x7f0800ef;

  public static final int exo_icon_previous = 0x7f0800f0;

  public static final int exo_icon_rewind = 0x7f0800f1;

  public static final int exo_icon_stop = 0x7f0800f2;

  public static final int exo_icon_vr = 0x7f0800f3;

  public static final int exo_notification_fastforward = 0x7f0800f4;

  public static final int exo_notification_next = 0x7f0800f5;

  public static final int exo_notification_pause = 0x7f0800f6;

  public static final int exo_notification_play = 0x7f0800f7;

  public static final int exo_notification_previous = 0x7f0800f8;

  public static final int exo_notification_rewind = 0x7f0800f9;

  public static final int exo_notification_small_icon = 0x7f0800fa;

  public static final int exo_notification_stop = 0x7f0800fb;

  public static final int googleg_disabled_color_18 = 0x7f0800fc;

  public static final int googleg_standard_color_18 = 0x7f0800fd;

  public static final int gradient_bottom = 0x7f0800fe;

  /**
   * gradient_top is index 0xff (255) and horizontal_progress_bar comes next at 0x100 (256). The
   * index field is 16 bits wide, so it passes one byte without touching the 0x08 type byte.
   */
  public static final int gradient_top = 0x7f0800ff;

  public static final int horizontal_progress_bar = 0x7f080100;

  /**
   * The ic_ run (0x101 to 0x112, 18 entries) comes before the icon_ run (0x113 to 0x14b, 57
   * entries), since '_' sorts before 'o' when "ic_" is compared with "ico".
   */
  public static final int ic_ad_close_black = 0x7f080101;

  public static final int ic_ad_close_white = 0x7f080102;

  public static final int ic_back = 0x7f080103;

  public static final int ic_backward_40dp = 0x7f080104;

  public static final int ic_browser_close_40dp = 0x7f080105;

  public static final int ic_close = 0x7f080106;

  public static final int ic_forward_40dp = 0x7f080107;

  /**
   * ic_launcher, ic_launcher_background and ic_launcher_foreground take 0x108, 0x109 and 0x10a in
   * that order. The bare name comes first because it is a prefix of the other two.
   */
  public static final int ic_launcher = 0x7f080108;

  public static final int ic_launcher_background = 0x7f080109;

  public static final int ic_launcher_foreground = 0x7f08010a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08010b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08010c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08010d;

  public static final int ic_open_in_browser_40dp = 0x7f08010e;

  public static final int ic_privacy_close = 0x7f08010f;

  public static final int ic_reload_40dp = 0x7f080110;

  public static final int ic_report_ad_20dp = 0x7f080111;

  public static final int ic_speaker = 0x7f080112;

  public static final int icon_action_arrow = 0x7f080113;

  public static final int icon_ad_banner = 0x7f080114;

  public static final int icon_ad_interstitial = 0x7f080115;

  public static final int icon_avatar_vip = 0x7f080116;

  public static final int icon_back_white = 0x7f080117;

  public static final int icon_call = 0x7f080118;

  public static final int icon_call_in = 0x7f080119;

  public static final int icon_call_out = 0x7f08011a;

  public static final int icon_close = 0x7f08011b;

  public static final int icon_default_avatar = 0x7f08011c;

  public static final int icon_default_login_avatar = 0x7f08011d;

  public static final int icon_delete = 0x7f08011e;

  public static final int icon_delete_disable = 0x7f08011f;

  public static final int icon_detail_backup = 0x7f080120;

  public static final int icon_dialog_download = 0x7f080121;

  public static final int icon_dialog_upload = 0x7f080122;

  public static final int icon_empty = 0x7f080123;

  public static final int icon_end_call_close = 0x7f080124;

  public static final int icon_feedback = 0x7f080125;

  public static final int icon_google_avatar = 0x7f080126;

  public static final int icon_main_item_checked = 0x7f080127;

  public static final int icon_main_item_title = 0x7f080128;

  public static final int icon_main_menu = 0x7f080129;

  public static final int icon_message = 0x7f08012a;

  public static final int icon_nav_menu_about = 0x7f08012b;

  public static final int icon_nav_menu_backup = 0x7f08012c;

  public static final int icon_nav_menu_feedback = 0x7f08012d;

  public static final int icon_nav_menu_setting = 0x7f08012e;

  public static final int icon_nav_menu_unable_backup = 0x7f08012f;

  public static final int icon_nav_menu_vip = 0x7f080130;

  public static final int icon_no_voice = 0x7f080131;

  public static final int icon_no_work = 0x7f080132;

  public static final int icon_noise = 0x7f080133;

  public static final int icon_notify_not_record = 0x7f080134;

  public static final int icon_open_app = 0x7f080135;

  /**
   * icon_pause (0x136) and icon_play (0x13e) are eight apart because seven icon_permission_ names
   * sort between them. Code that toggles between the two must hold both constants rather than an
   * offset.
   */
  public static final int icon_pause = 0x7f080136;

  public static final int icon_permission_contacts = 0x7f080137;

  public static final int icon_permission_float_window = 0x7f080138;

  public static final int icon_permission_grant = 0x7f080139;

  public static final int icon_permission_grant_tip = 0x7f08013a;

  public static final int icon_permission_read_phone_state = 0x7f08013b;

  public static final int icon_permission_record = 0x7f08013c;

  public static final int icon_permission_storage = 0x7f08013d;

  public static final int icon_play = 0x7f08013e;

  public static final int icon_record_failure = 0x7f08013f;

  public static final int icon_record_wave = 0x7f080140;

  public static final int icon_send_email = 0x7f080141;

  public static final int icon_share = 0x7f080142;

  public static final int icon_speaker = 0x7f080143;

  public static final int icon_unable_backup = 0x7f080144;

  public static final int icon_upload_error = 0x7f080145;

  /**
   * icon_upload_error, icon_upload_success and icon_uploading take 0x145 to 0x147. The two
   * "upload_" names come before "uploading" because '_' sorts before 'i'.
   */
  public static final int icon_upload_success = 0x7f080146;

  public static final int icon_uploading = 0x7f080147;

  public static final int icon_vip_flag = 0x7f080148;

  public static final int icon_vip_item_ad_paying = 0x7f080149;

  public static final int icon_vip_item_cloud_storage = 0x7f08014a;

  public static final int icon_vip_pay_king_paying = 0x7f08014b;

  /**
   * The messenger_ names take 0x14c to 0x154. The bubble entries sort large before small and blue
   * before white, which gives four in a row at 0x14c to 0x14f.
   */
  public static final int messenger_bubble_large_blue = 0x7f08014c;

  public static final int messenger_bubble_large_white = 0x7f08014d;

  public static final int messenger_bubble_small_blue = 0x7f08014e;

  public static final int messenger_bubble_small_white = 0x7f08014f;

  public static final int messenger_button_blue_bg_round = 0x7f080150;

  public static final int messenger_button_blue_bg_selector = 0x7f080151;

  public static final int messenger_button_send_round_shadow = 0x7f080152;

  public static final int messenger_button_white_bg_round = 0x7f080153;

  public static final int messenger_button_white_bg_selector = 0x7f080154;

  public static final int mtrl_snackbar_background = 0x7f080155;

  public static final int mtrl_tabs_default_indicator = 0x7f080156;

  /**
   * mute (0x157) and unmute (0x18d) are 54 entries apart because the sort goes by first letter, so
   * paired images need not be neighbours in this table.
   */
  public static final int mute = 0x7f080157;

  public static final int navigation_empty_icon = 0x7f080158;

  /**
   * The notification_ names run from 0x159 to 0x163, and notify_panel_notification_icon_bg follows
   * at 0x164. "notification" and "notify" first differ at 'i' versus 'y'.
   */
  public static final int notification_action_background = 0x7f080159;

  public static final int notification_bg = 0x7f08015a;

  public static final int notification_bg_low = 0x7f08015b;

  public static final int notification_bg_low_normal = 0x7f08015c;

  public static final int notification_bg_low_pressed = 0x7f08015d;

  public static final int notification_bg_normal = 0x7f08015e;

  public static final int notification_bg_normal_pressed = 0x7f08015f;

  public static final int notification_icon_background = 0x7f080160;

  public static final int notification_template_icon_bg = 0x7f080161;

  public static final int notification_template_icon_low_bg = 0x7f080162;

  public static final int notification_tile_bg = 0x7f080163;

  public static final int notify_panel_notification_icon_bg = 0x7f080164;

  public static final int pn_circular_progress = 0x7f080165;

  public static final int push_icon = 0x7f080166;

  public static final int recovery_action_bg = 0x7f080167;

  public static final int replay = 0x7f080168;

  public static final int ripple_button_foreground = 0x7f080169;

  public static final int satisfaction_dialog_bg = 0x7f08016a;

  /**
   * The selector_ run spans 0x16b to 0x178 (14 entries) and the shape_ run spans 0x179 to 0x188
   * (16 entries). Because "se" sorts before "sh", every selector_ ID is lower than every shape_ ID
   * and the two runs do not interleave.
   */
  public static final int selector_ad_button = 0x7f08016b;

  public static final int selector_ad_free_trial = 0x7f08016c;

  public static final int selector_ad_just_once = 0x7f08016d;

  public static final int selector_ad_text = 0x7f08016e;

  public static final int selector_bg_call_with_button = 0x7f08016f;

  public static final int selector_bg_pay_item = 0x7f080170;

  public static final int selector_bg_radius_ad = 0x7f080171;

  public static final int selector_bg_radius_failure_ad = 0x7f080172;

  public static final int selector_call_with_radio = 0x7f080173;

  public static final int selector_confirm_button = 0x7f080174;

  public static final int selector_endcall_button = 0x7f080175;

  public static final int selector_main_ad_button = 0x7f080176;

  public static final int selector_permission_button = 0x7f080177;

  public static final int selector_satisfaction_dialog_button_bg = 0x7f080178;

  /**
   * In each selected/unselected pair here the selected entry is lower, since 's' sorts before 'u'.
   * For example, shape_ad_button_selected is 0x179 and shape_ad_button_unselected is 0x17a.
   */
  public static final int shape_ad_button_selected = 0x7f080179;

  public static final int shape_ad_button_unselected = 0x7f08017a;

  public static final int shape_ad_free_trial = 0x7f08017b;

  public static final int shape_ad_free_trial_selected = 0x7f08017c;

  public static final int shape_ad_just_once = 0x7f08017d;

  public static final int shape_ad_just_once_selected = 0x7f08017e;

  public static final int shape_confirm_gray_button = 0x7f08017f;

  public static final int shape_endcall_button_selected = 0x7f080180;

  public static final int shape_endcall_button_unselected = 0x7f080181;

  public static final int shape_main_ad_button_selected = 0x7f080182;

  public static final int shape_main_ad_button_unselected = 0x7f080183;

  public static final int shape_no_satisfaction_button_bg = 0x7f080184;

  public static final int shape_permission_button_selected = 0x7f080185;

  public static final int shape_permission_button_unselected = 0x7f080186;

  public static final int shape_satisfaction_button_normal = 0x7f080187;

  public static final int shape_satisfaction_button_press = 0x7f080188;

  /**
   * skip (0x189) and skip_ad (0x18a) are adjacent because one name is a prefix of the other.
   * tooltip_frame_dark and tooltip_frame_light then follow at 0x18b and 0x18c.
   */
  public static final int skip = 0x7f080189;

  public static final int skip_ad = 0x7f08018a;

  public static final int tooltip_frame_dark = 0x7f08018b;

  public static final int tooltip_frame_light = 0x7f08018c;

  /**
   * Highest entry: index 0x18d is 397, and 397 - 7 + 1 = 391 matches the number of fields, which
   * confirms the run from 0x7f080007 has no gaps. In decimal this ID is 2131231117.
   */
  public static final int unmute = 0x7f08018d;
}
