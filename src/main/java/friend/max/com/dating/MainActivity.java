/*
 * Decides which screen the app opens first, based on whether the local FriendBDD store already
 * holds a row. A returning device saves the current Unix time in seconds against its ANDROID_ID.
 * It then opens Noreseau when Fonction reports no usable network, or runs updatecon, whose server
 * reply picks Banni or Information; the waiting layout shows in the meantime. A new device sees
 * the acceptance layout: accepting writes a default profile keyed by ANDROID_ID, starts two server
 * posts and opens Information, while refusing ends the process. The inner tasks read and write the
 * activity's responseStream, responseBuilder, result and user fields instead of keeping their own.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.NameValuePair;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    Context context;
    View parentLayout;
    TextView refuseView;
    TextView acceptView;
    /**
     * Set by the background tasks to the HTTP response body; updatecon then reads it into
     * responseBuilder and result.
     */
    InputStream responseStream = null;
    StringBuilder responseBuilder = null;
    /**
     * Full text of the last updatecon reply, with "\n" after each line; while it is null,
     * onPostExecute treats the device as not banned.
     */
    String result;
    String fburl;
    /**
     * Default profile built when the user accepts; DownloadI reads its facebookID for the file
     * name and the database key, so it must be set before that task runs.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the accept listener below can reuse the same helper; each use is wrapped in
        // open() and close().
        final FriendBDD friendBDD = new FriendBDD(this);

        friendBDD.open();
        // Any positive row count means this device accepted before, so the acceptance screen is
        // skipped.
        int isconnexion=friendBDD.countlocal();
        friendBDD.close();

        if(isconnexion>0)
        {
            // Unix time in whole seconds as decimal text, e.g. 12345678 ms becomes "12345".
            String currentDateTimeString = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            friendBDD.open();
            // Saves this launch time against the device's ANDROID_ID, which serves as the user id
            // everywhere in this file.
            friendBDD.updateder(currentDateTimeString,Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
            friendBDD.close();
            // Both Fonction checks must pass; if either fails, the app goes to Noreseau without
            // contacting the server.
            if(!Fonction.haveNetworkConnection(this)||!Fonction.moireseau(this))
            {
                // Only userid carries a real value; the other profile extras get the fixed "666"
                // text because no profile is loaded on this path.
                Intent viewMessage = new Intent(MainActivity.this, Noreseau.class);
                viewMessage.putExtra("userid", Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                viewMessage.putExtra("username","666");
                viewMessage.putExtra("usermail","666");
                viewMessage.putExtra("usergender","666");
                viewMessage.putExtra("userbirthday","666");
                startActivity(viewMessage);
                // finish() removes this activity so Back does not return to the launch screen.
                finish();

            }
            else
            {
                try
                {
                    // The task's onPostExecute picks the next screen and finishes this activity;
                    // an exception while starting it is ignored, which leaves the waiting layout
                    // up.
                    new updatecon().execute(Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),currentDateTimeString);
                }catch (Exception ce){}

            }
            try
            {
                // Reached on both network outcomes, so the waiting layout stays visible until
                // updatecon navigates away.
                setContentView(R.layout.patientez);
            }catch (Exception sd){}

        }
        else
        {

            try
            {
                // Makes the app's folder before the layout is shown; any failure is ignored, and
                // the call is repeated on accept and when the storage permission is granted.
                Fonction.creationdossier(MainActivity.this);
            }catch (Exception r){}


            setContentView(R.layout.activity_main);
            parentLayout = findViewById(R.id.activity_main);




            acceptView=(TextView)findViewById(R.id.register);
            refuseView=(TextView)findViewById(R.id.conditionnon);


            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String currentDateTimeString = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                    try
                    {
                        Fonction.creationdossier(MainActivity.this);
                    }catch (Exception n){}

                    // Every new device gets the same placeholder name, e-mail, gender and
                    // birthday; only facebookID, the ANDROID_ID, differs.
                    user= new User();
                    user.facebookID= Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    user.name="Anonyme";
                    user.email="test@test.com";
                    user.gender="male";
                    user.birthday="01/01/1990";

                    friendBDD.open();
                    int couunt=friendBDD.countlocal();
                    friendBDD.close();

                    // Counting again means the local, profile and notification rows are inserted
                    // only when none exists yet; if a row is already there, the device goes
                    // straight to Information.
                    if(couunt==0)
                    {
                        friendBDD.open();
                        friendBDD.insertlocal(user.facebookID);
                        friendBDD.inserprofile(user);
                        friendBDD.insernotif(user.facebookID);
                        friendBDD.insernotifdata(user.facebookID);
                        friendBDD.close();
                        try
                        {
                            // visitecarouselle posts the id with "0" and ignores the reply; Envoi
                            // receives the profile fields, an empty string and the time in
                            // seconds. A failure to start either task is ignored and navigation
                            // still goes ahead.
                            new visitecarouselle().execute(user.facebookID,"0");
                            new Envoi(MainActivity.this).execute(user.facebookID,user.name,user.email,user.gender,user.birthday,"",currentDateTimeString);
                        }catch (Exception vd){}

                    }
                    Intent viewMessage = new Intent(MainActivity.this, Information.class);
                    viewMessage.putExtra("userid", user.facebookID);
                    viewMessage.putExtra("username",user.name);
                    viewMessage.putExtra("usermail",user.email);
                    viewMessage.putExtra("usergender",user.gender);
                    viewMessage.putExtra("userbirthday",user.birthday);
                    startActivity(viewMessage);
                    finish();

                }
            });

            refuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        finish();
                        // Calling System.exit(0) after finish() ends the whole process, not just
                        // this screen.
                        System.exit(0);
                    }catch (Exception ud){}

                }
            });


            context = getBaseContext();


            // Uses request code 2, which onRequestPermissionsResult matches.
            askForPermission2();

            fburl=null;
            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo(
                        getPackageName(),
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                }
            } catch (PackageManager.NameNotFoundException e) {

            } catch (NoSuchAlgorithmException ex) {

            } catch (Exception ert) {


            }
        }

    }



    /**
     * Handles only code 2 from askForPermission2: a grant creates the app folder, and a refusal
     * shows either a rationale with a retry or a shortcut to app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // an interrupted request answers with no result: nothing was granted or refused
        if (requestCode == 2 && grantResults.length > 0) {
            // Index 0 is the single permission askForPermission2 requests.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission has accepted
                Fonction.creationdossier(MainActivity.this);

            } else {
                // True when the user refused but the system dialog can still be shown again;
                // otherwise only the settings screen can grant the permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    explain();
                } else {

                    displayOptions();
                }
            }

        }
    }


    /**
     * Posts the device id (params[0]) and launch seconds (params[1]), then opens Banni or
     * Information based on the server's ban value and finishes this activity.
     */
    public class updatecon extends AsyncTask<String,String,Void> {
        /**
         * Belongs to one task instance; AsyncTask allows only one execute per instance, so the
         * list is filled once.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        /**
         * Ban level parsed from the reply; reset to 0 before parsing so any failure counts as not
         * banned.
         */
        int bani;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();

            this.cancel(true);
        }

        @Override
        protected Void doInBackground(String... params) {

            try{
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating-server.example/0friendts.php");
                // The three fields masterkey, idfacebook and timets are sent form URL-encoded.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("timets",params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                // If the request throws, this call does not update responseStream.
                responseStream = httpEntity.getContent();

            } catch (Exception e){}
            // Reads the body as UTF-8 line by line, adding "\n" after each line, so the reply
            // {"ban":1} becomes {"ban":1}\n; any error leaves result unchanged.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result=responseBuilder.toString();
            } catch (Exception e){}

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            bani=0;
            if(result!=null)
            {
                try {
                    JSONObject jobjek = new JSONObject(result);
                    // getInt accepts a number or a numeric string; a missing "ban" key or text
                    // that is not JSON throws JSONException, and bani stays 0.
                    bani=jobjek.getInt("ban");
                } catch (JSONException ek){
                    bani=0;
                } catch (ParseException qsd){
                    bani=0;
                }
            }
            // Any value of 1 or more, e.g. {"ban":2}, opens Banni; 0, negative values and
            // unreadable replies open Information.
            if(bani>=1)
            {
                Intent viewMessage = new Intent(MainActivity.this, Banni.class);
                viewMessage.putExtra("userid", Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                viewMessage.putExtra("username","666");
                viewMessage.putExtra("usermail","666");
                viewMessage.putExtra("usergender","666");
                viewMessage.putExtra("userbirthday","666");
                startActivity(viewMessage);
                finish();
            }
            else
            {
                Intent viewMessage = new Intent(MainActivity.this, Information.class);
                viewMessage.putExtra("userid", Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                viewMessage.putExtra("username","666");
                viewMessage.putExtra("usermail","666");
                viewMessage.putExtra("usergender","666");
                viewMessage.putExtra("userbirthday","666");
                startActivity(viewMessage);
                finish();
            }
        }
    }


    /**
     * Attaches to parentLayout, which is set only on the new-device path that asks for the
     * permission; the action asks again.
     */
    private void explain()
    {

        Snackbar snackbar = Snackbar
                .make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askForPermission2();
                    }
                });
        snackbar.show();
    }

    /**
     * Shown when the system will no longer prompt; the action opens this app's details page, where
     * the permission can be granted by hand.
     */
    private void displayOptions()
    {

        Snackbar snackbar = Snackbar
                .make(parentLayout, getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI that names this app selects its page in system settings.
                        Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        MainActivity.this.startActivity(intent);
                    }
                });

        snackbar.show();
    }
    /**
     * Asks for a single permission; the answer arrives in onRequestPermissionsResult with code 2.
     */
    private void askForPermission2() {

        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);

    }


    /**
     * Posts a device id (params[0]) and an id (params[1]) without waiting for a result; the body
     * is closed unread and errors are ignored.
     */
    public class visitecarouselle extends AsyncTask<String,String,Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {




            super.onPreExecute();


        }
        @Override
        protected void onCancelled() {



            super.onCancelled();
        }

        @Override

        protected Void doInBackground(String... params) {
            try{
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating-server.example/friendcarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("id", params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                responseStream = httpEntity.getContent();
                responseStream.close();

            } catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {



        }
    }
    /**
     * Downloads the image at the URL in args[0]. When the imageprincipal folder exists, it saves
     * the image there as <user.facebookID>.jpg; it then marks the photo as present in FriendBDD.
     */
    private class DownloadI extends AsyncTask<String, Void, Bitmap> {
        Boolean test;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();


        }
        @Override
        protected Bitmap doInBackground(String... args) {
            // Becomes true only if nothing threw, which includes the case where the folder was
            // missing and no file was written.
            test=false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(args[0]).openStream());
                File direct = null;
                // Above Android 9 the path goes one level up from the app-specific external files
                // dir to an images folder; older versions build the path from the storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    direct= new File(MainActivity.this.getExternalFilesDir( null), "../images/imageprincipal/");

                } else {


                    direct = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/imageprincipal/");

                }
                if(direct.exists())
                {//supp date ancienne
                    String completeImageData;

                    String imageid=user.facebookID;
                    completeImageData = imageid + ".jpg";

                    File file=new File(direct,completeImageData);
                    // Deletes any existing file so the new image replaces it; the image is written
                    // as JPEG at quality 90.
                    if(file.exists()){file.delete();}
                    FileOutputStream outStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.flush();
                    outStream.close();

                }
                test=true;

            }catch (Exception b){
                b.printStackTrace();
            }

            return bitmap;

        }
        @Override
        protected void onPostExecute(Bitmap tomys) {
            // Sets the photo flag to 1 for this user only after a run with no exceptions.
            if(test)
            {
                FriendBDD friendBDD = new FriendBDD(MainActivity.this);
                friendBDD.open();
                friendBDD.updatephoto(user.facebookID,1);
                friendBDD.close();
            }

        }



    }
}
