/*
 * Launches a result contract under a registered key through registry. launch looks the key up in
 * registry.b. When it maps to a request code, the key is added to registry.d before registry.b is
 * called with the code, contract and input, and removed again if that call throws, so a failed
 * launch leaves no entry behind. An unregistered key is reported through
 * ErrorReporter.invalidState. Both type values run the same code.
 */
package unnamed;

public final class ResultLauncher extends ResultCallback {
    public final byte type;

    public ResultLauncher(androidx.activity.result.a registry, String key, ResultContract contract, byte type) {
        this.type = type;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final androidx.activity.result.a registry;
    public final String key;
    public final ResultContract contract;

    @Override
    public void launch(Object input) {
        byte type = this.type;
        String key = this.key;
        androidx.activity.result.a registry = this.registry;
        ResultContract contract = this.contract;
        switch (type) {
            case 0:
            default:
                // A null request code means registry.b holds no entry for this key.
                Integer requestCode = (Integer) registry.b.get(key);
                if (requestCode != null) {
                    // Adding first means the key is already recorded in registry.d while
                    // registry.b runs.
                    registry.d.add(key);
                    try {
                        registry.b(requestCode, contract, input);
                    } catch (Exception e) {
                        registry.d.remove(key);
                        // The original exception is rethrown after the rollback.
                        throw e;
                    }
                } else {
                    ErrorReporter.invalidState("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
                break;
            case 1:
                Integer requestCode2 = (Integer) registry.b.get(key);
                if (requestCode2 != null) {
                    registry.d.add(key);
                    try {
                        registry.b(requestCode2, contract, input);
                    } catch (Exception e) {
                        registry.d.remove(key);
                        throw e;
                    }
                } else {
                    ErrorReporter.invalidState("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
                break;
        }
    }

    public void unregister() {
        registry.f(key);
    }
}
