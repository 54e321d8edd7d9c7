/*
 * Runs each submitted task by posting it to an Android Handler, picking which Handler from a mode
 * byte.
 */
package unnamed;

import android.os.Handler;

import com.teldefen.FPService;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
   /**
    * Mode 0 means target is itself a Handler, and any other value means target is an FPService.
    * The cast in execute throws ClassCastException if target has the other type.
    */
   public final byte mode;
   public final Object target;

   public HandlerExecutor(Object target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void execute(Runnable runnable) {
      byte mode = this.mode;
      Object target = this.target;
      switch(mode) {
         case 0:
            ((Handler)target).post(runnable);
            return;
         default:
            // Any other mode posts onto the service's own handler.
            FPService service = (FPService)target;
            service.handler.post(runnable);
            return;
      }
   }
}
