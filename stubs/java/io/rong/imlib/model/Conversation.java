// Stand-in for the chat SDK's Conversation, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP }
}
