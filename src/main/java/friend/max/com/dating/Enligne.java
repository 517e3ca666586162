/*
 * Shows a grid of nearby users for the signed-in account, inside a screen with a navigation drawer
 * and a bottom banner ad. onCreate reads the account id from the launching intent and fills the
 * drawer header from the local FriendBDD store. It loads the banner and, when both network checks
 * pass, starts the inner task with the stored latitude, longitude, a getvoir count and the id. The
 * task posts these on a background thread, keeps the reply in the activity's result field, then
 * parses it into UserFL rows for Moncustomadapterautour. Drawer items, menu items and the back key
 * replace this screen with another activity, passing the id along.
 */
package friend.max.com.dating;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.NameValuePair;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Enligne extends AppCompatActivity {

    Toolbar myToolbar;
    User user;
    Intent i;
    /**
     * Read only by loadBanner: when true the banner request carries an "npa" extra set to "1",
     * otherwise a plain request is built. It starts false and nothing in this class changes it.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    GridView list;
    private  FrameLayout adContainerView;
    private AdView adView;
    /**
     * Non-null only once a network-failure dialog has been built, either in onCreate or in the
     * task's null-result branch; onBackPressed uses this to choose between just finishing and
     * returning to Information.
     */
    AlertDialog alertDialog;
    Context context;
    /**
     * These three fields are shared with the task: doInBackground fills inputStream and then
     * result from the reply body, and onPostExecute reads result on the main thread; onPreExecute
     * clears result first so an earlier reply is not parsed again.
     */
    InputStream inputStream = null;
    String result = null;
    StringBuilder responseBuilder = null;
    View parentLayout;
    public AsyncTask<String, String, Void> tache;
    /**
     * Created once per activity instance and never cleared here; the task appends every parsed row
     * to it and hands the same list to the adapter.
     */
    List<UserFL> listOfComplexObjects = new ArrayList<>();
    ProgressBar progress;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autour);

        // Used only for the two network checks made before the fetch.
        context=getBaseContext();
        // Starts null so a back press treats the screen as loaded until a network-failure dialog
        // is created.
        alertDialog=null;

        parentLayout = findViewById(R.id.activity_main);
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        user = new User();
        // The launching intent must carry a "userid" string extra; it becomes the id for every
        // local lookup, for the server request and for every intent this screen sends.
        i= getIntent();
        if (i!= null){
            user.facebookID = i.getStringExtra("userid").toString();
        }



        // Create the Initialization Listener.
        OnInitializationCompleteListener initializationCompleteListener =
                new OnInitializationCompleteListener(){
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus){
                    }
                };
        // Initialize the Google Mobile Ads SDK on a background thread.
        MobileAds.initialize(this, initializationCompleteListener);

        // The AdView is built in code, given its unit id and attached to the container before
        // loadBanner, which sets its size and issues the request.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adContainerView.addView(adView);
        loadBanner();
        progress =(ProgressBar) findViewById(R.id.progress);


        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Most destinations are started with NEW_TASK and CLEAR_TASK and this activity finishes,
        // so back from there cannot return here. The enligne item only closes the drawer because
        // it is this screen, and policy opens a web page with ACTION_VIEW while this screen stays
        // open.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        Intent iq1 = new Intent(Enligne.this, Information.class);
                        iq1.putExtra("userid", user.facebookID);
                        iq1.putExtra("username", "666");
                        iq1.putExtra("usermail", "666");
                        iq1.putExtra("usergender", "666");
                        iq1.putExtra("userbirthday", "666");
                        iq1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iq1);
                        finish();
                        return true;
                    case R.id.mesamis:
                        Intent iq0 = new Intent(Enligne.this, Mesamis.class);
                        iq0.putExtra("userid", user.facebookID);
                        iq0.putExtra("choix", "1");
                        iq0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iq0);
                        finish();
                        return true;
                    case R.id.autour:
                        Intent iq20 = new Intent(Enligne.this, Autour.class);
                        iq20.putExtra("userid", user.facebookID);
                        iq20.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iq20);
                        finish();
                        return true;
                    case R.id.enligne:
                        // drawerLayout is assigned later in onCreate, which works because this
                        // listener only runs on a tap, after onCreate has returned.
                        drawerLayout.closeDrawers();
                        return true;

                    case R.id.flash:
                        Intent iq23 = new Intent(Enligne.this, Lesflash.class);
                        iq23.putExtra("userid", user.facebookID);
                        iq23.putExtra("choix", "1");
                        iq23.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iq23);
                        finish();
                        return true;
                    case R.id.message:
                        drawerLayout.closeDrawers();
                        Intent ie = new Intent(Enligne.this, Message.class);
                        ie.putExtra("userid", user.facebookID);
                        ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ie);
                        finish();
                        return true;
                    case R.id.credit:
                        Intent ir = new Intent(Enligne.this, Credit.class);
                        ir.putExtra("userid", user.facebookID);
                        ir.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ir);
                        finish();
                        return true;
                    case R.id.visite:
                        Intent iz = new Intent(Enligne.this, Vosvisiteur.class);
                        iz.putExtra("userid", user.facebookID);
                        iz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iz);
                        finish();
                        return true;
                    case R.id.moncompte:
                        Intent iaa = new Intent(Enligne.this, Moncompte.class);
                        iaa.putExtra("userid", user.facebookID);
                        iaa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iaa);
                        finish();
                        return true;
                    case R.id.policy:
                        Intent browserIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.example/privacy/frienddating/index.html"));
                        startActivity(browserIntent3);
                        return true;




                }
                // Ids not matched above are also reported as handled.
                return true;
            }
        });

        View header = navigationView.getHeaderView(0);
        ImageView headerImage = (ImageView) header.findViewById(R.id.imagegrand2);

        TextView headerText = (TextView) header.findViewById(R.id.pseudo);

        // Each FriendBDD query is wrapped in its own open and close. The header name comes from
        // the locally stored record for the id; concatenating with an empty string turns a null
        // name into the text "null" instead of throwing.
        FriendBDD friendBDD = new FriendBDD(Enligne.this);
        friendBDD.open();
        UserF f = friendBDD.getuser(user.facebookID);
        friendBDD.close();
        headerText.setText(""+f.getname());
        int choix ;

        // getphotoprincipal selects which of four stored photos is the main one; if the lookup
        // throws, choix falls back to 0, which like any value outside 1 to 4 leaves the header
        // image as it is.
        try {
            friendBDD.open();
            choix = friendBDD.getphotoprincipal(user.facebookID);
            friendBDD.close();
        }catch (Exception E){
            choix = 0;
        }

        // Each case passes the path from the matching Fonction.recupfN to Fonction.decodeFile with
        // 100 and 100 and shows the bitmap it returns.
        if (choix == 1){
            headerImage.setImageBitmap(Fonction.decodeFile(Fonction.recupf1(Enligne.this, user.facebookID), 100,100));
        }
        if (choix == 2){
            headerImage.setImageBitmap(Fonction.decodeFile(Fonction.recupf2(Enligne.this, user.facebookID), 100,100));

        }
        if (choix == 3){
            headerImage.setImageBitmap(Fonction.decodeFile(Fonction.recupf3(Enligne.this, user.facebookID), 100,100));

        }
        if (choix == 4){
            headerImage.setImageBitmap(Fonction.decodeFile(Fonction.recupf4(Enligne.this, user.facebookID), 100,100));

        }



        list = (GridView) findViewById(R.id.listview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's drawer button to the drawer; syncState matches its icon to
        // the drawer's current open or closed state, and the overridden callbacks only call the
        // defaults.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(Enligne.this,
                drawerLayout,    myToolbar,                       R.string.drawer_open,  R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        // Both checks must pass, and moireseau is consulted only when haveNetworkConnection
        // returns true; otherwise no request is sent and the dialog below is shown.
        if (Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)) {
            friendBDD.open();
            UserF p = friendBDD.getuser(user.facebookID);
            friendBDD.close();
            friendBDD.open();
            int nbrevoir = friendBDD.getvoir(user.facebookID);
            friendBDD.close();
            tache = new task();
            // Arguments are positional: doInBackground posts them as latitude, longitude, choix
            // and idfacebook in this order, so the getvoir count travels as the choix field.
            tache.execute( p.getlatitude(),p.getlongitude(),""+nbrevoir, user.facebookID);

        }else {

            // The dialog's single button dismisses it, opens Information without the task-clearing
            // flags and finishes this screen; creating it also sets alertDialog, which changes
            // what the back key does.
            alertDialog = new AlertDialog.Builder(Enligne.this).create();

           // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.res1));

            // Setting Icon to Dialog
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

            // Setting Message
            alertDialog.setMessage(getResources().getString(R.string.res2));

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                            Intent iqq = new Intent(Enligne.this, Information.class);
                            iqq.putExtra("userid", user.facebookID);
                            iqq.putExtra("username", "666");
                            iqq.putExtra("usermail", "666");
                            iqq.putExtra("usergender", "666");
                            iqq.putExtra("userbirthday", "666");
                            startActivity(iqq);
                            finish();

                        }
                    });

            alertDialog.show();
        }

    }

    @Override
    public void onBackPressed() {

        // The branch runs after super.onBackPressed: when a network dialog exists the screen only
        // finishes, otherwise Information is opened in a new, cleared task with the same extras as
        // the home drawer item, and the screen finishes.
        super.onBackPressed();
        if (alertDialog != null) {
            finish();
        }else {

            Intent iq = new Intent(Enligne.this, Information.class);
            iq.putExtra("userid", user.facebookID);
            iq.putExtra("username", "666");
            iq.putExtra("usermail", "666");
            iq.putExtra("usergender", "666");
            iq.putExtra("userbirthday", "666");
            iq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iq);
            finish();
        }
    }




    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.maininformation, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.editprofil) {
            // Edit receives the same extras as Information; both menu items clear the task and
            // finish this screen before opening their target.
            Intent iq1 = new Intent(Enligne.this, Edit.class);

            iq1.putExtra("userid", user.facebookID);
            iq1.putExtra("username", "666");
            iq1.putExtra("usermail", "666");
            iq1.putExtra("usergender", "666");
            iq1.putExtra("userbirthday", "666");
            iq1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iq1);
            finish();
            return true;
        }
        if (id == R.id.editpref) {
            Intent iq = new Intent(Enligne.this, Moncompte.class);
            iq.putExtra("userid", user.facebookID);
            iq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iq);
            finish();
            return true;
        }




        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the nearby users for one request. An AsyncTask instance can be executed only once,
     * so the nameValuePairs field is filled a single time per instance.
     */
    public class task extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result=null;
        }

        @Override
        protected void onCancelled() {
            this.cancel(true);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Any failure while building or executing the request is swallowed; inputStream then
            // stays null, the reader below throws on it and that is caught too, so result stays
            // null and onPostExecute takes its dialog branch.
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The form carries a fixed master key plus the four positional arguments from
                // execute.
                HttpPost httppost = new HttpPost("https://server.example/006friendautour22245.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("latitude",  params[0]));
                nameValuePairs.add(new BasicNameValuePair("longitude", params[1]));
                nameValuePairs.add(new BasicNameValuePair("choix", params[2]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[3]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                inputStream  = entity.getContent();
            } catch (Exception e) {
            }
            // Each line is appended with a newline so the JSON text reaches the parser intact; an
            // empty reply gives an empty but non-null result, which then fails JSON parsing.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // A non-null result that is not a JSON array, including an empty body, is caught below
            // and leaves the grid empty, with the progress bar hidden and the network message shown.
            if (result != null) {
               try {
                    // Each element needs id and photoprincipal as integers and five string keys; a
                    // missing or mistyped key throws JSONException, which stops the loop and skips
                    // setting the adapter even for rows already added. For a reply of "[]" the
                    // loop runs zero times, an empty adapter is set and the progress bar is hidden
                    // with no toast.
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        listOfComplexObjects.add(new UserFL(object.getInt("id"), object.getString("idfacebook"), object.getString("nom"), object.getString("latitude"), object.getString("longitude"), object.getString("derniereconnexion"), object.getInt("photoprincipal")));

                    }
                    Moncustomadapterautour adaptateur = new Moncustomadapterautour(Enligne.this, listOfComplexObjects);
                    list.setAdapter(adaptateur);
                    progress.setVisibility(View.INVISIBLE);

                }
                catch (JSONException | ParseException e) {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(Enligne.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
                }
            } else {
                // If building or showing the dialog throws, the same message appears as a toast
                // instead. Setting alertDialog here also makes a later back press simply finish
                // the screen.
                try {
                    alertDialog = new AlertDialog.Builder(Enligne.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle(getResources().getString(R.string.res1));

                    // Setting Icon to Dialog
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                    // Setting Message
                    alertDialog.setMessage(getResources().getString(R.string.res2));

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();


                                    Intent iqq = new Intent(Enligne.this, Information.class);
                                    iqq.putExtra("userid", user.facebookID);
                                    iqq.putExtra("username", "666");
                                    iqq.putExtra("usermail", "666");
                                    iqq.putExtra("usergender", "666");
                                    iqq.putExtra("userbirthday", "666");
                                    startActivity(iqq);
                                    finish();

                                }
                            });

                    alertDialog.show();
                } catch (Exception E) {
                    Toast.makeText(Enligne.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    /**
     * Scans all running services, with Integer.MAX_VALUE lifting the list limit, and returns true
     * at the first one whose class name matches Serviceee in this package.
     */
    private boolean isMyServiceRunning() {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceraw : manager.getRunningServices(Integer.MAX_VALUE)) {

            if ("friend.max.com.dating.Serviceee".equals(serviceraw.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches set the AdView's size from getAdSize before loadAd, since the size must be set
     * before loading; they differ only in the extras bundle attached to the request.
     */
    private void loadBanner(){
        // Create an ad request.
        AdRequest adRequest;
        if (mShowNonPersonalizedAdRequests) {
            // Construct an Extras bundle.
            Bundle extras = new Bundle();
            // AdMob's adapter reads "npa" set to "1" as a request for non-personalized ads.
            extras.putString("npa", "1");

            // Add the Extras object from the previous step to the ad request.
            adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
            // Get ad size.
            AdSize adSize = getAdSize();

            // Set the ad size for the ad view.
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        }
        else{
            adRequest = new AdRequest.Builder().build();
            // Get ad size.
            AdSize adSize = getAdSize();

            // Set the ad size for the ad view.
            adView.setAdSize(adSize);

            // Load the ad.
            adView.loadAd(adRequest);
        }

    }

    /**
     * The adaptive banner height is chosen by the Ads SDK for the current orientation from a width
     * given in density-independent pixels.
     */
    private AdSize getAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density converts pixels to density-independent pixels; for example 1080
        // pixels at density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
