// Stand-in for the WeChat open SDK (sign-in and share), which is not rebuilt here:
// an auth request.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
