// Stand-in for the WeChat open SDK (sign-in and share), which is not rebuilt here:
// a request to send a message to a chat.
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
