package unnamed;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.QueueActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Runs one of several unrelated actions picked by kind, using target and payload as that kind
 * expects. Kind 13 and any kind without its own case call onResult on target.
 */
public final class ActionRunnable implements Runnable {
	public final byte kind;

	public Object target;
	public Object payload;

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				((ActivityCallbackHolder) this.target).value = this.payload;
				return;
			case 1:
				((Application) this.payload).unregisterActivityLifecycleCallbacks((ActivityCallbackHolder) this.target);
				return;
			case 2: {
				Object activity = this.target;
				Object obj = this.payload;

				try {
					Method method = ActivityRecreator.stopWithReason;

					if(method != null) {
						method.invoke(obj, activity, false, "AppCompat recreation");
					} else {
						ActivityRecreator.stopLegacy.invoke(obj, activity, false);
					}
				} catch (RuntimeException rte) {
					if (rte.getClass() == RuntimeException.class && rte.getMessage() != null && rte.getMessage().startsWith("Unable to stop")) {
						throw rte;
					}
				} catch (Throwable t) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
				}

				return;
			}
			case 3: {
				FontRequestHolder this_ = (FontRequestHolder) this.target;
				Typeface typeface = (Typeface) this.payload;
				FontRetrievalCallback fontRetrievalCallback = (FontRetrievalCallback) this_.callback;
				if (fontRetrievalCallback != null) {
					fontRetrievalCallback.onFontRetrieved(typeface);
				}

				return;
			}
			case 4:
				ViewBoundsHelper.updateBounds((View) this.target, (Rect) this.payload);
				return;
			case 5:
				((TransitionCompleter) this.target).complete();
				if (androidx.fragment.app.q.H(2)) {
					Log.v("FragmentManager", "Transition for operation " + (androidx.fragment.app.v) this.payload + "has completed");
				}

				return;
			case 6: {
				QueueAdapterHost host = (QueueAdapterHost) this.payload;
				RecyclerView recyclerView = host.recyclerView;
				if (recyclerView == null || !recyclerView.w) {
					return;
				}

				QueueItemViewHolder target = (QueueItemViewHolder) this.target;
				if (target.removed) {
					return;
				}

				if (target.helper.b() == -1) {
					return;
				}

				RecyclerItemAnimator itemAnimator = ((QueueAdapterHost) this.payload).recyclerView.getItemAnimator();
				if (itemAnimator != null && itemAnimator.isRunning()) {
					((QueueAdapterHost) this.payload).recyclerView.post(this);
					return;
				}

				// Wait until every item has settled before removing the entry
				ArrayList items = host.items;
				int size = items.size();
				for (int i = 0; i < size; ++i) {
					// One unpinned item is enough to postpone removal, and the check runs again on
					// each retry.
					if (!((QueueItemViewHolder) items.get(i)).pinned) {
						((QueueAdapterHost) this.payload).recyclerView.post(this);
						return;
					}
				}

				QueueAdapterController controller = ((QueueAdapterHost) this.payload).controller;
				androidx.recyclerview.widget.o viewHolder = ((QueueItemViewHolder) this.target).helper;
				int position = viewHolder.b();
				QueueAdapter adapter = (QueueAdapter) ((QueueActivity) controller.activity).recyclerView.getAdapter();

				if (!((QueueActivity) controller.activity).pendingRefresh) {
					Vector currentQueue = FPService.playQueue;
					ArrayList adapterItems = adapter.items;
					boolean isPlaylistInvalid = false;

					if (currentQueue == null || position < 0 || position >= adapterItems.size()) {
						isPlaylistInvalid = true;
					}

					if (!isPlaylistInvalid) {
						// Both lists shrink at the same index only while they still match under
						// the queue lock. Otherwise the index may point at a different song.
						synchronized (currentQueue) {
							if (AudioState.listsMatch(currentQueue, adapterItems)) {
								currentQueue.remove(position);
								adapterItems.remove(position);
							} else {
								isPlaylistInvalid = true;
							}
						}
					}

					if (!isPlaylistInvalid) {
						adapter.a.f(position, 1);
						return;
					}

					QueueActivity activity = (QueueActivity) controller.activity;
					// The pendingRefresh flag keeps repeated failures from posting more than one
					// full refresh.
					if (!activity.pendingRefresh) {
						activity.pendingRefresh = true;
						activity.recyclerView.post(new DispatchTask(activity, adapter, (byte) 21));
						return;
					}
				}

				return;
			}
			case 7: {
				TaskQueue queue = (TaskQueue) this.payload;
				int counter = 0;
				RunnableQueueDispatcher reschedule = queue.dispatcher;

				// A failing task is reported and does not stop the drain. The loop returns as soon
				// as the queue is empty.
				do {
					try {
						Runnable currentTarget = (Runnable) this.target;
						currentTarget.run();
					} catch (Throwable error) {
						BaseContainer.reportError(AppLogConfig.tag, error);
					}

					Runnable nextTarget = (Runnable) queue.poll();
					if (nextTarget == null) {
						return;
					}

					this.target = nextTarget;
					++counter;
				} while (counter < 16 || !reschedule.canContinue(queue));

				reschedule.reschedule(queue, this);
				return;
			}
			case 8: {
				MediaControllerImplBase mediaControllerImplBase = (MediaControllerImplBase) this.payload;
				MediaSessionCompat$Token sessionToken = (MediaSessionCompat$Token) this.target;

				ArrayList<Bundle> pendingMessages = (ArrayList<Bundle>) mediaControllerImplBase.pending;
				if (!pendingMessages.isEmpty()) {
					IInterface extraBinder = sessionToken.a();

					// The binder is added only when the token has one. Pending bundles are cleared
					// either way.
					if (extraBinder != null) {
						int n = pendingMessages.size();

						for (int i = 0; i < n; ++i) {
							Bundle bundle = (Bundle) pendingMessages.get(i);
							bundle.putBinder("extra_session_binder", extraBinder.asBinder());
						}
					}

					pendingMessages.clear();
				}

				((BrowserServiceImpl) mediaControllerImplBase.host).setSessionToken((MediaSession.Token) sessionToken.f);
				return;
			}
			case 9:
				((Consumer) this.target).accept(this.payload);
				return;
			case 10: {
				androidx.fragment.app.f fragmentActivity = (androidx.fragment.app.f) this.payload;
				fragmentActivity.b.remove((androidx.fragment.app.v) this.target);
				fragmentActivity.c.remove((androidx.fragment.app.v) this.target);
				return;
			}
			case 11: {
				AnimationDismissHelper accessibility = ((SwipeDismissBehavior)this.payload).e;
				if (accessibility != null && accessibility.shouldContinue()) {
					((View) this.target).postOnAnimation(this);
				}

				return;
			}
			case 12: {
				Callable callable = (ButtonClickActionHandler) this.payload;
				try {
					// Runs on the caller's thread. Kind 13 delivers the result on the handler's
					// thread. On an exception it only logs and posts nothing.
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
	 * The boolean only selects this overload, whose argument order is payload before target.
	 */
	public ActionRunnable(Object payload, Object target, byte kind, boolean payloadFirst) {
		this.kind = kind;
		this.payload = payload;
		this.target = target;
	}

	public ActionRunnable() {
		this.kind = 13;
	}

	public ActionRunnable(QueueAdapterHost host, QueueItemViewHolder viewHolder, int index) {
		this.kind = 6;
		this.payload = host;
		this.target = viewHolder;
	}

	public ActionRunnable(ViewBoundsHelper viewBoundsHelper, View currentBackground, Rect startBounds) {
		this.kind = 4;
		this.target = currentBackground;
		this.payload = startBounds;
	}

	public ActionRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean canSwipeDismissView) {
		this.kind = 11;
		this.payload = swipeDismissBehavior;
		this.target = view;
	}

}
