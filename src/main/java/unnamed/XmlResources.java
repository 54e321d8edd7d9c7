package unnamed;

import com.teldefen.R;

/**
 * Ids of the xml resources the code names; they point at the generated R.
 */
public final class XmlResources {
    public static final int settings = R.xml.settings;
}
