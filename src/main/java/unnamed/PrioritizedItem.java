package unnamed;

/**
 * An item ordered by its sequence number.
 */
public final class PrioritizedItem extends ItemBase implements Comparable {
  public final int sequence;
  public final int hasFlag;

  public PrioritizedItem(int index, ItemRef itemRef, int payload, ItemSettings itemSettings, int flags) {
    super(index, itemRef, payload);
    // Stored as 1 when Flags.matches accepts the flags against the settings mask, and 0 otherwise.
    this.hasFlag = Flags.matches(flags, itemSettings.mask) ? 1 : 0;
    this.sequence = SequenceCounter.nextSequence();
  }

  @Override
  public int getFlag() {
    return hasFlag;
  }

  @Override
  public int compareTo(Object o) {
    PrioritizedItem other = (PrioritizedItem) o;
    // Integer.compare avoids the overflow that subtracting sequences could cause. Comparing with
    // any other type throws ClassCastException.
    return Integer.compare(sequence, other.sequence);
  }
}
