/*
 * Holds integer ids of layout resources as public static fields, one per layout, for code that
 * inflates views. The values are plain int constants in the source and are not computed here.
 */
package unnamed;

/** 
 * IDs of layout resources. */
public abstract class LayoutIds {
	/**
	 * These fields are static but not final, so any code can reassign them, and readers always get
	 * the current value.
	 */
	public static int action_item_horizontal = 0x7f0d0020;

	public static int action_item_vertical = 0x7f0d0021;

	public static int activity_uiselector = 0x7f0d0022;

	public static int assign_tags = 0x7f0d0024;

	public static int battery_optim = 0x7f0d0025;

	public static int button_internalvolume = 0x7f0d0026;

	public static int button_qcounter = 0x7f0d0027;

	public static int button_volumedown = 0x7f0d0028;

	public static int button_volumeup = 0x7f0d0029;

	public static int button_wherewasi = 0x7f0d002a;

	public static int custom_list_preference_row_checkbox = 0x7f0d002c;

	public static int custom_list_preference_row_radio = 0x7f0d002d;

	public static int custom_theme_editor = 0x7f0d002e;

	public static int custom_theme_preview = 0x7f0d002f;

	public static int directpermissions = 0x7f0d0040;

	public static int equalizer = 0x7f0d0042;

	public static int fast_scroller = 0x7f0d0044;

	public static int file_dialog_main = 0x7f0d0045;

	public static int file_dialog_row = 0x7f0d0046;

	public static int folder_shortcut = 0x7f0d0047;

	public static int folder_shortcut_inactive = 0x7f0d0048;

	public static int folder_shortcut_sanctioned = 0x7f0d0049;

	public static int fpactivity = 0x7f0d004a;

	public static int fpactivity_topfixed = 0x7f0d004b;

	public static int fpactivitybottom = 0x7f0d004c;

	public static int fpwidget31bck = 0x7f0d004d;

	public static int fpwidget41reg = 0x7f0d004e;

	public static int fpwidget51bck = 0x7f0d004f;

	public static int fpwidget51reg = 0x7f0d0050;

	public static int fragment_uiselector = 0x7f0d0051;

	public static int horiz_separator = 0x7f0d0052;

	public static int list_item_icon_text = 0x7f0d0056;

	public static int list_item_icon_text_folder = 0x7f0d0057;

	public static int list_item_icon_text_folder_large = 0x7f0d0058;

	public static int list_item_icon_text_large = 0x7f0d0059;

	/**
	 * QueueAdapter.onCreateViewHolder inflates each queue row from this layout and looks up
	 * ViewIds.queue_item_text inside it, so the layout must contain that TextView. Otherwise the
	 * holder stores null, and the first bind fails when it reads the text color.
	 */
	public static int list_item_icon_text_queue = 0x7f0d005a;

	public static int list_item_icon_text_search = 0x7f0d005b;

	public static int not_available = 0x7f0d0093;

	public static int notification = 0x7f0d0094;

	public static int notification_empty = 0x7f0d0097;
	public static int play_delete_toggle = 0x7f0d00a6;

	public static int popup_horizontal = 0x7f0d00a7;
	public static int popup_vertical = 0x7f0d00a8;
	public static int queue = 0x7f0d00b9;

	public static int quick_action_horizontal = 0x7f0d00ba;

	public static int quick_action_image_item = 0x7f0d00bb;

	public static int quick_action_item = 0x7f0d00bc;

	public static int quick_action_vertical = 0x7f0d00bd;

	public static int repeatmode_selector = 0x7f0d00be;

	public static int search_results = 0x7f0d00bf;

	public static int settings_audio_balance = 0x7f0d00c3;

	public static int settings_tags = 0x7f0d00c4;

	public static int sleeptimer = 0x7f0d00cd;
	public static int sort_selector = 0x7f0d00ce;
	public static int spinner_item = 0x7f0d00cf;
	public static int splash = 0x7f0d00d0;
	public static int test_button_whereami = 0x7f0d00d2;
	public static int theme_preview = 0x7f0d00d3;

	public static int tips_layout = 0x7f0d00d4;

	public static int whatsnew = 0x7f0d00d7;

}
