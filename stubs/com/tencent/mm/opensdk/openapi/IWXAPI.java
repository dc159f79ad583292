// Stand-in for the WeChat open SDK (sign-in and share), which is not rebuilt here:
// the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(Object req);
}
