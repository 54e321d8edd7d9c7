/*
 * Listener with four callbacks: player start and stop, and an Item added or removed.
 */
package unnamed;

public interface PlayerCallback {
   void onStart();

   void onItemAdded(Item item);

   void onItemRemoved(Item item);

   void onStop();
}
