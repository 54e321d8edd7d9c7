/*
 * Forwards each content change notification, delivered through the given handler, to the observed
 * state's update method.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class UriChangeObserver extends ContentObserver {
	public final ObservedState state;
	public final ContentResolver resolver;
	public final Uri uri;

	public UriChangeObserver(ObservedState state, Handler handler, ContentResolver contentResolver, Uri uri) {
		super(handler);
		this.state = state;
		this.resolver = contentResolver;
		this.uri = uri;
	}

	@Override
	public final void onChange(boolean mayThread) {
		this.state.update();
	}
}
