package unnamed;

/**
 * Idle-time counter of a playback session: TaskRunnable action 14 sets idleTimeoutReached once
 * idleMs reaches five minutes, and restarts the count.
 */
public final class IdleWatcher {
   public long idleMs;
   public boolean idleTimeoutReached;
}
