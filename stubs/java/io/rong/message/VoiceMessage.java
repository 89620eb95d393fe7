// Stands for the RongCloud SDK (io.rong.message.VoiceMessage): only its wire name is used.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage {
}
