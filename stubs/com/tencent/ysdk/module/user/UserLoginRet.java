// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// the result of a login; flag 0 is success.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
