/*
 * Runs as a WorkManager background job that reads a user id and four local counters from the
 * FriendBDD store. When the device passes both Fonction network checks, an id exists and at least
 * one counter is zero, it posts the store's four data values to a server. The reply is handled on
 * Volley's delivery thread. For each category (amis, message, visite, flash) with a positive
 * count, the store is updated, and a notification is posted if the value grew and that category's
 * counter is zero. A one-shot latch, shared between doWork and the queue's finish listener, keeps
 * the job alive until the request ends.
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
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

@SuppressWarnings("ALL")
public class MyWorker extends Worker {

    // counted down when the request has its answer or its error
    final CountDownLatch fin = new CountDownLatch(1);

    /**
     * One channel ID is shared by all four notifications. On Android O and later it is registered
     * right before each notify, so the channel exists the first time any of them is shown.
     */
    String CHANNEL_ID = "my_channel_01";

    Context context;

    /**
     * Set by the response listener to the first object of the returned array and read only inside
     * that listener.
     */
    JSONObject json_data;

    /**
     * Counts parsed from the amiscount, messagecount, visitecount and flashcount keys. A positive
     * count allows that category's stored value to be updated and is the number shown in its
     * notification text. If parsing fails they keep their earlier values, which are zero on a
     * fresh instance.
     */
    int amisCount, messageCount, visiteCount,flashCount;

    InputStream is=null;
    StringBuilder sb=null;

    public AsyncTask<String, String, Void> tache=null;

    String result = null;

    Context ctx;

    /**
     * Raw string values for the same four categories. Each goes through Integer.parseInt, so a
     * non-numeric value throws and the outer catch skips every category after it.
     */
    String amisText, messageText, visiteText,flashText;

    /**
     * Local amis counter read in doWork. Like visite, flash and message below, it must be zero for
     * its category to notify, and all four being non-zero skips the request entirely.
     */
    int amis;

    Boolean testeur;

    boolean TESTFINAL;

    /**
     * User id read from FriendBDD. Null means no request is made.
     */
    String userfacebook;

    int visite,flash,message,idmess2;


    /**
     * Keeps the given context in both context and ctx. The first feeds the notification builders;
     * the second feeds the database, intents and request queue.
     */
    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {

        super(context, workerParams);

        this.context = context;

        this.ctx=context;

        testeur=false;

    }

    @NonNull
    @Override
    public Result doWork() {

        // Reset at the start of every run before the store is read.
        userfacebook=null;

        visite=0;
        flash=0;
        message=0;
        amis=0;

        // Any failure while opening or reading the store leaves all four counters at zero, so a
        // check can still happen if the next block finds an id.
        try {
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook=friendBDD.getidfacebook();
            visite=friendBDD.getvisitee(userfacebook);
            flash=friendBDD.getflash(userfacebook);
            message=friendBDD.getmessage(userfacebook);
            amis=friendBDD.getamis(userfacebook);
            friendBDD.close();
        }catch (Exception ignored){
            visite=0;
            flash=0;
            message=0;
            amis=0;
        }

        // Re-reads only the id. On failure the id becomes null, which blocks the request, and the
        // counters become 10. On success the counters from the first block stand. Example: first
        // block throws and second succeeds, so counters are 0, the id is set and the check runs.
        try {
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook=friendBDD.getidfacebook();
            friendBDD.close();
        }catch (Exception ignored){
            userfacebook=null;
            visite=10;
            flash=10;
            message=10;
            amis=10;
        }



        // Both Fonction checks must pass and an id must exist before anything is sent.
        if (Fonction.haveNetworkConnection(ctx) && Fonction.moireseau(ctx) &&
                userfacebook != null){

            // Example: visite=3, flash=0, message=2, amis=5 means the request is made, but later
            // only the flash category can notify.
            if (visite == 0 || flash == 0 || message == 0 || amis == 0) {

                try {

                    // postDatacheck only queues an asynchronous request; the run waits for its
                    // answer or its error, and only exceptions thrown while queuing are swallowed
                    // here.
                    postDatacheck();
                    // The latch starts at one, so the single countDown from the queue's finish
                    // listener releases it. There is no timeout, so the run lasts until the
                    // request finishes.
                    fin.await();

                } catch (Exception ignored) {
                }

            }

        }

        // Indicate whether the work finished successfully with the Result

        return Result.success();

    }

    /**
     * Reads the four stored data values, posts them with the id, and on a reply updates the store
     * and notifies per category. A database exception here propagates to doWork before anything is
     * queued, so the wait is skipped.
     */
    @SuppressLint("NewApi")
    private void postDatacheck() {

        String CurrentDateAndTime= new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());

        FriendBDD friendBDD=new FriendBDD(ctx);
        friendBDD.open();
        // Captured before the request. They are both sent as parameters and compared with the
        // server's values in the listener, so updates written inside the listener never change the
        // comparison.
        final int visited=friendBDD.getdatavisite(userfacebook);
        final int flashd=friendBDD.getdataflash(userfacebook);
        final int messaged=friendBDD.getdatamessage(userfacebook);
        final int amisd=friendBDD.getdataamis(userfacebook);
        friendBDD.close();

        // Volley delivers the response on the main thread while doWork waits for it.
        RequestQueue queue=Volley.newRequestQueue(ctx);
        StringRequest jsObjRequest=new StringRequest(Request.Method.POST,
                "https://notify.example/friendnotif.php",

                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String response){

                        if(response != null) {

                            try{
                                // Only the first element is read. An empty array or a missing key
                                // throws JSONException, which is swallowed, leaving the count and
                                // text fields as they were.
                                JSONArray jArray = new JSONArray(response);
                                json_data=null;
                                json_data = jArray.getJSONObject(0);

                                Log.i("JSONDATA", "" + json_data);

                                amisCount = json_data.getInt("amiscount");
                                messageCount = json_data.getInt("messagecount");
                                visiteCount = json_data.getInt("visitecount");
                                flashCount=json_data.getInt("flashcount");

                                amisText = json_data.getString("amis");
                                messageText = json_data.getString("message");
                                visiteText = json_data.getString("visite");
                                flashText=json_data.getString("flash");

                            } catch (JSONException ignored) {
                            }

                            try {

                                // Each category follows the same steps: store the server value,
                                // then notify only if it exceeds the value sent and the local
                                // counter is zero. Example: amisd=3, amisText="5", amis=0,
                                // amisCount=2 stores 5 and shows "<tuas> 2 <amis3>". With
                                // amisText="3" the store is still written but nothing is shown.
                                if (amisCount > 0) {
                                    friendBDD.open();
                                    // Reuses the FriendBDD object from postDatacheck, reopening it
                                    // because it was closed before the request was queued.
                                    friendBDD.updateamisdata(userfacebook,Integer.parseInt(amisText));
                                    friendBDD.close();
                                    if (amisd < Integer.parseInt(amisText) && amis==0) {


                                        Intent notificationIntent = new Intent(ctx, Mesamis.class);
                                        notificationIntent.putExtra("userid",userfacebook);
                                        notificationIntent.putExtra("choix","1");
                                        // The extras userid and choix are fixed into this
                                        // immutable PendingIntent when it is created.
                                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                                                notificationIntent,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setContentTitle(getApplicationContext().getString(R.string.amis2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+amisCount +" "+getApplicationContext().getString(R.string.amis3)).
                                                setContentIntent(contentIntent).
                                                setWhen(System.currentTimeMillis())
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification mynotification = b.build();

                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }

                                        mynotification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        // ID 0 belongs to amis, 1 to message, 2 to visite and 3 to
                                        // flash, so a new notification replaces only the earlier
                                        // one of its own category.
                                        nm.notify(0,mynotification);

                                    }
                                }

                                if (messageCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updatemessagedata(userfacebook,Integer.parseInt(messageText));
                                    friendBDD.close();
                                    // Same test as for amis, using the message value sent and the
                                    // message counter.
                                    if (messaged < Integer.parseInt(messageText) && message==0) {


                                        Intent notificationIntent = new Intent(ctx, Message.class);
                                        notificationIntent.putExtra("userid",userfacebook);
                                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                                                notificationIntent,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setContentTitle(getApplicationContext().getString(R.string.message2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+messageCount +" "+getApplicationContext().getString(R.string.message3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(contentIntent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification mynotification = b.build();

                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                     "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }

                                        mynotification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(1,mynotification);


                                    }
                                }

                                if (visiteCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updatevisitedata(userfacebook,Integer.parseInt(visiteText));
                                    friendBDD.close();
                                    // Same test, using the visite value sent and the visite
                                    // counter.
                                    if (visited < Integer.parseInt(visiteText) && visite==0) {


                                        Intent notificationIntent = new Intent(ctx, Vosvisiteur.class);
                                        notificationIntent.putExtra("userid",userfacebook);
                                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                                                notificationIntent,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setContentTitle(getApplicationContext().getString(R.string.visite2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+visiteCount +" "+getApplicationContext().getString(R.string.visite3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(contentIntent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification mynotification = b.build();

                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }

                                        mynotification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(2,mynotification);



                                    }
                                }

                                if (flashCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updateflashdata(userfacebook,Integer.parseInt(flashText));
                                    friendBDD.close();
                                    // Same test, using the flash value sent and the flash counter.
                                    if (flashd < Integer.parseInt(flashText) && flash==0) {


                                        Intent notificationIntent = new Intent(ctx, Lesflash.class);
                                        notificationIntent.putExtra("userid",userfacebook);
                                        notificationIntent.putExtra("choix","1");
                                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                                                notificationIntent,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setContentTitle(getApplicationContext().getString(R.string.flash2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas)+" "+flashCount +" "+getApplicationContext().getString(R.string.flash3)).
                                                setContentIntent(contentIntent).
                                                setWhen(System.currentTimeMillis())
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification mynotification = b.build();

                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                     "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }

                                        mynotification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(3,mynotification);


                                    }
                                }

                            } catch (Exception ignored) {

                            }

                        }

                    }
                },
                new Response.ErrorListener(){
                    // Errors are ignored here, but the finish listener still runs, so doWork is
                    // released on failure too.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            // Volley calls this to build the form body. Every value is sent as a string; a null id
            // would become the text null, though doWork only queues when an id exists.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("masterkey", "YOUR_MASTER_KEY");
                params.put("visite", visited+"");
                params.put("flash",flashd+"");
                params.put("message",messaged+"");
                params.put("amis",amisd+"");
                params.put("idfacebook",userfacebook+"");
                return params;
            }
        };

        // Registered before the request is added. When this single request ends, with success or
        // error, the listener stops this per-run queue and counts down the latch doWork waits on.
        queue.addRequestFinishedListener(requete -> { queue.stop(); fin.countDown(); });

        queue.add(jsObjRequest);

    }

}
