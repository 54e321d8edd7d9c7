package com.teldefen;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Host set-up for every Robolectric run (registered in META-INF/services): like any device, the
 * host has primary shared storage, which Environment.isExternalStorageManager() and the storage
 * roots read; Robolectric starts with none.
 */
public class DeviceStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.addExternalDir("emulated");
    }
}
