/*
 * Declares one static int per named string resource, so code can pass a resource by field name
 * instead of a literal number. The class is abstract and holds only static fields, so callers read
 * the fields directly and never need an instance. Fields are listed in the order String.compareTo
 * gives for their names, and each value is larger than the one above it. Because no field is
 * final, every read fetches the current value at run time, and any code can reassign a field,
 * which changes every later lookup through it.
 */
package unnamed;

// Holds integer ids for string resources.
public abstract class StringResourceIds {
	/**
	 * From here through actionbar_shuffle_title the values rise by exactly one per field, from
	 * 2131886110 to 2131886125. Past that run the step varies, so no id should be computed by
	 * adding an offset to another field's value.
	 */
	public static int accessibility_add_folder_shortcut = 2131886110;
	public static int accessibility_additional_options = 2131886111;
	public static int accessibility_next_track = 2131886112;
	public static int accessibility_playpause_folder = 2131886113;
	public static int accessibility_playpause_track = 2131886114;
	public static int accessibility_prev_track = 2131886115;
	public static int accessibility_progress_bar = 2131886116;
	public static int accessibility_skip_sec_back = 2131886117;
	public static int accessibility_skip_sec_fwd = 2131886118;
	public static int actionbar_rebuild_search = 2131886119;
	public static int actionbar_repeat_all = 2131886120;
	public static int actionbar_repeat_one = 2131886121;
	public static int actionbar_repeat_regular = 2131886122;
	public static int actionbar_repeat_stop = 2131886123;
	public static int actionbar_repeat_title = 2131886124;
	public static int actionbar_shuffle_title = 2131886125;
	/**
	 * The value skips 2131886126, and the next field skips 2131886128, so even neighbouring
	 * declarations here are not one apart.
	 */
	public static int app_name = 2131886127;
	public static int batch_delete_btn = 2131886129;
	public static int batch_delete_descr = 2131886130;
	public static int browse_genre_subtitle = 2131886136;
	public static int browse_genres = 2131886137;
	public static int browse_musics_by_genre_subtitle = 2131886138;
	/**
	 * closingin sits 41 above browse_musics_by_genre_subtitle, going from 2131886138 to
	 * 2131886179.
	 */
	public static int closingin = 2131886179;
	public static int define_QuickAction = 2131886184;
	/**
	 * eqBass sorts before eq_bass_label because an upper-case letter sorts before the underscore,
	 * so the four eq names with no underscore after eq come first, at 2131886186 to 2131886189.
	 */
	public static int eqBass = 2131886186;
	public static int eqEnableBass = 2131886187;
	public static int eqEnableVirt = 2131886188;
	public static int eqVirt = 2131886189;
	public static int eq_bass_label = 2131886190;
	public static int eq_close = 2131886191;
	public static int eq_copy_error = 2131886192;
	public static int eq_error_copied = 2131886193;
	public static int eq_init_failed_message = 2131886194;
	public static int eq_init_failed_title = 2131886195;
	public static int eq_optional_unavailable = 2131886196;
	public static int eq_preset = 2131886197;
	public static int eq_retry = 2131886198;
	public static int eq_strength_percent = 2131886199;
	public static int eq_virtualizer_label = 2131886200;
	/**
	 * The step from eq_virtualizer_label (2131886200) to favorites_tagname (2131886216) is 16.
	 */
	public static int favorites_tagname = 2131886216;
	public static int fd_cancel = 2131886217;
	public static int fd_cant_read_folder = 2131886218;
	public static int fd_create = 2131886219;
	public static int fd_error = 2131886220;
	public static int fd_file_name = 2131886221;
	public static int fd_nnew = 2131886222;
	public static int fd_no_data = 2131886223;
	public static int fd_path = 2131886224;
	public static int fd_select = 2131886225;
	public static int fpservicestarted = 2131886226;
	/**
	 * The ten library_QuickAction fields hold the consecutive values 2131886232 through
	 * 2131886241, in the order of their suffixes.
	 */
	public static int library_QuickAction_author = 2131886232;
	public static int library_QuickAction_authorWebsite = 2131886233;
	public static int library_QuickAction_classPath = 2131886234;
	public static int library_QuickAction_isOpenSource = 2131886235;
	public static int library_QuickAction_libraryDescription = 2131886236;
	public static int library_QuickAction_libraryName = 2131886237;
	public static int library_QuickAction_libraryVersion = 2131886238;
	public static int library_QuickAction_libraryWebsite = 2131886239;
	public static int library_QuickAction_licenseId = 2131886240;
	public static int library_QuickAction_repositoryLink = 2131886241;
	/**
	 * menu_addtag sorts before menu_addtag_pro because a name that is a prefix of another sorts
	 * first. The menu fields take every value from 2131886281 to 2131886296.
	 */
	public static int menu_addtag = 2131886281;
	public static int menu_addtag_pro = 2131886282;
	public static int menu_battery = 2131886283;
	public static int menu_equalizer = 2131886284;
	public static int menu_exit = 2131886285;
	public static int menu_feedback = 2131886286;
	public static int menu_gopro = 2131886287;
	public static int menu_home = 2131886288;
	public static int menu_howtodonate = 2131886289;
	public static int menu_playpause = 2131886290;
	public static int menu_review = 2131886291;
	public static int menu_settings = 2131886292;
	public static int menu_sleep = 2131886293;
	public static int menu_sort = 2131886294;
	public static int menu_speed = 2131886295;
	public static int menu_tips = 2131886296;
	/**
	 * no_files_found_warning comes before notification_close because the underscore sorts before
	 * the letter t. Its value, 2131886366, is 70 above menu_tips, the widest step between
	 * neighbouring fields in the class.
	 */
	public static int no_files_found_warning = 2131886366;
	public static int notification_close = 2131886368;
	public static int notification_cover_art = 2131886369;
	public static int notification_next = 2131886370;
	public static int playing = 2131886376;
	/**
	 * The popup fields span 2131886377 to 2131886428 with no value skipped, so each of the 52
	 * declarations from here to popup_yes takes the next integer.
	 */
	public static int popup_actionitem_add2queue = 2131886377;
	public static int popup_actionitem_batchdelete = 2131886378;
	public static int popup_actionitem_copyfile = 2131886379;
	public static int popup_actionitem_deletefile = 2131886380;
	public static int popup_actionitem_deletefolder = 2131886381;
	public static int popup_actionitem_deletefoldershortcut = 2131886382;
	public static int popup_actionitem_deleteplayingfile = 2131886383;
	public static int popup_actionitem_deletetag = 2131886384;
	public static int popup_actionitem_exporttag = 2131886385;
	public static int popup_actionitem_movefile = 2131886386;
	public static int popup_actionitem_noaction = 2131886387;
	public static int popup_actionitem_replayfolder = 2131886388;
	public static int popup_actionitem_share = 2131886389;
	public static int popup_actionitem_tag = 2131886390;
	public static int popup_actionitem_tips_playentire = 2131886391;
	public static int popup_actionitem_tips_seecontents = 2131886392;
	public static int popup_actuallyno = 2131886393;
	public static int popup_battery_propaganda = 2131886394;
	public static int popup_bookmark_limit_free = 2131886395;
	public static int popup_crossfadinginprogress = 2131886396;
	public static int popup_delete = 2131886397;
	public static int popup_deletedisabled = 2131886398;
	/**
	 * popup_deletewarning2 precedes popup_deletewarning_tags because the digit 2 sorts before the
	 * underscore.
	 */
	public static int popup_deletewarning1 = 2131886399;
	public static int popup_deletewarning2 = 2131886400;
	public static int popup_deletewarning_tags = 2131886401;
	public static int popup_direct_cantinstall = 2131886402;
	public static int popup_direct_filepermissions = 2131886403;
	public static int popup_direct_filepermissions_button = 2131886404;
	public static int popup_donate = 2131886405;
	public static int popup_equalizerdisabled = 2131886406;
	public static int popup_lastremembered = 2131886407;
	public static int popup_limited_pro = 2131886408;
	public static int popup_needprotobatchdelete = 2131886409;
	public static int popup_nooo = 2131886410;
	public static int popup_noshuffle = 2131886411;
	public static int popup_permissions_warning = 2131886412;
	public static int popup_permissions_warning_button = 2131886413;
	public static int popup_reading = 2131886414;
	public static int popup_shuffle = 2131886415;
	public static int popup_shuffleoff = 2131886416;
	public static int popup_shuffleon = 2131886417;
	public static int popup_shufflewarning = 2131886418;
	public static int popup_startplaybackfirst = 2131886419;
	public static int popup_tips_4 = 2131886420;
	public static int popup_tips_5 = 2131886421;
	public static int popup_tips_6 = 2131886422;
	public static int popup_tips_foldername = 2131886423;
	public static int popup_tips_folderplayicon = 2131886424;
	public static int popup_tips_skipicon = 2131886425;
	public static int popup_upgrade_pro = 2131886426;
	public static int popup_wherewasi = 2131886427;
	public static int popup_yes = 2131886428;
	public static int queue_title = 2131886430;
	public static int recents_tagname = 2131886433;
	public static int sanctioned = 2131886434;
	public static int search_hint = 2131886435;
	public static int search_invoke = 2131886436;
	public static int search_label = 2131886437;
	public static int search_title = 2131886439;
	public static int search_title_firsttime = 2131886440;
	public static int search_title_initial = 2131886441;
	public static int search_title_nothingfound = 2131886442;
	public static int search_title_processingmissing = 2131886443;
	/**
	 * Each settings field ending in _summary is followed directly by the _title of the same base
	 * name at the next value, for example 2131886447 then 2131886448. The ProOnly titles,
	 * EnableLockScreenWidget_title and SleepTimerPref_title have no _summary partner.
	 */
	public static int settings_AllowDeletingPref_summary = 2131886447;
	public static int settings_AllowDeletingPref_title = 2131886448;
	/**
	 * A ProOnly title sorts ahead of the _summary with the same base name because upper-case P
	 * sorts before the underscore, as with StartOnPowerOn and StopOnPowerLoss further down.
	 */
	public static int settings_AutoPlayNextFolderProOnly_title = 2131886449;
	public static int settings_AutoPlayNextFolder_summary = 2131886450;
	public static int settings_AutoPlayNextFolder_title = 2131886451;
	public static int settings_BackButtonExit_summary = 2131886452;
	public static int settings_BackButtonExit_title = 2131886453;
	public static int settings_BoostVolume_summary = 2131886454;
	public static int settings_BoostVolume_title = 2131886455;
	public static int settings_ContinueAfterLastQueueItem_summary = 2131886456;
	public static int settings_ContinueAfterLastQueueItem_title = 2131886457;
	public static int settings_CrossFadeOffsetPref_summary = 2131886458;
	public static int settings_CrossFadeOffsetPref_title = 2131886459;
	public static int settings_CrossFadeSkipPref_summary = 2131886460;
	public static int settings_CrossFadeSkipPref_title = 2131886461;
	public static int settings_CrossFadeStylePref_summary = 2131886462;
	public static int settings_CrossFadeStylePref_title = 2131886463;
	public static int settings_CustMenu_summary = 2131886464;
	public static int settings_CustMenu_title = 2131886465;
	public static int settings_DuckNavVoicePref_summary = 2131886466;
	public static int settings_DuckNavVoicePref_title = 2131886467;
	public static int settings_EnableAnim_summary = 2131886468;
	public static int settings_EnableAnim_title = 2131886469;
	public static int settings_EnableEqPref_summary = 2131886470;
	public static int settings_EnableEqPref_title = 2131886471;
	public static int settings_EnableGapless_summary = 2131886472;
	public static int settings_EnableGapless_title = 2131886473;
	public static int settings_EnableInternalVolume_summary = 2131886474;
	public static int settings_EnableInternalVolume_title = 2131886475;
	public static int settings_EnableLargeFont_summary = 2131886476;
	public static int settings_EnableLargeFont_title = 2131886477;
	public static int settings_EnableLockScreenWidget_title = 2131886478;
	public static int settings_EnableRecent_summary = 2131886479;
	public static int settings_EnableRecent_title = 2131886480;
	public static int settings_EnableSaveTrackPos_summary = 2131886481;
	public static int settings_EnableSaveTrackPos_title = 2131886482;
	public static int settings_EnableTagsPref_summary = 2131886483;
	public static int settings_EnableTagsPref_title = 2131886484;
	public static int settings_FileSortPref_summary = 2131886485;
	public static int settings_FileSortPref_title = 2131886486;
	/**
	 * HomeDirDlgMsg and HomeDirDlgTitle sort before HomeDirPref because D sorts before P, and they
	 * take 2131886487 and 2131886488, ahead of that pair.
	 */
	public static int settings_HomeDirDlgMsg = 2131886487;
	public static int settings_HomeDirDlgTitle = 2131886488;
	public static int settings_HomeDirPref_summary = 2131886489;
	public static int settings_HomeDirPref_title = 2131886490;
	public static int settings_IgnoreNomedia_summary = 2131886491;
	public static int settings_IgnoreNomedia_title = 2131886492;
	public static int settings_IsHighContrast_summary = 2131886493;
	public static int settings_IsHighContrast_title = 2131886494;
	public static int settings_KeepScreenUnlockedPref_summary = 2131886495;
	public static int settings_KeepScreenUnlockedPref_title = 2131886496;
	public static int settings_MenuBottomEnable_summary = 2131886497;
	public static int settings_MenuBottomEnable_title = 2131886498;
	public static int settings_MenuTopFixed_summary = 2131886499;
	public static int settings_MenuTopFixed_title = 2131886500;
	public static int settings_NoPrevInNotification_summary = 2131886501;
	public static int settings_NoPrevInNotification_title = 2131886502;
	public static int settings_OrientationPref_summary = 2131886503;
	public static int settings_OrientationPref_title = 2131886504;
	public static int settings_PlayOnBTHeadphonesConnect_summary = 2131886505;
	public static int settings_PlayOnBTHeadphonesConnect_title = 2131886506;
	public static int settings_PlayOnBootEnable_summary = 2131886507;
	public static int settings_PlayOnBootEnable_title = 2131886508;
	public static int settings_PlayOnHeadphonesConnect_summary = 2131886509;
	public static int settings_PlayOnHeadphonesConnect_title = 2131886510;
	public static int settings_PlayOnStartEnable_summary = 2131886511;
	public static int settings_PlayOnStartEnable_title = 2131886512;
	public static int settings_ReplayGain_summary = 2131886513;
	public static int settings_ReplayGain_title = 2131886514;
	/**
	 * ResetDefaults has four fields, confirm, done, summary and title, at 2131886515 to
	 * 2131886518, so its summary and title follow two other entries with the same base name.
	 */
	public static int settings_ResetDefaults_confirm = 2131886515;
	public static int settings_ResetDefaults_done = 2131886516;
	public static int settings_ResetDefaults_summary = 2131886517;
	public static int settings_ResetDefaults_title = 2131886518;
	public static int settings_RewindInNotification_summary = 2131886519;
	public static int settings_RewindInNotification_title = 2131886520;
	public static int settings_ShowAlbumInFolderPlayMode_summary = 2131886521;
	public static int settings_ShowAlbumInFolderPlayMode_title = 2131886522;
	public static int settings_ShowFolderTime_summary = 2131886523;
	public static int settings_ShowFolderTime_title = 2131886524;
	public static int settings_ShowParentWithArtist_summary = 2131886525;
	public static int settings_ShowParentWithArtist_title = 2131886526;
	public static int settings_ShowRemainingTime_summary = 2131886527;
	public static int settings_ShowRemainingTime_title = 2131886528;
	public static int settings_ShufflePopupPref_summary = 2131886529;
	public static int settings_ShufflePopupPref_title = 2131886530;
	public static int settings_SkipByDefault_summary = 2131886531;
	public static int settings_SkipByDefault_title = 2131886532;
	public static int settings_SkipByVolumeKeysPref_summary = 2131886533;
	public static int settings_SkipByVolumeKeysPref_title = 2131886534;
	public static int settings_SkipSecondsPref_summary = 2131886535;
	public static int settings_SkipSecondsPref_title = 2131886536;
	public static int settings_SleepTimerPref_title = 2131886537;
	public static int settings_StartInHomeDirPref_summary = 2131886538;
	public static int settings_StartInHomeDirPref_title = 2131886539;
	public static int settings_StartOnPowerOnProOnly_title = 2131886540;
	public static int settings_StartOnPowerOn_summary = 2131886541;
	public static int settings_StartOnPowerOn_title = 2131886542;
	public static int settings_StereoBalancePref_summary = 2131886543;
	public static int settings_StereoBalancePref_title = 2131886544;
	public static int settings_StopOnBTHeadphonesDisconnect_summary = 2131886545;
	public static int settings_StopOnBTHeadphonesDisconnect_title = 2131886546;
	public static int settings_StopOnHeadphonesConnect_summary = 2131886547;
	public static int settings_StopOnHeadphonesConnect_title = 2131886548;
	public static int settings_StopOnPowerLossProOnly_title = 2131886549;
	public static int settings_StopOnPowerLoss_summary = 2131886550;
	public static int settings_StopOnPowerLoss_title = 2131886551;
	public static int settings_StopOnQueueEnd_summary = 2131886552;
	public static int settings_StopOnQueueEnd_title = 2131886553;
	public static int settings_SwapArtistTitle_summary = 2131886554;
	public static int settings_SwapArtistTitle_title = 2131886555;
	public static int settings_TagsPref_summary = 2131886556;
	public static int settings_TagsPref_title = 2131886557;
	public static int settings_UILayoutPref_summary = 2131886558;
	public static int settings_UILayoutPref_title = 2131886559;
	public static int settings_UseAlbumArt_summary = 2131886560;
	public static int settings_UseAlbumArt_title = 2131886561;
	public static int settings_UseExternalEq_summary = 2131886562;
	public static int settings_UseExternalEq_title = 2131886563;
	/**
	 * The four settings_category fields follow every settings name that starts with an upper-case
	 * letter, because lower-case c sorts after all upper-case letters. settings_prefPauseOnAFLoss
	 * then follows them because p sorts after c.
	 */
	public static int settings_category_general = 2131886564;
	public static int settings_category_howtoplay = 2131886565;
	public static int settings_category_playpause = 2131886566;
	public static int settings_category_ui = 2131886567;
	public static int settings_prefPauseOnAFLoss_summary = 2131886568;
	public static int settings_prefPauseOnAFLoss_title = 2131886569;
	public static int sharewith = 2131886570;
	public static int sort_track_number = 2131886573;
	public static int sorting_progress = 2131886574;
	public static int splash_longtouchtorestart = 2131886575;
	public static int splash_songartist = 2131886576;
	public static int splash_songtitle = 2131886577;
	public static int splash_touchtogoinsidefolder = 2131886578;
	public static int splash_touchtoplay = 2131886579;
	public static int startup_load_failed = 2131886580;
	public static int startup_retry = 2131886581;
	/**
	 * store_link_unavailable skips 2131886582 after startup_retry, and the next field skips
	 * 2131886584 after it.
	 */
	public static int store_link_unavailable = 2131886583;
	/**
	 * The theme fields from here to theme_preview_title take every value from 2131886585 to
	 * 2131886616. theme_custom_adjusted follows theme_custom because a prefix sorts first.
	 */
	public static int theme_classic_dark = 2131886585;
	public static int theme_classic_red = 2131886586;
	public static int theme_color_hex = 2131886587;
	public static int theme_color_picker_title = 2131886588;
	public static int theme_color_wheel_description = 2131886589;
	public static int theme_color_wheel_hint = 2131886590;
	public static int theme_custom = 2131886591;
	public static int theme_custom_adjusted = 2131886592;
	public static int theme_custom_background = 2131886593;
	public static int theme_custom_classic = 2131886594;
	public static int theme_custom_done = 2131886595;
	public static int theme_custom_edit = 2131886596;
	public static int theme_custom_editor_title = 2131886597;
	public static int theme_custom_effective = 2131886598;
	public static int theme_custom_foreground = 2131886599;
	public static int theme_custom_locked = 2131886600;
	public static int theme_custom_modern = 2131886601;
	public static int theme_custom_preview_active = 2131886602;
	public static int theme_custom_preview_inactive = 2131886603;
	public static int theme_custom_preview_progress = 2131886604;
	public static int theme_custom_preview_secondary = 2131886605;
	public static int theme_custom_pro = 2131886606;
	public static int theme_custom_reset = 2131886607;
	public static int theme_custom_style = 2131886608;
	public static int theme_modern_dark = 2131886609;
	public static int theme_modern_light = 2131886610;
	public static int theme_picker_apply = 2131886611;
	public static int theme_picker_continue = 2131886612;
	public static int theme_picker_hint = 2131886613;
	public static int theme_picker_title = 2131886614;
	public static int theme_preview_artist = 2131886615;
	public static int theme_preview_title = 2131886616;
	/**
	 * tips_enter_folder and whatsnew each sit four above the field before them, at 2131886620 and
	 * 2131886624. The widget fields after them run consecutively up to 2131886628, the largest
	 * value in the class.
	 */
	public static int tips_enter_folder = 2131886620;
	public static int whatsnew = 2131886624;
	public static int widget31backbutton_name = 2131886625;
	/**
	 * widget51_name precedes widget51backbutton_name because the underscore sorts before
	 * lower-case b. widget_name comes last because the underscore sorts after every digit.
	 */
	public static int widget51_name = 2131886626;
	public static int widget51backbutton_name = 2131886627;
	public static int widget_name = 2131886628;
}
