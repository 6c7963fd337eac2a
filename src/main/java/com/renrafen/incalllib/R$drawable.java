/*
 * Declares a fixed table of named int identifiers for drawables, one public static final field
 * each, with no methods and no instance state. Callers read a field by name and hand the int to
 * whatever lookup takes it; nothing here resolves or checks the value. Every field is a
 * compile-time constant, so the compiler copies the number into each class that reads it, and a
 * changed value only reaches callers once they are rebuilt. The list runs in name order and each
 * value is larger than the one above it, so all values are distinct.
 */
package com.renrafen.incalllib;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so Java supplies a public
 * no-argument one, though an instance carries nothing because every member is static.
 */
public final class R$drawable {
    /**
     * First and smallest value in the table, 2131230734; the largest, 2131231116, is still below
     * Integer.MAX_VALUE of 2147483647, so every literal fits an int without a long suffix.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;
    public static final int abc_action_bar_item_background_material = 2131230735;
    public static final int abc_btn_borderless_material = 2131230736;
    public static final int abc_btn_check_material = 2131230737;
    /**
     * Steps between neighbours are not always 1: 2131230737 on the line above is followed by
     * 2131230739 here, so a value must be taken from its own field and never computed by adding an
     * offset to another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_colored_material = 2131230741;
    public static final int abc_btn_default_mtrl_shape = 2131230742;
    public static final int abc_btn_radio_material = 2131230743;
    /**
     * Same kind of skip as above, 2131230743 then 2131230745, while the two fields after this one
     * rise by exactly 1.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;
    public static final int abc_cab_background_internal_bg = 2131230749;
    public static final int abc_cab_background_top_material = 2131230750;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230751;
    public static final int abc_control_background_material = 2131230752;
    public static final int abc_dialog_material_background = 2131230753;
    public static final int abc_edit_text_material = 2131230754;
    /**
     * Because the fields are public and static, reflection can read them by name at runtime; the
     * class itself offers no other lookup from name to value.
     */
    public static final int abc_ic_ab_back_material = 2131230755;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;
    public static final int abc_ic_clear_material = 2131230757;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230758;
    public static final int abc_ic_go_search_api_material = 2131230759;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230761;
    public static final int abc_ic_menu_overflow_material = 2131230762;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230764;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230765;
    public static final int abc_ic_search_api_material = 2131230766;
    /**
     * Names that differ only by a size suffix, as 16dp, 36dp and 48dp here, are separate fields
     * with separate values; picking one by size is left to the caller.
     */
    public static final int abc_ic_star_black_16dp = 2131230767;
    public static final int abc_ic_star_black_36dp = 2131230768;
    public static final int abc_ic_star_black_48dp = 2131230769;
    public static final int abc_ic_star_half_black_16dp = 2131230770;
    public static final int abc_ic_star_half_black_36dp = 2131230771;
    public static final int abc_ic_star_half_black_48dp = 2131230772;
    public static final int abc_ic_voice_search_api_material = 2131230773;
    /**
     * The holo_dark and holo_light pair takes consecutive values, 2131230774 and 2131230775, but
     * the pairing exists in the names only.
     */
    public static final int abc_item_background_holo_dark = 2131230774;
    public static final int abc_item_background_holo_light = 2131230775;
    public static final int abc_list_divider_material = 2131230776;
    public static final int abc_list_divider_mtrl_alpha = 2131230777;
    public static final int abc_list_focused_holo = 2131230778;
    public static final int abc_list_longpressed_holo = 2131230779;
    public static final int abc_list_pressed_holo_dark = 2131230780;
    public static final int abc_list_pressed_holo_light = 2131230781;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230782;
    public static final int abc_list_selector_background_transition_holo_light = 2131230783;
    public static final int abc_list_selector_disabled_holo_dark = 2131230784;
    public static final int abc_list_selector_disabled_holo_light = 2131230785;
    public static final int abc_list_selector_holo_dark = 2131230786;
    public static final int abc_list_selector_holo_light = 2131230787;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230788;
    public static final int abc_popup_background_mtrl_mult = 2131230789;
    public static final int abc_ratingbar_indicator_material = 2131230790;
    public static final int abc_ratingbar_material = 2131230791;
    public static final int abc_ratingbar_small_material = 2131230792;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;
    /**
     * Fields ending in _000 and _005 hold adjacent values, 2131230794 and 2131230795, but this
     * class defines no relation between them beyond their order.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230797;
    public static final int abc_seekbar_thumb_material = 2131230798;
    public static final int abc_seekbar_tick_mark_material = 2131230799;
    public static final int abc_seekbar_track_material = 2131230800;
    public static final int abc_spinner_mtrl_am_alpha = 2131230801;
    public static final int abc_spinner_textfield_background_material = 2131230802;
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    /**
     * Paired _dark and _light fields, here and in the next five lines, each hold their own value;
     * nothing in this class chooses between them.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230808;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230809;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230810;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230811;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230812;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230813;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230814;
    public static final int abc_textfield_default_mtrl_alpha = 2131230815;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230816;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230817;
    public static final int abc_textfield_search_material = 2131230818;
    /**
     * Last field with the abc_ prefix, at 2131230819; the next field jumps to 2131230834, a gap of
     * 15, which again shows the numbering is not dense.
     */
    public static final int abc_vector_test = 2131230819;
    /**
     * Fields with the bg_ prefix run from here to 2131230863 on the bg_privacy_webview_load line,
     * skipping several numbers inside the run, for example 2131230837 to 2131230841.
     */
    public static final int bg_call_in = 2131230834;
    public static final int bg_call_with_button = 2131230835;
    public static final int bg_call_with_button_disable = 2131230836;
    public static final int bg_choose_sim_dialog = 2131230837;
    public static final int bg_hang_up = 2131230841;
    public static final int bg_incoming_call_blocker = 2131230843;
    public static final int bg_incoming_call_calllive = 2131230844;
    public static final int bg_incoming_call_phoneplus = 2131230845;
    public static final int bg_incoming_call_recorder = 2131230846;
    /**
     * Three related names, bg_privacy_btn_ok and its _normal and _press forms, are three unrelated
     * constants to the compiler; a change to one value does not move the others.
     */
    public static final int bg_privacy_btn_ok = 2131230851;
    public static final int bg_privacy_btn_ok_normal = 2131230852;
    public static final int bg_privacy_btn_ok_press = 2131230853;
    public static final int bg_privacy_dialog = 2131230854;
    /**
     * This field, its _selector and _unselect forms, and the refused trio below take six
     * consecutive values, 2131230855 to 2131230860.
     */
    public static final int bg_privacy_dialog_btn_agree = 2131230855;
    public static final int bg_privacy_dialog_btn_agree_selector = 2131230856;
    public static final int bg_privacy_dialog_btn_agree_unselect = 2131230857;
    public static final int bg_privacy_dialog_btn_refused = 2131230858;
    public static final int bg_privacy_dialog_btn_refused_selector = 2131230859;
    public static final int bg_privacy_dialog_btn_refused_unselect = 2131230860;
    public static final int bg_privacy_dialog_scrollview = 2131230861;
    public static final int bg_privacy_init = 2131230862;
    public static final int bg_privacy_webview_load = 2131230863;
    /**
     * A lone btn_ field whose value, 2131230878, sits 15 above the previous one; in name order bg_
     * sorts before btn_, which is why it comes here.
     */
    public static final int btn_dialpad_key = 2131230878;
    /**
     * The com_facebook_ run is dense: 28 fields from 2131230888 to 2131230915, each exactly 1
     * above the field before.
     */
    public static final int com_facebook_auth_dialog_background = 2131230888;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230889;
    public static final int com_facebook_auth_dialog_header_background = 2131230890;
    public static final int com_facebook_button_background = 2131230891;
    public static final int com_facebook_button_icon = 2131230892;
    public static final int com_facebook_button_icon_blue = 2131230893;
    public static final int com_facebook_button_icon_white = 2131230894;
    public static final int com_facebook_button_like_background = 2131230895;
    public static final int com_facebook_button_like_icon_selected = 2131230896;
    public static final int com_facebook_button_login_background = 2131230897;
    public static final int com_facebook_button_login_logo = 2131230898;
    public static final int com_facebook_button_login_silver_background = 2131230899;
    public static final int com_facebook_button_send_background = 2131230900;
    public static final int com_facebook_button_send_icon_blue = 2131230901;
    public static final int com_facebook_button_send_icon_white = 2131230902;
    public static final int com_facebook_close = 2131230903;
    public static final int com_facebook_favicon_blue = 2131230904;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230905;
    public static final int com_facebook_profile_picture_blank_square = 2131230906;
    public static final int com_facebook_send_button_icon = 2131230907;
    public static final int com_facebook_tooltip_black_background = 2131230908;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230909;
    public static final int com_facebook_tooltip_black_topnub = 2131230910;
    public static final int com_facebook_tooltip_black_xout = 2131230911;
    public static final int com_facebook_tooltip_blue_background = 2131230912;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230913;
    public static final int com_facebook_tooltip_blue_topnub = 2131230914;
    public static final int com_facebook_tooltip_blue_xout = 2131230915;
    /**
     * com_facebook_ sorts before common_ because the underscore character is lower than m, so this
     * run follows directly at 2131230916 and stays dense up to 2131230934.
     */
    public static final int common_full_open_on_phone = 2131230916;
    public static final int common_google_signin_btn_icon_dark = 2131230917;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230918;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230919;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230920;
    public static final int common_google_signin_btn_icon_disabled = 2131230921;
    public static final int common_google_signin_btn_icon_light = 2131230922;
    public static final int common_google_signin_btn_icon_light_focused = 2131230923;
    public static final int common_google_signin_btn_icon_light_normal = 2131230924;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230925;
    public static final int common_google_signin_btn_text_dark = 2131230926;
    public static final int common_google_signin_btn_text_dark_focused = 2131230927;
    public static final int common_google_signin_btn_text_dark_normal = 2131230928;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230929;
    public static final int common_google_signin_btn_text_disabled = 2131230930;
    public static final int common_google_signin_btn_text_light = 2131230931;
    public static final int common_google_signin_btn_text_light_focused = 2131230932;
    public static final int common_google_signin_btn_text_light_normal = 2131230933;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230934;
    /**
     * These two fields, 2131230972 and 2131230973, follow after a gap of 38 from 2131230934.
     */
    public static final int googleg_disabled_color_18 = 2131230972;
    public static final int googleg_standard_color_18 = 2131230973;
    /**
     * ic_launcher at 2131230984 and ic_privacy_close at 2131230991 differ by 7, not 1.
     */
    public static final int ic_launcher = 2131230984;
    public static final int ic_privacy_close = 2131230991;
    /**
     * The messenger_ run covers 2131231052 to 2131231060 in steps of 1, nine fields.
     */
    public static final int messenger_bubble_large_blue = 2131231052;
    public static final int messenger_bubble_large_white = 2131231053;
    public static final int messenger_bubble_small_blue = 2131231054;
    public static final int messenger_bubble_small_white = 2131231055;
    public static final int messenger_button_blue_bg_round = 2131231056;
    public static final int messenger_button_blue_bg_selector = 2131231057;
    public static final int messenger_button_send_round_shadow = 2131231058;
    public static final int messenger_button_white_bg_round = 2131231059;
    public static final int messenger_button_white_bg_selector = 2131231060;
    /**
     * The notification_ and notify_ fields form one dense block from 2131231065 to 2131231076;
     * notification_ sorts before notify_ since c is lower than y.
     */
    public static final int notification_action_background = 2131231065;
    public static final int notification_bg = 2131231066;
    public static final int notification_bg_low = 2131231067;
    public static final int notification_bg_low_normal = 2131231068;
    public static final int notification_bg_low_pressed = 2131231069;
    public static final int notification_bg_normal = 2131231070;
    public static final int notification_bg_normal_pressed = 2131231071;
    public static final int notification_icon_background = 2131231072;
    public static final int notification_template_icon_bg = 2131231073;
    public static final int notification_template_icon_low_bg = 2131231074;
    public static final int notification_tile_bg = 2131231075;
    public static final int notify_panel_notification_icon_bg = 2131231076;
    /**
     * The two selector_ fields hold 2131231087 and 2131231091, four apart.
     */
    public static final int selector_bg_call_with_button = 2131231087;
    public static final int selector_call_with_radio = 2131231091;
    /**
     * The last two fields close the table in name order, and 2131231116 on the next line is the
     * largest value in this class.
     */
    public static final int tooltip_frame_dark = 2131231115;
    public static final int tooltip_frame_light = 2131231116;
}
