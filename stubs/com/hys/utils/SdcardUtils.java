// Stand-in for com.hys.utils SdcardUtils: the app only constructs it.
package com.hys.utils;

public class SdcardUtils {
}
