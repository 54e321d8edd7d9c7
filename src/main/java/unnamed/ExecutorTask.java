/*
 * Carries a result from a supplier back to a RequestQueue consumer in two steps. Mode 0 calls the
 * supplier and posts a new mode 1 task holding the result to the owner's pendingItem executor.
 * Mode 1 runs under the owner's lock and passes the result to the consumer only while the owner's
 * generation is unchanged and its thread pool is not shut down, so results from an older request
 * are dropped.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorTask implements Runnable {
   public final byte mode;
   public final RequestQueue owner;
   public final long generation;
   public final Consumer consumer;
   public final Object value;

   public ExecutorTask(RequestQueue owner, Supplier2 supplier, long generation, Consumer consumer) {
      this.mode = 0;
      this.owner = owner;
      this.value = supplier;
      this.generation = generation;
      this.consumer = consumer;
   }

   public ExecutorTask(RequestQueue owner, long generation, Consumer consumer, Object value) {
      this.mode = 1;
      this.owner = owner;
      this.generation = generation;
      this.consumer = consumer;
      this.value = value;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0: {
         RequestQueue owner = this.owner;
         Supplier2 supplier = (Supplier2)this.value;
         long generation = this.generation;
         Consumer consumer = this.consumer;
         // Throws a NullPointerException for a null owner before the supplier runs.
         owner.getClass();
         Object result = supplier.get();
         ((HandlerExecutor)owner.pendingItem).execute(new ExecutorTask(owner, generation, consumer, result));
         return;
      }
      default: {
         RequestQueue owner = this.owner;
         long generation = this.generation;
         Consumer consumer = this.consumer;
         Object value = this.value;
         synchronized(owner) {
            // Deliver only if no newer request started and the pool is still running
            if (generation == owner.generation && !((ThreadPoolExecutor)owner.queue).isShutdown()) {
               consumer.accept(value);
            }
         }

         return;
      }
      }
   }
}
