package unnamed;

/** The end padding of an extended floating action button (MixedHolder). */
public interface FabLeftSource {
    int getFabLeft();
}
