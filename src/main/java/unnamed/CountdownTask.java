package unnamed;

public final class CountdownTask implements Runnable {
	public final byte kind;

	public final PendingCompletion target;

	public final Object argument;

	@Override
	public final void run() {
		// Only kind 0 skips the decrement. Every other value, not just 1, counts down.
		switch (kind) {
			case 0: {
				// Completes only when nothing is pending anymore.
				if (target.remaining == 0) {
					target.complete(argument);
				}
				return;
			}
			default: {
				// Counts one pending item down and completes on the last one.
				if (--target.remaining == 0) {
					target.complete(argument);
				}
				return;
			}
		}
	}

	public CountdownTask(final PendingCompletion target, final Object argument, final byte kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}
}
