/*
 * Holds five integer constants named after resources as non-final static fields, so each read
 * fetches the current field value rather than an inlined constant.
 */
package unnamed;

public abstract class CompatIntResources {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
    public static int action_choose_expand_selected = 2131034116;
    public static int action_choose_symmetrical_dimen = 2131034117;
    public static int config_materialPreferenceIconSpaceReserved = 2131034118;
}
