package androidx.media;

/** Test helper: a media browser Result (its constructor is package-private) that keeps what is sent. */
public class ResultProbe<T> extends MediaBrowserServiceCompat.Result<T> {
    public T sent;

    public ResultProbe() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
    }
}
