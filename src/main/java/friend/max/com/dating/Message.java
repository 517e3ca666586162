/*
 * Shows the current user's conversation list. onCreate reads the user id from the launching
 * intent, sets up an adaptive banner ad, wires the navigation drawer and fills its header from the
 * local database and stored photo files. When both network checks pass, it starts the inner task.
 * That task posts the id to a server endpoint off the main thread and stores the raw reply in the
 * outer result field. onPostExecute then parses the reply as a JSON array into Tchat rows, orders
 * them and hands them to a MoncustomMessagerie adapter; when a check fails, a dialog sends the
 * user back to the Information screen instead.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends AppCompatActivity
{

    private AdView adView;
    /**
     * Rows built from the server reply; filled only in onPostExecute on the main thread, then
     * sorted in place and passed to the adapter.
     */
    List<Tchat> listOfComplexObjects = new ArrayList<Tchat>();
    User user;
    ProgressBar progress;
    ListView list;
    /**
     * Empty-state label, shown when the reply is missing, is not valid JSON, or is an empty array.
     */
    TextView rien;
    Intent intent;
    Toolbar myToolbar;
    /**
     * Stays null unless a network check fails in onCreate; onBackPressed reads it to choose
     * between simply finishing and returning to Information.
     */
    AlertDialog alertDialog;
    private DrawerLayout drawerLayout;
    View parentLayout;
    Context baseContext;
    private FrameLayout adContainerView;
    /**
     * When true, loadBanner attaches the npa extra set to "1" to the ad request; the field starts
     * false, so the plain request is used unless it is changed before onCreate runs.
     */
    public boolean mShowNonPersonalizedAdRequests = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        parentLayout = findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        baseContext = getBaseContext();
        alertDialog = null;
        user = new User();
        intent = getIntent();
        // Every later step, including the database lookup, photo files and server request, keys on
        // this id; the launching intent must carry a userid string extra, because toString is
        // called on the returned value.
        if (intent != null) {user.facebookID = intent.getStringExtra("userid").toString();}

        adContainerView = findViewById(R.id.ad_view_container);
        // The completion callback is empty, so the banner load below does not wait for
        // initialization to finish.
        MobileAds.initialize(Message.this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus){}
        });
        // The ad view is created in code and added to the container before loadBanner sets its
        // size and loads the request.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.addView(adView);
        loadBanner();

        list = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progress);
        rien = (TextView) findViewById(R.id.rien);
        // GONE follows INVISIBLE, so the label is hidden and takes no layout space until the task
        // result decides to show it.
        rien.setVisibility(View.INVISIBLE);
        rien.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Each item except message and policy starts its screen with the user id, using NEW_TASK |
        // CLEAR_TASK, and finishes this activity, so this screen is not left in the back stack;
        // the listener returns true for every item, so each selection counts as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                Intent intent;
                switch (menuItem.getItemId())
                {
                    case R.id.home:
                        intent = new Intent(Message.this, Information.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        // Information receives the fixed string "666" for name, mail, gender and
                        // birthday; the dialogs and onBackPressed send the same four values.
                        intent.putExtra("username", "666"); // name de l'user
                        intent.putExtra("usermail", "666");
                        intent.putExtra("usergender", "666");
                        intent.putExtra("userbirthday", "666");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.autour:
                        intent = new Intent(Message.this, Autour.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.mesamis:
                        intent = new Intent(Message.this, Mesamis.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.putExtra("choix", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    // Already on this screen, so selecting it only closes the drawer.
                    case R.id.message:
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.amis:
                        intent = new Intent(Message.this, Checkamis.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.enligne:
                        drawerLayout.closeDrawers();
                        intent = new Intent(Message.this, Enligne.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;


                    case R.id.credit:
                        intent = new Intent(Message.this, Credit.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    // Opens the privacy page in an external viewer without finishing, so back
                    // returns here.
                    case R.id.policy:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy/frienddating/index.html"));
                        startActivity(intent);
                        break;

                    case R.id.moncompte:
                        intent = new Intent(Message.this, Moncompte.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.flash:
                        intent = new Intent(Message.this, Lesflash.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.putExtra("choix", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.visite:
                        intent = new Intent(Message.this, Vosvisiteur.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });

        View navHeader = navigationView.getHeaderView(0);
        ImageView photo = (ImageView) navHeader.findViewById(R.id.imagegrand2);
        TextView name = (TextView) navHeader.findViewById(R.id.pseudo);
        FriendBDD uneDB = new FriendBDD(Message.this);
        uneDB.open();
        // The local database is opened for a single read and closed right after; the user's name
        // is shown in the drawer header after concatenation with an empty string.
        UserF utilisateur = uneDB.getuser(user.facebookID);
        uneDB.close();
        name.setText(""+utilisateur.getname());
        File imgFile = Fonction.recupf1(this, user.facebookID);
        File imgFile2 = Fonction.recupf2(this, user.facebookID);
        File imgFile3 = Fonction.recupf3(this, user.facebookID);
        File imgFile4 = Fonction.recupf4(this, user.facebookID);
        // Stays 0 if the database read throws; any value outside 1 to 4 leaves the header image as
        // the layout default. For example, 3 decodes the third file at 100 by 100.
        int photoprincipal = 0;
        try
        {
            uneDB.open();
            photoprincipal = uneDB.getphotoprincipal(user.facebookID);
            uneDB.close();
        }
        catch (Exception e){}
        if (photoprincipal == 1) {photo.setImageBitmap(Fonction.decodeFile(imgFile, 100, 100));}
        else if (photoprincipal == 2) {photo.setImageBitmap(Fonction.decodeFile(imgFile2, 100, 100));}
        else if (photoprincipal == 3) {photo.setImageBitmap(Fonction.decodeFile(imgFile3, 100, 100));}
        else if (photoprincipal == 4) {photo.setImageBitmap(Fonction.decodeFile(imgFile4, 100, 100));}
        // Both checks must pass for the list to load; either failure shows the same dialog, whose
        // OK button returns to Information.
        if (Fonction.haveNetworkConnection(baseContext)) // si connecter
        {
            if (Fonction.moireseau(baseContext))
            {
                // Runs the request off the main thread; the list appears only when onPostExecute
                // runs, so the progress bar stays visible until then.
                task ta = new task();
                ta.execute(user.facebookID);
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
                // The toolbar drawer toggle is attached only on this path; its overrides just call
                // the parent and add nothing.
                ActionBarDrawerToggle drawerListener = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close)
                {
                    @Override
                    public void onDrawerOpened(View drawerView)
                    {
                        super.onDrawerOpened(drawerView);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView)
                    {
                        super.onDrawerClosed(drawerView);
                    }
                };
                drawerLayout.addDrawerListener(drawerListener);
                // Makes the toolbar icon match the drawer's current open or closed state.
                drawerListener.syncState();
            }
            else
            {
                // Assigning alertDialog here also switches onBackPressed to its plain finish
                // branch.
                alertDialog = new AlertDialog.Builder(Message.this).create();
                alertDialog.setTitle(getResources().getString(R.string.res1));
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setMessage(getResources().getString(R.string.res2));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent(Message.this, Information.class);
                        intent.putExtra("userid", user.facebookID); // id de l'user
                        intent.putExtra("username", "666"); // name de l'user
                        intent.putExtra("usermail", "666");
                        intent.putExtra("usergender", "666");
                        intent.putExtra("userbirthday", "666");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
        else //   si pas connecter
        {
            alertDialog = new AlertDialog.Builder(Message.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    Intent intent = new Intent(Message.this, Information.class);
                    intent.putExtra("userid", user.facebookID); // id de l'user
                    intent.putExtra("username", "666"); // name de l'user
                    intent.putExtra("usermail", "666");
                    intent.putExtra("usergender", "666");
                    intent.putExtra("userbirthday", "666");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * super.onBackPressed runs first. With a dialog from a failed network check, the activity only
     * finishes; otherwise Information is started in a cleared task with the same extras as the
     * drawer home item.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Log.d("backpressed", "onBackPressed Called");
        if (alertDialog != null) {finish();}else {Intent intent = new Intent(Message.this, Information.class);intent.putExtra("userid", user.facebookID); // id de l'user
            intent.putExtra("username", "666"); // name de l'user
            intent.putExtra("usermail", "666");
            intent.putExtra("usergender", "666");
            intent.putExtra("userbirthday", "666");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();}
    }

    /**
     * Both branches size the banner with getAdSize before loading; they differ only in the npa
     * extras bundle attached through AdMobAdapter.
     */
    private void loadBanner()
    {
        if(mShowNonPersonalizedAdRequests)
        {Bundle extras = new Bundle();extras.putString("npa", "1");AdRequest adRequest =new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);}
        else
            {AdRequest adRequest =new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);}
    }

    /**
     * Asks for an anchored adaptive banner as wide as the screen, measured in dp rather than
     * pixels.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives dp, then truncated; for example, 1080 pixels at density
        // 2.75 gives 392.7, so 392 is requested.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * These fields are shared between the task's background step and onPostExecute. inputStream
     * holds the response body, responseBuilder collects its lines, and result holds the full text
     * or stays null when the request or read fails.
     */
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;
    String result;
    /**
     * Takes the user id as its single parameter and returns nothing; its output travels through
     * the outer result field.
     */
    public class task extends AsyncTask<String, String, Void>
    {
        /**
         * Form fields for the POST; AsyncTask allows one execute per instance, so the pairs are
         * added once.
         */
        ArrayList<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();

        @Override
        protected void onCancelled()
        {
            this.cancel(true);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Cleared before each run so that, if this run fails, onPostExecute sees null and
            // shows the empty state.
            result = null;
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/messagerie2.php");
                // The form body carries a fixed key field and the user id from params[0],
                // URL-encoded by UrlEncodedFormEntity.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            }
            catch (Exception e){}
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                responseBuilder = new StringBuilder();
                while ((line = reader.readLine()) != null)
                {responseBuilder.append(line+"\n");}
                inputStream.close();
                result=responseBuilder.toString();
            }
            catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // Null means the request or read failed; that case and a JSON error both end with the
            // progress bar hidden and the empty-state label shown.
            if(result!=null)
            {
                try
                {
                    // Counts parsed rows and ends equal to the array length, so an empty array
                    // yields an empty adapter plus the empty-state label.
                    int i = 0;
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(result);
                    JSONObject jsonObject = null;
                    for (int ii = 0; ii < jsonArray.length(); ii++)
                    {
                        jsonObject = jsonArray.getJSONObject(ii);
                        // Each element must have all the string keys and an int photoprincipal; a
                        // missing key throws JSONException, which drops the whole list, not just
                        // that row. The fifth argument is always 0.
                        listOfComplexObjects.add(new Tchat(jsonObject.getString("idfacebook"),jsonObject.getString("nom"),jsonObject.getInt("photoprincipal"),jsonObject.getString("derniereconnexion"),0,jsonObject.getString("message"),jsonObject.getString("date"),jsonObject.getString("vu") , jsonObject.getString("idfacebookdestinataire")));
                        i++;
                    }

                    try
                    {
                        // Collections.sort is stable, so this first sort by vu only decides the
                        // order among rows whose derniereconnexion strings tie in the second sort.
                        // Both sorts compare strings case-insensitively and character by
                        // character, not as dates or numbers.
                        Collections.sort(listOfComplexObjects, new Comparator()
                        {
                            @Override
                            public int compare(Object o1, Object o2)
                            {
                                Tchat ci1=(Tchat)o1;
                                Tchat ci2=(Tchat)o2;
                                return ci1.getvu().compareToIgnoreCase(ci2.getvu());
                            }
                        });

                        Collections.sort(listOfComplexObjects, new Comparator()
                        {
                            @Override
                            public int compare(Object o1, Object o2)
                            {
                                Tchat ci1=(Tchat)o1;
                                Tchat ci2=(Tchat)o2;
                                return ci1.getDerniereconnexion().compareToIgnoreCase(ci2.getDerniereconnexion());
                            }
                        });

                        // Reversing turns both ascending orders into descending ones. Example:
                        // A(connection "2", vu "0"), B("2","1") and C("1","0") become A,C,B after
                        // the vu sort, C,A,B after the stable connection sort, and B,A,C after
                        // reversing.
                        Collections.reverse(listOfComplexObjects);//pour ranger de Z à A z-a))
                    }
                    catch (Exception e){}

                    // The adapter receives the same list object that was just sorted in place.
                    MoncustomMessagerie adapter = new MoncustomMessagerie(Message.this,listOfComplexObjects);
                    list.setAdapter(adapter);
                    progress.setVisibility(View.INVISIBLE);
                    // Only an empty array reaches this with i at 0, since a parse error jumps to
                    // the catch below before the adapter is set.
                    if (i==0){rien.setVisibility(View.VISIBLE);}
                }
                catch(JSONException e)
                {
                    progress.setVisibility(View.INVISIBLE);
                    rien.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                progress.setVisibility(View.INVISIBLE);
                rien.setVisibility(View.VISIBLE);
            }
        }
    }
}
