/*
 * Maps string resource names to the integer ids that Android resource lookups take. Each field is
 * a compile-time constant, so the Java compiler copies its value into every class that reads it,
 * and a caller compiled against one set of values keeps those values until it is rebuilt. The ids
 * must match the resource table packaged with the code, or a lookup returns a different string or
 * fails. No state is held, and nothing runs beyond assigning these constants.
 */
package com.renrafen.incalllib;

/**
 * Final and holding only static constants, so callers read the fields directly and never need an
 * instance.
 */
public final class R$string {
   /**
    * Ids follow Android's packed layout: the top byte is the package, the next byte is the
    * resource type and the low 16 bits are the entry index. Here 2131755008 is 0x7F100000, giving
    * package 0x7F, type 0x10 and entry 0, and every constant in this class shares the 0x7F10
    * prefix.
    */
   public static final int _inner_privacy_policy = 2131755008;
   public static final int _inner_terms_of_use = 2131755009;
   /**
    * The value jumps from 2131755009 to 2131755013, so the ids are not contiguous. Never derive
    * one constant by adding an offset to another; always reference the field by name.
    */
   public static final int _privacy_agree_by_start = 2131755013;
   public static final int _privacy_refused_by_start = 2131755014;
   /**
    * From here the ids rise by exactly one per line through 2131755041, twenty-seven consecutive
    * values.
    */
   public static final int abc_action_bar_home_description = 2131755015;
   public static final int abc_action_bar_up_description = 2131755016;
   public static final int abc_action_menu_overflow_description = 2131755017;
   public static final int abc_action_mode_done = 2131755018;
   public static final int abc_activity_chooser_view_see_all = 2131755019;
   public static final int abc_activitychooserview_choose_application = 2131755020;
   public static final int abc_capital_off = 2131755021;
   public static final int abc_capital_on = 2131755022;
   public static final int abc_menu_alt_shortcut_label = 2131755023;
   public static final int abc_menu_ctrl_shortcut_label = 2131755024;
   public static final int abc_menu_delete_shortcut_label = 2131755025;
   public static final int abc_menu_enter_shortcut_label = 2131755026;
   public static final int abc_menu_function_shortcut_label = 2131755027;
   public static final int abc_menu_meta_shortcut_label = 2131755028;
   public static final int abc_menu_shift_shortcut_label = 2131755029;
   public static final int abc_menu_space_shortcut_label = 2131755030;
   public static final int abc_menu_sym_shortcut_label = 2131755031;
   public static final int abc_prepend_shortcut_label = 2131755032;
   public static final int abc_search_hint = 2131755033;
   public static final int abc_searchview_description_clear = 2131755034;
   public static final int abc_searchview_description_query = 2131755035;
   public static final int abc_searchview_description_search = 2131755036;
   public static final int abc_searchview_description_submit = 2131755037;
   public static final int abc_searchview_description_voice = 2131755038;
   public static final int abc_shareactionprovider_share_with = 2131755039;
   public static final int abc_shareactionprovider_share_with_application = 2131755040;
   public static final int abc_toolbar_collapse_description = 2131755041;
   /**
    * After 2131755041 the next value is 2131755048, a gap of seven, so a field's position in this
    * list does not predict its id.
    */
   public static final int always = 2131755048;
   public static final int app_name = 2131755052;
   /**
    * The three call-account ids 2131755085 to 2131755087 are consecutive, but call_with at
    * 2131755089 skips 2131755088, so a range check from the first to the last would take in a
    * number this class does not name.
    */
   public static final int call_account_always_ask = 2131755085;
   public static final int call_account_sim1 = 2131755086;
   public static final int call_account_sim2 = 2131755087;
   public static final int call_with = 2131755089;
   public static final int card1_name = 2131755090;
   public static final int card2_name = 2131755091;
   /**
    * From here through common_signin_button_text_long the ids run without a gap, from 2131755096
    * to 2131755136: forty-one values for forty-one fields.
    */
   public static final int com_facebook_device_auth_instructions = 2131755096;
   public static final int com_facebook_image_download_unknown_error = 2131755097;
   public static final int com_facebook_internet_permission_error_message = 2131755098;
   public static final int com_facebook_internet_permission_error_title = 2131755099;
   public static final int com_facebook_like_button_liked = 2131755100;
   public static final int com_facebook_like_button_not_liked = 2131755101;
   public static final int com_facebook_loading = 2131755102;
   public static final int com_facebook_loginview_cancel_action = 2131755103;
   public static final int com_facebook_loginview_log_in_button = 2131755104;
   public static final int com_facebook_loginview_log_in_button_continue = 2131755105;
   public static final int com_facebook_loginview_log_in_button_long = 2131755106;
   public static final int com_facebook_loginview_log_out_action = 2131755107;
   public static final int com_facebook_loginview_log_out_button = 2131755108;
   public static final int com_facebook_loginview_logged_in_as = 2131755109;
   public static final int com_facebook_loginview_logged_in_using_facebook = 2131755110;
   public static final int com_facebook_send_button_text = 2131755111;
   public static final int com_facebook_share_button_text = 2131755112;
   public static final int com_facebook_smart_device_instructions = 2131755113;
   public static final int com_facebook_smart_device_instructions_or = 2131755114;
   public static final int com_facebook_smart_login_confirmation_cancel = 2131755115;
   public static final int com_facebook_smart_login_confirmation_continue_as = 2131755116;
   public static final int com_facebook_smart_login_confirmation_title = 2131755117;
   public static final int com_facebook_tooltip_default = 2131755118;
   public static final int common_google_play_services_enable_button = 2131755119;
   public static final int common_google_play_services_enable_text = 2131755120;
   public static final int common_google_play_services_enable_title = 2131755121;
   public static final int common_google_play_services_install_button = 2131755122;
   public static final int common_google_play_services_install_text = 2131755123;
   public static final int common_google_play_services_install_title = 2131755124;
   public static final int common_google_play_services_notification_channel_name = 2131755125;
   public static final int common_google_play_services_notification_ticker = 2131755126;
   public static final int common_google_play_services_unknown_issue = 2131755127;
   public static final int common_google_play_services_unsupported_text = 2131755128;
   public static final int common_google_play_services_update_button = 2131755129;
   public static final int common_google_play_services_update_text = 2131755130;
   public static final int common_google_play_services_update_title = 2131755131;
   public static final int common_google_play_services_updating_text = 2131755132;
   public static final int common_google_play_services_wear_update_text = 2131755133;
   public static final int common_open_on_phone = 2131755134;
   public static final int common_signin_button_text = 2131755135;
   public static final int common_signin_button_text_long = 2131755136;
   /**
    * 2131755138 skips 2131755137.
    */
   public static final int decline = 2131755138;
   /**
    * The ten digit entries run from 2131755165 to 2131755174, so digit d currently maps to
    * 2131755165 plus d. For 7 that gives 2131755172, which matches dialpad_7_letters. This
    * arithmetic holds only while these exact values stay in place.
    */
   public static final int dialpad_0_letters = 2131755165;
   public static final int dialpad_1_letters = 2131755166;
   public static final int dialpad_2_letters = 2131755167;
   public static final int dialpad_3_letters = 2131755168;
   public static final int dialpad_4_letters = 2131755169;
   public static final int dialpad_5_letters = 2131755170;
   public static final int dialpad_6_letters = 2131755171;
   public static final int dialpad_7_letters = 2131755172;
   public static final int dialpad_8_letters = 2131755173;
   public static final int dialpad_9_letters = 2131755174;
   /**
    * The pound and star entries follow the digits at 2131755175 to 2131755178, each with its
    * letters id before its number id, so neither fits the digit-plus-offset pattern.
    */
   public static final int dialpad_pound_letters = 2131755175;
   public static final int dialpad_pound_number = 2131755176;
   public static final int dialpad_star_letters = 2131755177;
   public static final int dialpad_star_number = 2131755178;
   public static final int gdpr_dialog_desc = 2131755230;
   public static final int gdpr_dialog_title = 2131755231;
   public static final int high_risk = 2131755241;
   /**
    * incall_Unknow sorts before incall_action_bluetooth because uppercase letters come before
    * lowercase ones in character order. Ids 2131755242 to 2131755251 follow that sequence one by
    * one.
    */
   public static final int incall_Unknow = 2131755242;
   public static final int incall_action_bluetooth = 2131755243;
   public static final int incall_action_keyboard = 2131755244;
   public static final int incall_action_mute = 2131755245;
   public static final int incall_action_pause = 2131755246;
   public static final int incall_action_speaker = 2131755247;
   public static final int incall_comingcall = 2131755248;
   public static final int incall_dialing = 2131755249;
   public static final int incall_keyboard = 2131755250;
   public static final int incall_keyboard_hide = 2131755251;
   public static final int just_once = 2131755255;
   public static final int lib_name = 2131755256;
   public static final int low_risk = 2131755260;
   public static final int medium_risk = 2131755262;
   public static final int message = 2131755263;
   public static final int messenger_send_button_text = 2131755264;
   /**
    * 2131755277 follows 2131755264, leaving a gap of twelve.
    */
   public static final int notification_call_title = 2131755277;
   /**
    * The six privacy_dialog and privacy_policy ids are consecutive, from 2131755302 to 2131755307.
    */
   public static final int privacy_dialog_action_no = 2131755302;
   public static final int privacy_dialog_action_no_desc = 2131755303;
   public static final int privacy_dialog_action_yes = 2131755304;
   public static final int privacy_dialog_desc = 2131755305;
   public static final int privacy_dialog_start = 2131755306;
   public static final int privacy_policy_dialog_title = 2131755307;
   public static final int search_menu_title = 2131755347;
   public static final int silent = 2131755352;
   public static final int status_bar_notification_info_overflow = 2131755356;
   public static final int swipe_to_answer = 2131755357;
   /**
    * The highest value here is 2131755383, which is 375 above the first field and gives an entry
    * index of 375, far inside the 16-bit range of 0 to 65535.
    */
   public static final int voice_mail = 2131755383;
}
