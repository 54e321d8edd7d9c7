/*
 * Passes each result to the callback currently held in a shared AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards results to the {@link ResultCallback} held in an {@link AtomicReference}.
 */
public final class ResultForwarder extends ResultCallback {
	public final AtomicReference target;
	
	public ResultForwarder(AtomicReference target) {
		this.target = target;
	}

	@Override
	public final void deliverResult(Object result) {
		// The reference is read on every call, so the target can be set after construction. While
		// it is null, the result is dropped and an error is reported.
		ResultCallback callback = (ResultCallback) this.target.get();
		if (callback != null)
			callback.deliverResult(result);
		else
			ErrorReporter.report("Operation cannot be started before fragment is in created state");
	}
}
