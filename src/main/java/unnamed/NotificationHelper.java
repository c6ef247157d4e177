/*
 * Builds the ongoing notification for the radio player. Tapping its body opens MainActivity, and
 * its stop, play and pause buttons each send a broadcast with an action string to
 * PlayerService.RadioActionReceiver. Every PendingIntent uses the shared pendingIntentFlags, which
 * adds FLAG_IMMUTABLE when SdkVersion.hasMutableFlags() is true. On Android 8.0 and later,
 * buildNotification registers the "MY-RADIO" channel after building the notification, so the
 * caller posts it afterwards.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.appfile.RadioLimfjordPlus.R;
import com.appfile.RadioLimfjordPlus.activity.MainActivity;
import com.appfile.RadioLimfjordPlus.service.PlayerService;

/**
 * Helper class for creating notifications.
 */
public class NotificationHelper {

    /**
     * Shared flag used for all PendingIntent instances in the notification.
     */
    public static int pendingIntentFlags = SdkVersion.hasMutableFlags()
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Создаёт уведомление с кастомными действиями (остановка, воспроизведение, паузу).
     *
     * @param context Контекст приложения
     * @return Сформированное уведомление
     */
    public static Notification buildNotification(Context context) {
        // Intent для открытия MainActivity при клике на уведомление
        Intent mainActivityIntent = new Intent(context, MainActivity.class);

        // Adding the intent with its parent stack includes MainActivity's declared parent
        // activities, so Back from the opened activity goes through those parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(mainActivityIntent);

        // Основное действие нажатия уведомления
        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                202, pendingIntentFlags);

        // Создаём PendingIntent для каждой кнопки
        PendingIntent playPIntent = createActionIntent(context, 204, "com.appfile.RadioLimfjordPlus.ACTION_PLAY");
        // Each PendingIntent has its own request code (201, 203, 204, and 202 for the content
        // intent), so FLAG_UPDATE_CURRENT never replaces one button's intent with another's.
        PendingIntent pausePIntent = createActionIntent(context, 203, "com.appfile.RadioLimfjordPlus.ACTION_PAUSE");
        PendingIntent stopPIntent = createActionIntent(context, 201, "com.appfile.RadioLimfjordPlus.ACTION_STOP");

        // This manager is only used later to register the channel.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id "MY-RADIO" must match the ids at the setChannelId and NotificationChannel steps,
        // or Android 8.0+ has no channel to post to.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "MY-RADIO");

        // Добавляем кнопки
        notificationBuilder.addAction(R.drawable.img_cross_icon_notify, context.getString(R.string.stop), stopPIntent);
        // Buttons are shown in the order they are added: stop, then play, then pause.
        notificationBuilder.addAction(R.drawable.img_play_icon_notify, context.getString(R.string.play), playPIntent);
        notificationBuilder.addAction(R.drawable.img_pause_icon_notify, context.getString(R.string.pause), pausePIntent);

        // Иконки и текст уведомления
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The app name is also used as the channel's user-visible name.
        notificationBuilder.setContentTitle(AppResources.appName);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setChannelId("MY-RADIO");
        notificationBuilder.setContentIntent(contentIntent);

        Notification notification = notificationBuilder.build();
        // Assigning replaces any flags the builder set, leaving only no-clear and ongoing, which
        // keeps the notification from being dismissed.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // Создание канала для Android 8.0+ (Oreo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "MY-RADIO";
            CharSequence name = AppResources.appName;
            // Importance counts only when the channel is first created; later calls with the same
            // id leave it unchanged.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // getSystemService may return null, and then no channel is created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return notification;
    }

    /**
     * Создаёт PendingIntent для конкретного действия внутри уведомления.
     *
     * @param context Контекст приложения
     * @param requestCode Уникальный код запроса
     * @param action Действие (STOP/PAUSE/PLAY)
     * @return PendingIntent
     */
    private static PendingIntent createActionIntent(Context context, int requestCode, String action) {
        // The explicit component targets the receiver nested in PlayerService, and the action
        // string tells it which command was tapped.
        Intent intent = new Intent(context, PlayerService.RadioActionReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlags);
    }
}
