/*
 * Dismisses the holder menu's popup window when run; both switch arms do the same thing, so the
 * kind value never changes the result.
 */
package unnamed;

public final class DismissRunnable implements Runnable {
   public final byte kind;
   public final ActionPopupMenu holder;

   public DismissRunnable(ActionPopupMenu menu, byte kind) {
      this.kind = kind;
      this.holder = menu;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      ActionPopupMenu menu = this.holder;
      switch (kind) {
         case 0 -> menu.popupWindow.dismiss();
         default -> menu.popupWindow.dismiss();
      }
   }
}
