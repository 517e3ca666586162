/*
 * Runs as a WorkManager background job that sends the user's stored friend, message, visit and
 * flash totals to a server and posts a local notification for each category whose total grew.
 * doWork reads the user id and four per-category values from FriendBDD. It calls postDatacheck and
 * blocks on the fin latch only when the device is online, Fonction.moireseau passes, an id exists
 * and at least one value is 0. postDatacheck sends a Volley POST, and its response handler writes
 * the server totals back to FriendBDD and builds the notifications. The request-finished listener
 * stops the queue and releases the latch.
 */
package friend.max.com.dating;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of a run: the values read in doWork are the gates that onResponse
 * checks later, and the parsed server fields are members so the anonymous listener can fill and
 * read them.
 */
public class MyWorker2 extends Worker {

    // counted down when the request has its answer or its error
    final CountDownLatch fin = new CountDownLatch(1);

    /**
     * Per-category values read in doWork; a category can notify only while its value is 0, so a
     * nonzero value silences that category.
     */
    int visite,flash,message,amis,idmess2;

    String userfacebook;

    /**
     * Counts from the server's first JSON object; each must be above 0 for its category to be
     * stored or notified, and it is the number shown in the notification text. If parsing fails
     * they keep their earlier values, 0 in a fresh instance.
     */
    int amisCount,
            messageCount,
            visiteCount,
            flashCount;
    /**
     * Server totals as strings; each is parsed with Integer.parseInt, stored as the new local
     * total and compared with the total that was sent.
     */
    String amisText,
            messageText,
            visiteText,
            flashText;

    boolean TESTFINAL;

    /**
     * One channel id for all four notifications; the same channel is created before each notify on
     * API 26 and up.
     */
    String CHANNEL_ID = "my_channel_01";
    Context context;
    InputStream is = null;

    /* Les autres attributs */
    StringBuilder sb = null;

    public AsyncTask<String, String, Void> tache = null;

    Boolean testeur;
    String result = null;
    JSONObject json_data;

    Context ctx;

    /**
     * Both context fields get the same application context; ctx serves the database, network and
     * Volley calls, context the notification builders.
     */
    public MyWorker2(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
        ctx = appContext;
        testeur=false;
    }

    @Override
    public Result doWork() {

        // Reset at the start of the run so the gates below depend only on this run's reads.
        userfacebook = null;
        visite = 0;
        flash = 0;
        message = 0;
        amis = 0;
        // First read: the id and the four values. Any exception sets all four to 0, which lets
        // every category notify if the second read still finds an id.
        try {
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook = friendBDD.getidfacebook();
            visite = friendBDD.getvisitee(userfacebook);
            flash = friendBDD.getflash(userfacebook);
            message = friendBDD.getmessage(userfacebook);
            amis = friendBDD.getamis(userfacebook);
            friendBDD.close();
        } catch (Exception ignored) {
            visite = 0;
            flash = 0;
            message = 0;
            amis = 0;
        }

        // Second read fetches only the id. If it fails, the id becomes null and the values 10, so
        // the checks below send no request at all.
        try {
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();

            userfacebook = friendBDD.getidfacebook();
            friendBDD.close();

        } catch (Exception ignored) {
            userfacebook = null;
            visite = 10;
            flash = 10;
            message = 10;
            amis = 10;
        }

        // The request goes out only if online, moireseau passes, the id is known and at least one
        // value is 0. With values 1, 1, 0, 1 it is sent, but only the message category can notify.
        if (Fonction.haveNetworkConnection(ctx)) {

            if (Fonction.moireseau(ctx)) {

                if (userfacebook != null) {

                    if (visite == 0 || flash == 0 || message == 0 || amis == 0) {
                        try {


                            postDatacheck();
                            // Blocks this worker thread until the finished listener counts down.
                            // If postDatacheck throws before queuing the request, the jump to the
                            // catch skips the wait, so the thread does not block on a request that
                            // was never queued.
                            fin.await();
                        } catch (Exception ignored) {

                        }
                    }
                }
            }


        }

        // This always reports success, so WorkManager never retries this run. The Volley request
        // has finished by now: doWork waits for its answer or its error.
        return Result.success();
    }

    // Envoie les compteurs locaux au serveur et notifie les nouveautés
    private void postDatacheck() {

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date date = new Date();
        dateFormat.format(date);

        // These totals were stored by earlier successful responses; they are the values sent and
        // the baseline each category is compared against.
        FriendBDD friendBDD = new FriendBDD(ctx);
        friendBDD.open();
        final int visited = friendBDD.getdatavisite(userfacebook);
        int flashd = friendBDD.getdataflash(userfacebook);
        int messaged = friendBDD.getdatamessage(userfacebook);
        int amisd = friendBDD.getdataamis(userfacebook);

        friendBDD.close();

        // A new queue per call; the finished listener below stops it after its single request.
        RequestQueue queue = Volley.newRequestQueue(ctx);

        String URL = "https://notify.example/friendnotif.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response3) {
                if (response3 != null) {
                    try {

                        // The reply must be a JSON array and only its first object is read. A
                        // malformed body or missing key stops parsing at that key, so the fields
                        // before it hold new values and those after it keep old ones.
                        JSONArray jArray = new JSONArray(response3);
                        json_data = null;
                        json_data = jArray.getJSONObject(0);
                        Log.i("JSONDATA", "" + json_data);

                        amisCount = json_data.getInt("amiscount");
                        messageCount = json_data.getInt("messagecount");
                        visiteCount = json_data.getInt("visitecount");
                        flashCount = json_data.getInt("flashcount");

                        amisText = json_data.getString("amis");
                        messageText = json_data.getString("message");
                        visiteText = json_data.getString("visite");
                        flashText = json_data.getString("flash");

                    } catch (JSONException ignored) {
                    }
                    //BDD
                    try {
                        // The server total is stored before the comparison. The comparison uses
                        // amisd, captured before the request, so a larger total still triggers one
                        // notification. For example, 3 sent and "5" received stores 5 and notifies
                        // with amisCount.
                        if (amisCount > 0) {
                            // The handle was closed before the request was sent, so it is reopened
                            // for each update.
                            friendBDD.open();
                            // A non-numeric amis string throws here, before anything is stored,
                            // and the outer catch then skips the message, visite and flash blocks
                            // too.
                            friendBDD.updateamisdata(userfacebook, Integer.parseInt(amisText));

                            friendBDD.close();
                            if(amisd < Integer.parseInt(amisText)) {
                                // With a nonzero amis gate the new total is still stored, only the
                                // notification is left out.
                                if (amis == 0){
                                    Intent intent = new Intent(ctx, Mesamis.class);
                                    intent.putExtra("userid", userfacebook);
                                    intent.putExtra("choix", "1");
                                    // All four intents use request code 0, but they target
                                    // different activities, so each category gets its own
                                    // PendingIntent.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                                            intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification notification = new NotificationCompat.Builder(context)
                                            .setContentTitle(getApplicationContext().getResources().getString(R.string.amis2))
                                            .setTicker(getApplicationContext().getResources().getString(R.string.app_name))
                                            .setContentText(getApplicationContext().getResources().getString(R.string.tuas) + " " + amisCount + " " + getApplicationContext().getResources().getString(R.string.amis3)).setContentIntent(pendingIntent)
                                            .setWhen(System.currentTimeMillis())
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();

                                    NotificationManager notificationManager =
                                            (NotificationManager) getApplicationContext().getSystemService(
                                                    Context.NOTIFICATION_SERVICE);

                                    // Notifications on API 26 and up need a channel; creating one
                                    // whose id already exists keeps the importance it was first
                                    // given.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                "Dating",
                                                NotificationManager.IMPORTANCE_HIGH);

                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                    // Each category has a fixed id, 0 here and 1, 2, 3 below, so a
                                    // newer notification of a category replaces the one still
                                    // shown instead of adding another.
                                    notificationManager.notify(0, notification);
                                }
                            }
                        }

                        // Worked case: stored 2, messagecount 3 and message "4" store 4; since 2 <
                        // 4 and message is 0, the notification says 3.
                        if (messageCount > 0) {
                            friendBDD.open();
                            friendBDD.updatemessagedata(userfacebook, Integer.parseInt(messageText));

                            friendBDD.close();
                            // messaged was read before the request, so the total just stored does
                            // not affect this comparison.
                            if(messaged < Integer.parseInt(messageText)) {
                                if (message == 0){
                                    Intent intent = new Intent(ctx, Message.class);
                                    intent.putExtra("userid", userfacebook);
                                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                                            intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification notification  = new NotificationCompat.Builder(context)
                                            .setContentTitle(getApplicationContext().getResources().getString(R.string.message2))
                                            .setTicker(getApplicationContext().getResources().getString(R.string.app_name))
                                            .setContentText(getApplicationContext().getResources().getString(R.string.tuas) + " " + messageCount + " " + getApplicationContext().getResources().getString(R.string.message3))
                                            .setWhen(System.currentTimeMillis())
                                            .setContentIntent(pendingIntent)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();

                                    NotificationManager notificationManager =
                                            (NotificationManager) getApplicationContext().getSystemService(
                                                    Context.NOTIFICATION_SERVICE);

                                    if (Build.VERSION.SDK_INT >= 26) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                "Dating",
                                                NotificationManager.IMPORTANCE_HIGH);

                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(1, notification);
                                }
                            }
                        }

                        // Same pattern as above with visited as baseline, opening Vosvisiteur and
                        // using notification id 2.
                        if (visiteCount > 0) {
                            friendBDD.open();
                            friendBDD.updatevisitedata(userfacebook, Integer.parseInt(visiteText));

                            friendBDD.close();
                            if(visited < Integer.parseInt(visiteText)) {

                                if (visite == 0){
                                    Intent intent = new Intent(ctx, Vosvisiteur.class);
                                    intent.putExtra("userid", userfacebook);
                                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                                            intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification notification = new NotificationCompat.Builder(context)
                                            .setContentTitle(getApplicationContext().getResources().getString(R.string.visite2))
                                            .setTicker(getApplicationContext().getResources().getString(R.string.app_name))
                                            .setContentText(getApplicationContext().getResources().getString(R.string.tuas) + " " + visiteCount + " " + getApplicationContext().getResources().getString(R.string.visite3)).setContentIntent(pendingIntent)
                                            .setWhen(System.currentTimeMillis())
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();

                                    NotificationManager notificationManager =
                                            (NotificationManager) getApplicationContext().getSystemService(
                                                    Context.NOTIFICATION_SERVICE);

                                    if (Build.VERSION.SDK_INT >= 26) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                "Dating",
                                                NotificationManager.IMPORTANCE_HIGH);

                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(2, notification);
                                }
                            }
                        }

                        // Last of the four blocks; it is reached only if no earlier category threw
                        // inside the shared try.
                        if (flashCount > 0) {
                            friendBDD.open();
                            friendBDD.updateflashdata(userfacebook, Integer.parseInt(flashText));

                            friendBDD.close();
                            // Equal totals mean nothing new: with flashd 5 and flash "5" the total
                            // is rewritten but no notification is posted.
                            if(flashd < Integer.parseInt(flashText)) {
                                if (flash == 0) {
                                    Intent intent = new Intent(ctx, Lesflash.class);
                                    intent.putExtra("userid", userfacebook);
                                    intent.putExtra("choix", "1");
                                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                                            intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification notification = new NotificationCompat.Builder(context)
                                            .setContentTitle(getApplicationContext().getResources().getString(R.string.flash2))
                                            .setTicker(getApplicationContext().getResources().getString(R.string.app_name))
                                            .setContentText(getApplicationContext().getResources().getString(R.string.tuas) + " " + flashCount + " " + getApplicationContext().getResources().getString(R.string.flash3)).setContentIntent(pendingIntent)
                                            .setWhen(System.currentTimeMillis())
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();

                                    NotificationManager notificationManager =
                                            (NotificationManager) getApplicationContext().getSystemService(
                                                    Context.NOTIFICATION_SERVICE);

                                    if (Build.VERSION.SDK_INT >= 26) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                "Dating",
                                                NotificationManager.IMPORTANCE_HIGH);

                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(3, notification);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }


                }

            }


        }, new com.android.volley.Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Only shows the error; nothing is written to FriendBDD, so the next run sends the
                // same totals again. The finished listener still releases the latch after this.
                Toast.makeText(ctx, "Fail to get response = " + error, Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                // Form fields: the four totals read before the request, a fixed masterkey and the
                // id. The id is non-null here because doWork checked it before calling
                // postDatacheck.
                Map<String, String> parasm = new HashMap<>();
                parasm.put("masterkey", "YOUR_MASTER_KEY");
                parasm.put("visite", "" + visited);
                parasm.put("flash", "" + flashd);
                parasm.put("message", "" + messaged);
                parasm.put("amis", "" + amisd);
                parasm.put("idfacebook", "" + userfacebook);

                return parasm;
            }
        };


        // Volley calls this after delivering either the response or the error, so the handlers
        // above have run when the latch opens. Without the countDown doWork would wait forever,
        // and stopping the queue ends the threads this call's private queue started.
        queue.addRequestFinishedListener(requete -> { queue.stop(); fin.countDown(); });


        // Queued last, so the finished listener is already registered when the request completes.
        queue.add(stringRequest);
    }

}
