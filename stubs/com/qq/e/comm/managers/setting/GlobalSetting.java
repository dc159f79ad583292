// Stand-in for the ad SDK, which is not rebuilt here:
// its settings, taken and unused.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}
