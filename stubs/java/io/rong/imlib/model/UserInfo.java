// Stand-in for the chat SDK's UserInfo, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
