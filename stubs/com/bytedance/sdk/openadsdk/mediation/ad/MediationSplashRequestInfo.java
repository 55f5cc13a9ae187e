// Stand-in for the Pangle mediation SDK's MediationSplashRequestInfo: the fallback network of a splash request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
    /**
     * All four arguments are dropped.
     */
    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
    }
}
