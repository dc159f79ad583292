// Stand-in for the WeChat open SDK (sign-in and share), which is not rebuilt here:
// a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
