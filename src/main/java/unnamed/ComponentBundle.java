/*
 * Groups a session handle, state info and user settings into one object whose three fields are
 * assigned once in the constructor.
 */
package unnamed;

public final class ComponentBundle {
  public final SessionHandle session;
  public final StateInfo state;
  public final UserSettings settings;

  public ComponentBundle(SessionHandle sessionHandle, StateInfo state, UserSettings settings) {
    this.session = sessionHandle;
    this.state = state;
    this.settings = settings;
  }
}
