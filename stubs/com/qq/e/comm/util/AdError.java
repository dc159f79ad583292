// Stand-in for the ad SDK, which is not rebuilt here:
// an ad error; this stand-in raises none.
package com.qq.e.comm.util;

public class AdError {
}
