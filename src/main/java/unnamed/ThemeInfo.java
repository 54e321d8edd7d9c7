package unnamed;

/**
 * One entry of the theme picker: its id (saved as prefThemeId), its name and the styles used in
 * day and night mode. The custom theme takes its colors from a CustomThemePalette instead; the
 * palette fields give the colors a custom palette starts from when it is seeded from this theme.
 */
public final class ThemeInfo {
    public final String id;
    public final int nameRes;
    public final int lightStyle;
    public final int darkStyle;
    public final boolean isCustom;
    public final boolean offeredOnFirstRun;
    /** 1 classic, 2 modern (CustomThemePalette.style). */
    public final int paletteStyle;
    public final int foreground;
    public final int background;

    public ThemeInfo(String id, int nameRes, int lightStyle, int darkStyle, boolean isCustom,
            boolean offeredOnFirstRun, int paletteStyle, int foreground, int background) {
        this.id = id;
        this.nameRes = nameRes;
        this.lightStyle = lightStyle;
        this.darkStyle = darkStyle;
        this.isCustom = isCustom;
        this.offeredOnFirstRun = offeredOnFirstRun;
        this.paletteStyle = paletteStyle;
        this.foreground = foreground;
        this.background = background;
    }
}
