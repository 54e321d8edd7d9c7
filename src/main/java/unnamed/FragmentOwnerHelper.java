/*
 * Supplies a fragment's lifecycle, saved-state registry, view-model store and default view-model
 * creation extras from one object. The lifecycle registry and saved-state controller are built
 * lazily, together, the first time initLifecycle runs. Each getter calls initLifecycle before
 * returning, so whichever getter runs first builds both objects. The view-model store is passed in
 * at construction and handed back unchanged.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class FragmentOwnerHelper implements kb0, ae1, rx1 {
   /**
    * Null until initLifecycle runs. It is created in the same step as
    * savedStateRegistryController, so the two are either both null or both set.
    */
   public androidx.lifecycle.a lifecycleRegistry = null;
   public zd1 savedStateRegistryController = null;
   public final Fragment fragment;
   public final CloseableCache viewModelStore;

   public FragmentOwnerHelper(Fragment fragment, CloseableCache viewModelStore) {
      this.fragment = fragment;
      this.viewModelStore = viewModelStore;
   }

   /**
    * Does not call initLifecycle itself, so a getter or initLifecycle must have run first or the
    * registry is still null.
    */
   public final void handleLifecycleEvent(LifecycleEvent event) {
      this.lifecycleRegistry.e(event);
   }

   public final void initLifecycle() {
      // The null check makes repeated calls from every getter cheap and keeps one registry and
      // controller for the object's whole life.
      if (this.lifecycleRegistry == null) {
         this.lifecycleRegistry = new androidx.lifecycle.a(this);
         // The controller is created after the registry and given this same object as its owner.
         zd1 controller = new zd1(this);
         this.savedStateRegistryController = controller;
         controller.a();
         LayoutHelper.o(this);
      }
   }

   @Override
   public final cn getDefaultViewModelCreationExtras() {
      Fragment fragment = this.fragment;
      Context context = fragment.requireContext().getApplicationContext();

      // Unwrap context wrappers until the Application is found.
      Application application;
      // The walk starts at the application context, which is usually the Application itself, so
      // the check at 50 normally matches on the first pass. Reaching a context that is not a
      // ContextWrapper ends the walk with null. The Application test must follow the wrapper test,
      // because Application is itself a ContextWrapper.
      while(true) {
         if (!(context instanceof ContextWrapper)) {
            application = null;
            break;
         }

         if (context instanceof Application) {
            application = (Application)context;
            break;
         }

         context = ((ContextWrapper)context).getBaseContext();
      }

      aw0 extras = new aw0();
      Map map = extras.a;
      // When no Application is found, that key is left out of the map rather than stored as null.
      if (application != null) {
         map.put(CreationExtrasKeys.r, application);
      }

      map.put(LayoutHelper.i, this);
      map.put(LayoutHelper.j, this);
      // Arguments are added only when the fragment has some, so a fragment created without
      // arguments yields extras with just the two owner entries.
      if (fragment.getArguments() != null) {
         map.put(LayoutHelper.k, fragment.getArguments());
      }

      return extras;
   }

   @Override
   public final wi0 getLifecycle() {
      this.initLifecycle();
      return this.lifecycleRegistry;
   }

   @Override
   public final yd1 getSavedStateRegistry() {
      this.initLifecycle();
      return this.savedStateRegistryController.b;
   }

   @Override
   public final CloseableCache getViewModelStore() {
      this.initLifecycle();
      return this.viewModelStore;
   }
}
