package unnamed;

/** The start padding of an extended floating action button (MixedHolder). */
public interface FabTopSource {
    int getFabTop();
}
