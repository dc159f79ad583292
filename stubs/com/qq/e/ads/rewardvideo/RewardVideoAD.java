// Stand-in for the ad SDK, which is not rebuilt here:
// a rewarded-video ad that plays nothing: loading answers on the main thread, showing runs
// through the whole play at once and grants the reward.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * context and volumeOn are ignored.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> info = new HashMap<>();
        info.put("posId", posId);
        listener.onReward(info);
        listener.onVideoComplete();
        listener.onADClose();
    }
}
