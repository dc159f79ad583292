// Stand-in for the game SDK (login and anti-addiction service), which is not rebuilt here:
// the user's relations.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
