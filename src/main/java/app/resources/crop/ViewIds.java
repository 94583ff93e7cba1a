/*
 * Holds int constants grouped in two blocks: a long general list and, at the end, a short run of
 * crop-related identifiers. Each field is public static final and set from a literal, so it is a
 * compile-time constant. Java copies its value into every class that reads it, and a changed value
 * only reaches those readers once they are recompiled. Being constant expressions, the fields can
 * also serve as switch case labels. Every value in the class is distinct, so such a switch never
 * gets duplicate labels.
 */
package app.resources.crop;

public final class ViewIds {

    /**
     * Values in this block have gaps, so code cannot step through them as a range. For example,
     * actions is 2131296315 and activity_chooser_view_content is 2131296316, but add jumps to
     * 2131296322.
     */
    public static final int action_bar = 2131296298;
    public static final int action_bar_activity_content = 2131296299;
    public static final int action_bar_container = 2131296300;
    public static final int action_bar_root = 2131296301;
    public static final int action_bar_spinner = 2131296302;
    public static final int action_bar_subtitle = 2131296303;
    public static final int action_bar_title = 2131296304;
    public static final int action_container = 2131296305;
    public static final int action_context_bar = 2131296306;
    public static final int action_divider = 2131296307;
    public static final int action_image = 2131296308;
    public static final int action_menu_divider = 2131296309;
    public static final int action_menu_presenter = 2131296310;
    public static final int action_mode_bar = 2131296311;
    public static final int action_mode_bar_stub = 2131296312;
    public static final int action_mode_close_button = 2131296313;
    public static final int action_text = 2131296314;
    public static final int actions = 2131296315;
    public static final int activity_chooser_view_content = 2131296316;
    public static final int add = 2131296322;
    public static final int alertTitle = 2131296323;
    public static final int async = 2131296326;
    public static final int blocking = 2131296335;
    public static final int bottom = 2131296337;
    public static final int buttonPanel = 2131296345;
    public static final int center = 2131296346;
    public static final int centerCrop = 2131296347;
    public static final int centerInside = 2131296348;
    public static final int checkbox = 2131296352;
    public static final int chronometer = 2131296354;
    public static final int content = 2131296359;
    public static final int contentPanel = 2131296360;
    /**
     * CropOverlayView and CropProgressBar carry values far below their neighbours: 2131296258 and
     * 2131296259, against 2131296360 for contentPanel just above. The position of a name in this
     * list therefore says nothing about the order of its value.
     */
    public static final int CropOverlayView = 2131296258;
    public static final int CropProgressBar = 2131296259;
    public static final int custom = 2131296369;
    public static final int customPanel = 2131296370;
    public static final int decor_content_parent = 2131296371;
    public static final int default_activity_button = 2131296372;
    public static final int edit_query = 2131296382;
    public static final int end = 2131296383;
    public static final int expand_activities_button = 2131296387;
    public static final int expanded_menu = 2131296388;
    public static final int fitCenter = 2131296393;
    public static final int forever = 2131296395;
    public static final int group_divider = 2131296401;
    public static final int home = 2131296403;
    public static final int icon = 2131296405;
    public static final int icon_group = 2131296406;
    public static final int image = 2131296408;
    /**
     * Like the two Crop* entries, ImageView_image (2131296261) is out of step with its neighbours
     * image (2131296408) and info (2131296432).
     */
    public static final int ImageView_image = 2131296261;
    public static final int info = 2131296432;
    public static final int italic = 2131296434;
    public static final int left = 2131296438;
    public static final int line1 = 2131296439;
    public static final int line3 = 2131296440;
    public static final int listMode = 2131296464;
    public static final int list_item = 2131296465;
    public static final int message = 2131296469;
    public static final int multiply = 2131296474;
    public static final int none = 2131296477;
    public static final int normal = 2131296478;
    public static final int notification_background = 2131296479;
    public static final int notification_main_column = 2131296480;
    public static final int notification_main_column_container = 2131296481;
    public static final int off = 2131296482;
    public static final int on = 2131296483;
    public static final int onTouch = 2131296484;
    public static final int oval = 2131296486;
    public static final int parentPanel = 2131296490;
    public static final int progress_circular = 2131296494;
    public static final int progress_horizontal = 2131296495;
    public static final int radio = 2131296496;
    public static final int rectangle = 2131296497;
    public static final int right = 2131296506;
    public static final int right_icon = 2131296507;
    public static final int right_side = 2131296508;
    public static final int screen = 2131296512;
    public static final int scrollIndicatorDown = 2131296514;
    public static final int scrollIndicatorUp = 2131296515;
    public static final int scrollView = 2131296516;
    public static final int search_badge = 2131296518;
    public static final int search_bar = 2131296519;
    public static final int search_button = 2131296520;
    public static final int search_close_btn = 2131296521;
    public static final int search_edit_frame = 2131296522;
    public static final int search_go_btn = 2131296523;
    public static final int search_mag_icon = 2131296524;
    public static final int search_plate = 2131296525;
    public static final int search_src_text = 2131296526;
    public static final int search_voice_btn = 2131296527;
    public static final int select_dialog_listview = 2131296533;
    public static final int shortcut = 2131296535;
    public static final int spacer = 2131296544;
    public static final int split_action_bar = 2131296545;
    public static final int src_atop = 2131296548;
    public static final int src_in = 2131296549;
    public static final int src_over = 2131296550;
    public static final int start = 2131296552;
    public static final int submenuarrow = 2131296554;
    public static final int submit_area = 2131296555;
    public static final int tabMode = 2131296556;
    public static final int tag_transition_group = 2131296562;
    public static final int tag_unhandled_key_event_manager = 2131296563;
    public static final int tag_unhandled_key_listeners = 2131296564;
    public static final int text = 2131296565;
    public static final int text2 = 2131296566;
    public static final int textSpacerNoButtons = 2131296567;
    public static final int textSpacerNoTitle = 2131296568;
    public static final int time = 2131296590;
    public static final int title = 2131296591;
    public static final int titleDividerNoCustom = 2131296592;
    public static final int title_template = 2131296593;
    public static final int top = 2131296594;
    public static final int topPanel = 2131296595;
    public static final int uniform = 2131296603;
    public static final int up = 2131296605;
    public static final int wrap_content = 2131296611;

    /**
     * The crop block is contiguous, running from 2131296362 to 2131296368. In value it falls
     * between contentPanel (2131296360) and custom (2131296369) of the general block, without
     * colliding with either. The six crop_image_menu_* names share the prefix of
     * CropMenuIds.crop_image_menu.
     */
    public static final int cropImageView = 2131296362;
    public static final int crop_image_menu_crop = 2131296363;
    public static final int crop_image_menu_flip = 2131296364;
    public static final int crop_image_menu_flip_horizontally = 2131296365;
    public static final int crop_image_menu_flip_vertically = 2131296366;
    public static final int crop_image_menu_rotate_left = 2131296367;
    public static final int crop_image_menu_rotate_right = 2131296368;
}
