// Stand-in for the chat SDK's VoiceMessage, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
