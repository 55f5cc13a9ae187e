// Stand-in for the Pangle mediation SDK's MediationConfig: mediation settings, which the stand-in SDK does not use.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    private MediationConfig() {
    }

    /**
     * Both setters ignore their arguments.
     */
    public static class Builder {
        public Builder setWxInstalled(boolean installed) {
            return this;
        }

        public Builder setWxAppId(String appId) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
