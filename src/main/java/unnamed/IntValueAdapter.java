/*
 * Holds one int and serves it two ways: as a listener event that passes it to
 * PlayerListener.onValueChanged, and as a mapper that ignores its input and returns it boxed.
 */
package unnamed;

public final class IntValueAdapter implements ListenerEvent, ValueMapper {
    public final int value;

    public IntValueAdapter(int i) {
        this.value = i;
    }

    @Override // unnamed.ListenerEvent
    public final void invoke(Object obj) {
        int i = this.value;
        ((PlayerListener) obj).onValueChanged(i);
    }

    @Override // unnamed.ValueMapper
    public final Object apply(Object obj) {
        return Integer.valueOf(this.value);
    }
}
