/*
 * Shows another member's profile and offers message, flash, block, report and report-content
 * actions on it. onCreate wires the views, the navigation drawer and a banner ad, and reads two
 * ids from the launching Intent. When the network checks pass, it starts the task that posts for
 * the profile. That task's onPostExecute parses the JSON into listOfComplexObjects, renders entry
 * 0 through afficheprofil and, unless the profile is blocked, starts visite. Each action confirms
 * in a dialog, then runs its own one-shot AsyncTask. The tasks share the activity fields is, sb
 * and result, and afficheprofil sets the flash and bloque flags that the handlers read.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voiramis extends AppCompatActivity {
    TextView pseudo ;
    TextView lieu ;
    TextView description ;
    TextView gender ;
    TextView age ;
    TextView icipour ;
    TextView relation ;
    ImageView message ;
    RelativeLayout hhh;
    ImageView flashh ;
    ImageView  laphoto ;
    Button remove ;
    private DrawerLayout drawerLayout;
    ImageView online ;
    Bitmap bitmap;
    View parentLayout;
    /**
     * Becomes true when a flash is sent from this screen or the loaded profile reports flash above
     * zero. While true, both flash handlers only show a toast instead of posting again.
     */
    boolean flash ;
    /**
     * Becomes true only from the loaded profile's bloque value. While true, messaging is refused
     * with a toast and task records no visit.
     */
    boolean bloque ;
    private AdView adView;
    private FrameLayout adContainerView;
    Button signaler, bloquer;
    Button reportcontent;
    /**
     * Base context kept for the network checks in onCreate and for the Glide request in
     * task.onPostExecute.
     */
    Context c ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voiramis);
        // Both flags are reset on every creation and can only turn true later, through
        // afficheprofil or a sent flash.
        flash = false ;
        bloque = false ;
        c = getBaseContext();
        alertDialog = null ;
        fond =  findViewById(R.id.activity_main2);
        online = findViewById(R.id.online) ;
        flashh = findViewById(R.id.flash) ;
        remove = findViewById(R.id.remove);
        // The remove button ends up hidden and takes no layout space, but its click listener below
        // is still attached.
        remove.setVisibility(View.INVISIBLE);
        remove.setVisibility(View.GONE);
        laphoto = findViewById(R.id.laphoto) ;
        signaler = findViewById(R.id.signaler);
        bloquer = findViewById(R.id.bloquer);
        reportcontent = findViewById(R.id.repportcontent);

        // Banner
        MobileAds.initialize(this, initializationStatus -> {});
        adContainerView = findViewById(R.id.ad_view_container);
            // The banner view is built in code and added to its container before loadBanner runs,
            // because loadBanner sizes and loads adView and needs it assigned.
            adView = new AdView(this);
           adView.setAdUnitId("YOUR_AD_UNIT_ID");
            adContainerView.addView(adView);
            loadBanner();


        user = new User();
        intent=getIntent();
        // toString is called on both extras, so the Intent must carry "userid" and "userid2".
        // facebookID fills the drawer header from the local database; facebookIDD is the id that
        // task fetches and shows.
        if (intent!= null) {
            user.facebookID = intent.getStringExtra("userid").toString();
            user.facebookIDD = intent.getStringExtra("userid2").toString();
        }
        // One FriendBDD serves the drawer-header lookups below, and each lookup opens it and
        // closes it again.
        final FriendBDD friendBDD = new FriendBDD(this);
        reportcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the positive button posts, through a fresh reportcontent task, because an
                // AsyncTask instance can execute only once.
                new AlertDialog.Builder(Voiramis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.yyy1))
                        .setMessage(getResources().getString(R.string.yyy2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The toast appears before the request starts, so it does not tell
                                // whether the post reached the server.
                                Toast.makeText(Voiramis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                                // facebookID goes as idfacebook and facebookIDD as idfacebook2,
                                // the same order as signaler, flash and bloque.
                                new reportcontent().execute(user.facebookID, user.facebookIDD);

                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });
        // Same confirm-then-post pattern as report content, but through the signaler task and its
        // own dialog texts.
        signaler.setOnClickListener(v -> new AlertDialog.Builder(Voiramis.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.bbb1))
                .setMessage(getResources().getString(R.string.bbb2))
                .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(Voiramis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                        new signaler().execute(user.facebookID, user.facebookIDD);

                    }

                })
                .setNegativeButton(getResources().getString(R.string.non), null)
                .show());
        bloquer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Voiramis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.b1))
                        .setMessage(getResources().getString(R.string.b2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Voiramis.this, getResources().getString(R.string.bloquer), Toast.LENGTH_LONG).show();
                                // This posts to the server but does not set the bloque field; that
                                // field changes only when a profile is read.
                                new bloque().execute(user.facebookID, user.facebookIDD);
                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });
        // The post runs after the first layout pass, when getWidth returns the real width, so
        // setting height to width makes the photo square. Run earlier, the width would read 0.
        laphoto.post(() -> {

            laphoto.getLayoutParams().height = laphoto.getWidth();
            laphoto.requestLayout();
        });
        // Gives fond the same square sizing after layout.
        fond.post(new Runnable() {
            @Override
            public void run() {
                fond.getLayoutParams().height = fond.getWidth();
                fond.requestLayout();
            }
        });
        hhh = findViewById(R.id.hhh);
        parentLayout = findViewById(R.id.activity_main);
        myToolbar = findViewById(R.id.my_toolbar);
        // The toolbar becomes the action bar here, and the drawer toggle built further down also
        // uses it.
        setSupportActionBar(myToolbar);
        pseudo = (TextView) findViewById(R.id.lenom);
        lieu = (TextView) findViewById(R.id.lieu);
        description = (TextView) findViewById(R.id.description);
        gender = (TextView) findViewById(R.id.gender);
        icipour = (TextView) findViewById(R.id.icipour);
        age = (TextView) findViewById(R.id.age);
        relation = (TextView) findViewById(R.id.relation);
        message = (ImageView) findViewById(R.id.message);
        // Sends only facebookIDD, as idfacebookc. The button is GONE, so this handler runs only if
        // something makes it visible again.
        remove.setOnClickListener(view -> new AlertDialog.Builder(Voiramis.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.c1))
                .setMessage(getResources().getString(R.string.c2))
                .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new supprcompte().execute(user.facebookIDD);

                    }

                })
                .setNegativeButton(getResources().getString(R.string.non), null)
                .show());
        // The stored condition value is read on every tap. With 0, the rules dialog opens, and Yes
        // stores acceptance through updatecondiction; that same tap does not open Ecrire, the next
        // one does. Otherwise a blocked profile gets a toast, and any other opens Ecrire with both
        // ids.
        message.setOnClickListener(view -> {
            FriendBDD bdd = new FriendBDD(this);
            bdd.open();
            int getcondition = bdd.getcondition();
            bdd.close();
            if (getcondition == 0){
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                String msgbody = "\n"+getResources().getString(R.string.vv2)+"\n\n"+getResources().getString(R.string.vv3)+"\n\n"+getResources().getString(R.string.vv4)+"\n\n"+getResources().getString(R.string.vv5);
                builder.setTitle(getResources().getString(R.string.vv1))
                        .setMessage(msgbody)
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // bdd is opened again because it was closed right after the read
                                // above.
                                bdd.open();
                                bdd.updatecondiction();
                                bdd.close();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }else {
                if (bloque){
                    Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(this,Ecrire.class);
                    intent.putExtra("userid",user.facebookID);
                    intent.putExtra("userid2",user.facebookIDD);
                    startActivity(intent);
                }
            }
        });
        // flash is set right after the post is started, before any answer, so later taps only show
        // the tuflash toast whether or not the request succeeded.
        flashh.setOnClickListener(view -> {
            if(flash){
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tuflash), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(Voiramis.this, getResources().getString(R.string.flasher), Toast.LENGTH_LONG).show();
                new flash().execute(user.facebookID, user.facebookIDD);
                flash = true ;
            }
        });
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Every destination except policy starts with NEW_TASK | CLEAR_TASK, which
                        // empties the back stack, and then finishes this activity. The policy
                        // entry opens a browser view and keeps this screen. Every path returns
                        // true so the item shows as selected.
                        switch (item.getItemId()) {

                            case R.id.mesamis:
                                Intent intent = new Intent(Voiramis.this, Mesamis.class);
                                intent.putExtra("userid",user.facebookID);
                                intent.putExtra("choix","1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case R.id.flash:
                                Intent FLASHscreen = new Intent(Voiramis.this, Lesflash.class);
                                FLASHscreen.putExtra("userid",user.facebookID);
                                FLASHscreen.putExtra("choix","1");
                                FLASHscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(FLASHscreen);
                                finish();
                                break;
                            case R.id.moncompte:
                                Intent moncompteScreen = new Intent(Voiramis.this, Moncompte.class);
                                moncompteScreen.putExtra("userid",user.facebookID);
                                moncompteScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(moncompteScreen);
                                finish();
                                break;
                            case R.id.visite:
                                Intent visitScreen = new Intent(Voiramis.this, Vosvisiteur.class);
                                visitScreen.putExtra("userid",user.facebookID);
                                visitScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(visitScreen);
                                finish();
                                break;
                            case R.id.autour:
                                Intent autourScreen = new Intent(Voiramis.this, Autour.class);
                                autourScreen.putExtra("userid",user.facebookID);
                                autourScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(autourScreen);
                                finish();
                                break;
                            // Passes "666" strings in the name, mail, gender and birthday extras,
                            // the same values the offline dialog's OK button sends.
                            case R.id.home:
                                Intent homeScreen = new Intent(Voiramis.this, Information.class);
                                homeScreen.putExtra("userid",user.facebookID);
                                homeScreen.putExtra("username",666+"");
                                homeScreen.putExtra("usermail",666+"");
                                homeScreen.putExtra("usergender",666+"");
                                homeScreen.putExtra("userbirthday",666+"");
                                homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(homeScreen);
                                finish();
                                break;
                            case R.id.policy:
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dating.example/privacy/frienddating/index.html"));
                                startActivity(browserIntent);

                                break;
                            case R.id.enligne:
                                // Only this entry closes the drawer before leaving. drawerLayout
                                // is assigned further down in onCreate, before any item can be
                                // tapped.
                                drawerLayout.closeDrawers();
                                Intent enligneScreen = new Intent(Voiramis.this, Enligne.class);
                                enligneScreen.putExtra("userid",user.facebookID);
                                enligneScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(enligneScreen);
                                finish();
                                break;
                            case R.id.credit:
                                Intent creditScreen = new Intent(Voiramis.this, Credit.class);
                                creditScreen.putExtra("userid",user.facebookID);
                                creditScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(creditScreen);
                                finish();
                                break;
                            case R.id.amis:
                                Intent amisScreen = new Intent(Voiramis.this, Checkamis.class);
                                amisScreen.putExtra("userid",user.facebookID);
                                amisScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(amisScreen);
                                finish();
                                break;
                            case R.id.message:
                                Intent messageScreen = new Intent(Voiramis.this, Message.class);
                                messageScreen.putExtra("userid",user.facebookID);
                                messageScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(messageScreen);
                                finish();
                                break;
                        }
                        return true;
                    }
                });
        // The header shows the name and main photo stored locally for facebookID, not for the
        // profile being viewed.
        View hView =  navigationView.getHeaderView(0);
        ImageView image = hView.findViewById(R.id.imagegrand2);
        TextView textView = (TextView) hView.findViewById(R.id.pseudo);
        friendBDD.open();
        UserF userF = friendBDD.getuser(user.facebookID);
        friendBDD.close();
        // The ""+ concatenation turns a null name into the text "null" instead of throwing.
        textView.setText(userF.getname()+"");

        // ppp is the main-photo index. A failed lookup closes the database and falls back to 0,
        // which matches no branch and leaves the header image as laid out. Indexes 1 to 4 pick the
        // matching recupf file, decoded at 100 by 100.
        int ppp ;
        try{
            friendBDD.open();
            ppp = friendBDD.getphotoprincipal(user.facebookID) ;
            friendBDD.close();
        }catch (Exception e){
            friendBDD.close();
            ppp = 0 ;
        }
        if (ppp == 1){
            image.setImageBitmap(Fonction.decodeFile(Fonction.recupf1(this,user.facebookID),100,100));
        }else if(ppp==2){
            image.setImageBitmap(Fonction.decodeFile(Fonction.recupf2(this,user.facebookID),100,100));
        }else if(ppp==3){
            image.setImageBitmap(Fonction.decodeFile(Fonction.recupf3(this,user.facebookID),100,100));
        }else if(ppp==4){
            image.setImageBitmap(Fonction.decodeFile(Fonction.recupf4(this,user.facebookID),100,100));
        }

        drawerLayout = findViewById(R.id.drawer);

        // The toggle links the drawer to the toolbar's navigation button, so drawerLayout and
        // myToolbar must both be assigned before this line.
        ActionBarDrawerToggle actionBarDrawerToggle =  new ActionBarDrawerToggle(Voiramis.this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Nothing extra to do when the drawer closes
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Nothing extra to do when the drawer opens

                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
        // The profile is fetched only when both network checks pass, and tache keeps the task
        // handle. Otherwise a dialog opens, and its OK button starts Information without clearing
        // the back stack and finishes this screen.
        if (Fonction.haveNetworkConnection(c) && Fonction.moireseau(c) ) {
            tache = new task().execute();
        }else {
            alertDialog = new AlertDialog.Builder(Voiramis.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            Intent homeScreen = new Intent(Voiramis.this, Information.class);
                            homeScreen.putExtra("userid",user.facebookID);
                            homeScreen.putExtra("username",666+"");
                            homeScreen.putExtra("usermail",666+"");
                            homeScreen.putExtra("usergender",666+"");
                            homeScreen.putExtra("userbirthday",666+"");
                            startActivity(homeScreen);
                            finish();

                        }

                    });
            alertDialog.show();
        }
    }
    /**
     * Inflates mainvoir, whose items onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainvoir, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.bloque) {
            new AlertDialog.Builder(Voiramis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.b1))
                    .setMessage(getResources().getString(R.string.b2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Voiramis.this, getResources().getString(R.string.bloquer), Toast.LENGTH_LONG).show();
                            new bloque().execute(user.facebookID, user.facebookIDD);
                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();
            return true;
        }else if(id == R.id.signaler) {
            new AlertDialog.Builder(Voiramis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.bbb1))
                    .setMessage(getResources().getString(R.string.bbb2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Voiramis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                            new signaler().execute(user.facebookID, user.facebookIDD);

                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();
            return true;
        }else if(id == R.id.message) {
            if (bloque) {
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, Ecrire.class);
                intent.putExtra("userid", user.facebookID);
                intent.putExtra("userid2", user.facebookIDD);
                startActivity(intent);
            }
            return true;
        }else if(id == R.id.flash) {
            if (flash) {
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tuflash), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Voiramis.this, getResources().getString(R.string.flasher), Toast.LENGTH_LONG).show();
                new flash().execute(user.facebookID, user.facebookIDD);
                flash = true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fills the text views from listOfComplexObjects.get(i) and sets bloque, flash and the
     * presence icon. An index outside the list throws IndexOutOfBoundsException to the caller, and
     * both call sites in task.onPostExecute catch it.
     */
    public void afficheprofil(int i){
        try {
            pseudo.setText(""+StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getname()));
        }catch (Exception e){
            pseudo.setText(""+listOfComplexObjects.get(i).getname());
        }
        // Exactly "0" is replaced by "No GPS ...", and any other value is shown as received. A
        // null lieu throws here, out to the caller.
        if (listOfComplexObjects.get(i).getlieu().equals("0")){
            lieu.setText("No GPS ...");
        }else{
            lieu.setText(""+listOfComplexObjects.get(i).getlieu());
        }
        try {
            description.setText(""+StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getdescription()));
        }catch (Exception e){
            description.setText(""+listOfComplexObjects.get(i).getdescription());
        }
        // Fonction helpers map the stored gender, icipour and situation values to display text,
        // and the ""+ concatenations keep null values from throwing.
        gender.setText(""+Fonction.genderget(this,listOfComplexObjects.get(i).getgender()+""));
        icipour.setText(""+Fonction.icipourget(this,listOfComplexObjects.get(i).geticipour()+""));
        relation.setText(""+Fonction.situationget(this,listOfComplexObjects.get(i).getsituation()+""));
        try {
            // The name gets one color for "male" and another for "female", and other values keep
            // the layout color. A null gender throws and is ignored.
            if (listOfComplexObjects.get(i).getgender().equals("male")){
                pseudo.setTextColor(Color.parseColor("#0569b3"));
            }else if (listOfComplexObjects.get(i).getgender().equals("female")){
                pseudo.setTextColor(Color.parseColor("#e554ea"));
            }
        }catch (Exception e){

        }
        try {
            // The birthday is split on "/" as day/month/year. "14/07/1990" gives [14, 07, 1990],
            // so getAge receives 1990, 7, 14. Missing parts or non-numbers fall to the catch.
            String  birthday = listOfComplexObjects.get(i).getbirthday() ;
            String getday[] = birthday.split("/");
            int AGE = Fonction.getAge( Integer.parseInt(getday[2]), Integer.parseInt(getday[1]),  Integer.parseInt(getday[0]));
            age.setText(AGE+" "+getResources().getString(R.string.ans));
        }catch (Exception e){
            age.setText("inconu");
        }
        // Any positive value sets the flag, while zero or less leaves it as is, so a flag already
        // true stays true.
        if (listOfComplexObjects.get(i).getbloque()>0){
            bloque = true ;
        }
        if(listOfComplexObjects.get(i).getflash()>0){
            flash = true ;
        }
        try {
            // Minutes since last connection are now in epoch seconds minus derniereconnexion,
            // divided by 60 with Long division, which truncates. 1799 s gives 29 (online), 2700 s
            // gives 45 (away), and 7200 s gives 120 (offline). A non-numeric value throws and
            // shows offline.
            Long uneDate = System.currentTimeMillis() / 1000;
            Long uneDate2 = Long.parseLong(listOfComplexObjects.get(i).getderniereconnexion());
            Long diff = uneDate - uneDate2;
            int dateConnexion = Math.round(diff / 60) ;
            if (dateConnexion < 30) {
                // getIdentifier resolves the platform presence drawable by name at run time.
                int imageResource = getResources().getIdentifier("@android:drawable/presence_online", null, getPackageName());
                online.setImageResource(imageResource);
            } else if (dateConnexion < 120) {
                int imageResource = getResources().getIdentifier("@android:drawable/presence_away", null, getPackageName());
                online.setImageResource(imageResource);
            } else {
                int imageResource = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
                online.setImageResource(imageResource);
            }
        }catch (Exception e){
            e.printStackTrace();
            int imageResource = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
            online.setImageResource(imageResource);
        }

    }
    /**
     * Records a visit by posting both ids and the Unix time in seconds as ladate. It is started
     * only from task.onPostExecute for a profile that is not blocked, and its answer is not used
     * further.
     */
    public class visite extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // its own answer: the profile task, started just before, still has to read Voiramis.result
        String result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendvisite.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", arg0[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", arg0[1]));
                nameValuePairs.add(new BasicNameValuePair("ladate", arg0[2]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            // If the request threw, is keeps its earlier value. When that is null, the reader
            // constructor throws and the catch skips reading.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

        }
    }
    /**
     * Posts the single id it receives as idfacebookc; the remove dialog passes facebookIDD. The
     * body goes into the activity's shared result and is not read afterwards.
     */
    public class supprcompte extends AsyncTask<String, String, Void> {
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
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/0friendsupprimecompte.php");
                // A fresh task instance means a fresh nameValuePairs list, so parameters never
                // pile up across clicks.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebookc", arg0[0]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

        }
    }
    /**
     * Posts both ids for a content report. Like the other action tasks, it writes the activity's
     * result field and leaves onPostExecute empty.
     */
    public class reportcontent extends AsyncTask<String, String, Void> {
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
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendreport.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", arg0[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", arg0[1]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        }
    }
    /**
     * Same form fields as reportcontent, sent to the signaler endpoint.
     */
    public class signaler extends AsyncTask<String, String, Void> {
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
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendsignaler.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", arg0[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", arg0[1]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Same form fields, sent to the flash endpoint. The flash flag is set by the caller, not by
     * this task.
     */
    public class flash extends AsyncTask<String, String, Void> {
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
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendflash.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", arg0[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", arg0[1]));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        }
    }
    /**
     * Same form fields, sent to the bloque endpoint; this task leaves the bloque field unchanged.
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
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendbloque.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", arg0[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", arg0[1]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        }
    }
    /**
     * Fetches the profile shown on this screen. It is started once from onCreate, and its
     * onPostExecute drives rendering and the visit record.
     */
    public class task extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing result first makes a request that yields no body show up as null in
            // onPostExecute, which selects the error branch.
            result = null;
        }
        @Override
        protected void onCancelled() {
            cancel(true);
            super.onCancelled();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/friendvoir.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                // facebookIDD goes as idfacebook and facebookID as idfacebook2, the reverse of the
                // action tasks.
                nameValuePairs.add(new BasicNameValuePair("idfacebook", user.facebookIDD));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", user.facebookID));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {

            }
            // Each line gets "\n" appended, which JSON parsing ignores as whitespace.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Voiramis.this.result names the outer field; the parameter named result here is the
            // task's Void value.
            if (Voiramis.this.result != null) {
                try {
                    // The body must be a JSON array of objects. Each object becomes a UserF in
                    // constructor order, and a missing key or wrong type ends the loop keeping the
                    // entries already added.
                    JSONArray articles = new JSONArray(Voiramis.this.result);
                    for (int i = 0; i < articles.length(); i++) {
                        final JSONObject explrObject = articles.getJSONObject(i);
                        UserF monUser6 = new UserF(explrObject.getInt("id"), explrObject.getString("idfacebook"), explrObject.getString("nom"),
                                explrObject.getString("email"), explrObject.getString("genre"), explrObject.getString("birthday"),
                                explrObject.getString("dateinscription"), explrObject.getString("latitude"), explrObject.getString("longitude"),
                                explrObject.getString("lieu"), explrObject.getString("derniereconnexion"), explrObject.getString("description"),
                                explrObject.getString("icipour"), explrObject.getInt("photoprincipal"), explrObject.getString("situation"),explrObject.getInt("flash"),explrObject.getInt("bloque"));
                        listOfComplexObjects.add(monUser6);
                    }
                } catch (JSONException | ParseException ignored) {
                }
                try {
                    // The photo folder comes from dossierget on entry 0's main-photo index, and
                    // the file path uses the profile id as a directory and as the file name. Glide
                    // sends the custom User-Agent header and shows noimagep while loading and on
                    // error.
                    String photo = Fonction.dossierget(Voiramis.this, "" + listOfComplexObjects.get(0).getphotoprincipal());
                    GlideUrl glideUrl = new GlideUrl("https://api.dating.example/" + listOfComplexObjects.get(0).getfacebookID() + "/" + photo + "/" + listOfComplexObjects.get(0).getfacebookID() + ".jpg", new LazyHeaders.Builder()
                            .addHeader("User-Agent", "MY FRIEND")
                            .build());
                    Glide.with(Voiramis.this.c)
                            .load(glideUrl)
                            .centerCrop()
                            .placeholder(R.drawable.noimagep)
                            .error(R.drawable.noimagep)
                            .into(laphoto);
                    // Glide loads asynchronously, so the text fields are filled without waiting
                    // for the image.
                    afficheprofil(0);
                }catch (Exception ss){
                    try {
                        afficheprofil(0);
                    }catch (Exception e){

                    }
                    fond.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                }
                // bloque is known once the profile is read: a blocked profile records no visit
                Long tsLong = System.currentTimeMillis() / 1000;
                if (bloque){
                    Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();

                }else{
                    new visite().execute(user.facebookID,user.facebookIDD,tsLong+"") ;
                }

            }else {
                // No body was read, so fond shows noimage and the three text views show the
                // network error text, each in its own try.
                fond.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                try {
                    pseudo.setText("error reseau internet");
                }catch (Exception e){

                }
                try {
                    lieu.setText("error reseau internet");
                }catch (Exception e){

                }
                try {
                    description.setText("error reseau internet");
                }catch (Exception e){

                }

            }

        }
    }
    LinearLayout add;
    Intent intent;
    User user;
    AlertDialog alertDialog;
    /**
     * is and sb are reassigned by the doInBackground of every task in this class.
     */
    InputStream is = null;
    StringBuilder sb = null;
    /**
     * Written by task, supprcompte, reportcontent, signaler, flash and bloque; only
     * task.onPostExecute reads it.
     */
    String result = null;
    ImageView fond;
    Toolbar myToolbar;
    /**
     * Holds every profile parsed by task, and only index 0 is displayed.
     */
    List<UserF> listOfComplexObjects = new ArrayList<UserF>();
    /**
     * Holds the profile task started in onCreate; it stays null when the offline dialog is shown
     * instead.
     */
    public AsyncTask<String, String, Void> tache;
    private android.app.AlertDialog mEuDialog;
    /**
     * When true, loadBanner adds the npa=1 network extra, the AdMob way to request
     * non-personalized ads. It starts false.
     */
    public boolean mShowNonPersonalizedAdRequests = false;

    /**
     * Both branches set the adaptive size from getAdSize before loadAd and differ only in the npa
     * extra.
     */
    private void loadBanner() {
        // Create an ad request.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

            // Get the ad size with screen width.
            adView.setAdSize(getAdSize());
            // Start loading the ad.
            adView.loadAd(adRequest);

        }else {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            AdSize adSize = getAdSize();
            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }
    /**
     * Converts the display width from pixels to dp for an anchored adaptive banner. 1080 px at
     * density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
