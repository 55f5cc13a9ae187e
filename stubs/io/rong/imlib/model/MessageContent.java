// Stand-in for RongCloud IM's MessageContent: the body of a message, which encodes itself.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
