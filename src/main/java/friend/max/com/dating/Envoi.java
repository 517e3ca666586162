/*
 * Sends a user's profile fields to a server as a form POST on a background thread, under a
 * progress dialog shown on the given activity that cannot be cancelled. The constructor builds the
 * dialog and onPreExecute shows it. doInBackground posts seven positional string parameters and
 * keeps the reply text in result. onPostExecute sets envoitest from whether a reply arrived, shows
 * a network message when none did, and closes the dialog; onCancelled also closes it.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class Envoi extends AsyncTask<Object, Integer, Void> {

    String result=null;
    InputStream inputStream = null;
    /**
     * Supplies the dialog's window, the toasts and their string resources.
     */
    public Activity myCtx;
    boolean envoitest ;
    ProgressDialog progressDialog;
    StringBuilder responseBuilder = null;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


    public Envoi(Activity myCtx) {
        this.myCtx=myCtx;
        progressDialog = new ProgressDialog(myCtx);
        progressDialog.setMessage(myCtx.getResources().getString(R.string.recup));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // envoitest stays false until onPostExecute sets it to true, when the server answered.
        envoitest=false;

        // A failure to show the dialog is ignored and the upload still runs.
        try{
            progressDialog.show();}
        catch(Exception E){}


    }
    @Override
    protected void onCancelled() {
        if(progressDialog!=null){
            try{
                progressDialog.dismiss();}
            catch(Exception E){}
        }
        super.onCancelled();
    }


    /**
     * AsyncTask has no back-key callback, so this runs only when a caller invokes it directly.
     */
    public void onBackPressed() {
        Toast.makeText(myCtx, "back pressed", Toast.LENGTH_LONG).show();
    }


    /**
     * Expects seven Strings in the order idfacebook, nom, email, gender, birthday, image, timest.
     * Fewer arguments or a non-String value throws inside the outer try, is only logged, and
     * leaves result null, so the failure toast appears.
     */
    @Override
    protected Void doInBackground(Object... params) {

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://server.example/friend1.php");
            nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
            nameValuePairs.add(new BasicNameValuePair("idfacebook", (String)params[0]));
            nameValuePairs.add(new BasicNameValuePair("nom",(String)params[1]));
            nameValuePairs.add(new BasicNameValuePair("email", (String)params[2]));
            nameValuePairs.add(new BasicNameValuePair("gender",(String)params[3]));
            nameValuePairs.add(new BasicNameValuePair("birthday", (String)params[4]));
            nameValuePairs.add(new BasicNameValuePair("image", (String)params[5]));
            nameValuePairs.add(new BasicNameValuePair("timest", (String)params[6]));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            Log.v("HTTP", "execute start ");
            envoitest=false;
            HttpEntity entity = httpclient.execute(httppost).getEntity();
            envoitest=false;
            inputStream  = entity.getContent();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
                Log.v("HTTP SERVICE ID : ", ""+result);
            }
            catch(Exception e) {
                Log.e("ENVOI " ,"ERROR");
            }
            // Releases the client's connections after the reply has been read or has failed to
            // read.
            httpclient.getConnectionManager().shutdown();
        }
        catch (Exception e) {
            Log.e("ENVOI " ,"ERROR");
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        Log.e("ENVOI " ,"FINI");
        // the profile reached the server only when it answered
        envoitest=this.result!=null;
        if(!envoitest){
            Toast.makeText(myCtx, myCtx.getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
        }


        // The dialog is closed whether or not the send succeeded.
        if(progressDialog!=null){
            try{
                progressDialog.dismiss();
            }
            catch(Exception E){}
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
