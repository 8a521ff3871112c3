package google.android.goshoppilibrary.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.splashclass.SplashScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns every incoming FCM message into a system notification that opens SplashScreen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "PushNotification";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FCM Message Id: " + remoteMessage.getMessageId());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().get("message"));
        }
        Log.d(TAG, "From Uid: " + remoteMessage.getFrom());
        // The message id becomes the notification title. A message with no "message" entry still
        // posts a notification, and string concatenation makes its body "Vnull".
        sendNotification("V"+remoteMessage.getData().get("message"), remoteMessage.getMessageId());

    }


    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param pushTitle   title shown on the notification.
     */
    private void sendNotification(String messageBody, String pushTitle) {
        Intent intent = new Intent(this, SplashScreen.class);
        // With CLEAR_TOP and SINGLE_TOP, a running SplashScreen is brought forward and receives
        // the intent instead of a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every notification gets this same pending intent, so it stays valid for each tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                0);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(pushTitle);
        bigPictureStyle.bigLargeIcon(getBitmapfromUrl(ApplicationHolder.pushImage));
        // Markup is stripped for the summary, while the content text gets the raw body.
        bigPictureStyle.setSummaryText(Html.fromHtml(messageBody).toString());
        bigPictureStyle.bigPicture(getBitmapfromUrl(ApplicationHolder.pushImage));

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder=null;


            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(getBitmapfromUrl(ApplicationHolder.pushImage))
                    .setContentTitle(pushTitle)
                    .setStyle(bigPictureStyle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Casting the current time to int gives each notification a new id, so a later one does
        // not replace an earlier one. The cast keeps only the low 32 bits, so ids can be negative.
        notificationManager.notify((int) System.currentTimeMillis()
                /* ID of notification */, notificationBuilder.build());
    }

    private Bitmap base64ToBitmap(String image64) {
        byte[] imageAsBytes = Base64.decode(image64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

    }

    /**
     * Downloads on the calling thread. Any exception, or data that does not decode as an image,
     * yields null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
