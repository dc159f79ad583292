// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// one anti-addiction instruction: type 1 a dialog, 2 a dialog after logout, 3 a web page.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
