/*
 * Inflates the splash layout by its pinned id and finds the loading-status view inside it by
 * another pinned id, showing that both ids match the linked resources.
 */
package com.teldefen;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** The resource pipeline: the code's pinned ids reach the layouts that aapt linked. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void splashInflatesThroughPinnedIds() {
        View splash = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.splash, null);
        assertNotNull(splash.findViewById(ViewIds.loadingStatus));
    }
}
