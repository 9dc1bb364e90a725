/*
 * Wraps a single rewarded video ad for a Unity game. Unity-side code calls loadRewardAd, then
 * checks isRewardAdAvailable and calls showRewardAd, while the ad SDK calls back into the listener
 * methods here. State changes are forwarded to a Unity object named AdController through
 * UnityPlayer.UnitySendMessage with a string payload. One shared instance holds the current ad, a
 * loaded flag and a step counter, so a load must come before a show and each new load replaces the
 * previous ad.
 */
package com.norsanix.mobile.pocketplants.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

public class GDTController implements RewardVideoADListener {
    private static String TAG = "GDTController";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile GDTController instance = null;
    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private int step;   // 展示广告时置0，视频播放完成和广告关闭时各加1；关闭时 step>=2 视为完整观看。

    public static GDTController getInstance() {
        if (instance == null) {
            synchronized (GDTController.class) {
                if (instance == null)
                    instance = new GDTController();
            }
        }
        return instance;
    }

    private GDTController() {
    }

    public void loadRewardAd(Context context, String appId, String posId) {
        Log.d(TAG, "to loadRewardAd: appId: " + appId + " posId: " + posId);
        // A fresh ad object is built and adLoaded is cleared, so availability stays false until
        // onADLoad fires for this load.
        rewardVideoAD = new RewardVideoAD(context, appId, posId, this);
        adLoaded = false;
        rewardVideoAD.loadAD();
    }

    public boolean isRewardAdAvailable() {
        // A failed check for an ad that was already shown or is near expiry also sends "expire" to
        // Unity. For example, with an expire timestamp of 60000 ms, any check at 59000 ms or later
        // fails.
        if (adLoaded && rewardVideoAD != null) {
            if (rewardVideoAD.hasShown()) {
                UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardVideoError", "expire");
                return false;
            }
            long delta = 1000; // 在广告过期前1秒即视为失效
            boolean isValid = SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta;
            if (isValid)
                return true;
            UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardVideoError", "expire");
        }

        return false;
    }

    public void showRewardAd() {
        if (isRewardAdAvailable()) {
            step = 0;
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "onADLoad");
        adLoaded = true;
        UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardedVideoAvailabilityChanged", "true");
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow");
        UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardedVideoShown", "");
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
        Log.d(TAG, "onReward");
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
        step++;
    }

    @Override
    public void onADClose() {
        Log.d(TAG, "onADClose");
        step++;
        // Only a completed video gives true: completion plus close makes step 2, while closing
        // early leaves it at 1.
        UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardedVideoClosed", Boolean.toString(step >= 2));
    }

    @Override
    public void onError(AdError adError) {
        Log.d(TAG, "onError: code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
        UnityPlayer.UnitySendMessage("AdController", "OnGDTRewardVideoError", "" + adError.getErrorCode());
    }
}
