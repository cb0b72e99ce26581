/*
 * Registers one notification channel, on Android O and later, when an instance is constructed.
 * Extending ContextWrapper lets it reach the notification service through the wrapped context.
 */
package com.ff.predictionpundit.app.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelUtils extends ContextWrapper {
    /**
     * The class's fully qualified name serves as both the channel id and its user-visible name.
     * Notifications must be posted with this same id to appear in this channel.
     */
    public static final String CHANNEL_ID = NotificationChannelUtils.class.getName();
    private NotificationManager mManager;

    public NotificationChannelUtils(Context context) {
        super(context);
        createChannels();
    }

    /**
     * Looked up on first use and cached in mManager.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Creating a channel whose id already exists updates that channel instead of adding a second
     * one, so constructing this class again still leaves one channel. The importance of an
     * existing channel is not changed this way.
     */
    public void createChannels() {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);

        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        mChannel.setLightColor(Color.GREEN);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(mChannel);
    }
}
