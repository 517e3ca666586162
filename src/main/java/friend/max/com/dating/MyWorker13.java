/*
 * Runs as a WorkManager background job that, when the device is online and a local user id exists,
 * posts the user's stored friend, message, visit and flash figures to a remote endpoint and raises
 * a notification for each of those categories whose figure has grown on the server. doWork first
 * reads the user id and four local counters from FriendBDD, then postDatacheck snapshots the four
 * stored figures, queues one Volley POST carrying them and returns at once. Volley hands the reply
 * to the listener on the main thread, where each category with a positive count writes the server
 * figure back to FriendBDD and may post its own notification. Meanwhile doWork blocks on the fin
 * latch until the request finishes, and reports success whenever it returns.
 */
package friend.max.com.dating;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWorker13 extends Worker {

    // counted down when the request has its answer or its error
    final CountDownLatch fin = new CountDownLatch(1);

    /**
     * One channel id shared by all four notifications; on Android 8 and later the channel must
     * exist before notify, or the notification is not shown.
     */
    String  CHANNEL_ID = "my_channel_01";
    InputStream is = null;
    StringBuilder sb = null;
    public AsyncTask<String, String, Void> tache = null;
    String result = null;
    JSONObject json_data;
    boolean TESTFINAL;
    Context ctx;
    Context context;
    String userfacebook;
    /**
     * Set by the response listener from the first JSON object: each text value is parsed as an
     * integer and stored, while each count only decides whether its category is handled and is the
     * number shown in the notification text.
     */
    String amisText;
    String visiteText;
    String messageText;
    String flashText;
    int amisCount;
    int messageCount;
    int visiteCount;
    int flashCount;
    /**
     * Local counters read in doWork and read again by the response listener; a value of 0 lets
     * doWork poll and also lets the matching category notify.
     */
    int visite;
    int flash;
    int amis;
    int message;
    int idmess2;
    Boolean testeur;

    /**
     * ctx and context hold the same Context; ctx serves the database, network checks and intents,
     * context the notification builders.
     */
    public MyWorker13(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.ctx = context;
        testeur = false;
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Cleared at the start of every run so values from an earlier run on this instance cannot
        // leak into the checks below.
        userfacebook = null;
        visite = 0;
        flash = 0;
        message = 0;
        amis =0;

        // If any read fails, all four counters fall back to 0, which by itself would still allow
        // polling as long as the user id can be read below.
        try {
            // OBTENIR LA CONNECTION
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook = friendBDD.getidfacebook();
            visite = friendBDD.getvisitee(userfacebook);
            flash = friendBDD.getflash(userfacebook);
            message = friendBDD.getmessage(userfacebook);
            amis = friendBDD.getamis(userfacebook);
            friendBDD.close();
        } catch (Exception e) {
            visite = 0;
            flash = 0;
            message = 0;
            amis =0;
        }

        // Reads the user id again in its own connection; if that fails, the id becomes null and
        // the counters 10, so the check below cannot pass on either its id test or its zero test.
        try {

            // OBTENIR LA CONNECTION
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook = friendBDD.getidfacebook();
            friendBDD.close();

        } catch (Exception e) {

            userfacebook = null;
            visite = 10;
            flash = 10;
            message = 10;
            amis = 10;

        }


        // Only poll the server when online and at least one counter is still unset
        if (Fonction.haveNetworkConnection(ctx) == true
                && Fonction.moireseau(ctx) == true
                && userfacebook!=null
                && (visite==0 || flash==0 || message==0 || amis ==0) ) {

            try {

                // The request is only queued here and answered later on the main thread, so doWork
                // waits for that answer or its error. Exceptions thrown while handling the response
                // never reach this catch.
                postDatacheck();
                // The wait has no time limit; an InterruptedException falls into the empty catch
                // and doWork still returns success.
                fin.await();

            } catch (Exception ignored) {

            }

        }


        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }


    private void postDatacheck(){

        String date = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());


        // The four stored figures are read once, before the request, and serve twice: as the form
        // fields sent to the server and as the baseline each server figure is compared with.
        FriendBDD friendBDD= new FriendBDD(ctx);


        friendBDD.open();
        int visited= friendBDD.getdatavisite(userfacebook);
        int flashd= friendBDD.getdataflash(userfacebook);
        int messaged= friendBDD.getdatamessage(userfacebook);
        int amisd= friendBDD.getdataamis(userfacebook);
        friendBDD.close();


        // A new queue is built per call; newRequestQueue starts its threads, and the finished
        // listener below stops them after this one request.
        RequestQueue requestQueue= Volley.newRequestQueue(ctx);
        StringRequest request= new StringRequest(Request.Method.POST,"https://notify.example/friendnotif.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // A reply that is not a JSON array, or is an empty one, makes the parse
                        // below throw, so the counts and texts keep their earlier values; on a
                        // fresh instance those are 0 and null, and nothing is stored or shown.
                        if(response!=null) {

                            // -- Parsing the JSON -- //
                            try {
                                JSONArray jArray = new JSONArray(response);
                                json_data = null;
                                // An empty array throws here. The catch below then leaves amisCount,
                                // messageCount, visiteCount, flashCount and the four strings as they were, so with counts
                                // still 0 nothing is stored or shown.
                                json_data = jArray.getJSONObject(0);
                                Log.i("JSONDATA",""+json_data);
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

                            try {


                                // The count only gates this category, but the value stored is the
                                // parsed text, so with amiscount 2 and amis "5" the database gets
                                // 5.
                                if(amisCount>0) {


                                    friendBDD.open();
                                    // If the text is not a number, parseInt throws into the outer
                                    // catch, which also skips every category after this one in the
                                    // order friends, messages, visits, flashes.
                                    friendBDD.updateamisdata(userfacebook,Integer.parseInt(amisText));
                                    friendBDD.close();
                                    // Notifies only when the server figure exceeds the snapshot
                                    // and the local counter is 0: with amisd 3, amis "5" and amis
                                    // 0 a notification is posted, while on the next run, with 5
                                    // now stored, it is not.
                                    if (amisd<Integer.parseInt(amisText) && amis ==0) {


                                        Intent intent = new Intent(ctx, Mesamis.class);
                                        intent.putExtra("userid",userfacebook);
                                        intent.putExtra("choix","1");
                                        // Android 12 and later require a mutability flag on every
                                        // PendingIntent; all four categories use request code 0
                                        // but target different activities, so their intents stay
                                        // distinct.
                                        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);


                                        Notification mBuilder = new NotificationCompat.Builder(context)
                                                .setContentTitle(getApplicationContext().getString(R.string.amis2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+amisCount+" "+getApplicationContext().getString(R.string.amis3))
                                                .setContentIntent(pIntent)
                                                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID)
                                                .build();

                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                                        // Creating a channel with an id that already exists does
                                        // not add a second channel, so repeating this on every
                                        // notification is harmless.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            notificationManager.createNotificationChannel(notificationChannel);
                                        }


                                        mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;


                                        // notification id
                                        int NOTIF = 0;
                                        // Each category posts under its own fixed id, from 0 for
                                        // friends to 3 for flashes, so a new notification replaces
                                        // only the previous one of the same category.
                                        notificationManager.notify(NOTIF, mBuilder);


                                    }


                                }


                                // Messages follow the same steps as friends: store the parsed
                                // figure, then notify under id 1 when it grew past the snapshot
                                // and the local counter is 0.
                                if(messageCount>0) {


                                    friendBDD.open();
                                    friendBDD.updatemessagedata(userfacebook,Integer.parseInt(messageText));
                                    friendBDD.close();
                                    if (messaged<Integer.parseInt(messageText) && message==0) {


                                        Intent intent = new Intent(ctx, Message.class);
                                        intent.putExtra("userid",userfacebook);
                                        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);


                                        Notification mBuilder = new NotificationCompat.Builder(context)
                                                .setContentTitle(getApplicationContext().getString(R.string.message2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+messageCount+" "+getApplicationContext().getString(R.string.message3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(pIntent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID)
                                                .build();

                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            notificationManager.createNotificationChannel(notificationChannel);
                                        }


                                        mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;


                                        // notification id
                                        int NOTIF = 1;
                                        notificationManager.notify(NOTIF, mBuilder);


                                    }

                                }


                                // Visits follow the same steps, storing the parsed figure and
                                // notifying under id 2.
                                if(visiteCount>0) {


                                    friendBDD.open();
                                    friendBDD.updatevisitedata(userfacebook,Integer.parseInt(visiteText));
                                    friendBDD.close();
                                    if (visited<Integer.parseInt(visiteText) && visite==0) {


                                        Intent intent = new Intent(ctx, Vosvisiteur.class);
                                        intent.putExtra("userid",userfacebook);
                                        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);


                                        Notification mBuilder = new NotificationCompat.Builder(context)
                                                .setContentTitle(getApplicationContext().getString(R.string.visite2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+visiteCount+" "+getApplicationContext().getString(R.string.visite3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(pIntent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID)
                                                .build();

                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            notificationManager.createNotificationChannel(notificationChannel);
                                        }


                                        mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;


                                        // notification id
                                        int NOTIF = 2;
                                        notificationManager.notify(NOTIF, mBuilder);


                                    }

                                }


                                // Flashes are handled last, so a failure in any earlier category
                                // means this block does not run for that reply.
                                if(flashCount>0) {


                                    friendBDD.open();
                                    friendBDD.updateflashdata(userfacebook,Integer.parseInt(flashText));
                                    friendBDD.close();
                                    if (flashd<Integer.parseInt(flashText) && flash==0) {


                                        final Intent intent  = new Intent(ctx, Lesflash.class);
                                        intent.putExtra("userid",userfacebook);
                                        intent.putExtra("choix","1");
                                        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);


                                        Notification mBuilder = new NotificationCompat.Builder(context)
                                                .setContentTitle(getApplicationContext().getString(R.string.flash2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+flashCount+" "+getApplicationContext().getString(R.string.flash3))
                                                .setContentIntent(pIntent)
                                                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID)
                                                .build();

                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            notificationManager.createNotificationChannel(notificationChannel);
                                        }


                                        mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;


                                        // notification id
                                        int NOTIF = 3;
                                        notificationManager.notify(NOTIF, mBuilder);


                                    }


                                }


                            } catch (Exception e) {

                            }
                        }


                        }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }


        ) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params= new HashMap<>();

                params.put("masterkey", "YOUR_MASTER_KEY");
                params.put("visite",visited+"");
                params.put("flash",flashd+"");
                params.put("message",messaged+"");
                params.put("amis",amisd+"");
                params.put("idfacebook", userfacebook+"");
                return params;
            }
        };

        // Volley calls finished listeners only after the response or error listener has returned,
        // so doWork resumes after any database writes and notifications; registering before add
        // ensures the finish cannot be missed.
        requestQueue.addRequestFinishedListener(requete -> { requestQueue.stop(); fin.countDown(); });

        requestQueue.add(request);


    }


}
