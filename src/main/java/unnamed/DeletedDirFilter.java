package unnamed;

import java.io.File;
import java.util.function.Predicate;

/**
 * Drops a saved deleted (hidden) folder that no longer exists, since there is nothing to hide any
 * more.
 */
public final class DeletedDirFilter implements Predicate {
    @Override
    public final boolean test(Object path) {
        return !(path instanceof String) || !new File((String) path).exists();
    }
}
