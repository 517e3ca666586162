/*
 * Runs as a scheduled background job that checks a server for new friends, messages, visits and
 * flashes and posts notifications about them. onStartJob reads the user id and four per-category
 * settings from FriendBDD. It starts task2 only when the device is online, the id is known and at
 * least one setting is 0. task2 posts the locally stored last values to the server and parses the
 * first object of the JSON array it returns. For each category with a positive count it stores the
 * new value, and it notifies only when that value exceeds the old one and the category's setting
 * is 0. State passes between onStartJob and the task through the service's fields, and
 * onPostExecute ends the job with jobFinished.
 */
package friend.max.com.dating;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.NameValuePair;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJobService extends JobService {
    /**
     * Per-category settings read in onStartJob. A value of 0 is what allows that category's
     * notification and the request itself.
     */
    int visite;
    int flash;
    int message;
    int amis;
    Context ctx;
    String userfacebook;
    InputStream is = null;
    StringBuilder sb = null;
    /**
     * Running request, kept so onStopJob can cancel it. onStartJob's return value depends on it
     * being non-null.
     */
    public AsyncTask<String, String, Void> tache = null;
    String result = null;
    JSONObject json_data;
    Boolean testeur;
    /**
     * Filled from the server's JSON in onPostExecute. The Count fields go into the notification
     * text, and the Text fields are parsed as the new stored values.
     */
    int amisCount;
    int flashCount;
    int messageCount;
    int visiteCount;
    String amisText;
    String flashText;
    String messageText;
    String visiteText;
    int idmess2;
    /**
     * One channel id is shared by all four notifications.
     */
    String CHANNEL_ID="my_channel_01";
    boolean TESTFINAL;
    /**
     * Kept so onPostExecute can pass it to jobFinished.
     */
    JobParameters params;

    public MyJobService() {
        new Configuration.Builder().setJobSchedulerJobIdRange(0,1000);
    }

    /**
     * Returning true tells the scheduler the work goes on after this method returns, because the
     * request runs in task2, which calls jobFinished; false when no request is sent.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // All per-run fields are reset first, because the same service instance can serve more
        // than one job run.
        ctx = getBaseContext();
        params = jobParameters;
        tache = null;
        userfacebook = null;
        visite = 0;
        flash = 0;
        message = 0;
        amis = 0;
        /*****************************************************************************************************************************************/
        /********************************************************* RECUPERATION IDEFACEBOOK ******************************************************/
        /*****************************************************************************************************************************************/
        try {
            // If the id cannot be read, userfacebook stays null and
            // no request is sent.
            FriendBDD bdd = new FriendBDD(ctx);
            bdd.open();
            userfacebook = bdd.getidfacebook();
            bdd.close();
        } catch (Exception e) {
            userfacebook = null;
            visite = 10;
            flash = 10;
            message = 10;
            amis = 10;
        }
        // If this read fails, every setting becomes 0. With a known id, this lets the request go
        // out and all categories notify.
        try {
            FriendBDD bdd = new FriendBDD(ctx);
            bdd.open();
            visite = bdd.getvisitee(userfacebook);
            flash = bdd.getflash(userfacebook);
            message = bdd.getmessage(userfacebook);
            amis = bdd.getamis(userfacebook);
            bdd.close();
        } catch (Exception e) {
            visite = 0;
            flash = 0;
            message = 0;
            amis = 0;
        }
        // Example: visite=1, flash=1, message=0, amis=1 with network and a known id sends the
        // request, but only the message notification can be posted.
        if (Fonction.haveNetworkConnection(ctx)) {
            if (Fonction.moireseau(ctx)) {
                if(userfacebook!=null&&(visite==0||flash==0||message==0||amis==0)) {
                    try {
                        tache = new task2().execute();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return tache != null;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Cancel task here
        if (tache!=null) {
            // cancel(true) interrupts the background thread. A cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so jobFinished is not called after a stop.
            try {
                tache.cancel(true);
            } catch (Exception ex) {
            }
        }
        // The job is not rescheduled
        return false;
    }

    /**
     * Does the HTTP request in doInBackground and the parsing and notifying in onPostExecute, on
     * the main thread. It exchanges data with the service through result, is and sb.
     */
    public class task2 extends AsyncTask<String, String, Void>{
        /**
         * Each run creates a new task, so this list starts empty for every request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        boolean res;
        @Override
        protected void onCancelled() {
            super.onCancelled();
            tache.cancel(true);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            testeur=false;
            res=false;
            // Clearing result stops a previous run's response from being parsed if this request
            // fails.
            result = null;
        }
        @Override
        protected Void doInBackground(String... arg0) {
            try {
                FriendBDD bdd = new FriendBDD(ctx);
                bdd.open();
                // The stored last values for each category are sent as form fields with the id.
                int datavisitee=bdd.getdatavisite(userfacebook);
                int dataflash=bdd.getdataflash(userfacebook);
                int datamessage=bdd.getdatamessage(userfacebook);
                int dataamis=bdd.getdataamis(userfacebook);
                bdd.close();

                nameValuePairs.add(new BasicNameValuePair("idfacebook", userfacebook));
                nameValuePairs.add(new BasicNameValuePair("visite", ""+datavisitee));
                nameValuePairs.add(new BasicNameValuePair("flash", ""+dataflash));
                nameValuePairs.add(new BasicNameValuePair("message", ""+datamessage));
                nameValuePairs.add(new BasicNameValuePair("amis", ""+dataamis));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://dating.example/friendnotif.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity1 = httpclient.execute(httppost).getEntity();
                is = entity1.getContent();
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                // The whole body is collected line by line, with each line followed by a newline,
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                // Any network or database failure leaves result null, so onPostExecute skips
                // straight to jobFinished.
                result = null;
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Log.i("tache result","post async");
            Log.i("tache result","result : "+result);
            // A null result skips parsing and notifications, but the job is still finished below.
            if(result!=null) {
                /**************************************************** PARSE JSON ********************************************************/
                try {
                    // The response must be a JSON array whose first object has the int fields
                    // amiscount, messagecount, visitecount and flashcount and the string fields
                    // amis, message, visite and flash. If parsing throws, these fields keep their
                    // earlier values.
                    JSONArray jArray = new JSONArray(result);
                    /****** Check Data. *******/
                    json_data = null;
                    json_data = jArray.getJSONObject(0);
                    Log.i("JSONDATA", "" + json_data);
                    amisCount= json_data.getInt("amiscount");
                    messageCount=json_data.getInt("messagecount");
                    visiteCount=json_data.getInt("visitecount");
                    flashCount=json_data.getInt("flashcount");
                    amisText=json_data.getString("amis");
                    messageText=json_data.getString("message");
                    visiteText=json_data.getString("visite");
                    flashText=json_data.getString("flash");
                } catch (JSONException e) {
                }
                /*********************************************************************************************************************************/
                /********************************************************* NOTIFICATION **********************************************************/
                /*********************************************************************************************************************************/
                try{
                    // The stored values are read before any update, so each comparison below uses
                    // the value from before this run.
                    FriendBDD bdd = new FriendBDD(ctx);
                    bdd.open();
                    int datavisitee=bdd.getdatavisite(userfacebook);
                    int dataflash=bdd.getdataflash(userfacebook);
                    int datamessage=bdd.getdatamessage(userfacebook);
                    int dataamis=bdd.getdataamis(userfacebook);
                    bdd.close();
                    // For each category the new value is stored first and then compared with the
                    // snapshot. Example: dataamis=2, amisText "5", amisCount 3 stores 5, and since
                    // 2<5 and amis==0 it posts a notification whose text contains 3.
                    if(amisCount>0) {
                        bdd.open();
                        // A non-numeric text throws here. The outer catch then skips this and
                        // every later category.
                        bdd.updateamisdata(userfacebook, Integer.parseInt(amisText));
                        bdd.close();
                        if (dataamis<Integer.parseInt(amisText)) {
                            if (amis == 0) {
                                    Intent intent = new Intent(ctx, Mesamis.class);
                                    intent.putExtra("userid", userfacebook);
                                    intent.putExtra("choix", "1");
                                    // The tap opens Mesamis for the user with choix "1".
                                    // FLAG_IMMUTABLE lets the system fire the intent but not
                                    // change it.
                                    PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification noti = new NotificationCompat.Builder(MyJobService.this)
                                            .setContentTitle("" + getApplicationContext().getString(R.string.amis2))
                                            .setTicker("" + getApplicationContext().getString(R.string.app_name))
                                            .setContentText("" + getApplicationContext().getString(R.string.tuas) + " " + amisCount + " " + getApplicationContext().getString(R.string.amis3))
                                            .setContentIntent(pIntent)
                                            .setWhen(System.currentTimeMillis())
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();
                                    // On Android O and later the channel is created before notify.
                                    // Creating a channel that already exists does not replace it.
                                    NotificationManager notificationManager = (NotificationManager) MyJobService.this.getApplicationContext()
                                            .getSystemService(NOTIFICATION_SERVICE); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    noti.flags |= Notification.FLAG_AUTO_CANCEL;
                                    // Each category uses its own fixed id (0 friends, 1 messages,
                                    // 2 visits, 3 flashes), so a newer notification replaces the
                                    // older one of the same kind.
                                    notificationManager.notify(0, noti);

                            }
                        }
                    }
                    if(messageCount>0) {
                        bdd.open();
                        bdd.updatemessagedata(userfacebook,Integer.parseInt(messageText));
                        bdd.close();
                        // Same sequence for messages: store, compare with the snapshot, then
                        // notify if message is 0. This one also vibrates.
                        if(datamessage<Integer.parseInt(messageText)) {
                            if (message == 0) {
                                    Intent intent = new Intent(ctx, Message.class);
                                    intent.putExtra("userid", userfacebook);
                                    PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification noti = new NotificationCompat.Builder(MyJobService.this)
                                            .setContentTitle("" + getApplicationContext().getString(R.string.message2))
                                            .setTicker("" + getApplicationContext().getString(R.string.app_name))
                                            .setContentText("" + getApplicationContext().getString(R.string.tuas) + " " + messageCount + " " + getApplicationContext().getString(R.string.message3))
                                            .setWhen(System.currentTimeMillis()).setContentIntent(pIntent).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();
                                    NotificationManager notificationManager = (NotificationManager) MyJobService.this.getApplicationContext()
                                            .getSystemService(NOTIFICATION_SERVICE); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    noti.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(1, noti);

                            }
                        }
                    }
                    if(visiteCount>0) {
                        bdd.open();
                        bdd.updatevisitedata(userfacebook,Integer.parseInt(visiteText));
                        bdd.close();
                        // Visits follow the same rule, using the visite setting and notification
                        // id 2.
                        if (datavisitee<Integer.parseInt(visiteText)) {
                            if (visite == 0) {
                                    Intent intent = new Intent(ctx, Vosvisiteur.class);
                                    intent.putExtra("userid", userfacebook);
                                    PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification noti = new NotificationCompat.Builder(MyJobService.this)
                                            .setContentTitle("" + getApplicationContext().getString(R.string.visite2))
                                            .setTicker("" + getApplicationContext().getString(R.string.app_name))
                                            .setContentText("" + getApplicationContext().getString(R.string.tuas) + " " + visiteCount + " " + getApplicationContext().getString(R.string.visite3))
                                            .setWhen(System.currentTimeMillis()).setContentIntent(pIntent).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();
                                    NotificationManager notificationManager = (NotificationManager) MyJobService.this.getApplicationContext()
                                            .getSystemService(NOTIFICATION_SERVICE); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    noti.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(2, noti);

                            }
                        }
                    }
                    if(flashCount>0) {
                        bdd.open();
                        bdd.updateflashdata(userfacebook,Integer.parseInt(flashText));
                        bdd.close();
                        // Flashes follow the same rule, opening Lesflash with choix "1" under
                        // notification id 3.
                        if (dataflash<Integer.parseInt(flashText)) {
                            if (flash == 0) {
                                    Intent intent = new Intent(ctx, Lesflash.class);
                                    intent.putExtra("userid", userfacebook);
                                    intent.putExtra("choix", "1");
                                    PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    Notification noti = new NotificationCompat.Builder(MyJobService.this)
                                            .setContentTitle("" + getApplicationContext().getString(R.string.flash2))
                                            .setTicker("" + getApplicationContext().getString(R.string.app_name))
                                            .setContentText("" + getApplicationContext().getString(R.string.tuas) + " " + flashCount + " " + getApplicationContext().getString(R.string.flash3))
                                            .setContentIntent(pIntent)
                                            .setWhen(System.currentTimeMillis()).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setChannelId(CHANNEL_ID)
                                            .build();
                                    NotificationManager notificationManager = (NotificationManager) MyJobService.this.getApplicationContext()
                                            .getSystemService(NOTIFICATION_SERVICE); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                    noti.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(3, noti);

                            }
                        }
                    }
                }
                catch (Exception ex){
                }
               /*********************************************************************************************************************************/
                /**************************************************** FIN NOTIFICATION *******************************************************/
                /*********************************************************************************************************************************/
            }
            // false tells the scheduler not to reschedule. This runs whether or not a response was
            // received.
            jobFinished(params, false);
        }
    }



}
