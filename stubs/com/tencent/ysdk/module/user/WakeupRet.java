// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// a wake-up from another app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
