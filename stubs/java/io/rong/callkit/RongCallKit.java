// Stands for the RongCloud CallKit (io.rong.callkit.RongCallKit). Plain stand-in: no video call
// service exists here, so a call is only logged.
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

public class RongCallKit {

    public enum CallMediaType {CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO}

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "no call service: " + mediaType + " call to " + targetId);
    }
}
