// Stand-in for RongCloud IM's ParcelUtils: writes and reads a nullable string in a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) {
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
