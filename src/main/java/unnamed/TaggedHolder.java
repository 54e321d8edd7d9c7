package unnamed;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

/**
 * Holds one value; the tag says what the value is and what onComplete does with it:
 * 21 the CrossfadePlayer, which completes its track when the engine's active player ends;
 * 22 none: the running FPService moves on to the next track.
 */
public final class TaggedHolder {
    public final Object value;
    public final byte tag;

    public TaggedHolder(Object value, byte tag) {
        this.value = value;
        this.tag = tag;
    }

    public void onComplete() {
        switch (tag) {
            case 21:
                ((CrossfadePlayer) value).completeTrack("engine");
                return;
            case 22:
                FPService service = TeldeFen.service;
                if (service != null) {
                    service.processNextSong(false);
                }
                return;
            default:
        }
    }
}
