/*
 * Shows and extends a one-to-one chat thread between the local user and another user, whose two
 * ids arrive as Intent extras. onCreate reads the ids. When both Fonction network checks pass, it
 * starts task, which downloads the thread as a JSON array, fills listOfComplexObjects and binds it
 * to the ListView through MoncustomTchat; otherwise a dialog sends the user back to Information.
 * The send button adds the typed text to the list at once and posts it with ajoutmessage, while
 * the options menu runs supprime or bloque before leaving for Message. The network tasks share the
 * outer fields result, inputStream and responseBuilder, and a counter in the "PUBGOOGLE"
 * preferences decides when showInterstitial is called.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one chat thread. Every server call is an inner AsyncTask started from the UI
 * thread. The drawer items other than policy and all three menu items start their target with
 * NEW_TASK and CLEAR_TASK and then finish this screen, so the chat is not left on the back stack.
 */
public class Ecrire extends AppCompatActivity {
    ListView list;
    EditText messageedit;
    ImageView send;
    User user;
    Intent intent;
    EditText description;
    Context baseContext;
    private DrawerLayout drawerLayout;
    Toolbar myToolbar;
    View parentLayout;
    /**
     * Set only on the offline path in onCreate; onBackPressed checks it.
     */
    AlertDialog alertDialog;
    /**
     * Rows backing the ListView: server rows appended by task and rows appended locally on each
     * send. The adapter is rebuilt over this same list after each change, so the order of appends
     * is the display order.
     */
    List<Tuser> listOfComplexObjects = new ArrayList<Tuser>();
    /**
     * True once any downloaded row has bloque above zero. It is reset only in onCreate, and while
     * it is true the send button shows the tubloque toast instead of sending.
     */
    boolean bloque;
    Boolean pub,pubb;
    /**
     * Shared by task, supprime, bloque and ajoutmessage: each background step stores the response
     * stream here and reads it back later in the same doInBackground.
     */
    InputStream inputStream = null;
    /**
     * Text of the last response read by task, supprime or bloque; ajoutmessage has its own field.
     * task clears it in onPreExecute and parses it in onPostExecute, so null there means the
     * request or the read failed.
     */
    String result;
    StringBuilder responseBuilder = null;

    /**
     * Loaded ad ready to show. It is null before a load finishes, after a failed load, and after
     * an ad has been shown.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Read once in onCreate to decide whether adRequest carries the npa extra; it starts false.
     */
    public boolean mShowNonPersonalizedAdRequests = false;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecrire);
        parentLayout =findViewById(R.id.activity_main);
        myToolbar= (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);


        // Starts unblocked; task may set it to true once the thread arrives.
        bloque=false;

        // When the flag is set, npa=1 goes to the AdMob adapter as a network extra, which asks for
        // non-personalised ads.
        if (mShowNonPersonalizedAdRequests)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
        }
        // Ad counter kept across launches in the "PUBGOOGLE" preferences. onCreate only reads and
        // resets it, while each send advances it.
        SharedPreferences settings = getSharedPreferences("PUBGOOGLE", 0);
        SharedPreferences.Editor compteurpub = getSharedPreferences("PUBGOOGLE", 0).edit();
        int compteurPub = settings.getInt("compteurpub",0);

        // mInterstitialAd starts null in a new instance. Unless the load callback has already set
        // it, each showInterstitial call below only starts another load.
        loadInterstitialAd();

        Log.i("conteur1", "conteur : "+compteurPub);
        // Resets the stored value at 8 or above, but the local compteurPub keeps the value read. A
        // stored 8 therefore shows no ad here, and the next send reads 0.
        if (compteurPub>=8)
        {
            compteurpub.putInt("compteurpub",0);
            compteurpub.apply();
        }

        // Counter values 2, 4 and 7 trigger an interstitial; any other value shows nothing.
        if (compteurPub==2)
        {
            showInterstitial(Ecrire.this);
        }
        else if (compteurPub==4)
        {
            showInterstitial(Ecrire.this);
        }
        else if (compteurPub==7)
        {
            showInterstitial(Ecrire.this);
        }

        // Kept for the Fonction network checks below.
        baseContext=getBaseContext();
        alertDialog=null;
        send=(ImageView)findViewById(R.id.send);

        messageedit=(EditText) findViewById(R.id.messageedit);
        list=(ListView)findViewById(R.id.list);
        user=new User();
        intent=getIntent();
        // facebookID is the local user, used for the local database lookups and the drawer header.
        // facebookIDD is the other person in the thread. Both ids are sent with every server call.
        if (intent!=null)
        {
            user.facebookID=intent.getStringExtra("userid").toString();

            user.facebookIDD=intent.getStringExtra("userid2").toString();

        }
        pub=true;
        pubb=true;
        // Each local database access below follows the same order: open, read, close.
        FriendBDD bdd = new FriendBDD(Ecrire.this);

        UserF userf = new UserF();
        bdd.open();
        userf = bdd.getuser(user.facebookID);
        bdd.close();
        // Both Fonction checks must pass. Only then is the thread loaded and are the drawer and
        // send listeners attached; otherwise the dialog in the else branch is the only way
        // forward.
        if (( Fonction.haveNetworkConnection(baseContext))&&(Fonction.moireseau(baseContext))) {
            task inp = new task();
            // Runs in the background, so the list stays empty until onPostExecute binds the
            // downloaded rows.
            inp.execute(user.facebookID,user.facebookIDD);


            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
            // Each item other than policy opens its screen with the local id, then finishes this
            // activity.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.home: {
                            Intent inte = new Intent(Ecrire.this, Information.class);
                            inte.putExtra("userid", user.facebookID);
                            // Information gets the fixed string 666 for the name, mail, gender and
                            // birthday extras, exactly as the offline dialog sends them.
                            inte.putExtra("username", "666");
                            inte.putExtra("usermail", "666");
                            inte.putExtra("usergender", "666");
                            inte.putExtra("userbirthday", "666");

                            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte);
                            finish();
                            break;
                        }

                        case R.id.amis:
                        {
                            Intent intent2=new Intent(Ecrire.this,Checkamis.class);
                            intent2.putExtra("userid", user.facebookID);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent2);
                            finish();
                            break;
                        }
                        case R.id.flash:
                        {
                            Intent inte2=new Intent(Ecrire.this,Lesflash.class);
                            inte2.putExtra("userid", user.facebookID);
                            // Lesflash, and Mesamis below, also receive choix set to 1.
                            inte2.putExtra("choix", "1");
                            inte2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte2);
                            finish();
                            break;
                        }
                        case R.id.autour:
                        {
                            Intent inte2=new Intent(Ecrire.this,Autour.class);
                            inte2.putExtra("userid", user.facebookID);
                            inte2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte2);
                            finish();
                            break;
                        }
                        case R.id.visite:
                        {
                            Intent inte3=new Intent(Ecrire.this,Vosvisiteur.class);
                            inte3.putExtra("userid", user.facebookID);
                            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte3);
                            finish();
                            break;
                        }

                        case R.id.message:
                        {
                            Intent inte3=new Intent(Ecrire.this,Message.class);
                            inte3.putExtra("userid", user.facebookID);
                            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte3);
                            finish();
                            break;
                        }

                        case R.id.mesamis:
                        {
                            Intent inte3=new Intent(Ecrire.this,Mesamis.class);
                            inte3.putExtra("userid", user.facebookID);
                            inte3.putExtra("choix", "1");
                            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte3);
                            finish();
                            break;
                        }

                        case R.id.policy:
                        {
                            // Opens the privacy page in an external viewer through ACTION_VIEW
                            // and, unlike the other items, leaves this activity running.
                            Intent inte3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy/index.html"));
                            startActivity(inte3);
                            break;
                        }
                        case R.id.credit:
                        {
                            Intent inte3=new Intent(Ecrire.this,Credit.class);
                            inte3.putExtra("userid", user.facebookID);
                            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte3);
                            finish();
                            break;
                        }
                        case R.id.moncompte:
                        {
                            Intent inte4=new Intent(Ecrire.this,Moncompte.class);
                            inte4.putExtra("userid", user.facebookID);
                            inte4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte4);
                            finish();
                            break;
                        }

                    }
                    // Returns true for every item, including ids not handled above, so the
                    // selection always counts as consumed.
                    return true;

                }

            });

            // The header shows the local user's name and main photo, both looked up again from the
            // local database.
            View header = navigationView.getHeaderView(0);
            ImageView imageprofil=(ImageView) header.findViewById(R.id.imagegrand2);
            TextView pseudo=(TextView)header.findViewById(R.id.pseudo);
            bdd.open();
            userf=bdd.getuser(user.facebookID);
            bdd.close();
            // Concatenating with an empty string turns a null name into the text null.
            pseudo.setText(""+userf.getname());
            // Fonction resolves four photo files for the local user; only the one chosen by
            // photoprincipal is decoded.
            File photo1=Fonction.recupf1(Ecrire.this,user.facebookID);
            File photo2=Fonction.recupf2(Ecrire.this,user.facebookID);
            File photo3=Fonction.recupf3(Ecrire.this,user.facebookID);
            File photo4=Fonction.recupf4(Ecrire.this,user.facebookID);
            bdd.open();
            int photoprinc =bdd.getphotoprincipal(user.facebookID);
            bdd.close();
            // photoprincipal selects one of the four photos, decoded at 100 by 100. Any value
            // outside 1 to 4 leaves the header image as the layout defines it.
            if (photoprinc==1)
            {
                imageprofil.setImageBitmap(Fonction.decodeFile(photo1,100,100));
            }
            else if (photoprinc==2)
            {
                imageprofil.setImageBitmap(Fonction.decodeFile(photo2,100,100));
            }
            else if (photoprinc==3)
            {
                imageprofil.setImageBitmap(Fonction.decodeFile(photo3,100,100));
            }
            else if (photoprinc==4)
            {
                imageprofil.setImageBitmap(Fonction.decodeFile(photo4,100,100));
            }
            drawerLayout=(DrawerLayout) findViewById(R.id.drawer);
            // Binds the toolbar button to the drawer. syncState, called after addDrawerListener,
            // sets the icon to match the drawer's current open or closed state.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close){
                @Override
                public  void onDrawerClosed(View view){
                    super.onDrawerClosed(view);
                }
                @Override
                public  void onDrawerOpened(View drawerView){
                    super.onDrawerOpened(drawerView);
                }
            };
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();

            //COMPTEUR PUBLICITE
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FriendBDD bdd2 = new FriendBDD(Ecrire.this);
                    bdd2.open();
                    // A condition of 0 in the local database opens CustomDialogClass2 instead of
                    // sending; any other value lets the send go ahead. Exceptions while building
                    // or showing that dialog are swallowed.
                    int cond = bdd2.getcondition();
                    bdd2.close();
                    if(cond==0)
                    {

                        try{
                            CustomDialogClass2 cdd = new CustomDialogClass2(Ecrire.this,user.facebookID);
                            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // Pour transparence
                            cdd.show();
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    else
                    {

                        if (!bloque)
                        {
                            // Passes for any non-empty text; a single character already passes the
                            // first test.
                            if ((!messageedit.getText().toString().equals(""))||(messageedit.getText().toString().length()>1))
                            {
                                // Time stamp in month/day/year order with 24-hour hours and
                                // minutes, sent to the server with the message.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                                Date date = new Date();
                                String dateformat = sdf.format(date);
                                FriendBDD bddMessage = new FriendBDD(Ecrire.this);
                                UserF u = new UserF();
                                bddMessage.open();
                                u=bddMessage.getuser(user.facebookID);
                                bddMessage.close();


                                // Same counter as in onCreate, but this path also advances it.
                                // Reads run 0, 1, 2 (ad), 3, 4 (ad), 5, 6, 7 (ad), then a stored 8
                                // is reset to 0 before the checks. Each cycle of eight sends
                                // therefore triggers up to three ads.
                                SharedPreferences settings = getSharedPreferences("PUBGOOGLE", 0);
                                SharedPreferences.Editor compteurpub = getSharedPreferences("PUBGOOGLE", 0).edit();
                                int compteurPub = settings.getInt("compteurpub",0);
                                Log.i("conteur2", "conteur : "+compteurPub);

                                if (compteurPub>=8)
                                {
                                    // Unlike onCreate, this path resets the local value too, so a
                                    // stored 8 behaves exactly like 0.
                                    compteurPub=0;
                                    compteurpub.putInt("compteurpub",0);
                                    compteurpub.apply();
                                }

                                if (compteurPub==2)
                                {
                                    showInterstitial(Ecrire.this);
                                }
                                else if (compteurPub==4)
                                {
                                    showInterstitial(Ecrire.this);
                                }
                                else if (compteurPub==7)
                                {
                                    showInterstitial(Ecrire.this);
                                }

                                // Stored after the ad check, so the next send checks a value one
                                // higher.
                                compteurPub++;
                                compteurpub.putInt("compteurpub",(compteurPub));
                                compteurpub.apply();


                                ajoutmessage utap = new ajoutmessage();
                                // Posts in the background while the row is shown straight away
                                // below. A failed post only shows a toast later, and the row stays
                                // in the list.
                                utap.execute(user.facebookID, user.facebookIDD, messageedit.getText().toString(),""+dateformat);


                                bddMessage.open();
                                // Main-photo number of the local user, stored on the local row in
                                // the same slot where server rows keep photoprincipal.
                                int n = bddMessage.getphotoprincipal(user.facebookID);
                                bddMessage.close();

                                // Uses the same argument order as task's server rows: id 0,
                                // sender, text, recipient, four empty strings, photo number,
                                // bloque 0 and user.name.
                                listOfComplexObjects.add(new Tuser(0, user.facebookID, messageedit.getText().toString(), user.facebookIDD, "", "", "", "", n, 0, user.name));
                                // A new adapter over the same list redraws every row; setSelection
                                // on the last index scrolls to the row just added.
                                MoncustomTchat adapter = new MoncustomTchat(Ecrire.this, listOfComplexObjects);
                                list.setAdapter(adapter);
                                list.setSelection(listOfComplexObjects.size() - 1);
                                // Cleared only after the text has been read for both the task and
                                // the row; clearing earlier would send and show an empty message.
                                messageedit.setText("");
                                pubb=true;
                            }

                        }
                        else
                        {
                            // Shown whenever a downloaded row has marked the thread as blocked.
                            Toast.makeText(Ecrire.this, ""+getResources().getString(R.string.tubloque),Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

        }
        else {
            // Offline path. The dialog's only button dismisses it and opens Information with the
            // same extras and flags as the drawer's home item.
            alertDialog = new AlertDialog.Builder(Ecrire.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent inte3 = new Intent(Ecrire.this, Information.class);
                    inte3.putExtra("userid", user.facebookID);
                    inte3.putExtra("username", "666");
                    inte3.putExtra("usermail", "666");
                    inte3.putExtra("usergender", "666");
                    inte3.putExtra("userbirthday", "666");
                    inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(inte3);
                    finish();
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Finishes in both branches; when the offline dialog exists, its reference is dropped
        // first.
        if (alertDialog!=null)
        {
            alertDialog=null;
            Ecrire.this.finish();
        }
        else
        {
            Ecrire.this.finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainecrire, menu);
        // Returning true makes the inflated mainecrire menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.profil)
        {
            // Shows a fixed "profil" toast, then opens Voiramis with both ids. Concatenating with
            // an empty string sends the text null if an id is null.
            Toast.makeText(Ecrire.this,"profil",Toast.LENGTH_LONG).show();
            Intent inte2=new Intent(Ecrire.this,Voiramis.class);
            inte2.putExtra("userid",""+user.facebookID);
            inte2.putExtra("userid2",""+user.facebookIDD);
            inte2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(inte2);
            finish();
            return true;
        }
        else if (id == R.id.supprimer)
        {

            // Logs both ids, starts supprime and leaves for Message at once, without waiting for
            // the server answer. The AsyncTask keeps running after this activity finishes.
            Log.i("DEL",""+user.facebookID);
            Log.i("DEL2",""+user.facebookIDD);
            supprime ajtb = new supprime();
            ajtb.execute(user.facebookID,user.facebookIDD);



            // Message receives only the local id.
            Intent inte3 = new Intent(Ecrire.this, Message.class);
            inte3.putExtra("userid", user.facebookID);
            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(inte3);
            finish();




            return true;
        }
        else if (id == R.id.bloquer)
        {
            // Asks for confirmation first. The negative button has no listener, so it only closes
            // the dialog.
            new AlertDialog.Builder(Ecrire.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.b1))
                    .setMessage(getResources().getString(R.string.b2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Here bloque names the inner AsyncTask type, not the boolean field of
                            // the same name. Java tells them apart because a type is expected in a
                            // declaration and after new.
                            bloque bloqu = new bloque();
                            bloqu.execute(user.facebookID,user.facebookIDD);

                            Intent inte3 = new Intent(Ecrire.this, Message.class);
                            inte3.putExtra("userid", user.facebookID);
                            inte3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte3);
                            finish();


                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();

            return true;
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }







    /**
     * Downloads the thread for the two ids passed to execute and appends each returned row to
     * listOfComplexObjects. execute takes exactly two parameters, local id first.
     */
    public class task extends AsyncTask<String, String, Void> {
        /**
         * Built fresh for each task instance, and an AsyncTask runs only once, so this list never
         * mixes parameters from two runs.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the shared result so that a value left by another task is not parsed as this
            // thread.
            result = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();


        }
        @Override
        protected Void doInBackground(String... param) {
            try {
                Log.v("Task", "demarrage");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/newtchat200.php");

                // Form body: masterkey plus idfacebook and idfacebook2, URL-encoded by
                // UrlEncodedFormEntity.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", param[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", param[1]));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Exceptions while building or sending the request are swallowed here.
                HttpResponse response = httpclient.execute(httppost);
                Log.v("Task Reponse", "demarrage");
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }

            //convert response to string
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {

                // Each line is appended with a newline. A two-line response made of [ and ]
                // becomes "[\n]\n", which JSONArray still parses because whitespace between tokens
                // is allowed.
                responseBuilder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();

                // Assigned only after the whole body is read, so a failure while reading skips
                // this assignment.
                result = responseBuilder.toString();

            } catch (Exception e) {

            }


            // Returns nothing; onPostExecute reads the outer result field, not its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(Void result2) {

            // Runs on the UI thread. A null result means the request or the read failed, and only
            // a toast is shown.
            if (result != null) {

                try {
                    // The body must be a JSON array of objects, each holding every key read below.
                    // Otherwise JSONException ends parsing and the res2 toast appears.
                    JSONArray jArray = new JSONArray(result);

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);


                        // Rows added before a failing element stay in the list, even though the
                        // adapter is then not set.
                        listOfComplexObjects.add(new Tuser(json_data.getInt("id"),
                                json_data.getString("idfacebook"),
                                json_data.getString("message"),
                                json_data.getString("idfacebookdestinataire"),
                                json_data.getString("vu"),
                                json_data.getString("date"),
                                json_data.getString("voiremeteur"),
                                json_data.getString("voirdestinataire"),
                                json_data.getInt("photoprincipal"),
                                json_data.getInt("bloque"),
                                json_data.getString("nom")
                        ));
                        // One row with bloque above zero blocks sending for the whole thread; a
                        // row with 0 never clears the flag.
                        if (json_data.getInt("bloque")>0) {
                            bloque = true;
                        }

                    }
                    // Binding happens once, after the loop; setSelection on the last index scrolls
                    // to the newest row.
                    MoncustomTchat adapter = new MoncustomTchat(Ecrire.this, listOfComplexObjects);
                    list.setAdapter(adapter);
                    list.setSelection(listOfComplexObjects.size() - 1);

                } catch (JSONException e) {
                    Toast.makeText(Ecrire.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();

                }

            } else {
                Toast.makeText(Ecrire.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
            }


        }
    }















    /**
     * Posts the two ids to its endpoint when the supprimer menu item is chosen. onPostExecute is
     * empty, so neither success nor failure is reported to the user.
     */
    public class supprime extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();



        }
        @Override
        protected Void doInBackground(String... param) {
            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/susbb.php");

                // Same form fields as task: masterkey, idfacebook and idfacebook2.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", param[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", param[1]));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity = response.getEntity();
                // Exceptions are swallowed, so a network failure is silent here.
                inputStream = entity.getContent();
            } catch (Exception e) {



            }

            //convert response to string
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {

                responseBuilder = new StringBuilder();
                String line = "";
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
        protected void onPostExecute(Void result2) {


        }
    }

    /**
     * Posts the two ids to its endpoint after the block confirmation. Like supprime it reports
     * nothing, and its caller finishes this activity right after execute without waiting.
     */
    public class bloque extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();



        }
        @Override
        protected Void doInBackground(String... param) {
            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/friendbloque.php");

                // Same three form fields as task and supprime.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", param[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", param[1]));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {



            }

            //convert response to string
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {

                responseBuilder = new StringBuilder();
                String line = "";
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
        protected void onPostExecute(Void result2) {


        }
    }

    /**
     * Posts one new message. execute takes the local id, the other id, the text and the formatted
     * date, in that order.
     */
    public class ajoutmessage extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // this message's own answer, null when it was not sent
        String result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onCancelled() {
            cancel(true);
            super.onCancelled();


        }
        @Override
        protected Void doInBackground(String... param) {
            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/friendmessage.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", param[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", param[1]));

                // escapeJava turns control characters and quotes into backslash escapes before
                // form encoding. A line break in the typed text is sent as a backslash followed by
                // n, and a double quote as a backslash followed by the quote.
                nameValuePairs.add(new BasicNameValuePair("message", StringEscapeUtils.escapeJava(param[2])));


                // The date string is the MM/dd/yyyy HH:mm value formatted when the user pressed
                // send.
                nameValuePairs.add(new BasicNameValuePair("date",param[3]));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity = response.getEntity();
                // The stream goes into the shared inputStream field, but the text below is read
                // into this task's own result.
                inputStream = entity.getContent();
            } catch (Exception e) {



            }

            //convert response to string
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {

                responseBuilder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();

                // Assigned only after a full read, so result stays null after any request or read
                // failure.
                result = responseBuilder.toString();

            } catch (Exception e) {



            }




            return null;
        }

        @Override
        protected void onPostExecute(Void result2) {
            // Only failure is reported; a successful answer is neither checked nor shown.
            if (result == null) {
                Toast.makeText(Ecrire.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
            }
        }
    }




    /**
     * Loads an ad for the fixed ad unit. The callback stores it in mInterstitialAd on success and
     * clears it on failure, so showInterstitial sees null until a load completes.
     */
    public void loadInterstitialAd(){
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                mInterstitialAd = null;

            }
        });

    }

    /**
     * Returns the ad currently held, or null when none is loaded.
     */
    public InterstitialAd getInterstitialAd(){
        return mInterstitialAd;
    }

    /**
     * An interstitial is shown once and then cleared. With nothing loaded, the call starts a load
     * instead of showing. Within one screen, once an ad has been shown at counter 2, the trigger
     * at 4 only starts a load if nothing was loaded in between, and that ad can then show at 7.
     */
    public void showInterstitial(Activity activity){

        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            mInterstitialAd = null;
        } else {
            loadInterstitialAd();
        }
    }


}
