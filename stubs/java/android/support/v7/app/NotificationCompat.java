// Stand-in for android.support.v7.app.NotificationCompat, removed from support 28 and not served by any registry at a usable version.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat {
    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
