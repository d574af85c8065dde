/*
 * Exposes drawable resource ids as public static final int fields, each named exactly like, and
 * initialized from, the matching member of the R class's drawable group. R is used without an
 * import, so Java resolves it to the class of that name in this same package. No field reads
 * another field of this class, so the initialization order among them has no effect on the values.
 * The class has no methods and no mutable state, so callers need no setup or call order and only
 * read the ints.
 */
package app.resources;

/**
 * The class is final, so it can't be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and an instance would carry nothing. Read the
 * ids through the class name rather than through an object.
 */
public final class DrawableIds {

    /**
     * Each initializer copies one R.drawable value unchanged. If that R member is a constant
     * variable (static final with a constant initializer), javac folds its number into this field
     * and into every class compiled against this field, so such callers keep the old number until
     * they are recompiled. If it isn't a constant, the value is read when this class is
     * initialized, and that read also initializes R.drawable.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;

    /**
     * A field's name must match an R.drawable member exactly, or this file fails to compile. To
     * rename an entry here, change only the left-hand name and keep the right-hand reference,
     * since the right side must follow R.
     */
    public static final int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;

    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;

    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;

    /**
     * Numeric suffixes such as 000 and 015 are just part of the names. Nothing here orders the
     * fields by number or looks them up by number, and the numbers themselves are not computed
     * from anything.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;

    /**
     * The int values come from R, not from this file, so a caller can't reach one id from another
     * by adding or subtracting. Each id must be named in full, even when two names differ only in
     * a digit.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;

    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;

    /**
     * These two switch entries are unrelated ints to this class. Code that moves from one to the
     * other must reference both names itself; nothing here groups them into a sequence.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;

    /**
     * Entries are in alphabetical order by name, and that order carries no meaning. A new field
     * can go anywhere in the class, because its initializer touches only R and no other field
     * here.
     */
    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = R.drawable.abc_control_background_material;

    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;

    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;

    /**
     * Removing a field breaks compilation of any source that still names it. Classes already
     * compiled against an inlined constant value would not notice, because they no longer
     * reference the field at run time.
     */
    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;

    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;

    public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;

    /**
     * The three star sizes are separate fields, 16dp, 36dp and 48dp, with a half-star field for
     * each size. That makes six ints, and picking one by size is up to the caller, since there is
     * no size parameter or lookup here.
     */
    public static final int abc_ic_star_black_16dp = R.drawable.abc_ic_star_black_16dp;

    public static final int abc_ic_star_black_36dp = R.drawable.abc_ic_star_black_36dp;

    public static final int abc_ic_star_black_48dp = R.drawable.abc_ic_star_black_48dp;

    public static final int abc_ic_star_half_black_16dp = R.drawable.abc_ic_star_half_black_16dp;

    public static final int abc_ic_star_half_black_36dp = R.drawable.abc_ic_star_half_black_36dp;

    public static final int abc_ic_star_half_black_48dp = R.drawable.abc_ic_star_half_black_48dp;

    public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;

    /**
     * Many names come in dark and light variants, such as these two item backgrounds. This class
     * stores both ids side by side and offers no method to choose between them. The caller decides
     * which suffix to read, for example from its own theme flag.
     */
    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;

    public static final int abc_list_divider_material = R.drawable.abc_list_divider_material;

    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;

    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;

    /**
     * The list selector ids follow the same dark/light pairing. Keep every new entry with both
     * suffixes together, as the existing ones are, so readers can check that a pair is complete by
     * eye.
     */
    public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;

    /**
     * The three rating-bar ids are plain copies like the rest. Their type is int, not a drawable,
     * so a caller must still resolve each id through the platform's resource lookup before it can
     * draw anything.
     */
    public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;

    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;

    /**
     * The scrubber entries again carry numeric suffixes, 000 and 005. Only the two listed here
     * exist in this class, so code that expects values in between would have no field to
     * reference.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

    public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;

    public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;

    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;

    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;

    /**
     * The text selection handles form three positions, left, middle and right. Each position has a
     * dark and a light field, which gives six fields in all. No method here maps a position to an
     * id.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = R.drawable.abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light = R.drawable.abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark = R.drawable.abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light = R.drawable.abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark = R.drawable.abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light = R.drawable.abc_text_select_handle_right_mtrl_light;

    /**
     * The textfield ids are listed as separate constants for the activated and default states.
     * Choosing between states is left entirely to the caller, because this class holds values
     * only.
     */
    public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;

    /**
     * Every entry has the same shape, one public static final int per R.drawable name. That holds
     * even where a name suggests a test or internal use, since the class applies no filtering or
     * visibility rules.
     */
    public static final int abc_vector_test = R.drawable.abc_vector_test;

    /**
     * From here the names start with a different prefix. The rule is unchanged: each field mirrors
     * the R member of the same name, and it follows the same alphabetical placement.
     */
    public static final int ic_audiotrack_dark = R.drawable.ic_audiotrack_dark;

    public static final int ic_audiotrack_light = R.drawable.ic_audiotrack_light;

    public static final int ic_checked_checkbox = R.drawable.ic_checked_checkbox;

    public static final int ic_dialog_close_dark = R.drawable.ic_dialog_close_dark;

    public static final int ic_dialog_close_light = R.drawable.ic_dialog_close_light;

    /**
     * The group collapse series runs from suffix 00 to 15, which is 16 fields, and the expand
     * series below has the same 16 suffixes. A caller that steps through frames by index has to
     * keep its own array of these ids, because the ints can't be derived from the index.
     */
    public static final int ic_group_collapse_00 = R.drawable.ic_group_collapse_00;

    public static final int ic_group_collapse_01 = R.drawable.ic_group_collapse_01;

    public static final int ic_group_collapse_02 = R.drawable.ic_group_collapse_02;

    public static final int ic_group_collapse_03 = R.drawable.ic_group_collapse_03;

    public static final int ic_group_collapse_04 = R.drawable.ic_group_collapse_04;

    public static final int ic_group_collapse_05 = R.drawable.ic_group_collapse_05;

    public static final int ic_group_collapse_06 = R.drawable.ic_group_collapse_06;

    public static final int ic_group_collapse_07 = R.drawable.ic_group_collapse_07;

    public static final int ic_group_collapse_08 = R.drawable.ic_group_collapse_08;

    public static final int ic_group_collapse_09 = R.drawable.ic_group_collapse_09;

    public static final int ic_group_collapse_10 = R.drawable.ic_group_collapse_10;

    public static final int ic_group_collapse_11 = R.drawable.ic_group_collapse_11;

    public static final int ic_group_collapse_12 = R.drawable.ic_group_collapse_12;

    public static final int ic_group_collapse_13 = R.drawable.ic_group_collapse_13;

    public static final int ic_group_collapse_14 = R.drawable.ic_group_collapse_14;

    public static final int ic_group_collapse_15 = R.drawable.ic_group_collapse_15;

    /**
     * This expand series mirrors the collapse series one to one, 00 through 15. Adding a frame to
     * one series without the other leaves the two of different lengths, and nothing here checks
     * that they match.
     */
    public static final int ic_group_expand_00 = R.drawable.ic_group_expand_00;

    public static final int ic_group_expand_01 = R.drawable.ic_group_expand_01;

    public static final int ic_group_expand_02 = R.drawable.ic_group_expand_02;

    public static final int ic_group_expand_03 = R.drawable.ic_group_expand_03;

    public static final int ic_group_expand_04 = R.drawable.ic_group_expand_04;

    public static final int ic_group_expand_05 = R.drawable.ic_group_expand_05;

    public static final int ic_group_expand_06 = R.drawable.ic_group_expand_06;

    public static final int ic_group_expand_07 = R.drawable.ic_group_expand_07;

    public static final int ic_group_expand_08 = R.drawable.ic_group_expand_08;

    public static final int ic_group_expand_09 = R.drawable.ic_group_expand_09;

    public static final int ic_group_expand_10 = R.drawable.ic_group_expand_10;

    public static final int ic_group_expand_11 = R.drawable.ic_group_expand_11;

    public static final int ic_group_expand_12 = R.drawable.ic_group_expand_12;

    public static final int ic_group_expand_13 = R.drawable.ic_group_expand_13;

    public static final int ic_group_expand_14 = R.drawable.ic_group_expand_14;

    public static final int ic_group_expand_15 = R.drawable.ic_group_expand_15;

    /**
     * The pause, play and stop ids each come as a dark and light pair, six fields in total,
     * following the same pairing convention as above.
     */
    public static final int ic_media_pause_dark = R.drawable.ic_media_pause_dark;

    public static final int ic_media_pause_light = R.drawable.ic_media_pause_light;

    public static final int ic_media_play_dark = R.drawable.ic_media_play_dark;

    public static final int ic_media_play_light = R.drawable.ic_media_play_light;

    public static final int ic_media_stop_dark = R.drawable.ic_media_stop_dark;

    public static final int ic_media_stop_light = R.drawable.ic_media_stop_light;

    /**
     * The connected series has suffixes 00 through 30, which is 31 indices. Each index has both a
     * dark and a light field, so the series holds 62 fields. Code that walks it by index must hold
     * the ids in its own table, for example with index 30 mapping to the two fields ending 30_dark
     * and 30_light.
     */
    public static final int ic_mr_button_connected_00_dark = R.drawable.ic_mr_button_connected_00_dark;

    public static final int ic_mr_button_connected_00_light = R.drawable.ic_mr_button_connected_00_light;

    public static final int ic_mr_button_connected_01_dark = R.drawable.ic_mr_button_connected_01_dark;

    public static final int ic_mr_button_connected_01_light = R.drawable.ic_mr_button_connected_01_light;

    public static final int ic_mr_button_connected_02_dark = R.drawable.ic_mr_button_connected_02_dark;

    public static final int ic_mr_button_connected_02_light = R.drawable.ic_mr_button_connected_02_light;

    public static final int ic_mr_button_connected_03_dark = R.drawable.ic_mr_button_connected_03_dark;

    public static final int ic_mr_button_connected_03_light = R.drawable.ic_mr_button_connected_03_light;

    public static final int ic_mr_button_connected_04_dark = R.drawable.ic_mr_button_connected_04_dark;

    public static final int ic_mr_button_connected_04_light = R.drawable.ic_mr_button_connected_04_light;

    public static final int ic_mr_button_connected_05_dark = R.drawable.ic_mr_button_connected_05_dark;

    public static final int ic_mr_button_connected_05_light = R.drawable.ic_mr_button_connected_05_light;

    public static final int ic_mr_button_connected_06_dark = R.drawable.ic_mr_button_connected_06_dark;

    public static final int ic_mr_button_connected_06_light = R.drawable.ic_mr_button_connected_06_light;

    public static final int ic_mr_button_connected_07_dark = R.drawable.ic_mr_button_connected_07_dark;

    public static final int ic_mr_button_connected_07_light = R.drawable.ic_mr_button_connected_07_light;

    public static final int ic_mr_button_connected_08_dark = R.drawable.ic_mr_button_connected_08_dark;

    public static final int ic_mr_button_connected_08_light = R.drawable.ic_mr_button_connected_08_light;

    public static final int ic_mr_button_connected_09_dark = R.drawable.ic_mr_button_connected_09_dark;

    public static final int ic_mr_button_connected_09_light = R.drawable.ic_mr_button_connected_09_light;

    public static final int ic_mr_button_connected_10_dark = R.drawable.ic_mr_button_connected_10_dark;

    public static final int ic_mr_button_connected_10_light = R.drawable.ic_mr_button_connected_10_light;

    public static final int ic_mr_button_connected_11_dark = R.drawable.ic_mr_button_connected_11_dark;

    public static final int ic_mr_button_connected_11_light = R.drawable.ic_mr_button_connected_11_light;

    public static final int ic_mr_button_connected_12_dark = R.drawable.ic_mr_button_connected_12_dark;

    public static final int ic_mr_button_connected_12_light = R.drawable.ic_mr_button_connected_12_light;

    public static final int ic_mr_button_connected_13_dark = R.drawable.ic_mr_button_connected_13_dark;

    public static final int ic_mr_button_connected_13_light = R.drawable.ic_mr_button_connected_13_light;

    public static final int ic_mr_button_connected_14_dark = R.drawable.ic_mr_button_connected_14_dark;

    public static final int ic_mr_button_connected_14_light = R.drawable.ic_mr_button_connected_14_light;

    public static final int ic_mr_button_connected_15_dark = R.drawable.ic_mr_button_connected_15_dark;

    public static final int ic_mr_button_connected_15_light = R.drawable.ic_mr_button_connected_15_light;

    public static final int ic_mr_button_connected_16_dark = R.drawable.ic_mr_button_connected_16_dark;

    public static final int ic_mr_button_connected_16_light = R.drawable.ic_mr_button_connected_16_light;

    public static final int ic_mr_button_connected_17_dark = R.drawable.ic_mr_button_connected_17_dark;

    public static final int ic_mr_button_connected_17_light = R.drawable.ic_mr_button_connected_17_light;

    public static final int ic_mr_button_connected_18_dark = R.drawable.ic_mr_button_connected_18_dark;

    public static final int ic_mr_button_connected_18_light = R.drawable.ic_mr_button_connected_18_light;

    public static final int ic_mr_button_connected_19_dark = R.drawable.ic_mr_button_connected_19_dark;

    public static final int ic_mr_button_connected_19_light = R.drawable.ic_mr_button_connected_19_light;

    public static final int ic_mr_button_connected_20_dark = R.drawable.ic_mr_button_connected_20_dark;

    public static final int ic_mr_button_connected_20_light = R.drawable.ic_mr_button_connected_20_light;

    public static final int ic_mr_button_connected_21_dark = R.drawable.ic_mr_button_connected_21_dark;

    public static final int ic_mr_button_connected_21_light = R.drawable.ic_mr_button_connected_21_light;

    public static final int ic_mr_button_connected_22_dark = R.drawable.ic_mr_button_connected_22_dark;

    public static final int ic_mr_button_connected_22_light = R.drawable.ic_mr_button_connected_22_light;

    public static final int ic_mr_button_connected_23_dark = R.drawable.ic_mr_button_connected_23_dark;

    public static final int ic_mr_button_connected_23_light = R.drawable.ic_mr_button_connected_23_light;

    public static final int ic_mr_button_connected_24_dark = R.drawable.ic_mr_button_connected_24_dark;

    public static final int ic_mr_button_connected_24_light = R.drawable.ic_mr_button_connected_24_light;

    public static final int ic_mr_button_connected_25_dark = R.drawable.ic_mr_button_connected_25_dark;

    public static final int ic_mr_button_connected_25_light = R.drawable.ic_mr_button_connected_25_light;

    public static final int ic_mr_button_connected_26_dark = R.drawable.ic_mr_button_connected_26_dark;

    public static final int ic_mr_button_connected_26_light = R.drawable.ic_mr_button_connected_26_light;

    public static final int ic_mr_button_connected_27_dark = R.drawable.ic_mr_button_connected_27_dark;

    public static final int ic_mr_button_connected_27_light = R.drawable.ic_mr_button_connected_27_light;

    public static final int ic_mr_button_connected_28_dark = R.drawable.ic_mr_button_connected_28_dark;

    public static final int ic_mr_button_connected_28_light = R.drawable.ic_mr_button_connected_28_light;

    public static final int ic_mr_button_connected_29_dark = R.drawable.ic_mr_button_connected_29_dark;

    public static final int ic_mr_button_connected_29_light = R.drawable.ic_mr_button_connected_29_light;

    public static final int ic_mr_button_connected_30_dark = R.drawable.ic_mr_button_connected_30_dark;

    public static final int ic_mr_button_connected_30_light = R.drawable.ic_mr_button_connected_30_light;

    /**
     * The connecting series matches the connected one in shape, with indices 00 to 30 and a dark
     * and light field for each, 62 fields again. Keeping both series at the same length is not
     * enforced here.
     */
    public static final int ic_mr_button_connecting_00_dark = R.drawable.ic_mr_button_connecting_00_dark;

    public static final int ic_mr_button_connecting_00_light = R.drawable.ic_mr_button_connecting_00_light;

    public static final int ic_mr_button_connecting_01_dark = R.drawable.ic_mr_button_connecting_01_dark;

    public static final int ic_mr_button_connecting_01_light = R.drawable.ic_mr_button_connecting_01_light;

    public static final int ic_mr_button_connecting_02_dark = R.drawable.ic_mr_button_connecting_02_dark;

    public static final int ic_mr_button_connecting_02_light = R.drawable.ic_mr_button_connecting_02_light;

    public static final int ic_mr_button_connecting_03_dark = R.drawable.ic_mr_button_connecting_03_dark;

    public static final int ic_mr_button_connecting_03_light = R.drawable.ic_mr_button_connecting_03_light;

    public static final int ic_mr_button_connecting_04_dark = R.drawable.ic_mr_button_connecting_04_dark;

    public static final int ic_mr_button_connecting_04_light = R.drawable.ic_mr_button_connecting_04_light;

    public static final int ic_mr_button_connecting_05_dark = R.drawable.ic_mr_button_connecting_05_dark;

    public static final int ic_mr_button_connecting_05_light = R.drawable.ic_mr_button_connecting_05_light;

    public static final int ic_mr_button_connecting_06_dark = R.drawable.ic_mr_button_connecting_06_dark;

    public static final int ic_mr_button_connecting_06_light = R.drawable.ic_mr_button_connecting_06_light;

    public static final int ic_mr_button_connecting_07_dark = R.drawable.ic_mr_button_connecting_07_dark;

    public static final int ic_mr_button_connecting_07_light = R.drawable.ic_mr_button_connecting_07_light;

    public static final int ic_mr_button_connecting_08_dark = R.drawable.ic_mr_button_connecting_08_dark;

    public static final int ic_mr_button_connecting_08_light = R.drawable.ic_mr_button_connecting_08_light;

    public static final int ic_mr_button_connecting_09_dark = R.drawable.ic_mr_button_connecting_09_dark;

    public static final int ic_mr_button_connecting_09_light = R.drawable.ic_mr_button_connecting_09_light;

    public static final int ic_mr_button_connecting_10_dark = R.drawable.ic_mr_button_connecting_10_dark;

    public static final int ic_mr_button_connecting_10_light = R.drawable.ic_mr_button_connecting_10_light;

    public static final int ic_mr_button_connecting_11_dark = R.drawable.ic_mr_button_connecting_11_dark;

    public static final int ic_mr_button_connecting_11_light = R.drawable.ic_mr_button_connecting_11_light;

    public static final int ic_mr_button_connecting_12_dark = R.drawable.ic_mr_button_connecting_12_dark;

    public static final int ic_mr_button_connecting_12_light = R.drawable.ic_mr_button_connecting_12_light;

    public static final int ic_mr_button_connecting_13_dark = R.drawable.ic_mr_button_connecting_13_dark;

    public static final int ic_mr_button_connecting_13_light = R.drawable.ic_mr_button_connecting_13_light;

    public static final int ic_mr_button_connecting_14_dark = R.drawable.ic_mr_button_connecting_14_dark;

    public static final int ic_mr_button_connecting_14_light = R.drawable.ic_mr_button_connecting_14_light;

    public static final int ic_mr_button_connecting_15_dark = R.drawable.ic_mr_button_connecting_15_dark;

    public static final int ic_mr_button_connecting_15_light = R.drawable.ic_mr_button_connecting_15_light;

    public static final int ic_mr_button_connecting_16_dark = R.drawable.ic_mr_button_connecting_16_dark;

    public static final int ic_mr_button_connecting_16_light = R.drawable.ic_mr_button_connecting_16_light;

    public static final int ic_mr_button_connecting_17_dark = R.drawable.ic_mr_button_connecting_17_dark;

    public static final int ic_mr_button_connecting_17_light = R.drawable.ic_mr_button_connecting_17_light;

    public static final int ic_mr_button_connecting_18_dark = R.drawable.ic_mr_button_connecting_18_dark;

    public static final int ic_mr_button_connecting_18_light = R.drawable.ic_mr_button_connecting_18_light;

    public static final int ic_mr_button_connecting_19_dark = R.drawable.ic_mr_button_connecting_19_dark;

    public static final int ic_mr_button_connecting_19_light = R.drawable.ic_mr_button_connecting_19_light;

    public static final int ic_mr_button_connecting_20_dark = R.drawable.ic_mr_button_connecting_20_dark;

    public static final int ic_mr_button_connecting_20_light = R.drawable.ic_mr_button_connecting_20_light;

    public static final int ic_mr_button_connecting_21_dark = R.drawable.ic_mr_button_connecting_21_dark;

    public static final int ic_mr_button_connecting_21_light = R.drawable.ic_mr_button_connecting_21_light;

    public static final int ic_mr_button_connecting_22_dark = R.drawable.ic_mr_button_connecting_22_dark;

    public static final int ic_mr_button_connecting_22_light = R.drawable.ic_mr_button_connecting_22_light;

    public static final int ic_mr_button_connecting_23_dark = R.drawable.ic_mr_button_connecting_23_dark;

    public static final int ic_mr_button_connecting_23_light = R.drawable.ic_mr_button_connecting_23_light;

    public static final int ic_mr_button_connecting_24_dark = R.drawable.ic_mr_button_connecting_24_dark;

    public static final int ic_mr_button_connecting_24_light = R.drawable.ic_mr_button_connecting_24_light;

    public static final int ic_mr_button_connecting_25_dark = R.drawable.ic_mr_button_connecting_25_dark;

    public static final int ic_mr_button_connecting_25_light = R.drawable.ic_mr_button_connecting_25_light;

    public static final int ic_mr_button_connecting_26_dark = R.drawable.ic_mr_button_connecting_26_dark;

    public static final int ic_mr_button_connecting_26_light = R.drawable.ic_mr_button_connecting_26_light;

    public static final int ic_mr_button_connecting_27_dark = R.drawable.ic_mr_button_connecting_27_dark;

    public static final int ic_mr_button_connecting_27_light = R.drawable.ic_mr_button_connecting_27_light;

    public static final int ic_mr_button_connecting_28_dark = R.drawable.ic_mr_button_connecting_28_dark;

    public static final int ic_mr_button_connecting_28_light = R.drawable.ic_mr_button_connecting_28_light;

    public static final int ic_mr_button_connecting_29_dark = R.drawable.ic_mr_button_connecting_29_dark;

    public static final int ic_mr_button_connecting_29_light = R.drawable.ic_mr_button_connecting_29_light;

    public static final int ic_mr_button_connecting_30_dark = R.drawable.ic_mr_button_connecting_30_dark;

    public static final int ic_mr_button_connecting_30_light = R.drawable.ic_mr_button_connecting_30_light;

    /**
     * These disabled and disconnected ids are single states rather than numbered series, each
     * again split into a dark and a light field.
     */
    public static final int ic_mr_button_disabled_dark = R.drawable.ic_mr_button_disabled_dark;

    public static final int ic_mr_button_disabled_light = R.drawable.ic_mr_button_disabled_light;

    public static final int ic_mr_button_disconnected_dark = R.drawable.ic_mr_button_disconnected_dark;

    public static final int ic_mr_button_disconnected_light = R.drawable.ic_mr_button_disconnected_light;

    /**
     * This grey entry and the checkbox and volume entries that follow have no dark/light
     * counterpart in this class. A caller that expects a pair for every name must handle these
     * singletons separately.
     */
    public static final int ic_mr_button_grey = R.drawable.ic_mr_button_grey;

    public static final int ic_unchecked_checkbox = R.drawable.ic_unchecked_checkbox;

    public static final int ic_vol_mute = R.drawable.ic_vol_mute;

    public static final int ic_vol_type_speaker_dark = R.drawable.ic_vol_type_speaker_dark;

    public static final int ic_vol_type_speaker_group_dark = R.drawable.ic_vol_type_speaker_group_dark;

    public static final int ic_vol_type_speaker_group_light = R.drawable.ic_vol_type_speaker_group_light;

    public static final int ic_vol_type_speaker_light = R.drawable.ic_vol_type_speaker_light;

    public static final int ic_vol_type_tv_dark = R.drawable.ic_vol_type_tv_dark;

    public static final int ic_vol_type_tv_light = R.drawable.ic_vol_type_tv_light;

    public static final int ic_vol_unmute = R.drawable.ic_vol_unmute;

    /**
     * Names with this prefix repeat the dark/light pairing for the connected and connecting
     * buttons. They are separate fields from the numbered ic_ frames above, so changing one set
     * does not affect the other.
     */
    public static final int mr_button_connected_dark = R.drawable.mr_button_connected_dark;

    public static final int mr_button_connected_light = R.drawable.mr_button_connected_light;

    public static final int mr_button_connecting_dark = R.drawable.mr_button_connecting_dark;

    public static final int mr_button_connecting_light = R.drawable.mr_button_connecting_light;

    /**
     * The static variants sit next to the plain dark and light buttons as two more fields. This
     * file does not tie the static and plain ids together.
     */
    public static final int mr_button_dark = R.drawable.mr_button_dark;

    public static final int mr_button_dark_static = R.drawable.mr_button_dark_static;

    public static final int mr_button_light = R.drawable.mr_button_light;

    public static final int mr_button_light_static = R.drawable.mr_button_light_static;

    /**
     * The cast entries here are single ids with no dark or light suffix, each copied directly from
     * R like every other field.
     */
    public static final int mr_cast_checkbox = R.drawable.mr_cast_checkbox;

    public static final int mr_cast_group_seekbar_track = R.drawable.mr_cast_group_seekbar_track;

    public static final int mr_cast_mute_button = R.drawable.mr_cast_mute_button;

    public static final int mr_cast_route_seekbar_track = R.drawable.mr_cast_route_seekbar_track;

    public static final int mr_cast_stop = R.drawable.mr_cast_stop;

    public static final int mr_cast_thumb = R.drawable.mr_cast_thumb;

    /**
     * The close and dialog background entries below come in dark and light pairs. They coexist
     * with the ic_dialog_close pair above as distinct fields, so each caller references whichever
     * name it was written against.
     */
    public static final int mr_dialog_close_dark = R.drawable.mr_dialog_close_dark;

    public static final int mr_dialog_close_light = R.drawable.mr_dialog_close_light;

    public static final int mr_dialog_material_background_dark = R.drawable.mr_dialog_material_background_dark;

    public static final int mr_dialog_material_background_light = R.drawable.mr_dialog_material_background_light;

    /**
     * Collapse and expand appear here as one field each, separate from the 16-frame ic_group
     * series. Nothing in this file relates a single id to those frames.
     */
    public static final int mr_group_collapse = R.drawable.mr_group_collapse;

    public static final int mr_group_expand = R.drawable.mr_group_expand;

    /**
     * The media pause, play and stop fields with this prefix are another three dark/light pairs.
     * They are separate from the ic_media fields, and their values are whatever R assigns.
     */
    public static final int mr_media_pause_dark = R.drawable.mr_media_pause_dark;

    public static final int mr_media_pause_light = R.drawable.mr_media_pause_light;

    public static final int mr_media_play_dark = R.drawable.mr_media_play_dark;

    public static final int mr_media_play_light = R.drawable.mr_media_play_light;

    public static final int mr_media_stop_dark = R.drawable.mr_media_stop_dark;

    public static final int mr_media_stop_light = R.drawable.mr_media_stop_light;

    /**
     * This audiotrack pair parallels the ic_audiotrack pair above but is its own pair of fields.
     * Removing either pair does not change the other.
     */
    public static final int mr_vol_type_audiotrack_dark = R.drawable.mr_vol_type_audiotrack_dark;

    public static final int mr_vol_type_audiotrack_light = R.drawable.mr_vol_type_audiotrack_light;

    /**
     * The notification entries are singletons, and their background names differ only in suffixes
     * such as low, normal and pressed. Each is still one independent int with no state logic
     * attached.
     */
    public static final int notification_action_background = R.drawable.notification_action_background;

    public static final int notification_bg = R.drawable.notification_bg;

    public static final int notification_bg_low = R.drawable.notification_bg_low;

    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = R.drawable.notification_icon_background;

    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;

    /**
     * The last two fields are the tooltip frame pair. Entries added after them should keep the
     * alphabetical order and the same one-line initializer that reads R.
     */
    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;

    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;

}
