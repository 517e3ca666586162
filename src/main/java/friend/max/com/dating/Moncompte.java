/*
 * Shows the account settings screen for one user, whose id arrives as the "userid" intent extra,
 * and keeps four on/off privacy switches and a three-way visibility choice in step with a local
 * database through FriendBDD. onCreate first reads the stored values into the widgets. Only when
 * Fonction reports a usable network does it attach listeners that write each change back, so
 * loading the stored state never triggers a write. The same online branch builds the navigation
 * drawer, its header name and photo, the privacy link and the account deletion flow. Deletion runs
 * supprcompte, which posts to the server and, once a reply is read, starts four deletefile tasks
 * and clears local rows before finishing.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Moncompte extends AppCompatActivity {
    Toolbar myToolbar;
    private DrawerLayout drawerLayout;

    Switch visite;
    Switch message;
    Switch flash;
    Switch amis;
    Switch voir;
    TextView supprmoncompte,policy;
    /**
     * The five ints below hold the values read from FriendBDD in onCreate. For the four switch
     * settings, 0 shows the switch on and any other value shows it off. voirr selects one of three
     * radio buttons.
     */
    int amiss;
    int voirr;
    int messsagee;
    int flashh;
    int visitee;

    RadioGroup groupsituation;
    RadioButton radioButton,radioButton2,radioButton3;

    /**
     * Only facebookID of this User is used on this screen; it keys every database read and write
     * and every server request made here.
     */
    User user;
    View parentLayout;
    Intent intent;
    /**
     * is, sb and result are written by the doInBackground of both supprcompte and deletefile, so
     * every task reads its reply into these same three fields. supprcompte's onPostExecute reads
     * result to decide whether to go on.
     */
    InputStream is = null;
    StringBuilder sb = null;
    Context c;
    String result;
    /**
     * Stays null on the online path and is set only when the offline dialog is built;
     * onBackPressed uses that to tell the two cases apart.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moncompte);
        parentLayout = (View) findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // This base context is what the two network checks below receive.
        c=this.getBaseContext();
        alertDialog=null;

        supprmoncompte=(TextView)findViewById(R.id.supprmoncompte);
        visite = (Switch) findViewById(R.id.switch1);
        message = (Switch) findViewById(R.id.switch2);
        flash = (Switch) findViewById(R.id.switch3);
        amis = (Switch) findViewById(R.id.switch4);
        policy=(TextView) findViewById(R.id.policy);
        groupsituation=(RadioGroup)findViewById(R.id.radiosituation);
        radioButton=(RadioButton)findViewById(R.id.radioButton);
        radioButton2= (RadioButton) findViewById(R.id.radioButton2);
        radioButton3=(RadioButton) findViewById(R.id.radioButton3);

        user= new User();

        this.intent = getIntent();
        if(intent!=null){
            // getStringExtra returns null when "userid" is absent, and calling toString on that
            // throws, so the launching screen must supply this extra.
            user.facebookID=intent.getStringExtra("userid").toString();
        }

        // One FriendBDD instance serves the whole screen. It is opened and closed around each read
        // here and around every write in the listeners, which capture this same local variable.
        FriendBDD friendBDD = new FriendBDD(this);
        friendBDD.open();
        visitee=friendBDD.getvisitee(user.facebookID);
        flashh=friendBDD.getflash(user.facebookID);
        messsagee=friendBDD.getmessage(user.facebookID);
        amiss=friendBDD.getamis(user.facebookID);
        voirr=friendBDD.getvoir(user.facebookID);
        friendBDD.close();
        // A stored 0 means checked: visitee 0 turns the visit switch on, while 1 or any other
        // value turns it off. The listeners below write back the same mapping.
        if(visitee==0){
            visite.setChecked(true);
        }
        else{
            visite.setChecked(false);
        }
        if(messsagee==0){
            message.setChecked(true);
        }
        else{
            message.setChecked(false);
        }
        if(flashh==0){
            flash.setChecked(true);
        }
        else{
            flash.setChecked(false);
        }
        if(amiss==0){
            amis.setChecked(true);
        }
        else{
            amis.setChecked(false);
        }
        // voirr 0 selects radioButton3, 1 selects radioButton and 2 selects radioButton2. Any
        // other value leaves the group with no selection.
        if(voirr==0){
            radioButton3.setChecked(true);
        }
        if(voirr==1){
            radioButton.setChecked(true);
        }
        if(voirr==2){
            radioButton2.setChecked(true);
        }
        // Listeners are attached only after the stored state was applied above, so those
        // setChecked calls do not write anything back. On the offline branch no listener is
        // attached at all, so a toggle there is not stored.
        if (Fonction.haveNetworkConnection(c) && Fonction.moireseau(c)) {
            amis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked writes 0 and unchecked writes 1, matching how onCreate maps the
                    // value back, so the switch keeps its state the next time this screen opens.
                    if (isChecked) {
                        friendBDD.open();
                        friendBDD.updateamis(user.facebookID, 0);
                        friendBDD.close();
                    }
                    if (!isChecked) {
                        friendBDD.open();
                        friendBDD.updateamis(user.facebookID, 1);
                        friendBDD.close();
                    }
                }
            });
            message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        friendBDD.open();
                        friendBDD.updatemessage(user.facebookID, 0);
                        friendBDD.close();
                    }
                    if (!isChecked) {
                        friendBDD.open();
                        friendBDD.updatemessage(user.facebookID, 1);
                        friendBDD.close();
                    }
                }
            });
            flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        friendBDD.open();
                        friendBDD.updateflash(user.facebookID, 0);
                        friendBDD.close();
                    }
                    if (!isChecked) {
                        friendBDD.open();
                        friendBDD.updateflash(user.facebookID, 1);
                        friendBDD.close();
                    }
                }
            });
            visite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        friendBDD.open();
                        friendBDD.updatevisite(user.facebookID, 0);
                        friendBDD.close();
                    }
                    if (!isChecked) {
                        friendBDD.open();
                        friendBDD.updatevisite(user.facebookID, 1);
                        friendBDD.close();
                    }
                }
            });

            // The handler ignores checkedId and asks each button instead. Because the group allows
            // one selection, at most one write runs: radioButton stores 1, radioButton2 stores 2
            // and radioButton3 stores 0.
            groupsituation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    boolean checked1 = radioButton.isChecked();
                    boolean checked2 = radioButton2.isChecked();
                    boolean checked3 = radioButton3.isChecked();
                    if(checked1){
                        friendBDD.open();
                        friendBDD.updatevoir(user.facebookID,1);
                        friendBDD.close();
                    }
                    if(checked2){
                        friendBDD.open();
                        friendBDD.updatevoir(user.facebookID,2);
                        friendBDD.close();
                    }
                    if(checked3){
                        friendBDD.open();
                        friendBDD.updatevoir(user.facebookID,0);
                        friendBDD.close();
                    }

                }
            });
            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // Most destinations start their screen with the user's id and the
                            // NEW_TASK and CLEAR_TASK flags, which replace the current task, and
                            // then call finish. The exceptions are the drawer's own entry and the
                            // privacy link.
                            switch (menuItem.getItemId()) {
                                case R.id.moncompte:
                                    // Selecting the current screen only closes the drawer.
                                    drawerLayout.closeDrawers();

                                    break;
                                case R.id.home:
                                    // Information is started with the fixed value "666" for name,
                                    // mail, gender and birthday, the same extras that
                                    // onBackPressed and the offline dialog pass.
                                    Intent intent9 = new Intent(Moncompte.this, Information.class);
                                    intent9.putExtra("userid", user.facebookID);
                                    intent9.putExtra("username", "666");
                                    intent9.putExtra("usermail", "666");
                                    intent9.putExtra("usergender", "666");
                                    intent9.putExtra("userbirthday", "666");
                                    intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent9);
                                    finish();

                                    break;
                                case R.id.amis:
                                    Intent intent = new Intent(Moncompte.this, Checkamis.class);
                                    intent.putExtra("userid", user.facebookID);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case R.id.message:
                                    Intent intent99 = new Intent(Moncompte.this, Message.class);
                                    intent99.putExtra("userid", user.facebookID);
                                    intent99.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent99);
                                    finish();
                                    break;
                                case R.id.autour:
                                    Intent intent2 = new Intent(Moncompte.this, Autour.class);
                                    intent2.putExtra("userid", user.facebookID);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent2);
                                    finish();
                                    break;
                                case R.id.flash:
                                    Intent intent3 = new Intent(Moncompte.this, Lesflash.class);
                                    intent3.putExtra("userid", user.facebookID);
                                    // Lesflash, and Mesamis below, also receive "choix" set to
                                    // "1".
                                    intent3.putExtra("choix", "1");
                                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent3);
                                    finish();
                                    break;
                                case R.id.mesamis:
                                    Intent intent33 = new Intent(Moncompte.this, Mesamis.class);
                                    intent33.putExtra("userid", user.facebookID);
                                    intent33.putExtra("choix", "1");
                                    intent33.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent33);
                                    finish();
                                    break;
                                case R.id.enligne:
                                    drawerLayout.closeDrawers();
                                    Intent intent4 = new Intent(Moncompte.this, Enligne.class);
                                    intent4.putExtra("userid", user.facebookID);
                                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent4);
                                    finish();
                                    break;
                                case R.id.credit:
                                    Intent intent5 = new Intent(Moncompte.this, Credit.class);
                                    intent5.putExtra("userid", user.facebookID);
                                    intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent5);
                                    finish();
                                    break;
                                case R.id.visite:
                                    Intent intent6 = new Intent(Moncompte.this, Vosvisiteur.class);
                                    intent6.putExtra("userid", user.facebookID);
                                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent6);
                                    finish();
                                    break;
                                // The privacy item opens the page in a browser without calling
                                // finish, so this screen stays underneath.
                                case R.id.policy:
                                    Intent browserIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://devstudio.example/privacy/frienddating/index.html"));
                                    startActivity(browserIntent);
                            }

                            // Returning true for every item, listed or not, reports the selection
                            // as handled.
                            return true;
                        }
                    });
            View headerView = navigationView.getHeaderView(0);
            ImageView profileImage = (ImageView) headerView.findViewById(R.id.imagegrand2);
            TextView fbname = (TextView) headerView.findViewById(R.id.pseudo);
            friendBDD.open();
            // The header name comes from the stored user row; concatenating it with an empty
            // string turns the value into text before it is set.
            UserF recup = friendBDD.getuser(user.facebookID);
            friendBDD.close();
            fbname.setText("" + recup.getname());
            // All four photo files are looked up here, but only the one picked by photoprincipal
            // is decoded.
            File f1=Fonction.recupf1(this,user.facebookID);
            File f2=Fonction.recupf2(this,user.facebookID);
            File f3=Fonction.recupf3(this,user.facebookID);
            File f4=Fonction.recupf4(this,user.facebookID);
            // Defaults to 0, so a failed read, caught and ignored below, sets no header image.
            // Values 1 to 4 pick f1 to f4; for example 3 decodes f3 with the arguments 100 and
            // 100. Any other value also sets no image.
            int photoprincipal=0;
            try{
                friendBDD.open();
                Log.e("CHECKPHOTO PRINCIPAL",""+user.facebookID);
                photoprincipal=friendBDD.getphotoprincipal(user.facebookID);
                friendBDD.close();
            }catch(Exception e){

            }

            if(photoprincipal==1){
                profileImage.setImageBitmap(Fonction.decodeFile(f1,100,100));
            }
            else{
                if(photoprincipal==2){
                    profileImage.setImageBitmap(Fonction.decodeFile(f2,100,100));
                }
                else {
                    if(photoprincipal==3){
                        profileImage.setImageBitmap(Fonction.decodeFile(f3,100,100));
                    }
                    else{
                        if (photoprincipal==4){
                            profileImage.setImageBitmap(Fonction.decodeFile(f4,100,100));
                        }
                    }
                }
            }

            // drawerLayout is assigned after the navigation listener that uses it was registered;
            // the listener reads it only when an item is tapped, by which time this assignment has
            // run.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

            // The toggle ties the toolbar's drawer button to drawerLayout; both overrides only
            // call the superclass.
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {

                /**
                 * Called when a drawer has settled in a completely closed state.
                 */
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);

                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 */
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                }
            };
            //setting the actionbar toggle to drawer layout
            drawerLayout.addDrawerListener(mDrawerToggle);

            //calling sync state is necessary or else your hamburger icon wont show up
            mDrawerToggle.syncState();

            // The on-screen policy text opens the privacy page in a browser, as the drawer item
            // does, and leaves this screen open.
            policy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    Intent browserIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse("http://devstudio.example/privacy/frienddating/index.html"));
                    startActivity(browserIntent);
                }
            });

            supprmoncompte.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Deletion needs confirmation. Only the positive button starts supprcompte
                    // with the user's id; the negative button passes a null listener, which just
                    // closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Moncompte.this);

                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(getResources().getString(R.string.c1));
                    builder.setMessage(getResources().getString(R.string.c2));
                    builder.setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new supprcompte().execute(user.facebookID);
                        }
                    }).setNegativeButton(getResources().getString(R.string.non), null).show();

                }
            });
        } else {
            // On the offline path, the dialog's single OK button closes it and opens Information
            // in a fresh task. Keeping the dialog in alertDialog also changes what the back button
            // does.
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent9 = new Intent(Moncompte.this, Information.class);
                    intent9.putExtra("userid", user.facebookID);
                    intent9.putExtra("username", "666");
                    intent9.putExtra("usermail", "666");
                    intent9.putExtra("usergender", "666");
                    intent9.putExtra("userbirthday", "666");
                    intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent9);
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("backpressed", "onBackPressed Called");
        // When the offline dialog exists, back just finishes, since that dialog is the way on to
        // Information. Otherwise back opens Information in a new, cleared task with the same "666"
        // extras and then finishes.
        if (alertDialog!=null){
            finish();
        }else {
            Intent intent9 =  new Intent(Moncompte.this, Information.class);
            intent9.putExtra("userid", user.facebookID);
            intent9.putExtra("username","666");
            intent9.putExtra("usermail","666");
            intent9.putExtra("usergender","666");
            intent9.putExtra("userbirthday","666");
            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent9);
            finish();
        }

    }

    /**
     * Sends the account deletion request for the id given as the first execute argument. Then, on
     * the UI thread, it removes the user's remote photos and local rows.
     */
    public class supprcompte extends AsyncTask<String, String, Void> {
        /**
         * An AsyncTask instance can run only once, so this per-instance list only ever holds the
         * two form fields of that single request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ", "START");

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Void doInBackground(String... param) {

            // Any failure while building or sending the request is swallowed, and is then keeps
            // whatever it held before. If that is null, building the reader below throws, and that
            // error is swallowed too.
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.devstudio.example/friendsupprimecompte.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebookc", param[0]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {
            }
            // The body is read line by line, with a newline after each line, so a one-line reply
            // "ok" becomes "ok\n". The try-with-resources closes the reader even though is is also
            // closed inside it.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                result = sb.toString();

            } catch (Exception e) {

            }

            // Nothing is returned; the outcome reaches onPostExecute only through the result
            // field.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // the server kept the account: nothing is deleted here either
            if (Moncompte.this.result == null) {
                Toast.makeText(Moncompte.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
                return;
            }
            // Each of the four photo slots gets its own deletefile task with two paths built from
            // the id. For id 42, the image2 call sends 42/image2/42.jpg and 42/image2/42t.jpg. The
            // tasks are started and not awaited, so the activity can finish before they complete.
            new deletefile().execute(user.facebookID + "/imageprincipal/" + user.facebookID + ".jpg", user.facebookID + "/imageprincipal/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image2/" + user.facebookID + ".jpg", user.facebookID + "/image2/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image3/" + user.facebookID + ".jpg", user.facebookID + "/image3/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image4/" + user.facebookID + ".jpg", user.facebookID + "/image4/" + user.facebookID + "t.jpg");
            // deletefin removes this user's local data. countlocal is then read after a fresh open
            // and close.
            FriendBDD bdd=new FriendBDD(Moncompte.this);
            bdd.open();
            bdd.deletefin(user.facebookID);
            bdd.close();
            bdd.open();
            int compte=bdd.countlocal();
            bdd.close();


            // With a count of 0 the screen simply closes. Otherwise deletelocal is also called
            // with the device's ANDROID_ID, and then the screen closes.
            if (compte==0){
                finish();
            }
            else{
                bdd.open();
                bdd.deletelocal(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bdd.close();
                finish();
            }
        }
    }

    /**
     * Asks the server to delete two files, passed as the first and second execute arguments.
     * Callers supply both, because a missing second argument makes param[1] throw inside the
     * swallowed try.
     */
    public class deletefile extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ", "START");

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Void doInBackground(String... param) {

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.devstudio.example/deletefile.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                // "file" and "file2" carry param[0] and param[1] in that order, matching the .jpg
                // then t.jpg order that supprcompte passes.
                nameValuePairs.add(new BasicNameValuePair("file", param[0]));
                nameValuePairs.add(new BasicNameValuePair("file2", param[1]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                is = entity.getContent();
            } catch (Exception e) {
            }
            // Reads the reply into the shared result field the same way supprcompte does, naming
            // the UTF-8 charset by string.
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


}
