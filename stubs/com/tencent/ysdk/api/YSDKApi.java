// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// a guest login always succeeds once init() has run; the reports are logged. Login results and
// anti-addiction instructions are pushed by the service: the listeners are kept where it reaches them.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static boolean initialized;
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;

    public static void init() {
        initialized = true;
        Log.i(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        if (initialized && userListener != null) {
            UserLoginRet ret = new UserLoginRet();
            ret.flag = 0;
            userListener.OnLoginNotify(ret);
        }
    }

    /**
     * Only logs here; the SDK ends the user's login session.
     */
    public static void logout() {
        Log.i(TAG, "logout");
    }

    /**
     * Only logs here; the SDK reports the role to the service.
     */
    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long level, long vip, long power, Map<String, String> extra) {
        Log.i(TAG, "role " + zoneId + "/" + roleId + " " + roleName);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "anti-addiction game start");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "anti-addiction executed " + ret.ruleFamily + " type " + ret.type);
    }
}
