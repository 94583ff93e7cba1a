/*
 * Holds int identifiers for dimension entries as public static final fields, one per name, so
 * other code can refer to an entry by name instead of by raw number. Most fields get their value
 * in the declaration, which makes them compile-time constants. Twelve are declared blank and
 * assigned in the static block at the end. Read in declaration order, all values rise strictly, by
 * one between neighbours, with gaps where no field is declared, so no two fields share a value.
 */
package app.resource;

public final class DimensionIds {
	/**
	 * Initialized in its declaration, so javac copies 2131099670 into every class that reads this
	 * field; a change to the number reaches those classes only once they are recompiled.
	 */
	public static final int abc_action_bar_content_inset_material = 2131099670;
	public static final int abc_action_bar_content_inset_with_nav = 2131099671;
	public static final int abc_action_bar_default_height_material = 2131099672;
	public static final int abc_action_bar_default_padding_end_material = 2131099673;
	public static final int abc_action_bar_default_padding_start_material = 2131099674;
	public static final int abc_action_bar_elevation_material = 2131099675;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131099676;
	public static final int abc_action_bar_overflow_padding_end_material = 2131099677;
	public static final int abc_action_bar_overflow_padding_start_material = 2131099678;
	/**
	 * Blank final: its value, 2131099679, comes from the static block, so it is not a constant
	 * expression. Each read happens at run time and first triggers initialization of this class,
	 * and the field cannot serve as a switch case label or an annotation value.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	/**
	 * Picks up at 2131099681, right after the two static-block values 2131099679 and 2131099680,
	 * which keeps the sequence unbroken across the blank finals.
	 */
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099681;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131099682;
	public static final int abc_action_button_min_height_material = 2131099683;
	public static final int abc_action_button_min_width_material = 2131099684;
	public static final int abc_action_button_min_width_overflow_material = 2131099685;
	public static final int abc_alert_dialog_button_bar_height = 2131099686;
	public static final int abc_alert_dialog_button_dimen = 2131099687;
	public static final int abc_button_inset_horizontal_material = 2131099688;
	public static final int abc_button_inset_vertical_material = 2131099689;
	public static final int abc_button_padding_horizontal_material = 2131099690;
	public static final int abc_button_padding_vertical_material = 2131099691;
	/**
	 * This and the next field are assigned 2131099692 and 2131099693 in the static block, filling
	 * the slot between 2131099691 above and 2131099694 below.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 2131099694;
	public static final int abc_control_inset_material = 2131099695;
	public static final int abc_control_padding_material = 2131099696;
	public static final int abc_dialog_corner_radius_material = 2131099697;
	public static final int abc_dialog_fixed_height_major = 2131099698;
	public static final int abc_dialog_fixed_height_minor = 2131099699;
	public static final int abc_dialog_fixed_width_major = 2131099700;
	public static final int abc_dialog_fixed_width_minor = 2131099701;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099702;
	public static final int abc_dialog_list_padding_top_no_title = 2131099703;
	public static final int abc_dialog_min_width_major = 2131099704;
	public static final int abc_dialog_min_width_minor = 2131099705;
	public static final int abc_dialog_padding_material = 2131099706;
	public static final int abc_dialog_padding_top_material = 2131099707;
	public static final int abc_dialog_title_divider_material = 2131099708;
	public static final int abc_disabled_alpha_material_dark = 2131099709;
	public static final int abc_disabled_alpha_material_light = 2131099710;
	/**
	 * Assigned in the static block as 2131099711 and 2131099712, between 2131099710 and 2131099713
	 * of the declared neighbours.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 2131099713;
	public static final int abc_edit_text_inset_bottom_material = 2131099714;
	public static final int abc_edit_text_inset_horizontal_material = 2131099715;
	public static final int abc_edit_text_inset_top_material = 2131099716;
	public static final int abc_floating_window_z = 2131099717;
	public static final int abc_list_item_height_large_material = 2131099718;
	public static final int abc_list_item_height_material = 2131099719;
	public static final int abc_list_item_height_small_material = 2131099720;
	public static final int abc_list_item_padding_horizontal_material = 2131099721;
	public static final int abc_panel_menu_list_width = 2131099722;
	public static final int abc_progress_bar_height_material = 2131099723;
	/**
	 * Assigned in the static block as 2131099724 and 2131099725, between 2131099723 and
	 * 2131099726.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 2131099726;
	public static final int abc_seekbar_track_progress_height_material = 2131099727;
	public static final int abc_select_dialog_padding_start_material = 2131099728;
	public static final int abc_switch_padding = 2131099729;
	public static final int abc_text_size_body_1_material = 2131099730;
	public static final int abc_text_size_body_2_material = 2131099731;
	public static final int abc_text_size_button_material = 2131099732;
	public static final int abc_text_size_caption_material = 2131099733;
	public static final int abc_text_size_display_1_material = 2131099734;
	public static final int abc_text_size_display_2_material = 2131099735;
	public static final int abc_text_size_display_3_material = 2131099736;
	public static final int abc_text_size_display_4_material = 2131099737;
	public static final int abc_text_size_headline_material = 2131099738;
	public static final int abc_text_size_large_material = 2131099739;
	public static final int abc_text_size_medium_material = 2131099740;
	public static final int abc_text_size_menu_header_material = 2131099741;
	public static final int abc_text_size_menu_material = 2131099742;
	public static final int abc_text_size_small_material = 2131099743;
	public static final int abc_text_size_subhead_material = 2131099744;
	public static final int abc_text_size_subtitle_material_toolbar = 2131099745;
	public static final int abc_text_size_title_material = 2131099746;
	public static final int abc_text_size_title_material_toolbar = 2131099747;
	/**
	 * The values jump here from 2131099747 to 2131099755; no field in this class holds the numbers
	 * in between.
	 */
	public static final int compat_button_inset_horizontal_material = 2131099755;
	public static final int compat_button_inset_vertical_material = 2131099756;
	public static final int compat_button_padding_horizontal_material = 2131099757;
	public static final int compat_button_padding_vertical_material = 2131099758;
	public static final int compat_control_corner_material = 2131099759;
	public static final int compat_notification_large_icon_max_height = 2131099760;
	public static final int compat_notification_large_icon_max_width = 2131099761;
	/**
	 * Another gap: 2131099761 above, 2131099806 here.
	 */
	public static final int disabled_alpha_material_dark = 2131099806;
	public static final int disabled_alpha_material_light = 2131099807;
	/**
	 * Skips from 2131099807 to 2131099811.
	 */
	public static final int highlight_alpha_material_colored = 2131099811;
	public static final int highlight_alpha_material_dark = 2131099812;
	public static final int highlight_alpha_material_light = 2131099813;
	public static final int hint_alpha_material_dark = 2131099814;
	public static final int hint_alpha_material_light = 2131099815;
	public static final int hint_pressed_alpha_material_dark = 2131099816;
	public static final int hint_pressed_alpha_material_light = 2131099817;
	/**
	 * Skips from 2131099817 to 2131099869.
	 */
	public static final int notification_action_icon_size = 2131099869;
	public static final int notification_action_text_size = 2131099870;
	public static final int notification_big_circle_margin = 2131099871;
	public static final int notification_content_margin_start = 2131099872;
	public static final int notification_large_icon_height = 2131099873;
	public static final int notification_large_icon_width = 2131099874;
	public static final int notification_main_column_padding_top = 2131099875;
	public static final int notification_media_narrow_margin = 2131099876;
	public static final int notification_right_icon_size = 2131099877;
	public static final int notification_right_side_padding_top = 2131099878;
	public static final int notification_small_icon_background_padding = 2131099879;
	public static final int notification_small_icon_size_as_large = 2131099880;
	public static final int notification_subtext_size = 2131099881;
	public static final int notification_top_pad = 2131099882;
	public static final int notification_top_pad_large_text = 2131099883;
	/**
	 * Skips 2131099884, then runs without a gap to the last value, 2131099892, mixing declared and
	 * static-block assignments.
	 */
	public static final int tooltip_corner_radius = 2131099885;
	public static final int tooltip_horizontal_padding = 2131099886;
	public static final int tooltip_margin = 2131099887;
	/**
	 * Blank finals assigned 2131099888 and 2131099889 in the static block, between 2131099887 and
	 * 2131099890.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 2131099890;
	/**
	 * The last two blank finals, assigned 2131099891 and 2131099892 in the static block, hold the
	 * highest values in the class.
	 */
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	static {
		abc_action_bar_stacked_max_height = 2131099679;
		abc_action_bar_stacked_tab_max_width = 2131099680;
		abc_cascading_menus_min_smallest_width = 2131099692;
		abc_config_prefDialogWidth = 2131099693;
		abc_dropdownitem_icon_width = 2131099711;
		abc_dropdownitem_text_padding_left = 2131099712;
		abc_search_view_preferred_height = 2131099724;
		abc_search_view_preferred_width = 2131099725;
		tooltip_precise_anchor_extra_offset = 2131099888;
		tooltip_precise_anchor_threshold = 2131099889;
		tooltip_y_offset_non_touch = 2131099891;
		tooltip_y_offset_touch = 2131099892;
	}

}
