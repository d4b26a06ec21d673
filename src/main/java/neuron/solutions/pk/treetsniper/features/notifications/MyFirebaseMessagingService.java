/*
 * Handles incoming FCM messages. It records each one under Notifications/<ANDROID_ID> in Firebase
 * Realtime Database, schedules MyJobService whenever a data payload arrives, and posts a system
 * notification that opens SplashActivity. onCreate must run first so the database reference
 * exists; until then the storing steps are skipped. A message with both data and notification
 * parts is stored by onMessageReceived, along with the saved email. A notification-only message is
 * stored by sendNotification without the email, and data-only messages are not stored at all.
 */
package neuron.solutions.pk.treetsniper.features.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.splash.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "HMyFirebaseService";
    private SharedPreferences pref;
    /**
     * Null until onCreate sets it; every write adds a new child under this device's node.
     */
    private DatabaseReference notificationsDatabase=null;

    @Override
    public void onCreate() {
        super.onCreate();
        // ANDROID_ID keys the node, so each device's records stay apart from every other device's.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        notificationsDatabase= FirebaseDatabase.getInstance().getReference().child("Notifications").child(android_id);
    }

    /**
     * Loads the AppPref file once, the same file RetrofitClient reads base_url from, and reuses it
     * afterwards.
     */
    protected SharedPreferences getPref() {
        if (pref == null) {
            pref = getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        }
        return pref;
    }

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // A data payload is present: store the message when it also has a notification part, then
        // schedule the job.
        if (remoteMessage.getData().size() > 0) {

            if (notificationsDatabase != null && remoteMessage.getNotification() != null) {
                Map<String, Object> notificationMap = new HashMap<>();
                // title and content are written only when non-null, so a stored record may lack
                // either key.
                if (remoteMessage.getNotification().getTitle() != null)
                    notificationMap.put("title", remoteMessage.getNotification().getTitle());
                if (remoteMessage.getNotification().getBody() != null)
                    notificationMap.put("content", remoteMessage.getNotification().getBody());
                // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own
                // clock at write time, so the device clock does not affect it.
                notificationMap.put("timestamp", ServerValue.TIMESTAMP);
                // Falls back to an empty string when no email has been saved.
                notificationMap.put("email", getPref().getString("email", ""));

                // push() creates a fresh time-ordered key, so repeated messages add records
                // instead of overwriting each other.
                notificationsDatabase.push().setValue(notificationMap).addOnCompleteListener(task -> task.isSuccessful());
            }

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Runs for every message with a data payload, whether or not it was stored.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Without a body no system notification is shown, even if a title exists; any
            // data-side work above has already happened.
            if (remoteMessage.getNotification().getBody() == null) {
                return;
            }
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Passing the data map lets sendNotification tell whether this message was already
            // stored.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
        }
    }


    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // GooglePlayDriver hands the job to Google Play services. No constraints or trigger are
        // set here, so the library defaults apply.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Logs that the short lived task is done.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }


    /**
     * Stores the received FCM message, unless its data payload had it stored already, and shows it
     * as a simple notification.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody  FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody, Map<String, String> extra) {
        // An empty data map marks a notification-only message, the one case onMessageReceived did
        // not store, so each message is written at most once.
        if (notificationsDatabase != null && extra.isEmpty()) {
            Map<String, Object> notificationMap = new HashMap<>();
            notificationMap.put("content", messageBody);
            notificationMap.put("title", messageTitle);
            notificationMap.put("timestamp", ServerValue.TIMESTAMP);
            notificationsDatabase.push().setValue(notificationMap).addOnCompleteListener(task -> task.isSuccessful());
        }

        // CLEAR_TOP removes activities above an existing SplashActivity instead of stacking
        // another copy on top.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel(false) keeps the notification in the shade after it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentText(messageBody)
                        .setContentTitle(messageTitle).setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // From Android 8 a notification is shown only on a channel that exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 0 means each new notification replaces the one before it, so at most
            // one is shown at a time.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
