/*
 * Bundles many unrelated orderings into one `Comparator`, with the constructor's `kind` choosing
 * which one `compare` applies. Most kinds sort ascending by subtracting one int key from another.
 * Others order views by Z or by top, files by modification time, or prefetch tasks by several keys
 * in turn. Each branch casts both arguments to its own type, so a comparator must only be used
 * with collections of the matching type.
 */
package unnamed;

import android.support.wearable.watchface.decomposition.ComplicationComponent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;

public final class SwitchComparator implements Comparator {
   public final byte kind;

   public SwitchComparator(byte kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object o1, Object o2) {
      byte kind = this.kind;
      int result = 1;
      switch(kind) {
         case 0: {
            int[] a = (int[])o1;
            int[] b = (int[])o2;
            // Ascending by the first element of each array.
            return a[0] - b[0];
         }
         case 1: {
            View view1 = (View) o1;
            View view2 = (View) o2;
            float za = ViewCompat.getZ(view1);
            float zb = ViewCompat.getZ(view2);
            // Higher Z sorts first; equal Z compares as equal.
            if(za > zb) {
               return -1;
            }
            return za < zb ? result : 0;
         }
         case 2: {
            ComplicationComponent complicationComponenta = (ComplicationComponent) o1;
            ComplicationComponent complicationComponentb = (ComplicationComponent)o2;
            // Ordered by the value of `a()`, larger first.
            return complicationComponentb.a() - complicationComponenta.a();
         }
         case 3: {
            OrderedItem item = (OrderedItem)o1;
            OrderedItem item2 = (OrderedItem)o2;
            // Ascending by `order`.
            return item.order - item2.order;
         }
         case 4: {
            // Oldest first, directories after files.
            File file1 = (File)o1;
            File file2 = (File)o2;
            if(file1 == null || file2 == null) {
               return 0;
            }
            // Two entries of the same kind with the same timestamp are equal.
            if(file1.isDirectory() == file2.isDirectory() && file1.lastModified() == file2.lastModified()) {
               return 0;
            }
            // A file before a directory gives -1, and a directory before a file gives 1. Otherwise
            // the older or equal one comes first: a file at time 100 versus a file at time 200
            // gives -1.
            if((!file1.isDirectory() || file2.isDirectory()) && (!file1.isDirectory() && file2.isDirectory()
                  || file1.lastModified() <= file2.lastModified())) {
               return -1;
            }

            return result;
         }
         case 5: {
            // Newest first, directories after files.
            File file1 = (File)o1;
            File file2 = (File)o2;
            if(file1 == null || file2 == null) {
               return 0;
            }
            if(file1.isDirectory() == file2.isDirectory() && file1.lastModified() == file2.lastModified()) {
               return 0;
            }
            // Same structure as kind 4, but `>=` puts the newer one first.
            if((!file1.isDirectory() || file2.isDirectory()) && (!file1.isDirectory() && file2.isDirectory()
                  || file1.lastModified() >= file2.lastModified())) {
               return -1;
            }

            return result;
         }
         case 6: {
            PrefetchTask task = (PrefetchTask)o1;
            PrefetchTask task2 = (PrefetchTask)o2;
            RecyclerView view = task.view;
            // Tasks with a view sort before those without.
            if((view == null) != (task2.view == null)) {
               return view == null ? result : -1;
            }

            // Immediate tasks come first, then larger `viewVelocity`, then smaller
            // `distanceToItem`.
            if(task.immediate != task2.immediate) {
               return task.immediate ? -1 : result;
            }

            result = task2.viewVelocity - task.viewVelocity;
            if(result != 0) {
               return result;
            }

            result = task.distanceToItem - task2.distanceToItem;
            return result != 0 ? result : 0;
         }
         case 7: {
            IndexedEntry entry = (IndexedEntry)o1;
            IndexedEntry entry2 = (IndexedEntry)o2;
            // Ascending by `index`, using `Integer.compare` rather than subtraction.
            return Integer.compare(entry.index, entry2.index);
         }
         case 8: {
            RankedItem ranked = (RankedItem)o1;
            RankedItem ranked2 = (RankedItem)o2;
            return ranked.rank - ranked2.rank;
         }
         case 9: {
            View view = (View)o1;
            View view1 = (View)o2;
            // Top edge first, so views sort from top to bottom.
            return view.getTop() - view1.getTop();
         }
         default: {
            // Any kind not listed above sorts `PositionedItem`s ascending by `position`.
            PositionedItem positioned = (PositionedItem)o1;
            PositionedItem positioned2 = (PositionedItem)o2;
            return positioned.position - positioned2.position;
         }
      }
   }
}
