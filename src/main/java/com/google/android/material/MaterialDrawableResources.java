/*
 * Holds a flat table of named integer identifiers, one public static int per entry, and declares
 * nothing but these fields. Callers read a field by name to get its number; no code here reads or
 * writes them, so the class has no behavior and needs no call order. Names run alphabetically and
 * their values rise with them, in contiguous runs separated by gaps. None of the fields is final,
 * so they are shared mutable state: any code can reassign one, and every later reader in the
 * process sees the new value.
 */
package com.google.android.material;

/**
 * The class is abstract, so it cannot be instantiated directly, and every member is static, so it
 * is only read as `MaterialDrawableResources.name`. Because the fields are not final, they are not
 * compile-time constants. The Java compiler does not inline them into other classes, so callers
 * load the current value at run time. Changing a number here therefore takes effect without
 * recompiling the classes that read it.
 */
public abstract class MaterialDrawableResources
{
	/**
	 * The values increase strictly from the first field to the last, so no two fields share a
	 * number and a number maps back to exactly one name. Any new or edited entry must keep that
	 * uniqueness. This first run is contiguous: 79 fields from 2131230909 to 2131230987, each one
	 * more than the one above. For example, abc_btn_check_material at 2131230912 is three past
	 * abc_ab_share_pack_mtrl_alpha.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 2131230909;
	public static int abc_action_bar_item_background_material = 2131230910;
	public static int abc_btn_borderless_material = 2131230911;
	public static int abc_btn_check_material = 2131230912;
	public static int abc_btn_check_material_anim = 2131230913;
	public static int abc_btn_check_to_on_mtrl_000 = 2131230914;
	public static int abc_btn_check_to_on_mtrl_015 = 2131230915;
	public static int abc_btn_colored_material = 2131230916;
	public static int abc_btn_default_mtrl_shape = 2131230917;
	public static int abc_btn_radio_material = 2131230918;
	public static int abc_btn_radio_material_anim = 2131230919;
	public static int abc_btn_radio_to_on_mtrl_000 = 2131230920;
	public static int abc_btn_radio_to_on_mtrl_015 = 2131230921;
	public static int abc_btn_switch_to_on_mtrl_00001 = 2131230922;
	public static int abc_btn_switch_to_on_mtrl_00012 = 2131230923;
	public static int abc_cab_background_internal_bg = 2131230924;
	public static int abc_cab_background_top_material = 2131230925;
	public static int abc_cab_background_top_mtrl_alpha = 2131230926;
	public static int abc_control_background_material = 2131230927;
	public static int abc_dialog_material_background = 2131230928;
	public static int abc_edit_text_material = 2131230929;
	public static int abc_ic_ab_back_material = 2131230930;
	public static int abc_ic_arrow_drop_right_black_24dp = 2131230931;
	public static int abc_ic_clear_material = 2131230932;
	public static int abc_ic_commit_search_api_mtrl_alpha = 2131230933;
	public static int abc_ic_go_search_api_material = 2131230934;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230935;
	public static int abc_ic_menu_cut_mtrl_alpha = 2131230936;
	public static int abc_ic_menu_overflow_material = 2131230937;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230938;
	public static int abc_ic_menu_selectall_mtrl_alpha = 2131230939;
	public static int abc_ic_menu_share_mtrl_alpha = 2131230940;
	public static int abc_ic_search_api_material = 2131230941;
	public static int abc_ic_voice_search_api_material = 2131230942;
	public static int abc_item_background_holo_dark = 2131230943;
	public static int abc_item_background_holo_light = 2131230944;
	public static int abc_list_divider_material = 2131230945;
	public static int abc_list_divider_mtrl_alpha = 2131230946;
	public static int abc_list_focused_holo = 2131230947;
	public static int abc_list_longpressed_holo = 2131230948;
	public static int abc_list_pressed_holo_dark = 2131230949;
	public static int abc_list_pressed_holo_light = 2131230950;
	public static int abc_list_selector_background_transition_holo_dark = 2131230951;
	public static int abc_list_selector_background_transition_holo_light = 2131230952;
	public static int abc_list_selector_disabled_holo_dark = 2131230953;
	public static int abc_list_selector_disabled_holo_light = 2131230954;
	public static int abc_list_selector_holo_dark = 2131230955;
	public static int abc_list_selector_holo_light = 2131230956;
	public static int abc_menu_hardkey_panel_mtrl_mult = 2131230957;
	public static int abc_popup_background_mtrl_mult = 2131230958;
	public static int abc_ratingbar_indicator_material = 2131230959;
	public static int abc_ratingbar_material = 2131230960;
	public static int abc_ratingbar_small_material = 2131230961;
	public static int abc_scrubber_control_off_mtrl_alpha = 2131230962;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230963;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230964;
	public static int abc_scrubber_primary_mtrl_alpha = 2131230965;
	public static int abc_scrubber_track_mtrl_alpha = 2131230966;
	public static int abc_seekbar_thumb_material = 2131230967;
	public static int abc_seekbar_tick_mark_material = 2131230968;
	public static int abc_seekbar_track_material = 2131230969;
	public static int abc_spinner_mtrl_am_alpha = 2131230970;
	public static int abc_spinner_textfield_background_material = 2131230971;
	public static int abc_star_black_48dp = 2131230972;
	public static int abc_star_half_black_48dp = 2131230973;
	public static int abc_switch_thumb_material = 2131230974;
	public static int abc_switch_track_mtrl_alpha = 2131230975;
	public static int abc_tab_indicator_material = 2131230976;
	public static int abc_tab_indicator_mtrl_alpha = 2131230977;
	public static int abc_text_cursor_material = 2131230978;
	public static int abc_text_select_handle_left_mtrl = 2131230979;
	public static int abc_text_select_handle_middle_mtrl = 2131230980;
	public static int abc_text_select_handle_right_mtrl = 2131230981;
	public static int abc_textfield_activated_mtrl_alpha = 2131230982;
	public static int abc_textfield_default_mtrl_alpha = 2131230983;
	public static int abc_textfield_search_activated_mtrl_alpha = 2131230984;
	public static int abc_textfield_search_default_mtrl_alpha = 2131230985;
	public static int abc_textfield_search_material = 2131230986;
	/**
	 * Last field of the contiguous opening run. The next field, avd_hide_password, jumps from
	 * 2131230987 to 2131231047, so 59 values in between are not named in this class.
	 */
	public static int abc_vector_test = 2131230987;
	/**
	 * These two fields are consecutive (2131231047, 2131231048), and the following btn_ entries
	 * start 175 higher, at 2131231223.
	 */
	public static int avd_hide_password = 2131231047;
	public static int avd_show_password = 2131231048;
	/**
	 * The btn_ entries form two runs of four: 2131231223 to 2131231226, then 2131231228 to
	 * 2131231231. The value 2131231227 sits between
	 * btn_checkbox_unchecked_to_checked_mtrl_animation and btn_radio_off_mtrl and is not assigned
	 * to any field here.
	 */
	public static int btn_checkbox_checked_mtrl = 2131231223;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231224;
	public static int btn_checkbox_unchecked_mtrl = 2131231225;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231226;
	public static int btn_radio_off_mtrl = 2131231228;
	public static int btn_radio_off_to_on_mtrl_animation = 2131231229;
	public static int btn_radio_on_mtrl = 2131231230;
	public static int btn_radio_on_to_off_mtrl_animation = 2131231231;
	/**
	 * Five contiguous design_ values, 2131231378 through 2131231382, following a gap after
	 * 2131231231.
	 */
	public static int design_fab_background = 2131231378;
	public static int design_ic_visibility = 2131231379;
	public static int design_ic_visibility_off = 2131231380;
	public static int design_password_eye = 2131231381;
	public static int design_snackbar_background = 2131231382;
	/**
	 * The ic_ entries are sparse rather than one run. 2131231519 is followed by 2131231524, so
	 * four values are skipped. Further gaps come before 2131231531, 2131231572, 2131231576,
	 * 2131231717 and 2131231730.
	 */
	public static int ic_arrow_back_black_24 = 2131231519;
	/**
	 * Six consecutive values, 2131231524 to 2131231529, cover the ic_call_ group.
	 * ic_clear_black_24 then resumes at 2131231531, leaving 2131231530 unnamed.
	 */
	public static int ic_call_answer = 2131231524;
	public static int ic_call_answer_low = 2131231525;
	public static int ic_call_answer_video = 2131231526;
	public static int ic_call_answer_video_low = 2131231527;
	public static int ic_call_decline = 2131231528;
	public static int ic_call_decline_low = 2131231529;
	public static int ic_clear_black_24 = 2131231531;
	public static int ic_clock_black_24dp = 2131231532;
	public static int ic_keyboard_black_24dp = 2131231572;
	public static int ic_m3_chip_check = 2131231576;
	public static int ic_m3_chip_checked_circle = 2131231577;
	public static int ic_m3_chip_close = 2131231578;
	/**
	 * A large step, from 2131231578 for ic_m3_chip_close to 2131231717, starts the four contiguous
	 * ic_mtrl_ values.
	 */
	public static int ic_mtrl_checked_circle = 2131231717;
	public static int ic_mtrl_chip_checked_black = 2131231718;
	public static int ic_mtrl_chip_checked_circle = 2131231719;
	public static int ic_mtrl_chip_close_circle = 2131231720;
	public static int ic_search_black_24 = 2131231730;
	/**
	 * Stands alone at 2131231770. It is 40 above ic_search_black_24 and 10 below the m3_ run.
	 */
	public static int indeterminate_static = 2131231770;
	/**
	 * Eleven contiguous m3_ values, 2131231780 through 2131231790.
	 */
	public static int m3_avd_hide_password = 2131231780;
	public static int m3_avd_show_password = 2131231781;
	public static int m3_bottom_sheet_drag_handle = 2131231782;
	public static int m3_password_eye = 2131231783;
	public static int m3_popupmenu_background_overlay = 2131231784;
	public static int m3_radiobutton_ripple = 2131231785;
	public static int m3_selection_control_ripple = 2131231786;
	public static int m3_tabs_background = 2131231787;
	public static int m3_tabs_line_indicator = 2131231788;
	public static int m3_tabs_rounded_line_indicator = 2131231789;
	public static int m3_tabs_transparent_background = 2131231790;
	/**
	 * Ten contiguous material_ values, 2131231792 through 2131231801. 2131231791, between
	 * m3_tabs_transparent_background and material_cursor_drawable, is not named.
	 */
	public static int material_cursor_drawable = 2131231792;
	public static int material_ic_calendar_black_24dp = 2131231793;
	public static int material_ic_clear_black_24dp = 2131231794;
	public static int material_ic_edit_black_24dp = 2131231795;
	public static int material_ic_keyboard_arrow_left_black_24dp = 2131231796;
	public static int material_ic_keyboard_arrow_next_black_24dp = 2131231797;
	public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231798;
	public static int material_ic_keyboard_arrow_right_black_24dp = 2131231799;
	public static int material_ic_menu_arrow_down_black_24dp = 2131231800;
	public static int material_ic_menu_arrow_up_black_24dp = 2131231801;
	/**
	 * The mtrl_ block is the longest run after the opening one: 37 fields from 2131232012 to
	 * 2131232048 with no gaps. It begins 211 above the last material_ value.
	 */
	public static int mtrl_bottomsheet_drag_handle = 2131232012;
	public static int mtrl_checkbox_button = 2131232013;
	public static int mtrl_checkbox_button_checked_unchecked = 2131232014;
	public static int mtrl_checkbox_button_icon = 2131232015;
	public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131232016;
	public static int mtrl_checkbox_button_icon_checked_unchecked = 2131232017;
	public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131232018;
	public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232019;
	public static int mtrl_checkbox_button_icon_unchecked_checked = 2131232020;
	public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232021;
	public static int mtrl_checkbox_button_unchecked_checked = 2131232022;
	public static int mtrl_dialog_background = 2131232023;
	public static int mtrl_dropdown_arrow = 2131232024;
	public static int mtrl_ic_arrow_drop_down = 2131232025;
	public static int mtrl_ic_arrow_drop_up = 2131232026;
	public static int mtrl_ic_cancel = 2131232027;
	public static int mtrl_ic_check_mark = 2131232028;
	public static int mtrl_ic_checkbox_checked = 2131232029;
	public static int mtrl_ic_checkbox_unchecked = 2131232030;
	public static int mtrl_ic_error = 2131232031;
	public static int mtrl_ic_indeterminate = 2131232032;
	public static int mtrl_navigation_bar_item_background = 2131232033;
	public static int mtrl_popupmenu_background = 2131232034;
	public static int mtrl_popupmenu_background_overlay = 2131232035;
	public static int mtrl_switch_thumb = 2131232036;
	public static int mtrl_switch_thumb_checked = 2131232037;
	public static int mtrl_switch_thumb_checked_pressed = 2131232038;
	public static int mtrl_switch_thumb_checked_unchecked = 2131232039;
	public static int mtrl_switch_thumb_pressed = 2131232040;
	public static int mtrl_switch_thumb_pressed_checked = 2131232041;
	public static int mtrl_switch_thumb_pressed_unchecked = 2131232042;
	public static int mtrl_switch_thumb_unchecked = 2131232043;
	public static int mtrl_switch_thumb_unchecked_checked = 2131232044;
	public static int mtrl_switch_thumb_unchecked_pressed = 2131232045;
	public static int mtrl_switch_track = 2131232046;
	public static int mtrl_switch_track_decoration = 2131232047;
	public static int mtrl_tabs_default_indicator = 2131232048;
	/**
	 * navigation_empty_icon at 2131232067 and the nine notification_ fields through 2131232076
	 * form one unbroken run of ten values.
	 */
	public static int navigation_empty_icon = 2131232067;
	public static int notification_action_background = 2131232068;
	public static int notification_bg = 2131232069;
	public static int notification_bg_low = 2131232070;
	public static int notification_bg_low_normal = 2131232071;
	public static int notification_bg_low_pressed = 2131232072;
	public static int notification_bg_normal = 2131232073;
	public static int notification_bg_normal_pressed = 2131232074;
	public static int notification_icon_background = 2131232075;
	public static int notification_oversize_large_icon_bg = 2131232076;
	/**
	 * The remaining four entries resume at 2131232081, so 2131232077 to 2131232080 are skipped
	 * between notification_oversize_large_icon_bg and notification_template_icon_bg.
	 */
	public static int notification_template_icon_bg = 2131232081;
	public static int notification_template_icon_low_bg = 2131232082;
	public static int notification_tile_bg = 2131232083;
	public static int notify_panel_notification_icon_bg = 2131232084;
	/**
	 * The last three values are 2131232214, 2131232217 and 2131232218. 2131232215 and 2131232216
	 * are not named, and tooltip_frame_light holds the largest value in the class.
	 */
	public static int test_level_drawable = 2131232214;
	public static int tooltip_frame_dark = 2131232217;
	public static int tooltip_frame_light = 2131232218;
}
