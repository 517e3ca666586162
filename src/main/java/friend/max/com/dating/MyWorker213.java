/*
 * Runs as a WorkManager job that compares four stored counters (amis, message, visite, flash) with
 * the server's values and posts a notification for each one that went up. doWork reads the user id
 * and four per-category flags from FriendBDD. It calls postDatacheck and then blocks on the latch
 * fin, but only when the device is online, an id exists and at least one flag is 0. postDatacheck
 * posts the stored counters in a Volley request. Its response listener saves the new counters and
 * builds the notifications, and the queue's finished listener releases fin so doWork can return.
 * The reply reaches the notification code through the count and text fields, which the response
 * listener fills and then reads.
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

public class MyWorker213 extends Worker {

    // counted down when the request has its answer or its error
    final CountDownLatch fin = new CountDownLatch(1);
    String CHANNEL_ID = "my_channel_01";//for android orio+
    Boolean testeur;
    Context context;//notifications
    String userfacebook;

    InputStream is=null;
    String result=null;
    StringBuilder sb=null;

    public AsyncTask<String, String, Void> tache = null;

    JSONObject json_data;



    /**
     * Filled from the first JSON object of the server reply. WorkManager builds a fresh worker for
     * each run, so these stay 0 until a reply is parsed.
     */
    int amisCount;
    int messageCount;
    int visiteCount;
    int flashCount;
    int idmess2;

    boolean TESTFINAL;

    Context ctx;
    /**
     * Per-category flags read from FriendBDD in doWork. A category can only notify when its flag
     * is 0, and when all four are nonzero no request is made.
     */
    int visite;
    int flash;
    int message;
    int amis;

    /**
     * Server counter values as text. Each is parsed with Integer.parseInt before it is stored and
     * compared.
     */
    String amisText;
    String messageText;
    String visiteText;
    String flashText;
    /**
     * context and ctx hold the same Context given by WorkManager. ctx is used for the database,
     * Volley and the intents, and context for the notification builders.
     */
    public MyWorker213(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;
        this.ctx=context;
        this.testeur=false;
    }

    /**
     * Returns success whether the check ran, was skipped or threw, so WorkManager never treats a
     * run as failed. fin.await blocks this background thread, while Volley delivers its callbacks
     * on the main thread, so the wait does not hold them up.
     */
    @NonNull
    @Override
    public Result doWork() {
        userfacebook=null;
        //get visite, message et flash

        visite=0;
        flash=0;
        message=0;
        amis=0;
        // If any database read here throws, all four flags fall back to 0, which lets every
        // category notify once the request runs.
        try {
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook = friendBDD.getidfacebook();
            visite = friendBDD.getvisitee(userfacebook);

            flash = friendBDD.getflash(userfacebook);
            message = friendBDD.getmessage(userfacebook);
            amis = friendBDD.getamis(userfacebook);

            friendBDD.close();
        }
        catch(Exception o)
        {
            visite=0;
            flash=0;
            message=0;
            amis=0;
        }
        //get id(facebook)
        try {
            // If this read throws, userfacebook becomes null, which skips the network step below
            // whatever the four flags hold.
            FriendBDD friendBDD = new FriendBDD(ctx);
            friendBDD.open();
            userfacebook = friendBDD.getidfacebook();
            friendBDD.close();
        }
        catch(Exception p)
        {
            userfacebook=null;
            visite=10;
            flash=10;
            message=10;
            amis=10;
        }

        // Both Fonction connectivity checks must pass and a stored id must exist.
        if(Fonction.haveNetworkConnection(ctx) && Fonction.moireseau(ctx) && userfacebook!=null )
        {
            try{
                // Example: flags 1, 1, 0, 1 send the request, and only the message category may
                // notify. Flags that are all 1 end the run without contacting the server.
                if(visite==0 || flash==0 || message==0 || amis==0) {
                    postDatacheck();
                    // Waits for the countdown done by the queue's finished listener in
                    // postDatacheck. Without it, doWork would return and the worker could be
                    // stopped before the reply is handled.
                    fin.await();
                }
            }
            catch(Exception e)
            {

            }

        }
        return Result.success();
    }


    /**
     * Sends the four stored counters and the user id, then updates those counters and posts
     * notifications in the response listener. The method returns as soon as the request is queued,
     * and fin is counted down later.
     */
    private void postDatacheck(){
        String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());

        FriendBDD friendBDD = new FriendBDD(ctx);
        friendBDD.open();
        // Last counter values saved for this user. They are posted to the server and also serve as
        // the baseline for deciding whether to notify. The same friendBDD object is opened again
        // inside the callback.
        int visited = friendBDD.getdatavisite(userfacebook);
        int flashd = friendBDD.getdataflash(userfacebook);//flash
        int messaged = friendBDD.getdatamessage(userfacebook);
        int amisd = friendBDD.getdataamis(userfacebook);
        friendBDD.close();








            // A new queue is made for each call and is stopped again by the finished listener, so
            // its threads do not outlive this request.
            RequestQueue queue= Volley.newRequestQueue(ctx);
            StringRequest request=new StringRequest(Request.Method.POST,"https://server.example/friendnotif.php",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            if (response != null) {

                            try {
                                // Expects a JSON array whose first object holds the four counts
                                // and the four counter texts. A JSONException is ignored, and any
                                // count not yet read when it is thrown stays 0, so its branch
                                // below is skipped.
                                JSONArray jsonArray = new JSONArray(response);
                                json_data=null;
                                json_data = jsonArray.getJSONObject(0);
                                Log.i("JSONDATA", "" + json_data);
                                amisCount = json_data.getInt("amiscount");
                                messageCount = json_data.getInt("messagecount");
                                visiteCount = json_data.getInt("visitecount");
                                flashCount = json_data.getInt("flashcount");


                                amisText = json_data.getString("amis");
                                messageText = json_data.getString("message");
                                visiteText = json_data.getString("visite");
                                flashText = json_data.getString("flash");


                            } catch (JSONException e) {
                                //en cas d'erreur au niveau php
                            }


                            // Categories are handled in the order amis, message, visite, flash. A
                            // non-numeric text or any other exception in one category jumps to the
                            // catch below and skips the remaining categories.
                            try{

                                // A positive count makes the server's counter text replace the
                                // stored one. A notification follows only if the stored value was
                                // lower and the category flag is 0. Example: amisd 3, amisText "5"
                                // and amisCount 2 store 5 and, since 3 < 5, post a notification
                                // saying 2. The next run posts 5, and if the reply again carries
                                // "5", then 5 < 5 fails and nothing is shown.
                                if (amisCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updateamisdata(userfacebook, Integer.parseInt(amisText));
                                    friendBDD.close();
                                    if (amisd < Integer.parseInt(amisText) && amis==0) {
                                        Intent i = new Intent(ctx, Mesamis.class);
                                        i.putExtra("userid", userfacebook);
                                        i.putExtra("choix", "1");
                                        // Tapping opens Mesamis with the user id and choix "1".
                                        // From Android 12 a PendingIntent must state its
                                        // mutability, which FLAG_IMMUTABLE does.
                                        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                                                i, PendingIntent.FLAG_IMMUTABLE
                                        );
                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setAutoCancel(true)
                                                .setContentTitle(getApplicationContext().getString(R.string.amis2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas) + " " + amisCount + " " + getApplicationContext().getString(R.string.amis3))
                                                .setContentIntent(intent)
                                                .setWhen(System.currentTimeMillis())
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification n = b.build();
                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                                        // From API 26 a notification is shown only on a channel.
                                        // Calling createNotificationChannel with an id that
                                        // already exists keeps the settings the user chose for it.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }
                                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                                        // Each category has its own fixed id (amis 0, message 1,
                                        // visite 2, flash 3), so a newer notification replaces the
                                        // older one of the same category instead of stacking.
                                        nm.notify(0, n);
                                    }
                                }
                                // Same steps as amis, opening Message and using notification id 1.
                                if (messageCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updatemessagedata(userfacebook, Integer.parseInt(messageText));
                                    friendBDD.close();
                                    if (messaged < Integer.parseInt(messageText) && message==0) {
                                        Intent i = new Intent(ctx, Message.class);
                                        i.putExtra("userid", userfacebook);

                                        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                                                i, PendingIntent.FLAG_IMMUTABLE);
                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setAutoCancel(true)
                                                .setContentTitle(getApplicationContext().getString(R.string.message2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas) + " " + messageCount + " " + getApplicationContext().getString(R.string.message3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(intent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification n = b.build();
                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (Build.VERSION.SDK_INT >= 26) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }
                                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(1, n);

                                    }
                                }
                                // Same steps as amis, opening Vosvisiteur and using notification
                                // id 2.
                                if (visiteCount > 0) {
                                    friendBDD.open();
                                    friendBDD.updatevisitedata(userfacebook, Integer.parseInt(visiteText));
                                    friendBDD.close();
                                    if (visited < Integer.parseInt(visiteText) && visite==0) {
                                        Intent i = new Intent(ctx, Vosvisiteur.class);
                                        i.putExtra("userid", userfacebook);

                                        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                                                i, PendingIntent.FLAG_IMMUTABLE);
                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setAutoCancel(true)
                                                .setContentTitle(getApplicationContext().getString(R.string.visite2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas) + " " + visiteCount + " " + getApplicationContext().getString(R.string.visite3))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentIntent(intent)
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification n = b.build();
                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (Build.VERSION.SDK_INT >= 26) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }
                                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(2, n);

                                    }
                                }
                                // Same steps as amis, opening Lesflash with choix "1" and using
                                // notification id 3.
                                if (flashCount > 0) {//flash
                                    friendBDD.open();
                                    friendBDD.updateflashdata(userfacebook, Integer.parseInt(flashText));//flash
                                    friendBDD.close();
                                    if (flashd < Integer.parseInt(flashText) && flash==0) {//flash
                                        Intent i = new Intent(ctx, Lesflash.class);
                                        i.putExtra("userid", userfacebook);
                                        i.putExtra("choix", "1");
                                        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                                                i, PendingIntent.FLAG_IMMUTABLE);
                                        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

                                        b.setAutoCancel(true)
                                                .setContentTitle(getApplicationContext().getString(R.string.flash2))
                                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                                .setContentText(getApplicationContext().getString(R.string.tuas) + " " + flashCount + " " + getApplicationContext().getString(R.string.flash3))
                                                .setContentIntent(intent)
                                                .setWhen(System.currentTimeMillis())
                                                .setAutoCancel(true)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId(CHANNEL_ID);
                                        Notification n = b.build();
                                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        if (Build.VERSION.SDK_INT >= 26) {
                                            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                    "Dating", NotificationManager.IMPORTANCE_HIGH);
                                            nm.createNotificationChannel(channel);
                                        }
                                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                                        nm.notify(3, n);

                                    }
                                }

                            }catch(Exception r)
                            {

                            }

                            }

                        }

                    },new Response.ErrorListener()
        {
            // Errors are dropped here, and the finished listener still runs for a failed request,
            // so fin is released and doWork does not wait forever.
            @Override
            public void onErrorResponse(VolleyError error) {



            }
        })
            {

            // Form fields of the POST: the masterkey value, the four stored counters as decimal
            // strings and the user id. A null id would be sent as the text "null", but
            // postDatacheck is only reached with a non-null id.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("masterkey","YOUR_MASTER_KEY");


                params.put("visite",""+visited);
                params.put("flash",""+flashd);
                params.put("message",""+messaged);
                params.put("amis",""+amisd);

                params.put("idfacebook",""+userfacebook);

                return params;
            }

        };


            // Registered before add so the end of this request cannot be missed. It stops the
            // queue and counts fin down, which releases doWork.
            queue.addRequestFinishedListener(requete -> { queue.stop(); fin.countDown(); });


            queue.add(request);






    }
}
