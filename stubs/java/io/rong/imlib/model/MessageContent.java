// Stands for the RongCloud SDK (io.rong.imlib.model.MessageContent): a message body. Each subclass
// carries a @MessageTag, encodes itself to bytes and has a (byte[]) constructor that decodes them.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
