package unnamed;

/** Tells a font request's callback that the load failed with status. */
public final class FontApplyRunnable implements Runnable {
    public final FontRequestHolder holder;
    public final int status;
    public final byte kind;

    public FontApplyRunnable(FontRequestHolder holder, int status, byte kind) {
        this.holder = holder;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.holder.callback.onTypefaceRequestFailed(this.status);
    }
}
