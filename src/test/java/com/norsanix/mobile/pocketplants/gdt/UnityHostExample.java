/*
 * Runs one load, show, close and availability check with appId and posId from system properties,
 * and prints the Unity messages to standard output.
 */
package com.norsanix.mobile.pocketplants.gdt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// Does Unity's part (see README.md).
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        GDTController controller = GDTController.getInstance();
        // An unset property gives null, which the stub refuses just like an empty id.
        controller.loadRewardAd(RuntimeEnvironment.getApplication(), System.getProperty("appId"), System.getProperty("posId"));
        controller.showRewardAd();
        ShadowLooper.idleMainLooper();
        controller.isRewardAdAvailable();
    }
}
