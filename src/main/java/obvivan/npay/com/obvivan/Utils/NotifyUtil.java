/*
 * Builds and posts a single status-bar notification showing the given message, titled with the app
 * name and carrying the launcher icon. Tapping it opens SplashActivity through a PendingIntent,
 * and the auto-cancel flag removes it once tapped. Every call uses the same notification id, so a
 * new message replaces the one still showing instead of stacking.
 */
package obvivan.npay.com.obvivan.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import dratevia.activity.activity.SplashActivity;

import obvivan.npay.com.obvivan.R;

public class NotifyUtil {

    public static void sendNotifiction(Context context, String msg) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);


        // The cast requires the launcher mipmap to resolve to a BitmapDrawable, otherwise a
        // ClassCastException is thrown here.
        Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();

        String info_small = "您有新的消息";
        Intent intent=new Intent(context, SplashActivity.class);

        // The two branches differ only in the message category, which is set only on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentInfo(info_small)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setTicker(msg)
                    .setCategory(Notification.CATEGORY_MESSAGE)//设置通知类别
                    .setContentIntent(PendingIntent.getActivity(context,0,intent,0));

        } else {

            builder.setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentInfo(info_small)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setTicker(msg)
                    .setContentIntent(PendingIntent.getActivity(context,0,intent,0));
        }

        // The auto-cancel flag is ORed into the built notification, keeping any flags the builder
        // already set.
        Notification notification =  builder.getNotification();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(111,notification);
    }

}
