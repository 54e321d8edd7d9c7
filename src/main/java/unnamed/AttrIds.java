/*
 * Copies the theme attribute ids into static int fields so that code can resolve them against the
 * current theme. The color attributes serve styling code: styleSystemBars colors the status and
 * navigation bars with the toolbar background, and the custom theme preview picks its inactive
 * text, slider track and slider thumb colors through EffectivePalette.colorFor. The drawable
 * attributes let the icon for each play, pause and skip state differ from one theme to the next.
 * The fields are not final, so any code can reassign them.
 */
package unnamed;

import com.teldefen.R;

/**
 * Ids of the theme attributes (res/values/attrs.xml) that the code resolves against the current theme.
 */
public abstract class AttrIds
{
    /**
     * The custom theme preview asks colorFor for this color and falls back to the palette's
     * foreground color.
     */
    public static int fpColorInactiveText = R.attr.fpColorInactiveText;
    public static int fpColorPopupBackground = R.attr.fpColorPopupBackground;
    public static int fpColorPopupText = R.attr.fpColorPopupText;
    public static int fpColorSliderThumb = R.attr.fpColorSliderThumb;
    public static int fpColorSliderThumbBorder = R.attr.fpColorSliderThumbBorder;
    public static int fpColorSliderThumbShadow = R.attr.fpColorSliderThumbShadow;
    /**
     * The slider track and thumb colors also fall back to the foreground color in the custom theme
     * preview.
     */
    public static int fpColorSliderTrack = R.attr.fpColorSliderTrack;
    /**
     * styleSystemBars resolves this color and uses black when the theme does not define it.
     */
    public static int fpColorToolbarBackground = R.attr.fpColorToolbarBackground;
    public static int fpDrawableContextMenu = R.attr.fpDrawableContextMenu;
    public static int fpDrawableContextMenuCurrent = R.attr.fpDrawableContextMenuCurrent;
    public static int fpDrawableNext = R.attr.fpDrawableNext;
    public static int fpDrawablePauseFolder = R.attr.fpDrawablePauseFolder;
    public static int fpDrawablePauseFolderShortcut = R.attr.fpDrawablePauseFolderShortcut;
    public static int fpDrawablePauseSong = R.attr.fpDrawablePauseSong;
    public static int fpDrawablePauseTag = R.attr.fpDrawablePauseTag;
    public static int fpDrawablePlayFolder = R.attr.fpDrawablePlayFolder;
    public static int fpDrawablePlayFolderCurrent = R.attr.fpDrawablePlayFolderCurrent;
    public static int fpDrawablePlayFolderCurrentShortcut = R.attr.fpDrawablePlayFolderCurrentShortcut;
    public static int fpDrawablePlayFolderShortcut = R.attr.fpDrawablePlayFolderShortcut;
    public static int fpDrawablePlaySong = R.attr.fpDrawablePlaySong;
    public static int fpDrawablePlaySongCurrent = R.attr.fpDrawablePlaySongCurrent;
    public static int fpDrawablePlayTag = R.attr.fpDrawablePlayTag;
    public static int fpDrawablePrevious = R.attr.fpDrawablePrevious;
    public static int fpDrawableSkipBack = R.attr.fpDrawableSkipBack;
    public static int fpDrawableSkipForward = R.attr.fpDrawableSkipForward;
}
