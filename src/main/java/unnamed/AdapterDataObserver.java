/*
 * Forwards data set change and invalidation events to a target chosen by kind. A BaseAdapter2 has
 * its mDataValid flag set to true or false before the matching notification fires. A TabLayout has
 * f called on both events.
 */
package unnamed;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

public final class AdapterDataObserver extends DataSetObserver {
   /**
    * 0 means a BaseAdapter2 target and 1 a TabLayout target; any other value makes both callbacks
    * throw a NullPointerException.
    */
   public final byte kind;
   public final Object target;

   public AdapterDataObserver(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onChanged() {
      switch(this.kind) {
      case 0: {
         BaseAdapter2 adapter = (BaseAdapter2)this.target;
         adapter.mDataValid = true;
         adapter.notifyDataSetChanged();
         return;
      }
      case 1: {
         TabLayout tabLayout = (TabLayout)this.target;
         tabLayout.f();
         return;
      }
      default:
         throw null;
      }
   }

   @Override
   public final void onInvalidated() {
      switch(this.kind) {
      case 0: {
         BaseAdapter2 adapter = (BaseAdapter2)this.target;
         adapter.mDataValid = false;
         adapter.notifyDataSetInvalidated();
         return;
      }
      case 1: {
         TabLayout tabLayout = (TabLayout)this.target;
         tabLayout.f();
         return;
      }
      default:
         throw null;
      }
   }
}
