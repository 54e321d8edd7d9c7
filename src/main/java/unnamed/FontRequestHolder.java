package unnamed;

import androidx.core.provider.FontsContractCompat;

/** A pending font request and the callback its result goes to. */
public final class FontRequestHolder {
    public final FontsContractCompat.FontRequestCallback callback;

    public FontRequestHolder(FontsContractCompat.FontRequestCallback callback) {
        this.callback = callback;
    }
}
