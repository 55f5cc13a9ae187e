// Stand-in for the Pangle ad SDK's TTAdConstant: the orientation of a video ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
