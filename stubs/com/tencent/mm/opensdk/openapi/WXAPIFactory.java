// Stand-in for the WeChat open SDK (sign-in and share), which is not rebuilt here:
// WeChat is not on this machine: a request that a registered app sends is kept in sentReq, as handed to it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static Object sentReq;

    /**
     * Context, appId and checkSignature are ignored here.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(Object req) {
                if (registeredAppId == null) {
                    return false;
                }
                sentReq = req;
                return true;
            }
        };
    }
}
