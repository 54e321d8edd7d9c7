/*
 * A Runnable that, when run, performs one presenter step chosen by kind. Kind 0 marks the
 * presenter ready and kind 1 refreshes it. Any other kind notifies the host, but only if the
 * presenter is not destroyed by then.
 */
package unnamed;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final Presenter target;

    public DeferredAction(Presenter presenter, byte kind) {
        this.kind = kind;
        this.target = presenter;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Presenter presenter = target;
        switch (kind) {
            case 0:
                presenter.ready = true;
                return;
            case 1:
                presenter.refresh();
                return;
            default:
                if (!presenter.destroyed) {
                    PresenterHost host = presenter.host;
                    host.onPresenterReady(presenter);
                }
        }
    }
}
