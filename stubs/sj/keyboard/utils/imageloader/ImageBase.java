// Stand-in for the emoticons keyboard's ImageBase: tells an image URI's scheme and strips it.
package sj.keyboard.utils.imageloader;

public interface ImageBase {
    enum Scheme {
        /**
         * Only FILE is recognised here, so ofUri gives UNKNOWN for http, content or assets URIs,
         * which the library's enum does name.
         */
        FILE("file"), UNKNOWN("");

        private final String mScheme;
        private final String mUriPrefix;

        Scheme(String scheme) {
            mScheme = scheme;
            mUriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(java.util.Locale.US).startsWith(mUriPrefix);
        }

        /** The URI without this scheme's prefix. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, mScheme));
            }
            return uri.substring(mUriPrefix.length());
        }
    }
}
