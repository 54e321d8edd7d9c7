/*
 * Forwards a result in one of two ways chosen by mode. Mode 0 passes a TypefaceResult to a
 * MixedHolder target, substituting new TypefaceResult(-3) for null. Any other mode uses target as
 * a key into TypefaceLoader's pending callbacks and delivers the result to each waiting consumer.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultConsumer {
	public final byte mode;
	public final Object target;

	public ResultDispatcher(Object target, byte mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void accept(Object result) {
		switch (this.mode) {
			case 0:
				TypefaceResult owner = (TypefaceResult) result;
				if (owner == null) {
					result = new TypefaceResult(-3);
				} else {
					result = owner;
				}

				((MixedHolder) this.target).onResult((TypefaceResult) result);
				return;
			default:
				Object c;
				int index;
				ArrayList items;
				c = TypefaceLoader.lock;
				// Take the waiting callbacks for this key, then notify them outside the lock
				synchronized (c) {
					IndexedMap pendingMap = TypefaceLoader.pendingCallbacks;
					items = (ArrayList) pendingMap.get((String) this.target);
					if (items == null) {
						return;
					}

					// Removing the entry under the lock lets each waiting list be delivered only
					// once; a key with no entry returns without work.
					pendingMap.remove((String) this.target);
					index = 0;
				}

				// Callbacks run in list order without holding the lock.
				while (index < items.size()) {
					((ResultConsumer) items.get(index)).accept(result);
					index++;
				}

		}
	}
}
