// Stand-in for the Pangle mediation SDK's MediationNativeManager: tells whether a feed ad renders itself.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
