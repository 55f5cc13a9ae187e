// Stand-in for the Qiniu SDK's Configuration: upload settings, which the stand-in uploader does not use.
package com.qiniu.android.storage;

public final class Configuration {
    private Configuration() {
    }

    /**
     * Every setter drops its argument, unlike Qiniu's builder, which keeps each value.
     */
    public static class Builder {
        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int timeout) {
            return this;
        }

        public Builder responseTimeout(int timeout) {
            return this;
        }

        public Builder recorder(Object recorder) {
            return this;
        }

        public Builder recorder(Object recorder, Object keyGen) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
