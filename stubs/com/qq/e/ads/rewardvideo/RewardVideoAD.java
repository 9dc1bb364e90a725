// Stand-in for the GDT SDK's reward video ad: loads at once; a shown video plays to its end.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final boolean refused;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    /**
     * Context is ignored in this stub, while the SDK's ad needs it to load and display the video.
     */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        refused = TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId);
        this.listener = listener;
    }

    public void loadAD() {
        if (refused) {
            listener.onError(new AdError(400, "empty appId or posId"));
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
