/*
 * Holds integer view ids as public static fields, one field per named view. Names run in ASCII
 * order, with uppercase before lowercase and underscore after letters. The values rise strictly in
 * that same order, with gaps, so no two fields share an id. The fields are not final, so they can
 * be reassigned at runtime. They are also not compile-time constants and cannot serve as switch
 * case labels, so code that compares a view id against them has to use if/else or equals tests.
 */
package unnamed;

public abstract class ViewIds {
   /**
    * The first four names begin with uppercase and sort ahead of every lowercase name, which is
    * why they come before about despite the alphabet.
    */
   public static int CloseAppExpl = 2131361796;
   public static int LinearLayout01 = 2131361798;
   public static int SearchSubTitle = 2131361806;
   public static int SearchTitle = 2131361807;
   public static int about = 2131361810;
   public static int addFolderShortcut = 2131361870;
   public static int addtag = 2131361871;
   public static int album_art = 2131361873;
   public static int appbarlayout = 2131361885;
   public static int arrow_down = 2131361887;
   public static int arrow_up = 2131361888;
   public static int artist = 2131361889;
   public static int balanceSeekBar = 2131361900;
   public static int batch_delete_cancel_btn = 2131361903;
   public static int batch_delete_msg = 2131361904;
   public static int battery = 2131361905;
   public static int battery_opt_propaganda = 2131361906;
   public static int button_next = 2131361919;
   public static int centerSquare = 2131361928;
   public static int close = 2131361942;
   public static int collapsingtoolbarlayout = 2131361945;
   public static int cover = 2131361958;
   public static int curvedarrow = 2131361961;
   public static int customBackground = 2131361963;
   public static int customCancel = 2131361964;
   public static int customDone = 2131361965;
   /**
    * customBackground through customStyleModern take mostly consecutive values. The only gap is at
    * 1968, between customForeground and customPreview.
    */
   public static int customEffectiveColor = 2131361966;
   public static int customForeground = 2131361967;
   public static int customPreview = 2131361969;
   public static int customReset = 2131361970;
   public static int customSpinnerItemTextView = 2131361971;
   public static int customStyle = 2131361972;
   public static int customStyleClassic = 2131361973;
   public static int customStyleModern = 2131361974;
   /**
    * The five custom_list_view_row ids sit on consecutive values, 1975 to 1979. They come after
    * every customX name because underscore sorts after letters.
    */
   public static int custom_list_view_row_checkbox_button = 2131361975;
   public static int custom_list_view_row_radio_button = 2131361976;
   public static int custom_list_view_row_table_layout = 2131361977;
   public static int custom_list_view_row_table_row = 2131361978;
   public static int custom_list_view_row_text_view = 2131361979;
   public static int divider = 2131362004;
   public static int divider2 = 2131362005;
   public static int donate = 2131362006;
   public static int drag = 2131362007;
   public static int email_button = 2131362025;
   public static int equalizer = 2131362033;
   public static int equalizer_controls = 2131362034;
   public static int equalizer_root = 2131362035;
   public static int exit = 2131362037;
   public static int fab = 2131362041;
   /**
    * fast_scroller and the four fastscroll ids are consecutive from 2043 to 2047. The fd group
    * follows straight on at 2048.
    */
   public static int fast_scroller = 2131362043;
   public static int fastscroll_bubble = 2131362044;
   public static int fastscroll_handle = 2131362045;
   public static int fastscroll_scrollbar = 2131362046;
   public static int fastscroll_track = 2131362047;
   /**
    * The ten fd ids run without a gap from 2048 to 2057.
    */
   public static int fdButtonCancel = 2131362048;
   public static int fdButtonCreate = 2131362049;
   public static int fdButtonNew = 2131362050;
   public static int fdButtonSelect = 2131362051;
   public static int fdEditTextFile = 2131362052;
   public static int fdLinearLayoutCreate = 2131362053;
   public static int fdLinearLayoutList = 2131362054;
   public static int fdLinearLayoutSelect = 2131362055;
   public static int fdrowimage = 2131362056;
   public static int fdrowtext = 2131362057;
   public static int folder_progress = 2131362071;
   public static int foldercounter = 2131362072;
   public static int fpversion = 2131362074;
   public static int fragment = 2131362075;
   public static int gopro = 2131362082;
   public static int group = 2131362085;
   public static int header_button_repeat = 2131362089;
   public static int header_button_shuffle = 2131362090;
   public static int homedir = 2131362098;
   public static int icon = 2131362102;
   /**
    * iconCtrl through iconSSF come before icon_pbmode_1 because uppercase letters sort ahead of
    * underscore. These five values run 2103 to 2107.
    */
   public static int iconCtrl = 2131362103;
   public static int iconFB = 2131362104;
   public static int iconFF = 2131362105;
   public static int iconSSB = 2131362106;
   public static int iconSSF = 2131362107;
   /**
    * The four icon_pbmode ids, 2110 to 2113, and the four rb_pbmode ids at 224, 2281 to 2284, are
    * separate sets of four consecutive values. Their names are numbered the same way, 1 to 4.
    */
   public static int icon_pbmode_1 = 2131362110;
   public static int icon_pbmode_2 = 2131362111;
   public static int icon_pbmode_3 = 2131362112;
   public static int icon_pbmode_4 = 2131362113;
   public static int iv_icon = 2131362127;
   public static int loadingStatus = 2131362140;
   public static int next = 2131362219;
   public static int normal = 2131362223;
   public static int path = 2131362258;
   public static int pathinfo = 2131362260;
   public static int pbar = 2131362261;
   public static int play_button = 2131362265;
   public static int play_pause = 2131362266;
   public static int playbackmodeselectedbutton = 2131362267;
   public static int prefs = 2131362274;
   public static int queue_item_text = 2131362278;
   public static int rb_pbmode1 = 2131362281;
   public static int rb_pbmode2 = 2131362282;
   public static int rb_pbmode3 = 2131362283;
   public static int rb_pbmode4 = 2131362284;
   public static int recycler_view = 2131362286;
   public static int relativeLayout01 = 2131362287;
   public static int review = 2131362291;
   public static int rvlist = 2131362300;
   public static int sanctionsMessage = 2131362301;
   public static int scroller = 2131362312;
   public static int search = 2131362313;
   public static int searchProgressBar = 2131362314;
   public static int search_index_rebuild = 2131362321;
   public static int search_item_text = 2131362322;
   public static int searchedtracklist = 2131362327;
   public static int searchtoolbar = 2131362328;
   public static int skip = 2131362342;
   public static int skip_button = 2131362344;
   public static int skipback_button = 2131362345;
   public static int sleep = 2131362347;
   public static int small = 2131362349;
   public static int song_info = 2131362355;
   public static int sort = 2131362356;
   public static int sort_selector_layout = 2131362357;
   public static int speed = 2131362361;
   public static int spinner = 2131362362;
   /**
    * The four st ids are consecutive, 2372 to 2375.
    */
   public static int stCancel = 2131362372;
   public static int stLogo = 2131362373;
   public static int stTime = 2131362374;
   public static int stTitle = 2131362375;
   public static int stopstart = 2131362386;
   public static int tagChooser = 2131362393;
   public static int tagsSettings = 2131362409;
   public static int text = 2131362410;
   public static int text2 = 2131362411;
   /**
    * textView, textView3, textView4 and textViewFilename are consecutive, 2417 to 2420.
    */
   public static int textView = 2131362417;
   public static int textView3 = 2131362418;
   public static int textView4 = 2131362419;
   public static int textViewFilename = 2131362420;
   public static int themeOptions = 2131362430;
   /**
    * themePreview and its eight suffixed variants fill 2431 to 2439 with no gap. themeOptions sits
    * just before them at 2430.
    */
   public static int themePreview = 2131362431;
   public static int themePreviewActiveText = 2131362432;
   public static int themePreviewContext = 2131362433;
   public static int themePreviewFolderPause = 2131362434;
   public static int themePreviewInactiveText = 2131362435;
   public static int themePreviewProgressText = 2131362436;
   public static int themePreviewProgressTrack = 2131362437;
   public static int themePreviewProgressValue = 2131362438;
   public static int themePreviewSecondaryText = 2131362439;
   public static int title = 2131362441;
   public static int toolbar = 2131362445;
   public static int tracklist = 2131362450;
   public static int tracks = 2131362451;
   public static int tv_title = 2131362463;
   public static int uiselectedbutton = 2131362464;
   public static int volume_slider = 2131362481;
   public static int warning = 2131362482;
   /**
    * wn_message holds the largest value, 2510. A new field must be placed to keep both the name
    * order and the rising values consistent.
    */
   public static int wn_message = 2131362510;
}
