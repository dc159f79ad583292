// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// what the service tells the game of its users.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
