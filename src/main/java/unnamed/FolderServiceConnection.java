/*
 * Reacts to bind and unbind callbacks for one of four target types. Kinds 0 and 1 only flip the
 * target's serviceBound flag and log. Kind 2 stores the connected service on the client under the
 * client's lock, then releases the client's latch for whoever waits on the connection. The default
 * kind marks the activity bound and starts its load, and on disconnect cancels any running load.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.StartActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * kind picks the type target is cast to: 0 TeldeFenActivity, 1 TeldeFenSessionCallback, 2
 * ProviderInfoClient, anything else StartActivity. A mismatched pair fails with ClassCastException
 * on the first callback.
 */
public final class FolderServiceConnection implements ServiceConnection {
   public final byte kind;
   public final Object target;

   public FolderServiceConnection(Object o, byte b) {
      this.kind = b;
      this.target = o;
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      switch (this.kind) {
         case 0 -> ((TeldeFenActivity)this.target).serviceBound = false;
         case 1 -> {
            ((TeldeFenSessionCallback)this.target).serviceBound = false;
            Log.d("TeldeFen", "MSCallback: Disconnected from service");
         }
         case 2 -> {
            // Clearing under the same lock as the connect path means a reader holding the lock
            // sees either the old service or null, never a half-set state.
            synchronized(((ProviderInfoClient)this.target).lock) {
               ((ProviderInfoClient)this.target).service = null;
            }
         }
         default -> {
            StartActivity activity = (StartActivity)this.target;
            activity.serviceBound = false;
            activity.loading = false;
            Future loadTask = activity.loadTask;
            if (loadTask != null) {
               // cancel(true) interrupts the load thread if it is running, and does nothing for a
               // task that has already finished.
               loadTask.cancel(true);
            }
         }
      }
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      switch (this.kind) {
         case 0 -> {
            Log.d("TeldeFen", "Service Connected (FPA)");
            TeldeFenActivity activity = (TeldeFenActivity)this.target;
            // Logged before the assignment, so the line shows the flag as it was before this
            // connect.
            Log.d("TeldeFen", "FPA: onServiceConnected. mBound=" + activity.serviceBound);
            activity.serviceBound = true;
         }
         case 1 -> {
            ((TeldeFenSessionCallback)this.target).serviceBound = true;
            Log.d("TeldeFen", "mBound is set - OnPlay");
         }
         case 2 -> {
            ProviderInfoClient owner = (ProviderInfoClient)this.target;
            synchronized(owner.lock) {
               ProviderInfoClient client = (ProviderInfoClient)this.target;
               int stubMarker = ProviderInfoStub.marker;
               Object service;
               // A null binder leaves the client's service null, but the latch below is still
               // counted down, so waiters wake and see no service.
               if (binder == null) {
                  service = null;
               } else {
                  // The local interface is the in-process implementation when the service lives in
                  // this process; otherwise calls go through a proxy that wraps the binder with
                  // the same descriptor.
                  IInterface local = binder.queryLocalInterface("android.support.wearable.complications.IProviderInfoService");
                  if (local instanceof ProviderInfoService) {
                     service = (ProviderInfoService)local;
                  } else {
                     service = new ProviderInfoServiceProxy(binder, "android.support.wearable.complications.IProviderInfoService");
                  }
               }

               // The latch is counted down only after this block releases the lock, so a woken
               // waiter can read the service at once.
               client.service = (ProviderInfoService)service;
            }

            ((CountDownLatch)((ProviderInfoClient)this.target).connectedLatch).countDown();
         }
         default -> {
            StartActivity activity = (StartActivity)this.target;
            activity.serviceBound = true;
            // Runs only after serviceBound is set, so the load it starts sees the service as
            // bound.
            activity.startLoading(true);
         }
      }
   }
}
