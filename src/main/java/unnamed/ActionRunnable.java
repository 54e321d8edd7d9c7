/*
 * Runs one of several small deferred actions chosen by the kind byte, using the target and payload
 * fields as operands whose types depend on that kind. Most kinds do one platform or library call:
 * setting an AtomicReference, unregistering lifecycle callbacks, delivering a font, applying view
 * bounds or handing a session token to a browser service. Kind 6 removes a swiped row from both
 * the service queue and the adapter list. Kind 7 drains a task queue in batches of 16. Kind 12
 * runs a callable on the calling thread and posts its result back as a kind 13 runnable, which the
 * default branch delivers.
 */
package unnamed;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.QueueActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.concurrent.Callable;

public final class ActionRunnable implements Runnable {
	/**
	 * Fixed at construction and picks the branch in run(); the specialised constructors set 4, 6,
	 * 11 or 13 themselves.
	 */
	public final byte kind;

	/**
	 * Not final because kind 7 swaps in each task it polls from the queue.
	 */
	public Object target;
	public Object payload;

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				((AtomicReference) this.target).set(this.payload);
				return;
			case 1:
				((Application) this.payload).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.target);
				return;
			case 2: {
				// The target goes into the reflective call in the IBinder slot of
				// performStopActivity, while the payload is the object the method is looked up on
				// and invoked on.
				Object activity = this.target;
				Object obj = this.payload;

				try {
					// Tries the three-argument overload first and falls back to the two-argument
					// one when that is not declared.
					Method method = stopMethod(obj, true);

					if(method != null) {
						method.invoke(obj, activity, false, "AppCompat recreation");
					} else {
						stopMethod(obj, false).invoke(obj, activity, false);
					}
				} catch (RuntimeException rte) {
					// Only a plain RuntimeException whose message starts with "Unable to stop" is
					// rethrown. Subclasses and other messages are swallowed, and every other
					// Throwable is only logged.
					if (rte.getClass() == RuntimeException.class && rte.getMessage() != null && rte.getMessage().startsWith("Unable to stop")) {
						throw rte;
					}
				} catch (Throwable t) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
				}

				return;
			}
			case 3: {
				Typeface typeface = (Typeface) this.payload;
				ResourcesCompat.FontCallback fontRetrievalCallback = (ResourcesCompat.FontCallback) this.target;
				if (fontRetrievalCallback != null) {
					fontRetrievalCallback.onFontRetrieved(typeface);
				}

				return;
			}
			case 4:
				// Copies the rectangle's four edges onto the view in one call.
				Rect bounds = (Rect) this.payload;
				((View) this.target).setLeftTopRightBottom(bounds.left, bounds.top, bounds.right, bounds.bottom);
				return;
			case 5:
				((Runnable) this.target).run();
				// Level 2 is the verbose log level; the completion runnable has already run, so
				// logging never affects the transition.
				if (FragmentManager.isLoggingEnabled(2)) {
					Log.v("FragmentManager", "Transition for operation " + this.payload + "has completed");
				}

				return;
			case 6: {
				QueueActivity controller = (QueueActivity) this.payload;
				RecyclerView recyclerView = controller.recyclerView;
				if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
					return;
				}

				RecyclerView.ViewHolder target = (RecyclerView.ViewHolder) this.target;
				// -1 means the holder is no longer bound to an adapter row, so there is nothing to
				// remove.
				if (target.getAbsoluteAdapterPosition() == -1) {
					return;
				}

				RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
				// Reposts itself while item animations run, so the removal waits until they
				// finish. Each post re-checks attachment and position.
				if (itemAnimator != null && itemAnimator.isRunning()) {
					recyclerView.post(this);
					return;
				}

				RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) this.target;
				int position = viewHolder.getAbsoluteAdapterPosition();
				QueueAdapter adapter = (QueueAdapter) controller.recyclerView.getAdapter();

				// While a full refresh is pending, a single-row removal is skipped because the
				// refresh rebuilds the list anyway.
				if (!controller.pendingRefresh) {
					Vector currentQueue = FPService.queue;
					ArrayList adapterItems = adapter.items;
					boolean isPlaylistInvalid = false;

					// Treated as invalid when there is no queue or the position lies outside the
					// adapter list, e.g. position 5 with 5 items.
					if (currentQueue == null || position < 0 || position >= adapterItems.size()) {
						isPlaylistInvalid = true;
					}

					if (!isPlaylistInvalid) {
						// Holding the queue's lock, it removes the same index from both lists only
						// while their contents are equal, so they stay in step. Position 2 drops
						// the third element of each.
						synchronized (currentQueue) {
							if (currentQueue.equals(adapterItems)) {
								currentQueue.remove(position);
								adapterItems.remove(position);
							} else {
								isPlaylistInvalid = true;
							}
						}
					}

					if (!isPlaylistInvalid) {
						adapter.notifyItemRangeRemoved(position, 1);
						return;
					}

					QueueActivity activity = controller;
					// On any mismatch it schedules one full refresh through a kind 21
					// DispatchTask; the flag stops a second one from being queued.
					if (!activity.pendingRefresh) {
						activity.pendingRefresh = true;
						activity.recyclerView.post(new DispatchTask(activity, adapter, (byte) 21));
						return;
					}
				}

				return;
			}
			case 7: {
				Queue queue = (Queue) this.payload;
				int counter = 0;

				// Each task's failure is logged and the drain goes on. After 16 tasks have run,
				// the 17th is already polled into target, and the remaining work resumes in a new
				// main-looper post.
				do {
					try {
						Runnable currentTarget = (Runnable) this.target;
						currentTarget.run();
					} catch (Throwable error) {
						Log.e("TeldeFen", "queued task failed", error);
					}

					Runnable nextTarget = (Runnable) queue.poll();
					if (nextTarget == null) {
						return;
					}

					this.target = nextTarget;
					++counter;
				} while (counter < 16);

				new Handler(android.os.Looper.getMainLooper()).post(this);
				return;
			}
			case 8: {
				Object[] mediaControllerImplBase = (Object[]) this.payload;
				MediaSessionCompat.Token sessionToken = (MediaSessionCompat.Token) this.target;

				// Slot 1 holds Bundles waiting for the token and slot 0 the browser service. Each
				// waiting Bundle gets the extra binder when there is one, and the list is cleared
				// even when there is none.
				ArrayList<Bundle> pendingMessages = (ArrayList<Bundle>) mediaControllerImplBase[1];
				if (!pendingMessages.isEmpty()) {
					IInterface extraBinder = sessionToken.getExtraBinder();

					if (extraBinder != null) {
						int n = pendingMessages.size();

						for (int i = 0; i < n; ++i) {
							Bundle bundle = (Bundle) pendingMessages.get(i);
							bundle.putBinder("extra_session_binder", extraBinder.asBinder());
						}
					}

					pendingMessages.clear();
				}

				((MediaBrowserServiceCompat) mediaControllerImplBase[0]).setSessionToken(sessionToken);
				return;
			}
			case 9:
				((Consumer) this.target).accept(this.payload);
				return;
			case 10: {
				java.util.List[] fragmentActivity = (java.util.List[]) this.payload;
				// Drops the target from both lists; a list that lacks it is left unchanged.
				fragmentActivity[0].remove(this.target);
				fragmentActivity[1].remove(this.target);
				return;
			}
			case 11: {
				androidx.customview.widget.ViewDragHelper accessibility = (androidx.customview.widget.ViewDragHelper) this.payload;
				// Re-posts itself on the next animation frame for as long as the drag helper
				// reports it is still settling; a null helper ends the loop.
				if (accessibility != null && accessibility.continueSettling(true)) {
					((View) this.target).postOnAnimation(this);
				}

				return;
			}
			case 12: {
				// The callable runs on whatever thread runs this, such as an executor. Its result
				// is posted to the target Handler as kind 13 with the callable as target. If it
				// throws, the exception is logged and nothing is posted.
				Callable callable = (ButtonClickActionHandler) this.payload;
				try {
					Object result = callable.call();
					((Handler) this.target).post(new ActionRunnable(callable, result, (byte) 13));
				} catch (Exception e) {
					TeldeFen.logDebug(e.getMessage());
				}

				return;
			}
			default:
				((ButtonClickActionHandler) this.target).onResult(this.payload);
		}
	}

	public ActionRunnable(Object target, Object payload, byte kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Sets the same three fields as the other generic constructor, only taking payload before
	 * target; the boolean is not stored.
	 */
	public ActionRunnable(Object payload, Object target, byte kind, boolean payloadFirst) {
		this.kind = kind;
		this.payload = payload;
		this.target = target;
	}

	/**
	 * Leaves target and payload null; they have to be assigned before run(), which casts the
	 * target.
	 */
	public ActionRunnable() {
		this.kind = 13;
	}

	/**
	 * The index is not stored; kind 6 reads the row position from the holder when it runs.
	 */
	public ActionRunnable(QueueActivity host, RecyclerView.ViewHolder viewHolder, int index) {
		this.kind = 6;
		this.payload = host;
		this.target = viewHolder;
	}

	/**
	 * Only the view and the rectangle are kept; running applies startBounds to currentBackground.
	 */
	public ActionRunnable(Object viewBoundsHelper, View currentBackground, Rect startBounds) {
		this.kind = 4;
		this.target = currentBackground;
		this.payload = startBounds;
	}

	/**
	 * The helper becomes the payload polled by kind 11 and the view the one re-posted on.
	 */
	public ActionRunnable(androidx.customview.widget.ViewDragHelper swipeDismissBehavior, View view, boolean canSwipeDismissView) {
		this.kind = 11;
		this.payload = swipeDismissBehavior;
		this.target = view;
	}

	/** ActivityThread.performStopActivity, with the reason argument (API 24+) or without it. */
	private static Method stopMethod(Object activityThread, boolean withReason) {
		// getDeclaredMethod searches only the object's own class. Returning null lets the caller
		// try the other overload.
		try {
			return withReason
					? activityThread.getClass().getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class)
					: activityThread.getClass().getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
