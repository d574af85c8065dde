/*
 * Maps names to fixed int values through static final fields of one class, with no methods to
 * call. Most fields carry their value in the declaration, which makes them compile-time constants
 * that the Java compiler copies into every class that reads them. The rest are declared blank and
 * assigned in the static initializer at the end, so reading one of those loads the value from this
 * class at run time and first runs that initializer. Taken in declaration order the values only
 * rise, and the statically assigned ones fall into place between their neighbours. Several
 * unbroken runs hold numbered frame series whose values climb by a fixed step.
 */
package app.res.drawable;

/**
 * Declared final so it cannot be subclassed. Every member is static, so nothing is kept per
 * instance and callers read the fields through the class name. No constructor is declared, so the
 * compiler adds a public no-argument one, but an instance holds no state of its own.
 */
public final class DrawableIds {
  /**
   * First of an unbroken run that climbs by one per field, from 2131230726 here to 2131230811 at
   * actionbar_bg_gradient_light, 86 values in all. Because this is a compile-time constant, a
   * changed value reaches a calling class only when that class is compiled again; a build that
   * skips the caller keeps the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  public static final int abc_action_bar_item_background_material = 2131230727;
  public static final int abc_btn_borderless_material = 2131230728;
  public static final int abc_btn_check_material = 2131230729;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
  public static final int abc_btn_colored_material = 2131230732;
  public static final int abc_btn_default_mtrl_shape = 2131230733;
  public static final int abc_btn_radio_material = 2131230734;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
  /**
   * The suffixes _00001 and _00012 hold the consecutive values 2131230737 and 2131230738 despite
   * the larger jump in the digits, so the suffix is not an offset from any base value.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
  public static final int abc_cab_background_internal_bg = 2131230739;
  public static final int abc_cab_background_top_material = 2131230740;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
  public static final int abc_control_background_material = 2131230742;
  public static final int abc_dialog_material_background = 2131230743;
  public static final int abc_edit_text_material = 2131230744;
  public static final int abc_ic_ab_back_material = 2131230745;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
  public static final int abc_ic_clear_material = 2131230747;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
  public static final int abc_ic_go_search_api_material = 2131230749;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
  public static final int abc_ic_menu_overflow_material = 2131230752;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
  public static final int abc_ic_search_api_material = 2131230756;
  public static final int abc_ic_star_black_16dp = 2131230757;
  public static final int abc_ic_star_black_36dp = 2131230758;
  public static final int abc_ic_star_black_48dp = 2131230759;
  public static final int abc_ic_star_half_black_16dp = 2131230760;
  public static final int abc_ic_star_half_black_36dp = 2131230761;
  public static final int abc_ic_star_half_black_48dp = 2131230762;
  public static final int abc_ic_voice_search_api_material = 2131230763;
  public static final int abc_item_background_holo_dark = 2131230764;
  public static final int abc_item_background_holo_light = 2131230765;
  public static final int abc_list_divider_material = 2131230766;
  public static final int abc_list_divider_mtrl_alpha = 2131230767;
  public static final int abc_list_focused_holo = 2131230768;
  public static final int abc_list_longpressed_holo = 2131230769;
  public static final int abc_list_pressed_holo_dark = 2131230770;
  public static final int abc_list_pressed_holo_light = 2131230771;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
  public static final int abc_list_selector_background_transition_holo_light = 2131230773;
  public static final int abc_list_selector_disabled_holo_dark = 2131230774;
  public static final int abc_list_selector_disabled_holo_light = 2131230775;
  public static final int abc_list_selector_holo_dark = 2131230776;
  public static final int abc_list_selector_holo_light = 2131230777;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
  public static final int abc_popup_background_mtrl_mult = 2131230779;
  public static final int abc_ratingbar_indicator_material = 2131230780;
  public static final int abc_ratingbar_material = 2131230781;
  public static final int abc_ratingbar_small_material = 2131230782;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
  public static final int abc_seekbar_thumb_material = 2131230788;
  public static final int abc_seekbar_tick_mark_material = 2131230789;
  public static final int abc_seekbar_track_material = 2131230790;
  public static final int abc_spinner_mtrl_am_alpha = 2131230791;
  public static final int abc_spinner_textfield_background_material = 2131230792;
  public static final int abc_switch_thumb_material = 2131230793;
  public static final int abc_switch_track_mtrl_alpha = 2131230794;
  public static final int abc_tab_indicator_material = 2131230795;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
  public static final int abc_text_cursor_material = 2131230797;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
  public static final int abc_textfield_default_mtrl_alpha = 2131230805;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
  public static final int abc_textfield_search_material = 2131230808;
  public static final int abc_vector_test = 2131230809;
  public static final int actionbar_bg = 2131230810;
  public static final int actionbar_bg_gradient_light = 2131230811;
  /**
   * Blank final with no initializer here; it takes 2131230814 in the static block, as its _large
   * partner takes 2131230815. Unlike the constants around it, it cannot serve as a case label in a
   * switch statement, because case labels need constant expressions. A reader in another class
   * also picks up its value at run time rather than having it copied in.
   */
  public static final int album_art_placeholder;
  public static final int album_art_placeholder_large;
  /**
   * Begins a short run, 2131230831 through 2131230836, that starts well above the 2131230815 held
   * by the placeholder pair. The values here are ordered but not consecutive with the run before
   * them.
   */
  public static final int cast_ic_notification_0 = 2131230831;
  public static final int cast_ic_notification_1 = 2131230832;
  public static final int cast_ic_notification_2 = 2131230833;
  public static final int cast_ic_notification_connecting = 2131230834;
  public static final int cast_ic_notification_on = 2131230835;
  public static final int cast_player_bg_gradient_light = 2131230836;
  public static final int cc = 2131230838;
  /**
   * Starts an unbroken run from 2131230872 to 2131230890 covering the nineteen fields down to the
   * text_light_normal_background entry. The step up to default_video is eight, from 2131230890 to
   * 2131230898.
   */
  public static final int common_full_open_on_phone = 2131230872;
  public static final int common_google_signin_btn_icon_dark = 2131230873;
  public static final int common_google_signin_btn_icon_dark_focused = 2131230874;
  public static final int common_google_signin_btn_icon_dark_normal = 2131230875;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230876;
  public static final int common_google_signin_btn_icon_disabled = 2131230877;
  public static final int common_google_signin_btn_icon_light = 2131230878;
  public static final int common_google_signin_btn_icon_light_focused = 2131230879;
  public static final int common_google_signin_btn_icon_light_normal = 2131230880;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230881;
  public static final int common_google_signin_btn_text_dark = 2131230882;
  public static final int common_google_signin_btn_text_dark_focused = 2131230883;
  public static final int common_google_signin_btn_text_dark_normal = 2131230884;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230885;
  public static final int common_google_signin_btn_text_disabled = 2131230886;
  public static final int common_google_signin_btn_text_light = 2131230887;
  public static final int common_google_signin_btn_text_light_focused = 2131230888;
  public static final int common_google_signin_btn_text_light_normal = 2131230889;
  public static final int common_google_signin_btn_text_light_normal_background = 2131230890;
  public static final int default_video = 2131230898;
  /**
   * The step from default_video, 2131230898, to this field, 2131231903, is 1005, the widest in the
   * class. Adjacent declarations therefore say nothing about how close their values are.
   */
  public static final int googleg_disabled_color_18 = 2131231903;
  public static final int googleg_standard_color_18 = 2131231904;
  /**
   * Opens one of the longer unbroken runs, climbing by one from 2131231911 through 2131231989 at
   * ic_group_expand_15, 79 fields in a row.
   */
  public static final int ic_audiotrack_dark = 2131231911;
  public static final int ic_audiotrack_light = 2131231912;
  public static final int ic_av_close_sm_dark = 2131231913;
  public static final int ic_av_pause = 2131231914;
  public static final int ic_av_pause_dark = 2131231915;
  public static final int ic_av_pause_light = 2131231916;
  public static final int ic_av_pause_over_video = 2131231917;
  public static final int ic_av_pause_over_video_large = 2131231918;
  public static final int ic_av_pause_sm_dark = 2131231919;
  public static final int ic_av_play = 2131231920;
  public static final int ic_av_play_dark = 2131231921;
  public static final int ic_av_play_light = 2131231922;
  public static final int ic_av_play_over_video = 2131231923;
  public static final int ic_av_play_over_video_large = 2131231924;
  public static final int ic_av_play_sm_dark = 2131231925;
  public static final int ic_av_stop = 2131231926;
  public static final int ic_av_stop_dark = 2131231927;
  public static final int ic_av_stop_light = 2131231928;
  public static final int ic_av_stop_sm_dark = 2131231929;
  public static final int ic_av_stop_sm_light = 2131231930;
  public static final int ic_checked_checkbox = 2131231931;
  public static final int ic_clear_black_24dp = 2131231932;
  public static final int ic_clear_black_48dp = 2131231933;
  public static final int ic_clear_white_24dp = 2131231934;
  public static final int ic_clear_white_48dp = 2131231935;
  public static final int ic_closed_caption_blue = 2131231936;
  public static final int ic_closed_caption_googblue_24dp = 2131231937;
  public static final int ic_closed_caption_googblue_36dp = 2131231938;
  public static final int ic_closed_caption_googblue_48dp = 2131231939;
  public static final int ic_closed_caption_grey = 2131231940;
  public static final int ic_closed_caption_grey600_24dp = 2131231941;
  public static final int ic_closed_caption_grey600_36dp = 2131231942;
  public static final int ic_closed_caption_grey600_48dp = 2131231943;
  public static final int ic_closed_caption_white = 2131231944;
  public static final int ic_closed_caption_white_24dp = 2131231945;
  public static final int ic_closed_caption_white_36dp = 2131231946;
  public static final int ic_closed_caption_white_48dp = 2131231947;
  public static final int ic_device_access_volume_muted = 2131231948;
  public static final int ic_device_access_volume_on = 2131231949;
  public static final int ic_dialog_close_dark = 2131231950;
  public static final int ic_dialog_close_light = 2131231951;
  public static final int ic_drag_updown_grey_24dp = 2131231952;
  public static final int ic_drag_updown_white_24dp = 2131231953;
  public static final int ic_expand_list = 2131231954;
  public static final int ic_forward_10_white_48dp = 2131231955;
  public static final int ic_forward_30_white_48dp = 2131231956;
  public static final int ic_forward_white_48dp = 2131231957;
  /**
   * Sixteen collapse frames, _00 to _15, hold 2131231958 through 2131231973 in order. Within this
   * run a frame's value equals the _00 value plus its two-digit index; for _05 that is 2131231958
   * + 5 = 2131231963. Inserting or removing a frame in the middle would break that relation for
   * every later frame.
   */
  public static final int ic_group_collapse_00 = 2131231958;
  public static final int ic_group_collapse_01 = 2131231959;
  public static final int ic_group_collapse_02 = 2131231960;
  public static final int ic_group_collapse_03 = 2131231961;
  public static final int ic_group_collapse_04 = 2131231962;
  public static final int ic_group_collapse_05 = 2131231963;
  public static final int ic_group_collapse_06 = 2131231964;
  public static final int ic_group_collapse_07 = 2131231965;
  public static final int ic_group_collapse_08 = 2131231966;
  public static final int ic_group_collapse_09 = 2131231967;
  public static final int ic_group_collapse_10 = 2131231968;
  public static final int ic_group_collapse_11 = 2131231969;
  public static final int ic_group_collapse_12 = 2131231970;
  public static final int ic_group_collapse_13 = 2131231971;
  public static final int ic_group_collapse_14 = 2131231972;
  public static final int ic_group_collapse_15 = 2131231973;
  /**
   * The expand frames continue straight on from collapse_15: _00 is 2131231974, one above
   * 2131231973, and _15 is 2131231989. The same base-plus-index relation holds here with
   * 2131231974 as the base, so _12 is 2131231986.
   */
  public static final int ic_group_expand_00 = 2131231974;
  public static final int ic_group_expand_01 = 2131231975;
  public static final int ic_group_expand_02 = 2131231976;
  public static final int ic_group_expand_03 = 2131231977;
  public static final int ic_group_expand_04 = 2131231978;
  public static final int ic_group_expand_05 = 2131231979;
  public static final int ic_group_expand_06 = 2131231980;
  public static final int ic_group_expand_07 = 2131231981;
  public static final int ic_group_expand_08 = 2131231982;
  public static final int ic_group_expand_09 = 2131231983;
  public static final int ic_group_expand_10 = 2131231984;
  public static final int ic_group_expand_11 = 2131231985;
  public static final int ic_group_expand_12 = 2131231986;
  public static final int ic_group_expand_13 = 2131231987;
  public static final int ic_group_expand_14 = 2131231988;
  public static final int ic_group_expand_15 = 2131231989;
  /**
   * The run resumes at 2131231992 after a step of three from ic_group_expand_15 and stays unbroken
   * to ic_media_stop_light at 2131232000.
   */
  public static final int ic_media_pause_dark = 2131231992;
  public static final int ic_media_pause_light = 2131231993;
  public static final int ic_media_play_dark = 2131231994;
  public static final int ic_media_play_light = 2131231995;
  public static final int ic_media_route_controller_pause = 2131231996;
  public static final int ic_media_route_controller_play = 2131231997;
  public static final int ic_media_route_controller_stop = 2131231998;
  public static final int ic_media_stop_dark = 2131231999;
  public static final int ic_media_stop_light = 2131232000;
  /**
   * This and the next two fields are blank finals given 2131232007, 2131232008 and 2131232009 in
   * the static block. Together with the upcoming_play constant at 2131232010 they form one
   * unbroken sequence, even though the first three values are only set at the end of the file.
   */
  public static final int ic_mini_controller_pause;
  public static final int ic_mini_controller_play;
  public static final int ic_mini_controller_stop;
  public static final int ic_mini_controller_upcoming_play = 2131232010;
  public static final int ic_mini_controller_upcoming_stop = 2131232011;
  /**
   * Connected frames alternate dark and light, two fields per frame from _00 to _30, giving 62
   * values from 2131232012 to 2131232073. The dark value of frame n is 2131232012 + 2n and its
   * light twin is one higher. For frame 10 that gives 2131232032 and 2131232033, matching the
   * declarations below.
   */
  public static final int ic_mr_button_connected_00_dark = 2131232012;
  public static final int ic_mr_button_connected_00_light = 2131232013;
  public static final int ic_mr_button_connected_01_dark = 2131232014;
  public static final int ic_mr_button_connected_01_light = 2131232015;
  public static final int ic_mr_button_connected_02_dark = 2131232016;
  public static final int ic_mr_button_connected_02_light = 2131232017;
  public static final int ic_mr_button_connected_03_dark = 2131232018;
  public static final int ic_mr_button_connected_03_light = 2131232019;
  public static final int ic_mr_button_connected_04_dark = 2131232020;
  public static final int ic_mr_button_connected_04_light = 2131232021;
  public static final int ic_mr_button_connected_05_dark = 2131232022;
  public static final int ic_mr_button_connected_05_light = 2131232023;
  public static final int ic_mr_button_connected_06_dark = 2131232024;
  public static final int ic_mr_button_connected_06_light = 2131232025;
  public static final int ic_mr_button_connected_07_dark = 2131232026;
  public static final int ic_mr_button_connected_07_light = 2131232027;
  public static final int ic_mr_button_connected_08_dark = 2131232028;
  public static final int ic_mr_button_connected_08_light = 2131232029;
  public static final int ic_mr_button_connected_09_dark = 2131232030;
  public static final int ic_mr_button_connected_09_light = 2131232031;
  public static final int ic_mr_button_connected_10_dark = 2131232032;
  public static final int ic_mr_button_connected_10_light = 2131232033;
  public static final int ic_mr_button_connected_11_dark = 2131232034;
  public static final int ic_mr_button_connected_11_light = 2131232035;
  public static final int ic_mr_button_connected_12_dark = 2131232036;
  public static final int ic_mr_button_connected_12_light = 2131232037;
  public static final int ic_mr_button_connected_13_dark = 2131232038;
  public static final int ic_mr_button_connected_13_light = 2131232039;
  public static final int ic_mr_button_connected_14_dark = 2131232040;
  public static final int ic_mr_button_connected_14_light = 2131232041;
  public static final int ic_mr_button_connected_15_dark = 2131232042;
  public static final int ic_mr_button_connected_15_light = 2131232043;
  public static final int ic_mr_button_connected_16_dark = 2131232044;
  public static final int ic_mr_button_connected_16_light = 2131232045;
  public static final int ic_mr_button_connected_17_dark = 2131232046;
  public static final int ic_mr_button_connected_17_light = 2131232047;
  public static final int ic_mr_button_connected_18_dark = 2131232048;
  public static final int ic_mr_button_connected_18_light = 2131232049;
  public static final int ic_mr_button_connected_19_dark = 2131232050;
  public static final int ic_mr_button_connected_19_light = 2131232051;
  public static final int ic_mr_button_connected_20_dark = 2131232052;
  public static final int ic_mr_button_connected_20_light = 2131232053;
  public static final int ic_mr_button_connected_21_dark = 2131232054;
  public static final int ic_mr_button_connected_21_light = 2131232055;
  public static final int ic_mr_button_connected_22_dark = 2131232056;
  public static final int ic_mr_button_connected_22_light = 2131232057;
  public static final int ic_mr_button_connected_23_dark = 2131232058;
  public static final int ic_mr_button_connected_23_light = 2131232059;
  public static final int ic_mr_button_connected_24_dark = 2131232060;
  public static final int ic_mr_button_connected_24_light = 2131232061;
  public static final int ic_mr_button_connected_25_dark = 2131232062;
  public static final int ic_mr_button_connected_25_light = 2131232063;
  public static final int ic_mr_button_connected_26_dark = 2131232064;
  public static final int ic_mr_button_connected_26_light = 2131232065;
  public static final int ic_mr_button_connected_27_dark = 2131232066;
  public static final int ic_mr_button_connected_27_light = 2131232067;
  public static final int ic_mr_button_connected_28_dark = 2131232068;
  public static final int ic_mr_button_connected_28_light = 2131232069;
  public static final int ic_mr_button_connected_29_dark = 2131232070;
  public static final int ic_mr_button_connected_29_light = 2131232071;
  public static final int ic_mr_button_connected_30_dark = 2131232072;
  public static final int ic_mr_button_connected_30_light = 2131232073;
  /**
   * Connecting frames repeat the layout of the connected ones and start one above the connected
   * _30_light value. Dark for frame n is 2131232074 + 2n and light is that plus one, so frame 30
   * gives 2131232134 and 2131232135.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131232074;
  public static final int ic_mr_button_connecting_00_light = 2131232075;
  public static final int ic_mr_button_connecting_01_dark = 2131232076;
  public static final int ic_mr_button_connecting_01_light = 2131232077;
  public static final int ic_mr_button_connecting_02_dark = 2131232078;
  public static final int ic_mr_button_connecting_02_light = 2131232079;
  public static final int ic_mr_button_connecting_03_dark = 2131232080;
  public static final int ic_mr_button_connecting_03_light = 2131232081;
  public static final int ic_mr_button_connecting_04_dark = 2131232082;
  public static final int ic_mr_button_connecting_04_light = 2131232083;
  public static final int ic_mr_button_connecting_05_dark = 2131232084;
  public static final int ic_mr_button_connecting_05_light = 2131232085;
  public static final int ic_mr_button_connecting_06_dark = 2131232086;
  public static final int ic_mr_button_connecting_06_light = 2131232087;
  public static final int ic_mr_button_connecting_07_dark = 2131232088;
  public static final int ic_mr_button_connecting_07_light = 2131232089;
  public static final int ic_mr_button_connecting_08_dark = 2131232090;
  public static final int ic_mr_button_connecting_08_light = 2131232091;
  public static final int ic_mr_button_connecting_09_dark = 2131232092;
  public static final int ic_mr_button_connecting_09_light = 2131232093;
  public static final int ic_mr_button_connecting_10_dark = 2131232094;
  public static final int ic_mr_button_connecting_10_light = 2131232095;
  public static final int ic_mr_button_connecting_11_dark = 2131232096;
  public static final int ic_mr_button_connecting_11_light = 2131232097;
  public static final int ic_mr_button_connecting_12_dark = 2131232098;
  public static final int ic_mr_button_connecting_12_light = 2131232099;
  public static final int ic_mr_button_connecting_13_dark = 2131232100;
  public static final int ic_mr_button_connecting_13_light = 2131232101;
  public static final int ic_mr_button_connecting_14_dark = 2131232102;
  public static final int ic_mr_button_connecting_14_light = 2131232103;
  public static final int ic_mr_button_connecting_15_dark = 2131232104;
  public static final int ic_mr_button_connecting_15_light = 2131232105;
  public static final int ic_mr_button_connecting_16_dark = 2131232106;
  public static final int ic_mr_button_connecting_16_light = 2131232107;
  public static final int ic_mr_button_connecting_17_dark = 2131232108;
  public static final int ic_mr_button_connecting_17_light = 2131232109;
  public static final int ic_mr_button_connecting_18_dark = 2131232110;
  public static final int ic_mr_button_connecting_18_light = 2131232111;
  public static final int ic_mr_button_connecting_19_dark = 2131232112;
  public static final int ic_mr_button_connecting_19_light = 2131232113;
  public static final int ic_mr_button_connecting_20_dark = 2131232114;
  public static final int ic_mr_button_connecting_20_light = 2131232115;
  public static final int ic_mr_button_connecting_21_dark = 2131232116;
  public static final int ic_mr_button_connecting_21_light = 2131232117;
  public static final int ic_mr_button_connecting_22_dark = 2131232118;
  public static final int ic_mr_button_connecting_22_light = 2131232119;
  public static final int ic_mr_button_connecting_23_dark = 2131232120;
  public static final int ic_mr_button_connecting_23_light = 2131232121;
  public static final int ic_mr_button_connecting_24_dark = 2131232122;
  public static final int ic_mr_button_connecting_24_light = 2131232123;
  public static final int ic_mr_button_connecting_25_dark = 2131232124;
  public static final int ic_mr_button_connecting_25_light = 2131232125;
  public static final int ic_mr_button_connecting_26_dark = 2131232126;
  public static final int ic_mr_button_connecting_26_light = 2131232127;
  public static final int ic_mr_button_connecting_27_dark = 2131232128;
  public static final int ic_mr_button_connecting_27_light = 2131232129;
  public static final int ic_mr_button_connecting_28_dark = 2131232130;
  public static final int ic_mr_button_connecting_28_light = 2131232131;
  public static final int ic_mr_button_connecting_29_dark = 2131232132;
  public static final int ic_mr_button_connecting_29_light = 2131232133;
  public static final int ic_mr_button_connecting_30_dark = 2131232134;
  public static final int ic_mr_button_connecting_30_light = 2131232135;
  /**
   * These five values, 2131232136 to 2131232140, close a run that is unbroken from
   * ic_mini_controller_pause at 2131232007, counting the three statically assigned values at its
   * start.
   */
  public static final int ic_mr_button_disabled_dark = 2131232136;
  public static final int ic_mr_button_disabled_light = 2131232137;
  public static final int ic_mr_button_disconnected_dark = 2131232138;
  public static final int ic_mr_button_disconnected_light = 2131232139;
  public static final int ic_mr_button_grey = 2131232140;
  /**
   * Constants and blank finals are mixed in this group. Only the pause, play and stop 24dp fields
   * carry their values here; the other notification fields take theirs in the static block.
   * Together they fill 2131232144 to 2131232160 without a gap; for example, pause_24dp is
   * 2131232148, and pause_48dp, assigned later, is 2131232149. In this group only those three can
   * serve as switch case labels.
   */
  public static final int ic_notification_disconnect_24dp;
  public static final int ic_notification_forward10_48dp;
  public static final int ic_notification_forward30_48dp;
  public static final int ic_notification_forward_48dp;
  /**
   * A compile-time constant, unlike ic_notification_pause_48dp two fields down. A class that reads
   * this one gets 2131232148 built in and does not trigger the static block by doing so.
   */
  public static final int ic_notification_pause_24dp = 2131232148;
  public static final int ic_notification_pause_48dp;
  public static final int ic_notification_play_24dp = 2131232150;
  public static final int ic_notification_play_48dp;
  public static final int ic_notification_rewind10_48dp;
  public static final int ic_notification_rewind30_48dp;
  public static final int ic_notification_rewind_48dp;
  public static final int ic_notification_skip_next_48dp;
  public static final int ic_notification_skip_next_semi_48dp;
  public static final int ic_notification_skip_prev_48dp;
  public static final int ic_notification_skip_prev_semi_48dp;
  public static final int ic_notification_stop_24dp = 2131232159;
  public static final int ic_notification_stop_48dp;
  /**
   * Picks up at 2131232161, one above the statically assigned ic_notification_stop_48dp, and
   * climbs by one through the white 64dp pause field at 2131232166.
   */
  public static final int ic_pause_black_24dp = 2131232161;
  public static final int ic_pause_black_36dp = 2131232162;
  public static final int ic_pause_black_48dp = 2131232163;
  public static final int ic_pause_circle_grey_64dp = 2131232164;
  public static final int ic_pause_circle_grey_80dp = 2131232165;
  public static final int ic_pause_circle_white_64dp = 2131232166;
  /**
   * Blank final set to 2131232167 in the static block, the one value between the white 64dp pause
   * field at 2131232166 and the grey600 24dp one at 2131232168. Any other number here would break
   * the rise in declaration order that every other field follows.
   */
  public static final int ic_pause_circle_white_80dp;
  public static final int ic_pause_grey600_24dp = 2131232168;
  public static final int ic_pause_grey600_36dp = 2131232169;
  public static final int ic_pause_grey600_48dp = 2131232170;
  public static final int ic_pause_white_24dp = 2131232171;
  public static final int ic_pause_white_48dp = 2131232172;
  public static final int ic_play_arrow_black_24dp = 2131232173;
  public static final int ic_play_arrow_black_36dp = 2131232174;
  public static final int ic_play_arrow_black_48dp = 2131232175;
  public static final int ic_play_arrow_googblue_36dp = 2131232176;
  public static final int ic_play_arrow_grey600_24dp = 2131232177;
  public static final int ic_play_arrow_grey600_36dp = 2131232178;
  public static final int ic_play_arrow_grey600_48dp = 2131232179;
  public static final int ic_play_arrow_white_24dp = 2131232180;
  public static final int ic_play_arrow_white_36dp = 2131232181;
  public static final int ic_play_arrow_white_48dp = 2131232182;
  public static final int ic_play_circle_grey_64dp = 2131232183;
  public static final int ic_play_circle_grey_80dp = 2131232184;
  public static final int ic_play_circle_white_64dp = 2131232185;
  /**
   * Blank final assigned 2131232186, filling the slot between ic_play_circle_white_64dp at
   * 2131232185 and ic_playlist_black_24dp at 2131232187.
   */
  public static final int ic_play_circle_white_80dp;
  /**
   * From here the values climb by one without a break through ic_stop_black_36dp at 2131232213.
   */
  public static final int ic_playlist_black_24dp = 2131232187;
  public static final int ic_playlist_grey_24dp = 2131232188;
  public static final int ic_playlist_white_24dp = 2131232189;
  public static final int ic_remove_circle_white_24dp = 2131232190;
  public static final int ic_repeat_grey600_36dp = 2131232191;
  public static final int ic_repeat_one_grey600_36dp = 2131232192;
  public static final int ic_repeat_one_white_36dp = 2131232193;
  public static final int ic_repeat_white_36dp = 2131232194;
  public static final int ic_replay_10_white_48dp = 2131232195;
  public static final int ic_replay_30_white_48dp = 2131232196;
  public static final int ic_replay_white_48dp = 2131232197;
  public static final int ic_shuffle_grey600_36dp = 2131232198;
  public static final int ic_shuffle_white_36dp = 2131232199;
  public static final int ic_skip_next_grey300_48dp = 2131232200;
  public static final int ic_skip_next_grey600_48dp = 2131232201;
  public static final int ic_skip_next_white_36dp = 2131232202;
  public static final int ic_skip_next_white_48dp = 2131232203;
  public static final int ic_skip_next_white_semi_48dp = 2131232204;
  public static final int ic_skip_previous_grey300_48dp = 2131232205;
  public static final int ic_skip_previous_grey600_48dp = 2131232206;
  public static final int ic_skip_previous_white_36dp = 2131232207;
  public static final int ic_skip_previous_white_48dp = 2131232208;
  public static final int ic_skip_previous_white_semi_48dp = 2131232209;
  public static final int ic_stat_action_democast = 2131232210;
  public static final int ic_stat_action_notification = 2131232211;
  public static final int ic_stat_content_remove = 2131232212;
  public static final int ic_stop_black_36dp = 2131232213;
  /**
   * Blank final set to 2131232214 in the static block. With it, the values run unbroken from
   * 2131232213 at ic_stop_black_36dp through 2131232230 at ic_vol_unmute.
   */
  public static final int ic_stop_circle_white_80dp;
  public static final int ic_stop_grey600_24dp = 2131232215;
  public static final int ic_stop_grey600_36dp = 2131232216;
  public static final int ic_stop_grey600_48dp = 2131232217;
  public static final int ic_stop_white_18dp = 2131232218;
  public static final int ic_stop_white_24dp = 2131232219;
  public static final int ic_stop_white_36dp = 2131232220;
  public static final int ic_stop_white_48dp = 2131232221;
  public static final int ic_unchecked_checkbox = 2131232222;
  public static final int ic_vol_mute = 2131232223;
  public static final int ic_vol_type_speaker_dark = 2131232224;
  public static final int ic_vol_type_speaker_group_dark = 2131232225;
  public static final int ic_vol_type_speaker_group_light = 2131232226;
  public static final int ic_vol_type_speaker_light = 2131232227;
  public static final int ic_vol_type_tv_dark = 2131232228;
  public static final int ic_vol_type_tv_light = 2131232229;
  public static final int ic_vol_unmute = 2131232230;
  /**
   * Values jump by 28 here, from 2131232230 at ic_vol_unmute to 2131232258, then rise by one to
   * mini_gradient_light at 2131232261.
   */
  public static final int mini_bg = 2131232258;
  public static final int mini_bg_shadow = 2131232259;
  public static final int mini_controller_img_placeholder = 2131232260;
  public static final int mini_gradient_light = 2131232261;
  /**
   * A step from 2131232261 to 2131232264 opens an unbroken run of 28 fields that ends at
   * mr_vol_type_audiotrack_light with 2131232291.
   */
  public static final int mr_button_connected_dark = 2131232264;
  public static final int mr_button_connected_light = 2131232265;
  public static final int mr_button_connecting_dark = 2131232266;
  public static final int mr_button_connecting_light = 2131232267;
  public static final int mr_button_dark = 2131232268;
  public static final int mr_button_dark_static = 2131232269;
  public static final int mr_button_light = 2131232270;
  public static final int mr_button_light_static = 2131232271;
  public static final int mr_cast_checkbox = 2131232272;
  public static final int mr_cast_group_seekbar_track = 2131232273;
  public static final int mr_cast_mute_button = 2131232274;
  public static final int mr_cast_route_seekbar_track = 2131232275;
  public static final int mr_cast_stop = 2131232276;
  public static final int mr_cast_thumb = 2131232277;
  public static final int mr_dialog_close_dark = 2131232278;
  public static final int mr_dialog_close_light = 2131232279;
  public static final int mr_dialog_material_background_dark = 2131232280;
  public static final int mr_dialog_material_background_light = 2131232281;
  public static final int mr_group_collapse = 2131232282;
  public static final int mr_group_expand = 2131232283;
  public static final int mr_media_pause_dark = 2131232284;
  public static final int mr_media_pause_light = 2131232285;
  public static final int mr_media_play_dark = 2131232286;
  public static final int mr_media_play_light = 2131232287;
  public static final int mr_media_stop_dark = 2131232288;
  public static final int mr_media_stop_light = 2131232289;
  public static final int mr_vol_type_audiotrack_dark = 2131232290;
  public static final int mr_vol_type_audiotrack_light = 2131232291;
  /**
   * Resumes at 2131232295 after a step of four and climbs by one through
   * notification_icon_background at 2131232302.
   */
  public static final int notification_action_background = 2131232295;
  public static final int notification_bg = 2131232296;
  public static final int notification_bg_low = 2131232297;
  public static final int notification_bg_low_normal = 2131232298;
  public static final int notification_bg_low_pressed = 2131232299;
  public static final int notification_bg_normal = 2131232300;
  public static final int notification_bg_normal_pressed = 2131232301;
  public static final int notification_icon_background = 2131232302;
  /**
   * Blank final given 2131232303 in the static block. This keeps the run unbroken from
   * notification_action_background at 2131232295 to notify_panel_notification_icon_bg at
   * 2131232307.
   */
  public static final int notification_small_icon;
  public static final int notification_template_icon_bg = 2131232304;
  public static final int notification_template_icon_low_bg = 2131232305;
  public static final int notification_tile_bg = 2131232306;
  public static final int notify_panel_notification_icon_bg = 2131232307;
  /**
   * elrinix_notification and podcast_icon are both set in the static block, to 2131232325 and
   * 2131232326. They come before progress_drawable at 2131232332.
   */
  public static final int elrinix_notification;
  public static final int podcast_icon;
  public static final int progress_drawable = 2131232332;
  /**
   * The four fields from here to the end rise in two pairs, 2131232342 and 2131232343, then
   * 2131232352 and 2131232353, with steps of ten and nine before each pair.
   */
  public static final int skip_next_button = 2131232342;
  public static final int skip_previous_button = 2131232343;
  /**
   * This pair holds the two highest values in the class, so a field added after it that keeps the
   * rising order needs a value above 2131232353.
   */
  public static final int tooltip_frame_dark = 2131232352;
  public static final int tooltip_frame_light = 2131232353;

  // Set at class initialization, so these are not compile-time constants.
  static {
    // The placeholder pair sits in declaration order between actionbar_bg_gradient_light at
    // 2131230811 and the first cast field at 2131230831, and these two values keep that order.
    album_art_placeholder = 2131230814;
    album_art_placeholder_large = 2131230815;
    // Three consecutive values ending one below the upcoming_play constant at 2131232010.
    ic_mini_controller_pause = 2131232007;
    ic_mini_controller_play = 2131232008;
    ic_mini_controller_stop = 2131232009;
    // Fourteen of the seventeen values from 2131232144 to 2131232160 are assigned here in
    // ascending order. The other three, 2131232148, 2131232150 and 2131232159, belong to the
    // pause, play and stop 24dp constants that carry their values in their declarations.
    ic_notification_disconnect_24dp = 2131232144;
    ic_notification_forward10_48dp = 2131232145;
    ic_notification_forward30_48dp = 2131232146;
    ic_notification_forward_48dp = 2131232147;
    ic_notification_pause_48dp = 2131232149;
    ic_notification_play_48dp = 2131232151;
    ic_notification_rewind10_48dp = 2131232152;
    ic_notification_rewind30_48dp = 2131232153;
    ic_notification_rewind_48dp = 2131232154;
    ic_notification_skip_next_48dp = 2131232155;
    ic_notification_skip_next_semi_48dp = 2131232156;
    ic_notification_skip_prev_48dp = 2131232157;
    ic_notification_skip_prev_semi_48dp = 2131232158;
    ic_notification_stop_48dp = 2131232160;
    // The three 80dp circle fields take 2131232167, 2131232186 and 2131232214. Each is one above
    // the field declared just before it: the white 64dp pause, the white 64dp play and the black
    // 36dp stop field.
    ic_pause_circle_white_80dp = 2131232167;
    ic_play_circle_white_80dp = 2131232186;
    ic_stop_circle_white_80dp = 2131232214;
    // 2131232303 lies one above notification_icon_background and one below
    // notification_template_icon_bg, the two fields it is declared between.
    notification_small_icon = 2131232303;
    elrinix_notification = 2131232325;
    podcast_icon = 2131232326;
  }
}
