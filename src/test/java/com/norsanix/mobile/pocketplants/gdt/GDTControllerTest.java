/*
 * Exercises GDTController's reward-ad flow against the stubbed SDK, checking the messages
 * UnityPlayer logs under the tag "Unity" as the game would receive them. Under Robolectric,
 * SystemClock.sleep moves the clock that the stub reads for expiry, and
 * ShadowLooper.idleMainLooper runs the close callbacks that the stub posts.
 */
package com.norsanix.mobile.pocketplants.gdt;

import static org.junit.Assert.*;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GDTControllerTest {
    private final GDTController controller = GDTController.getInstance();

    private void load(String posId) {
        controller.loadRewardAd(RuntimeEnvironment.getApplication(), "1000", posId);
    }

    /**
     * Only the newest log entry is compared, in UnityPlayer's gameObject.method(message) form.
     */
    private void assertLast(String message) {
        var logs = ShadowLog.getLogsForTag("Unity");
        assertEquals("AdController." + message, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void loadMakesAdAvailableUnlessRefused() {
        load("2000");
        // The stub refuses an empty posId with code 400, and this refusal must leave no ad
        // available even though the first load succeeded.
        load("");
        assertFalse(controller.isRewardAdAvailable());
        controller.showRewardAd();
        assertLast("OnGDTRewardVideoError(400)");
        load("2000");
        assertLast("OnGDTRewardedVideoAvailabilityChanged(true)");
        assertTrue(controller.isRewardAdAvailable());
    }

    @Test
    public void adExpiresOneSecondBeforeItsTimestamp() {
        load("2000");
        // The stub sets expiry at load time plus 1,800,000 ms, so after 1,798,999 ms, 1,001 ms
        // remain and the ad still counts as available; one more ms leaves exactly 1,000 and it is
        // reported expired.
        SystemClock.sleep(30 * 60 * 1000 - 1001);
        assertTrue(controller.isRewardAdAvailable());
        SystemClock.sleep(1);
        assertFalse(controller.isRewardAdAvailable());
        assertLast("OnGDTRewardVideoError(expire)");
    }

    @Test
    public void showReportsWhetherTheVideoWasWatched() {
        load("2000");
        controller.showRewardAd();
        assertLast("OnGDTRewardedVideoShown()");
        // This runs the stub's posted onReward, onVideoComplete and onADClose, so the close
        // reports a reward.
        ShadowLooper.idleMainLooper();
        assertLast("OnGDTRewardedVideoClosed(true)");
        assertFalse(controller.isRewardAdAvailable());
        assertLast("OnGDTRewardVideoError(expire)");
        load("2000");
        controller.showRewardAd();
        // Closing before the looper runs means no onReward came first, so the close reports false.
        controller.onADClose();
        assertLast("OnGDTRewardedVideoClosed(false)");
    }
}
