// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// the platform a login goes through.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
