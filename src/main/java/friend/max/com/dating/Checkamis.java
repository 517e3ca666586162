/*
 * Shows other members one at a time to the signed-in user. With a network connection, onCreate
 * starts the task class, which posts the user's id to the server and parses the JSON array reply
 * into listOfComplexObjects. afficheprofil then fills the screen from the entry at index moni. The
 * valid and pass buttons advance moni and send visit records (valid also sends a vote) through
 * small AsyncTask classes; these post form fields and read the reply into the shared fields
 * inputStream, responseBuilder and result. At profiles 10, 20 and 40 a non-cancelable dialog
 * counts four seconds and then shows an interstitial ad if one has loaded, while the drawer and
 * toolbar menus move to other screens carrying the user id as the "userid" extra.
 */
package friend.max.com.dating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.NameValuePair;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in fields shared by onCreate, the click listeners, afficheprofil and the
 * inner AsyncTask classes. Click handlers and onPostExecute callbacks run on the main thread,
 * while each doInBackground writes inputStream, responseBuilder and result from a worker thread.
 */
public class Checkamis extends AppCompatActivity {
    /**
     * Written by every task's doInBackground: it is set to the response body stream, then read to
     * the end and closed. A failed request leaves it holding whatever it held before, starting
     * from null.
     */
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;
    /**
     * Whole response text, with a newline after each line. task clears it in onPreExecute and
     * tests it for null in onPostExecute to tell a failed request from a reply.
     */
    String result;
    ImageView laphoto;
    Bitmap bitmap;
    ImageView fond;
    /**
     * Profiles returned by the task request, in reply order; moni indexes into it, and only task's
     * onPostExecute appends to it.
     */
    List<UserF> listOfComplexObjects = new ArrayList<>();
    TextView pseudo;
    TextView lieu;
    TextView description;
    TextView gender;
    TextView icipour;
    TextView age;
    TextView relation;
    /**
     * Starts false; when true, onCreate adds the npa=1 network extra, the AdMob adapter's flag for
     * non-personalized ads.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    /**
     * Null until the load callback delivers an ad, and null again if loading fails; the countdown
     * dialogs call show only when it is non-null.
     */
    InterstitialAd mInterstitialAd;
    /**
     * facebookID holds the signed-in user's id from the launching intent. facebookIDD is set by
     * afficheprofil to the id of the profile on screen, so reports, votes and the toolbar items
     * target whoever is displayed.
     */
    User user;
    Toolbar myToolbar;
    private Thread thread;
    View parentLayout;
    RelativeLayout  hhh;
    private DrawerLayout drawerLayout;
    Intent intent;
    ImageView valid;
    ImageView pass;
    ImageView online;
    /**
     * Index of the profile on screen in listOfComplexObjects. It starts at 0, and each valid or
     * pass tap adds one, even after the index has passed the end of the list.
     */
    int moni;
    Context context;
    ProgressBar mabarre;
    Button signaler;
    /**
     * Only the offline branch of onCreate assigns a dialog here, so onBackPressed reads non-null
     * as the sign that no profiles were loaded.
     */
    AlertDialog alertDialog;
    /**
     * Holds the profile-list fetch, started at the end of the online branch of onCreate.
     */
    public AsyncTask<String, String, Void> tache;
    Button reportcontent;
    AdRequest adRequest;
    /**
     * Set to false in onCreate; it shares its name with the inner class bloque but is a separate
     * member.
     */
    boolean bloque;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.checkamis);
        bloque = false;
        // Base context is what afficheprofil hands to Glide and what the two network checks
        // receive.
        context = this.getBaseContext();
        laphoto = (ImageView) findViewById(R.id.laphoto);
        fond = (ImageView) findViewById(R.id.activity_main2);
        online = (ImageView) findViewById(R.id.online);
        signaler = (Button) findViewById(R.id.signaler);
        alertDialog = null;

        reportcontent = (Button) findViewById(R.id.repportcontent);

        // Builds the single AdRequest that the interstitial load below uses.
        if (mShowNonPersonalizedAdRequests) {
            final Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // The load is asynchronous: onCreate carries on at once, and the callback later sets or
        // clears mInterstitialAd. A countdown that ends before loading completes therefore shows
        // no ad.
        InterstitialAd.load(
                this,
                "YOUR_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        hhh = (RelativeLayout) findViewById(R.id.hhh);

        // Start at the first profile; the list stays empty until task's onPostExecute fills it.
        moni = 0;


        parentLayout = findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        // Makes the toolbar the action bar, so onCreateOptionsMenu's items appear in it and the
        // drawer toggle can attach to it.
        setSupportActionBar(myToolbar);
        pseudo = (TextView) findViewById(R.id.lenom);
        lieu = (TextView) findViewById(R.id.lieu);
        description = (TextView) findViewById(R.id.description);
        gender = (TextView) findViewById(R.id.gender);
        icipour = (TextView) findViewById(R.id.icipour);
        age = (TextView) findViewById(R.id.age);
        relation = (TextView) findViewById(R.id.relation);

        user = new User();

        // Every request and every screen change below takes the user id from this extra.
        intent = getIntent();
        if (intent != null) {
            user.facebookID = intent.getStringExtra("userid").toString();
        }

        valid = (ImageView) findViewById(R.id.valid);
        pass = (ImageView) findViewById(R.id.pass);

        // Both report buttons ask for confirmation first. On yes they toast and send the own and
        // displayed ids: the signaler button to friendsignaler.php, reportcontent to
        // friendreport.php. Nothing is done with the server's reply.
        signaler.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(Checkamis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.bbb1))
                        .setMessage(getResources().getString(R.string.bbb2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Checkamis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                                new signaler().execute(user.facebookID, user.facebookIDD);
                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();


            }
        });

        reportcontent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(Checkamis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.yyy1))
                        .setMessage(getResources().getString(R.string.yyy2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Checkamis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                                new reportcontent().execute(user.facebookID, user.facebookIDD);
                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();


            }
        });

        // Both Fonction checks must return true. Otherwise only the two report buttons get
        // listeners, and no profiles are fetched.
        if (Fonction.haveNetworkConnection(context) == true && Fonction.moireseau(context) == true) {

            // Approves the profile on screen and moves to the next one. Order matters: the vote
            // and visit are sent for index moni before it is incremented, and afficheprofil then
            // runs for the new index, which also changes facebookIDD for the next vote.
            valid.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Blocks repeat taps for up to four seconds. LoadBackground also re-enables
                    // the buttons about half a second after each new profile, so the lock usually
                    // ends sooner.
                    valid.setClickable(false);

                    // A Handler created here is tied to the main thread's looper, so the delayed
                    // runnable can touch the view.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            valid.setClickable(true);

                        }
                    }, 4000);

                    // Needed because moni can equal or exceed the size once the list is used up,
                    // and get(moni) would then throw.
                    if (moni < listOfComplexObjects.size()) {
                        // Current time in whole Unix seconds, sent as the vote's ladate field; for
                        // example 5,000,123 ms becomes 5000.
                        Long uneDate = System.currentTimeMillis() / 1000;
                        // The vote carries the own id and facebookIDD, which afficheprofil set to
                        // the profile being voted on.
                        new visitevotecarouselle().execute(user.facebookID, user.facebookIDD, "" + uneDate);

                        // Records the visit by the entry's numeric list id rather than by its
                        // facebook id.
                        new visitecarouselle().execute(user.facebookID, "" + listOfComplexObjects.get(moni).getid());

                        Toast.makeText(Checkamis.this, getResources().getString(R.string.requete), Toast.LENGTH_SHORT).show();
                    }


                    // Advances even when the guard above failed, so after the end every tap adds
                    // one and shows the end toast again.
                    moni = moni + 1;

                    bitmap = null;

                    // Only a valid new index shows a profile; otherwise the end-of-list toast
                    // appears.
                    if (moni < listOfComplexObjects.size()) {

                        // On the 10th, 20th and 40th advance, a modal countdown runs before the
                        // interstitial. setCancelable(false) means the only way out is the tick
                        // listener dismissing the dialog.
                        if (moni == 10) {
                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                            dialog.setCancelable(false);

                            // Shows how many profiles have been advanced through, for example 10.
                            text.setText(""+moni);

                            Long startTime = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                @Override

                                public void onChronometerTick(Chronometer chronometer) {

                                    // Whole seconds since the chronometer's base, kept in 0..39 by
                                    // % 40, then turned into text. Example: 3.9 s gives "3", which
                                    // is shown; 4.2 s gives "4", which stops the chronometer,
                                    // closes the dialog and shows the ad. Ticks come about once a
                                    // second, so 4 is reached before any wrap.
                                    String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                    if (!currentdiff.equals("4")) {

                                        text2.setText(currentdiff);

                                    }

                                    else {

                                        // Stopping first ends further ticks, so the ad is not
                                        // shown twice for one dialog.
                                        stopWatch.stop();


                                        dialog.dismiss();

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(Checkamis.this);
                                        }

                                    }

                                }

                            });

                            // Ticking starts before the dialog appears, so the count is already
                            // running when it becomes visible.
                            stopWatch.start();

                            dialog.show();

                        }

                        // Same countdown as at the 10th profile, repeated at the 20th.
                        if (moni == 20) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            dialog.setCancelable(false);

                            text.setText(""+moni);

                            Long startTime = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                @Override

                                public void onChronometerTick(Chronometer chronometer) {

                                    String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                    if (!currentdiff.equals("4")) {

                                        text2.setText(currentdiff);

                                    }

                                    else {

                                        stopWatch.stop();


                                        dialog.dismiss();

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(Checkamis.this);
                                        }

                                    }

                                }

                            });

                            stopWatch.start();

                            dialog.show();
                        }

                        // Last countdown point; later advances reach their profiles with no
                        // dialog.
                        if (moni == 40) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            dialog.setCancelable(false);

                            text.setText(""+moni);

                            Long startTime = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                @Override

                                public void onChronometerTick(Chronometer chronometer) {

                                    String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                    if (!currentdiff.equals("4")) {

                                        text2.setText(currentdiff);

                                    }

                                    else {

                                        stopWatch.stop();


                                        dialog.dismiss();

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(Checkamis.this);
                                        }

                                    }

                                }

                            });

                            stopWatch.start();

                            dialog.show();


                        }

                        // Runs right after the dialog is shown, so the next profile is already
                        // filled in behind it.
                        afficheprofil(moni);
                        // The folder part of the photo URL comes from the profile's principal
                        // photo number through Fonction.dossierget.
                        String photoget = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(moni).getphotoprincipal());
                        try {
                            // URL shape is base/facebookID/folder/facebookID.jpg, the same one
                            // afficheprofil gives Glide.
                            String imageURL = "https://app-server.example/" + listOfComplexObjects.get(moni).getfacebookID() + "/" + photoget + "/" + listOfComplexObjects.get(moni).getfacebookID() + ".jpg";
                            // LoadBackground fetches nothing itself; starting it here re-enables
                            // laphoto, valid and pass half a second later.
                            new LoadBackground(imageURL, "androidfigure").execute();
                        } catch (Exception e) {

                        }

                    } else {

                        Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();

                    }
                }
            });

            // Skips the profile on screen. The flow matches valid except that it sends only the
            // visit record, with no vote, and clears the background image before showing the next
            // profile.
            pass.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    pass.setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pass.setClickable(true);

                        }
                    }, 4000);

                    // Same bounds guard as valid; the visit is recorded against the profile being
                    // left.
                    if (moni < listOfComplexObjects.size()) {
                        new visitecarouselle().execute(user.facebookID, "" + listOfComplexObjects.get(moni).getid());
                    }

                    bitmap = null;

                    moni = moni + 1;

                    // From here the dialog points, profile display and end toast follow valid's
                    // rules.
                    if (moni < listOfComplexObjects.size()) {

                        if (moni == 10) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                            dialog.setCancelable(false);

                            text.setText(""+moni);

                            Long startTime = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                @Override

                                public void onChronometerTick(Chronometer chronometer) {

                                    String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                    if (!currentdiff.equals("4")) {

                                        text2.setText(currentdiff);

                                    }

                                    else {

                                        stopWatch.stop();


                                        dialog.dismiss();

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(Checkamis.this);
                                        }

                                    }

                                }

                            });

                            stopWatch.start();

                            dialog.show();

                        }

                        // The 20th countdown here is wrapped in a try whose catch ignores any
                        // failure while building or showing the dialog, so afficheprofil still
                        // runs.
                        if (moni == 20) {
                            try {
                                final Dialog dialog = new Dialog(Checkamis.this);
                                dialog.setContentView(R.layout.commentcustom);
                                dialog.setTitle("Info");

                                final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                                final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                                final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                                dialog.setCancelable(false);

                                text.setText(""+moni);

                                Long startTime = SystemClock.elapsedRealtime();

                                stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                    @Override

                                    public void onChronometerTick(Chronometer chronometer) {

                                        String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                        if (!currentdiff.equals("4")) {

                                            text2.setText(currentdiff);

                                        }

                                        else {

                                            stopWatch.stop();


                                            dialog.dismiss();

                                            if (mInterstitialAd != null) {
                                                mInterstitialAd.show(Checkamis.this);
                                            }

                                        }

                                    }

                                });

                                stopWatch.start();

                                dialog.show();
                            }catch(Exception e){

                            }
                        }

                        if (moni == 40) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView text = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView text2 = (TextView) dialog.findViewById(R.id.textView6);
                            dialog.setCancelable(false);

                            text.setText(""+moni);

                            Long startTime = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                                @Override

                                public void onChronometerTick(Chronometer chronometer) {

                                    String currentdiff = ""+Long.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % 40;

                                    if (!currentdiff.equals("4")) {

                                        text2.setText(currentdiff);

                                    }

                                    else {

                                        stopWatch.stop();


                                        dialog.dismiss();

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(Checkamis.this);
                                        }

                                    }

                                }

                            });

                            stopWatch.start();

                            dialog.show();
                        }

                        // Clears the background view so the previous profile's image does not stay
                        // behind the next one.
                        fond.setImageBitmap(null);

                        afficheprofil(moni);
                        String photoget = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(moni).getphotoprincipal());
                        try {
                            String imageURL = "https://app-server.example/" + listOfComplexObjects.get(moni).getfacebookID() + "/" + photoget + "/" + listOfComplexObjects.get(moni).getfacebookID() + ".jpg";
                            new LoadBackground(imageURL, "androidfigure").execute();
                        } catch (Exception e) {

                        }

                    } else {

                        Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();

                    }
                }
            });

            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);


            // Most entries open another screen with the user id and call finish. NEW_TASK together
            // with CLEAR_TASK removes the existing task, this activity included. amis only closes
            // the drawer, since it stands for this screen; policy opens the browser and keeps this
            // activity.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.mesamis:

                            Intent intent = new Intent(Checkamis.this, Mesamis.class);
                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("choix", "1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                            break;
                        case R.id.amis:
                            drawerLayout.closeDrawers();

                            break;
                        case R.id.autour:

                            Intent intent2 = new Intent(Checkamis.this, Autour.class);
                            intent2.putExtra("userid", user.facebookID);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent2);
                            finish();
                            break;
                        case R.id.enligne:
                            // Closes the drawer before leaving, which the other navigating entries
                            // do not do.
                            drawerLayout.closeDrawers();

                            Intent intent20 = new Intent(Checkamis.this, Enligne.class);
                            intent20.putExtra("userid", user.facebookID);
                            intent20.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent20);
                            finish();
                            break;

                        case R.id.flash:

                            Intent intent3 = new Intent(Checkamis.this, Lesflash.class);
                            intent3.putExtra("userid", user.facebookID);
                            intent3.putExtra("choix", "1");
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent3);
                            finish();
                            break;
                        case R.id.credit:

                            Intent intent4 = new Intent(Checkamis.this, Credit.class);
                            intent4.putExtra("userid", user.facebookID);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent4);
                            finish();
                            break;
                        case R.id.policy:
                            // ACTION_VIEW with an https Uri lets the system pick a browser; no
                            // task flags, so back returns here.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/index.html"));
                            startActivity(browserIntent);
                            break;
                        case R.id.visite:
                            Intent intent5 = new Intent(Checkamis.this, Vosvisiteur.class);
                            intent5.putExtra("userid", user.facebookID);
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent5);
                            finish();


                            break;

                        case R.id.home:
                            // Information receives fixed extras alongside the id, the same set
                            // that onBackPressed and the offline alert send.
                            Intent intent6 = new Intent(Checkamis.this, Information.class);
                            intent6.putExtra("userid", user.facebookID);
                            intent6.putExtra("username", "666");
                            intent6.putExtra("usermail", "666");
                            intent6.putExtra("usergender", "666");
                            intent6.putExtra("userbirthday", "666");
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent6);
                            finish();
                            break;

                        case R.id.moncompte:
                            Intent intent70 = new Intent(Checkamis.this, Moncompte.class);
                            intent70.putExtra("userid", user.facebookID);
                            intent70.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent70);
                            finish();
                            break;

                        case R.id.message:

                            Intent intent71 = new Intent(Checkamis.this, Message.class);
                            intent71.putExtra("userid", user.facebookID);
                            intent71.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent71);
                            finish();
                            break;


                    }


                    // Returning true marks the item as handled, so the drawer shows it as
                    // selected.
                    return true;
                }

            });


            // The drawer header shows the signed-in user's name from the local database and a
            // thumbnail of their principal photo.
            View hView = navigationView.getHeaderView(0);


            final ImageView nav_user = (ImageView) hView.findViewById(R.id.imagegrand2);
            final TextView nametext = (TextView) hView.findViewById(R.id.pseudo);

            // FriendBDD is opened and closed around each read; it is reopened below for the photo
            // number and for the list choice.
            FriendBDD friendBDD = new FriendBDD(this);
            friendBDD.open();
            UserF userF = friendBDD.getuser(user.facebookID);
            friendBDD.close();

            // The "" + prefix shows a null name as the text null instead of failing in setText.
            nametext.setText("" + userF.getname());

            // All four local photo files are looked up, but only the one matching principal is
            // decoded.
            File f1 = null;
            f1 = Fonction.recupf1(this, user.facebookID);
            File f2 = null;
            f2 = Fonction.recupf2(this, user.facebookID);
            File f3 = null;
            f3 = Fonction.recupf3(this, user.facebookID);
            File f4 = null;
            f4 = Fonction.recupf4(this, user.facebookID);

            int principal = 0;

            // A database failure falls back to 0, which matches no branch below and leaves the
            // header image as laid out.
            try {
                friendBDD.open();
                Log.e("CHECKPHOTO PRINCIPAL", "" + user.facebookID);
                principal = friendBDD.getphotoprincipal(user.facebookID);
                friendBDD.close();
            } catch (Exception e) {
                principal = 0;
            }

            // principal 1 to 4 picks f1 to f4, passed to Fonction.decodeFile with 100, 100; for
            // example 3 decodes f3.
            if (principal == 1) {
                Bitmap thumb = null;
                thumb = Fonction.decodeFile(f1, 100, 100);

                nav_user.setImageBitmap(thumb);
            } else if (principal == 2) {
                Bitmap thumb = null;
                thumb = Fonction.decodeFile(f2, 100, 100);

                nav_user.setImageBitmap(thumb);
            } else if (principal == 3) {
                Bitmap thumb = null;
                thumb = Fonction.decodeFile(f3, 100, 100);

                nav_user.setImageBitmap(thumb);
            } else if (principal == 4) {
                Bitmap thumb = null;
                thumb = Fonction.decodeFile(f4, 100, 100);

                nav_user.setImageBitmap(thumb);
            }

            // Assigned after the navigation listener that uses it is registered. That order works
            // because the listener only runs on a tap, after onCreate has returned.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);


            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };

            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            // syncState makes the toolbar's drawer icon match the drawer's current open or closed
            // state.
            actionBarDrawerToggle.syncState();

            friendBDD.open();
            // The stored view setting for this user, sent to friend3.php as the choix field.
            int laliste = friendBDD.getvoir(user.facebookID);
            friendBDD.close();

            // The fetch starts last, once every view it fills is bound; its onPostExecute shows
            // the first profile.
            tache = new task();
            tache.execute(user.facebookID, user.facebookIDD, "" + laliste);


        } else {


            // Offline path. Assigning alertDialog here is what makes onBackPressed simply finish.
            alertDialog = new AlertDialog.Builder(Checkamis.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // Unlike the other navigations, this one adds no task flags, so only
                            // this activity is finished.
                            Intent intent100 = new Intent(Checkamis.this, Information.class);
                            intent100.putExtra("userid", user.facebookID);
                            intent100.putExtra("username", "666");
                            intent100.putExtra("usermail", "666");
                            intent100.putExtra("usergender", "666");
                            intent100.putExtra("userbirthday", "666");
                            startActivity(intent100);
                            finish();

                        }
                    });
            alertDialog.show();

        }

    }

    @Override
    public void onBackPressed() {

        if (alertDialog != null) {

            finish();
            return;
        }

        Intent intent100 = new Intent(Checkamis.this, Information.class);
        intent100.putExtra("userid", user.facebookID);
        intent100.putExtra("username", "666");
        intent100.putExtra("usermail", "666");
        intent100.putExtra("usergender", "666");
        intent100.putExtra("userbirthday", "666");
        intent100.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent100);
        finish();

        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.maincheck, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.profil) {
            Intent intent = new Intent(Checkamis.this, Voiramis.class);
            intent.putExtra("userid", "" + user.facebookID);
            intent.putExtra("userid2", "" + user.facebookIDD);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        if (id == R.id.message) {
            Intent intent = new Intent(Checkamis.this, Ecrire.class);
            intent.putExtra("userid", "" + user.facebookID);
            intent.putExtra("userid2", "" + user.facebookIDD);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        // Same confirmation and signaler request as the signaler button in onCreate.
        if (id == R.id.signaler) {


            new AlertDialog.Builder(Checkamis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.bbb1))
                    .setMessage(getResources().getString(R.string.bbb2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Checkamis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                            new signaler().execute(user.facebookID, user.facebookIDD);
                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the profile list. It posts the own id, the displayed id and the list choice, parses
     * the JSON array reply into listOfComplexObjects, and shows the first entry.
     */
    public class task extends AsyncTask<String, String, Void> {

        /**
         * Form fields are kept per instance; each execute uses a new instance, as an AsyncTask
         * runs only once.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing result means a failed request reads as null in onPostExecute instead of an
            // earlier task's reply.
            result = null;
            bitmap = null;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friend3.php");
                // Four urlencoded form fields; the server script reads them by these names.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", test[1]));
                nameValuePairs.add(new BasicNameValuePair("choix", test[2]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            // Reads as UTF-8 and adds a newline after each line, so a one-line reply [] becomes
            // "[]\n", which JSONArray still parses.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }

                inputStream.close();
                result = responseBuilder.toString();
            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result3) {


            if (result != null) {

                try
                {

                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject friendob = json.getJSONObject(i);

                        // The last two constructor arguments are fixed at 0 for every profile.
                        UserF userF = new UserF(
                                friendob.getInt("id"),
                                friendob.getString("idfacebook"),
                                friendob.getString("nom"),
                                friendob.getString("email"),
                                friendob.getString("genre"),
                                friendob.getString("birthday"),
                                friendob.getString("dateinscription"),
                                friendob.getString("latitude"),
                                friendob.getString("longitude"),
                                friendob.getString("lieu"),
                                friendob.getString("derniereconnexion"),
                                friendob.getString("description"),
                                friendob.getString("icipour"),
                                friendob.getInt("photoprincipal"),
                                friendob.getString("situation"),
                                0,
                                0
                        );
                        listOfComplexObjects.add(userF);


                    }
                }
                catch (JSONException | ParseException e)
                {
                }

                // An empty list makes get(0) throw, which lands in the same placeholder and
                // end-toast path as a failed request.
                try {

                    // Shows index 0 without touching moni, which is still 0 from onCreate.
                    afficheprofil(0);

                    String photoget = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(0).getphotoprincipal());
                    try {
                        String imageURL = "https://app-server.example/" + listOfComplexObjects.get(0).getfacebookID() + "/" + photoget + "/" + listOfComplexObjects.get(0).getfacebookID() + ".jpg";
                        new LoadBackground(imageURL, "androidfigure").execute();
                    } catch (Exception e) {

                    }

                } catch (Exception e) {
                    // Hides the progress bar if one is set, then shows the placeholder background
                    // and the end-of-list message.
                    if (mabarre != null) {
                        mabarre.setVisibility(ProgressBar.INVISIBLE);

                        mabarre.setVisibility(View.GONE);
                    }

                    fond.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                    bitmap = null;

                    Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();
                }
            }

            else {

                // A null result means the request or the read failed, handled the same way as an
                // empty list.
                if (mabarre != null) {
                    mabarre.setVisibility(ProgressBar.INVISIBLE);

                    mabarre.setVisibility(View.GONE);
                }
                bitmap = null;

                fond.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();



            }
        }
    }

    /**
     * Reports the displayed profile's content by posting the own and displayed ids to
     * friendreport.php. The reply is read into the shared result field, but onPostExecute ignores
     * it.
     */
    public class reportcontent extends AsyncTask<String, String, Void> {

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
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friendreport.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", test[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                inputStream.close();
                result = responseBuilder.toString();
            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result3) {

        }
    }

    /**
     * Posts the own and displayed ids to friendsignaler.php; both the signaler button and the
     * toolbar's signaler item start it after confirmation.
     */
    public class signaler extends AsyncTask<String, String, Void> {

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
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friendsignaler.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", test[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result3) {

        }
    }

    /**
     * Posts the own id and a second id to friendbloque.php, with the same read-and-ignore pattern
     * as the other report tasks.
     */
    public class bloque extends AsyncTask<String, String, Void> {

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
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friendbloque.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", test[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result3) {

        }
    }

    /**
     * Sends the vote made by valid: the own id, the displayed id and the tap time in seconds as
     * ladate.
     */
    public class visitevotecarouselle extends AsyncTask<String, String, Void> {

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
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friendvotecarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", test[1]));
                // test[2] is the seconds timestamp that valid built as text.
                nameValuePairs.add(new BasicNameValuePair("ladate", test[2]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result3) {

        }
    }

    /**
     * Records a visit from either button: the own id plus the numeric list id of the profile being
     * left.
     */
    public class visitecarouselle extends AsyncTask<String, String, Void> {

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
        protected Void doInBackground(String... test) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app-server.example/friendcarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", test[0]));
                // The field is named id, not idfacebook2, and carries UserF's getid() value rather
                // than a facebook id.
                nameValuePairs.add(new BasicNameValuePair("id", test[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {

            }


            return null;
        }

        /**
         * Nothing is done with the reply, so a failed record is not shown to the user.
         */
        @Override
        protected void onPostExecute(Void result3) {

        }
    }

    /**
     * Fills every profile view from listOfComplexObjects.get(i) and sets facebookIDD to that
     * profile's id, which later votes and reports use. Callers must pass a valid index; task
     * relies on get(0) throwing when the list is empty.
     */
    public void afficheprofil(int i) {


        user.facebookIDD = listOfComplexObjects.get(i).getfacebookID();
        String photoget = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(i).getphotoprincipal());

        // Glide sends the request with a User-Agent header and shows noimagep while loading and
        // when loading fails.
        GlideUrl mMyUrl = new GlideUrl("https://app-server.example/" + listOfComplexObjects.get(i).getfacebookID() + "/" + photoget + "/" + listOfComplexObjects.get(i).getfacebookID() + ".jpg", new LazyHeaders.Builder().addHeader("User-Agent", "MY FRIEND").build());
        Glide.with(context).load(mMyUrl).centerCrop().placeholder(R.drawable.noimagep).error(R.drawable.noimagep).into(laphoto);

        try {
            pseudo.setText("" + StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getname()));
        } catch (Exception e) {
            pseudo.setText("" + listOfComplexObjects.get(i).getname());
        }


            // A lieu of exactly "0" is shown as No GPS ...; any other value is shown as it is.
            if (listOfComplexObjects.get(i).getlieu().equals("0")) {
                lieu.setText("No GPS ...");
            } else
                lieu.setText("" + listOfComplexObjects.get(i).getlieu());

            try {

                // Same unescape-with-fallback as the name.
                description.setText("" + StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getdescription()));

            } catch (Exception e) {

                description.setText("" + listOfComplexObjects.get(i).getdescription());

            }

            // Fonction maps the stored gender, purpose and relationship codes to display text.
            gender.setText("" + Fonction.genderget(Checkamis.this, "" + listOfComplexObjects.get(i).getgender()));
            icipour.setText("" + Fonction.icipourget(Checkamis.this, "" + listOfComplexObjects.get(i).geticipour()));
            relation.setText("" + Fonction.situationget(Checkamis.this, "" + listOfComplexObjects.get(i).getsituation()));


            // The name's colour follows the stored gender: blue for male, pink for female. Any
            // other value keeps the previous colour, which may be left from the last profile
            // shown.
            if (listOfComplexObjects.get(i).getgender().equals("male")) {

                pseudo.setTextColor(Color.parseColor("#0569b3"));

            } else if (listOfComplexObjects.get(i).getgender().equals("female")) {

                pseudo.setTextColor(Color.parseColor("#e554ea"));

            }

            int leage = 0;
            try {

                // The birthday is split on /, and parts 2, 1 and 0 go to getAge in that order; for
                // example "25/12/1990" passes 1990, 12, 25. Fewer than three parts or a non-number
                // throws and shows inconnu.
                String[] birthday = listOfComplexObjects.get(i).getbirthday().split("/");
                leage = Fonction.getAge(Integer.parseInt(birthday[2]), Integer.parseInt(birthday[1]), Integer.parseInt(birthday[0]));

                age.setText(leage + " " + getResources().getString(R.string.ans));

            } catch (Exception e) {

                age.setText("inconnu");

            }


            try {

                // Both times are Unix seconds, and the difference divided by 60 gives whole
                // minutes. Example: a connection 2,700 s ago gives 45 minutes, which is not under
                // 30 but is under 120, so the away icon shows.
                Long uneDate = System.currentTimeMillis() / 1000;

                Long uneDate2 = 0L;
                uneDate2 = Long.parseLong(listOfComplexObjects.get(i).getderniereconnexion());

                Long diff = uneDate - uneDate2;

                // Minutes since the last connection
                int dateConnexion = Math.round(diff / 60);

                // Under 30 minutes shows online, 30 to 119 away, and 120 or more offline.
                if (dateConnexion < 30) {
                    // Resolves the platform presence drawable by name at run time.
                    int ResourceId = this.getResources().
                            getIdentifier("@android:drawable/presence_online", null,
                                    this.getPackageName());
                    online.setImageResource(ResourceId);
                } else if (dateConnexion < 120) {
                    int ResourceId = this.getResources().
                            getIdentifier("@android:drawable/presence_away", null,
                                    this.getPackageName());
                    online.setImageResource(ResourceId);
                } else {
                    int ResourceId = this.getResources().
                            getIdentifier("@android:drawable/presence_offline", null,
                                    this.getPackageName());
                    online.setImageResource(ResourceId);
                }

            } catch (Exception e) {
                // A missing or non-numeric last-connection value shows offline.
                e.printStackTrace();
                int ResourceId = this.getResources().
                        getIdentifier("@android:drawable/presence_offline", null,
                                this.getPackageName());
                online.setImageResource(ResourceId);
            }

        }

    /**
     * Keeps the URL and file name given to it, but doInBackground returns null at once.
     * onPostExecute therefore always receives null, and its only effect is the delayed re-enabling
     * of the buttons.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        /**
         * Stores both arguments in the fields.
         */
        public LoadBackground(String url, String file_name) {
            this.imageUrl = url;
            this.imageName = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Drawable doInBackground(String... arg0) {

            return null;
        }

        @Override
        protected void onPostExecute(Drawable image) {
            super.onPostExecute(image);

            // A new thread waits 500 ms and then marks laphoto, valid and pass clickable, ending
            // the four-second lock set by the button handlers.
            new Thread() {

                @Override

                public void run() {
                    try {
                        // wait must hold the monitor of the object it is called on, here the
                        // thread itself, hence the synchronized block.
                        synchronized (this) {
                            wait(500);
                        }
                    } catch (InterruptedException ex) {
                    }

                    try {

                        // Each view is checked for null before the call; the catch swallows any
                        // exception from the three calls.
                        if (laphoto != null) {
                            laphoto.setClickable(true);
                        }
                        if (valid != null) {
                            valid.setClickable(true);
                        }
                        if (pass != null) {
                            pass.setClickable(true);
                        }
                    } catch (Exception e) {

                    }
                }

            }.start();

        }

    }

}
