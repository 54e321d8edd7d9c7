/*
 * Keeps a process-wide table of named settings, with each key mapped to a holder object that
 * carries a default and an optional current value. Getters return the current value when it is
 * non-null and otherwise the holder's default. Setters overwrite the current value inside the
 * shared holder, so every later get for that key sees it. The getter and setter used for a key
 * must match the holder class registered for it: string, Boolean or Integer.
 */
package unnamed;

import java.util.HashMap;

public abstract class PreferenceDefaults {

    /**
     * Values are typed as Object, so an entry's type is checked only by the casts in the
     * accessors. A key missing from the table makes get return null and the accessor then throws
     * NullPointerException. A holder whose class the cast does not accept throws
     * ClassCastException.
     */
    public static final HashMap<String, Object> DEFAULTS;

    static {
        // Filled once when the class loads. Switch-like string settings use the text on and off,
        // and prefDuckNavVoice is stored as the text 0.15f rather than as a number, while Boolean
        // and Integer settings get typed holders.
        DEFAULTS = new HashMap<>();
        DEFAULTS.put("prefAnimEnable", new PreferenceBase("on"));
        DEFAULTS.put("prefAllowDeleting", new PreferenceBase("off"));
        DEFAULTS.put("prefAutoPlayNextFolder", new BooleanPreference(false));
        DEFAULTS.put("prefCrossFadeOffset", new IntPreference(0));
        DEFAULTS.put("prefCrossFadeStyle", new IntPreference(0));
        DEFAULTS.put("prefCrossFadeSkip", new IntPreference(0));
        DEFAULTS.put("prefDefFileSort", new IntPreference(0));
        DEFAULTS.put("prefDuckNavVoice", new PreferenceBase("0.15f"));
        DEFAULTS.put("prefEqBass", new IntPreference(0));
        DEFAULTS.put("prefEqBassEnable", new PreferenceBase("off"));
        DEFAULTS.put("prefEqEnable", new PreferenceBase("on"));
        DEFAULTS.put("prefEqPreset", new IntPreference(-1));
        DEFAULTS.put("prefEqVirt", new IntPreference(0));
        DEFAULTS.put("prefEqVirtEnable", new PreferenceBase("off"));
        DEFAULTS.put("prefHomeDir", new PreferenceBase("/"));
        DEFAULTS.put("prefKeepScreenUnlocked", new PreferenceBase("on"));
        DEFAULTS.put("prefLargeFontEnable", new BooleanPreference(false));
        DEFAULTS.put("prefFontSize", new IntPreference(0));
        DEFAULTS.put("prefPlayOnHeadphonesConnect", new BooleanPreference(false));
        DEFAULTS.put("prefPlayOnBTHeadphonesConnect", new BooleanPreference(false));
        DEFAULTS.put("prefStopOnBTHeadphonesDisconnect", new BooleanPreference(true));
        DEFAULTS.put("prefPauseOnAFLoss", new BooleanPreference(false));
        DEFAULTS.put("prefSaveTrackPosEnable", new BooleanPreference(true));
        DEFAULTS.put("prefShufflePopup", new PreferenceBase("Ask"));
        DEFAULTS.put("prefSkipByVolumeKey", new PreferenceBase("off"));
        DEFAULTS.put("prefSleepTimer", new IntPreference(0));
        DEFAULTS.put("prefSpeed", new IntPreference(100));
        DEFAULTS.put("prefSpeedCustom", new IntPreference(-1));
        DEFAULTS.put("prefStartInHomeDir", new PreferenceBase("off"));
        DEFAULTS.put("prefStopOnHeadphonesConnect", new BooleanPreference(true));
        DEFAULTS.put("prefStopOnPowerLoss", new BooleanPreference(false));
        DEFAULTS.put("prefStartOnPowerOn", new BooleanPreference(false));
        DEFAULTS.put("prefTagsEnable", new PreferenceBase("on"));
        DEFAULTS.put("prefUILayout", new IntPreference(0));
        DEFAULTS.put("prefThemeId", new PreferenceBase(""));
        DEFAULTS.put("prefCustomThemeJson", new PreferenceBase(""));
        DEFAULTS.put("prefThemeBeforeCustomId", new PreferenceBase(""));
        DEFAULTS.put("prefUseAlbumArt", new BooleanPreference(true));
        DEFAULTS.put("prefUseExternalEq", new BooleanPreference(false));
        DEFAULTS.put("prefExtCardPermSetFor", new PreferenceBase(""));
        DEFAULTS.put("prefGaplessEnable", new BooleanPreference(false));
        DEFAULTS.put("prefPlayOnBootEnable", new BooleanPreference(false));
        DEFAULTS.put("prefPlayOnStartEnable", new BooleanPreference(false));
        DEFAULTS.put("prefSkipByDefault", new IntPreference(0));
        DEFAULTS.put("prefMenuBottomEnable", new BooleanPreference(false));
        DEFAULTS.put("prefMenuTopFixed", new BooleanPreference(false));
        DEFAULTS.put("prefSkipSeconds", new IntPreference(15));
        DEFAULTS.put("prefMenuReqHome", new BooleanPreference(true));
        DEFAULTS.put("prefMenuReqRepeat", new BooleanPreference(false));
        DEFAULTS.put("prefMenuReqShuffle", new BooleanPreference(true));
        DEFAULTS.put("prefMenuReqStopStart", new BooleanPreference(true));
        DEFAULTS.put("prefMenuReqEq", new BooleanPreference(false));
        DEFAULTS.put("prefMenuReqSort", new BooleanPreference(false));
        DEFAULTS.put("prefMenuReqSleep", new BooleanPreference(false));
        DEFAULTS.put("prefMenuReqSpeed", new BooleanPreference(false));
        DEFAULTS.put("prefStereoBalance", new IntPreference(0));
        DEFAULTS.put("prefBackButtonExit", new BooleanPreference(false));
        DEFAULTS.put("prefIgnoreNomedia", new BooleanPreference(false));
        DEFAULTS.put("prefReplayGain", new BooleanPreference(false));
        DEFAULTS.put("prefShowParentWithArtist", new BooleanPreference(false));
        DEFAULTS.put("prefSwapArtistTitle", new BooleanPreference(false));
        DEFAULTS.put("prefDirectActivated", new BooleanPreference(false));
        DEFAULTS.put("prefRewindInNotification", new BooleanPreference(false));
        DEFAULTS.put("prefShowAlbumInFolderPlayMode", new BooleanPreference(false));
        DEFAULTS.put("prefStopOnQueueEnd", new BooleanPreference(false));
        DEFAULTS.put("prefIsHighContrast", new BooleanPreference(false));
        DEFAULTS.put("prefContinueAfterLastQueueItem", new BooleanPreference(false));
        DEFAULTS.put("prefShowRemainingTime", new BooleanPreference(false));
        DEFAULTS.put("prefShowFolderTime", new BooleanPreference(false));
        DEFAULTS.put("prefBoostVolume", new BooleanPreference(false));
        DEFAULTS.put("prefEnableRecent", new BooleanPreference(true));
        DEFAULTS.put("prefEnableInternalVolume", new BooleanPreference(false));
        DEFAULTS.put("prefNoPrevInNotification", new BooleanPreference(false));
    }

    /**
     * Returns the holder's current value when one is set, else its default; it returns null only
     * if both are null.
     */
    public static Boolean getBoolean(String key)
    {
        BooleanPreference pref = (BooleanPreference) DEFAULTS.get(key);
        Boolean value = pref.value;
        if (value != null) {
            return value;
        }
        return pref.defaultValue;
    }

    /**
     * Same fallback as getBoolean, applied to IntPreference holders.
     */
    public static Integer getInt(String key)
    {
        IntPreference pref = (IntPreference) DEFAULTS.get(key);
        Integer value = pref.value;
        if (value != null) {
            return value;
        }
        return pref.defaultValue;
    }

    /**
     * Casts to PreferenceBase, so it serves the holders created above with string arguments.
     */
    public static String getString(String key)
    {
        PreferenceBase pref = (PreferenceBase) DEFAULTS.get(key);
        String value = pref.value;
        if (value != null) {
            return value;
        }
        return pref.defaultValue;
    }

    /**
     * Changes the existing holder instead of replacing the map entry; passing null makes the next
     * get return the default again.
     */
    public static void setBoolean(String key, Boolean value)
    {
        ((BooleanPreference) DEFAULTS.get(key)).value = value;
    }

    public static void setInt(String key, Integer value)
    {
        ((IntPreference) DEFAULTS.get(key)).value = value;
    }

    public static void setString(String key, String value)
    {
        ((PreferenceBase) DEFAULTS.get(key)).value = value;
    }
}
