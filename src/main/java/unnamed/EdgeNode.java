/*
 * GraphElement built from a list; toString always returns "Edge".
 */
package unnamed;

import java.util.List;

public final class EdgeNode extends GraphElement {
    public EdgeNode(List list) {
        super(list);
    }

    @Override
    public final String toString() {
        return "Edge";
    }
}
