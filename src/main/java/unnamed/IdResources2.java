/*
 * Holds integer identifiers for view ids, view tags and accessibility actions as non-final static
 * fields, listed in alphabetical name order. Because the fields are not final, reads are not
 * inlined as compile-time constants, and an assignment to a field changes what every later reader
 * sees. Values climb with the alphabetical order but are not evenly spaced.
 */
package unnamed;

public abstract class IdResources2
{

    public static int accessibility_action_clickable_span = 2131361813;
    /**
     * The custom-action numbers follow the names' text order (0, 1, 10 to 19, 2, 20 to 29, 3, 30,
     * 31, 4 to 9), not numeric order. For example, _0 is 2131361814 and _1 is 2131361815, but _2
     * is 2131361826, so action N cannot be computed as the _0 value plus N.
     */
    public static int accessibility_custom_action_0 = 2131361814;
    public static int accessibility_custom_action_1 = 2131361815;
    public static int accessibility_custom_action_10 = 2131361816;
    public static int accessibility_custom_action_11 = 2131361817;
    public static int accessibility_custom_action_12 = 2131361818;
    public static int accessibility_custom_action_13 = 2131361819;
    public static int accessibility_custom_action_14 = 2131361820;
    public static int accessibility_custom_action_15 = 2131361821;
    public static int accessibility_custom_action_16 = 2131361822;
    public static int accessibility_custom_action_17 = 2131361823;
    public static int accessibility_custom_action_18 = 2131361824;
    public static int accessibility_custom_action_19 = 2131361825;
    public static int accessibility_custom_action_2 = 2131361826;
    public static int accessibility_custom_action_20 = 2131361827;
    public static int accessibility_custom_action_21 = 2131361828;
    public static int accessibility_custom_action_22 = 2131361829;
    public static int accessibility_custom_action_23 = 2131361830;
    public static int accessibility_custom_action_24 = 2131361831;
    public static int accessibility_custom_action_25 = 2131361832;
    public static int accessibility_custom_action_26 = 2131361833;
    public static int accessibility_custom_action_27 = 2131361834;
    public static int accessibility_custom_action_28 = 2131361835;
    public static int accessibility_custom_action_29 = 2131361836;
    public static int accessibility_custom_action_3 = 2131361837;
    public static int accessibility_custom_action_30 = 2131361838;
    public static int accessibility_custom_action_31 = 2131361839;
    public static int accessibility_custom_action_4 = 2131361840;
    public static int accessibility_custom_action_5 = 2131361841;
    public static int accessibility_custom_action_6 = 2131361842;
    public static int accessibility_custom_action_7 = 2131361843;
    public static int accessibility_custom_action_8 = 2131361844;
    public static int accessibility_custom_action_9 = 2131361845;
    /**
     * Numbering jumps after the custom actions; action_container is 2131361857, twelve past
     * accessibility_custom_action_9, so neighbouring fields are not always one apart.
     */
    public static int action_container = 2131361857;
    public static int action_divider = 2131361859;
    public static int action_image = 2131361860;
    public static int action_text = 2131361866;
    public static int actions = 2131361867;
    public static int async = 2131361891;
    public static int blocking = 2131361911;
    public static int chronometer = 2131361936;
    public static int dialog_button = 2131361994;
    public static int edit_text_id = 2131362023;
    public static int forever = 2131362073;
    public static int hide_ime_id = 2131362094;
    public static int icon = 2131362102;
    public static int icon_group = 2131362109;
    public static int info = 2131362121;
    public static int italic = 2131362125;
    /**
     * line1 and line3 hold adjacent values, with no line2 field between them.
     */
    public static int line1 = 2131362135;
    public static int line3 = 2131362136;
    public static int normal = 2131362223;
    public static int notification_background = 2131362225;
    public static int notification_main_column = 2131362226;
    public static int notification_main_column_container = 2131362227;
    public static int right_icon = 2131362294;
    public static int right_side = 2131362295;
    /**
     * The fifteen tag_ fields run without gaps from 2131362394 to 2131362408, one apart in name
     * order.
     */
    public static int tag_accessibility_actions = 2131362394;
    public static int tag_accessibility_clickable_spans = 2131362395;
    public static int tag_accessibility_heading = 2131362396;
    public static int tag_accessibility_pane_title = 2131362397;
    public static int tag_compat_insets_dispatch = 2131362398;
    public static int tag_on_apply_window_listener = 2131362399;
    public static int tag_on_receive_content_listener = 2131362400;
    public static int tag_on_receive_content_mime_types = 2131362401;
    public static int tag_screen_reader_focusable = 2131362402;
    public static int tag_state_description = 2131362403;
    public static int tag_system_bar_state_monitor = 2131362404;
    public static int tag_transition_group = 2131362405;
    public static int tag_unhandled_key_event_manager = 2131362406;
    public static int tag_unhandled_key_listeners = 2131362407;
    public static int tag_window_insets_animation_callback = 2131362408;
    /**
     * text and text2 are adjacent, as are time and title, but the two pairs are 29 apart.
     */
    public static int text = 2131362410;
    public static int text2 = 2131362411;
    public static int time = 2131362440;
    public static int title = 2131362441;

}
