// Stand-in for the chat SDK's RichContentMessage, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
