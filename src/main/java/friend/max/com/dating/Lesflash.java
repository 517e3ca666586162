/*
 * Shows a grid of users fetched from a server for one of several list types, inside a navigation
 * drawer that leads to the app's other screens. onCreate reads the user id and "choix" from the
 * launching intent. It fills the drawer header from the local FriendBDD database and an image file
 * on external storage. If both network checks pass, it runs the inner task with the id and a type
 * string; otherwise it shows an alert that leads to Information. The task posts the id and type as
 * form fields and leaves the raw response in the shared result field. onPostExecute then parses
 * result as a JSON array into listOfComplexObjects, sorts it by derniereconnexion and binds it to
 * the grid.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lesflash extends AppCompatActivity{
    /**
     * Filled only by task.onPostExecute, one UserFL per object in the JSON array, and then handed
     * to the grid adapter.
     */
    List<UserFL> listOfComplexObjects = new ArrayList<UserFL>();
    Toolbar myToolbar;
    private DrawerLayout drawerLayout;
    GridView list ;
    Context context;
    ProgressBar progress;
    TextView rien;
    User user;
    /**
     * List type taken from the launching intent. "1", "2" and "3" are sent to the server as they
     * are; any other value, including the initial empty string, makes onCreate request type "1".
     */
    String choix;
    Intent intent;
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;
    /**
     * These three fields are shared with task. doInBackground writes them on the worker thread,
     * and onPostExecute reads result. result stays null when the request or the read fails, which
     * sends onPostExecute to the alert branch.
     */
    String result;
    EditText nom;
    EditText description;
    View parentLayout;
    /**
     * Set once either network alert (in onCreate or in onPostExecute) has been created.
     * onBackPressed uses it to choose between simply finishing and returning to Information.
     */
    AlertDialog alertDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesflash);
        parentLayout = findViewById(R.id.activity_main);
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        alertDialog=null;
        list = (GridView) findViewById(R.id.list);
        context=getBaseContext();
        user = new User();
        intent=getIntent();
        choix="";
        // choix is only replaced when there is an intent; otherwise it keeps the empty string set
        // above.
        if (intent!=null) {
            user.facebookID = intent.getStringExtra("userid").toString();
            choix = intent.getStringExtra("choix").toString();
        }
        final FriendBDD friendBDD = new FriendBDD(Lesflash.this);
        progress=findViewById(R.id.progress);
        rien=findViewById(R.id.rien);
        // GONE also takes the empty-list message out of the layout. It is made visible only when
        // the parsed list is empty or parsing fails.
        rien.setVisibility(View.INVISIBLE);
        rien.setVisibility(View.GONE);
        final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Every drawer item except flash starts another screen with the current user id and the
        // CLEAR_TOP | NEW_TASK flags, then finishes this activity. flash only closes the drawer
        // because it names this screen. Returning true for all items marks the selection as
        // handled.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int itemid = menuItem.getItemId();
                        switch (itemid) {

                            case R.id.home:
                                intent = new Intent(Lesflash.this, Information.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.putExtra("username", "666");
                                intent.putExtra("usermail", "666");
                                intent.putExtra("usergender", "666");
                                intent.putExtra("userbirthday", "666");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.message:
                                intent = new Intent(Lesflash.this, Message.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.mesamis:
                                intent = new Intent(Lesflash.this, Mesamis.class);
                                intent.putExtra("userid", user.facebookID);
                                // Mesamis is also handed a list type, always "1" from this drawer.
                                intent.putExtra("choix", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.flash:
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.visite:
                                intent = new Intent(Lesflash.this, Vosvisiteur.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.moncompte:
                                intent = new Intent(Lesflash.this, Moncompte.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.autour:
                                intent = new Intent(Lesflash.this, Autour.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case R.id.amis:
                                intent = new Intent(Lesflash.this, Checkamis.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case R.id.credit:
                                intent = new Intent(Lesflash.this, Credit.class);
                                intent.putExtra("userid", user.facebookID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                        }

                        return true;
                    }
                });

        View header = navigationView.getHeaderView(0);
        ImageView imagegrand2 = (ImageView) header.findViewById(R.id.imagegrand2);
        TextView pseudo = (TextView) header.findViewById(R.id.pseudo);
        // The database is opened just for this read and closed right after, as it is for the photo
        // lookup below.
        friendBDD.open();
        UserF userF=friendBDD.getuser((user.facebookID));
        friendBDD.close();
        pseudo.setText(userF.getname() + "");
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/friend.max.com.dating/images/imageprincipal/" + user.facebookID + ".jpg");
        File mediaStorageDir2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/friend.max.com.dating/images/image2/" + user.facebookID + ".jpg");
        File mediaStorageDir3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/friend.max.com.dating/images/image3/" + user.facebookID + ".jpg");
        File mediaStorageDir4 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/friend.max.com.dating/images/image4/" + user.facebookID + ".jpg");
        // photo says which of the four stored images is the main one. 1 maps to imageprincipal,
        // and 2, 3 and 4 map to image2, image3 and image4. For example, a value of 3 decodes
        // images/image3/<id>.jpg at 100 by 100 into the header. 0, which is also used when the
        // lookup throws, or any other value, leaves the header image unchanged.
        int photo = 0;
        try {
            friendBDD.open();
            Log.e("CHECKPHOTO PRINCIPAL", "" + user.facebookID);
            photo = friendBDD.getphotoprincipal(user.facebookID);
            friendBDD.close();
        } catch (Exception e) {
            // The close is repeated here so that a throwing getphotoprincipal does not leave the
            // database open.
            friendBDD.close();
            photo = 0;
        }
        if (photo == 1) {
            imagegrand2.setImageBitmap(Fonction.decodeFile(mediaStorageDir, 100, 100));
        } else if (photo == 2) {
            imagegrand2.setImageBitmap(Fonction.decodeFile(mediaStorageDir2, 100, 100));
        } else if (photo == 3) {
            imagegrand2.setImageBitmap(Fonction.decodeFile(mediaStorageDir3, 100, 100));
        } else if (photo == 4) {
            imagegrand2.setImageBitmap(Fonction.decodeFile(mediaStorageDir4, 100, 100));
        }
        // The toggle ties the drawer to the toolbar's navigation button. syncState must run after
        // the listener is added so the icon matches the drawer's current open or closed state.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);

            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Both Fonction checks must succeed before any request is made. Otherwise no task runs and
        // the alert below is the only way onward besides Back.
        if (Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)) {
            if (choix.equals("1")) {
                new task().execute(new String[]{(user.facebookID), "1"});
            } else if (choix.equals("2")) {
                new task().execute(new String[]{(user.facebookID), "2"});
            } else if (choix.equals("3")){
                new task().execute(new String[]{(user.facebookID), "3"});
            }
            else {
                new task().execute(new String[]{(user.facebookID), "1"});
            }
        }
        else
        {
            // Pressing OK dismisses the alert and opens Information with the same extras the
            // drawer's home item uses. Assigning alertDialog here also changes how onBackPressed
            // behaves.
            alertDialog = new AlertDialog.Builder(Lesflash.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            intent = new Intent(Lesflash.this, Information.class);
                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("username", "666");
                            intent.putExtra("usermail", "666");
                            intent.putExtra("usergender", "666");
                            intent.putExtra("userbirthday", "666");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The mainflash menu supplies the flash1 to flash4 items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.mainflash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // flash1, flash2 and flash3 relaunch this same activity with choix "1", "2" or "3".
        // CLEAR_TOP together with finish() keeps a single instance, and the new onCreate fetches
        // that list type.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.flash1) {
            Intent intent = new Intent(Lesflash.this, Lesflash.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("choix", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        else if (id == R.id.flash2) {
            Intent intent = new Intent(Lesflash.this, Lesflash.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("choix", "2");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        else if (id == R.id.flash3) {
            Intent intent = new Intent(Lesflash.this, Lesflash.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("choix", "3");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        else if (id == R.id.flash4) {
            // flash4 starts a task with type "4" and, without waiting for it, relaunches this
            // activity with choix "1".
            new task().execute(new String[] { user.facebookID, "4" });
            Intent intent = new Intent(Lesflash.this, Lesflash.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("choix", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * After the default Back handling, the method chooses where to go. If a network alert was ever
     * created it just finishes; otherwise it opens Information with the same extras as the
     * drawer's home item.
     */
    public void onBackPressed() {
        super.onBackPressed();
            if (alertDialog!=null)
            {
                finish();
            }
            else {
                Intent intent = new Intent(Lesflash.this, Information.class);
                intent.putExtra("userid", user.facebookID);
                intent.putExtra("username", "666");
                intent.putExtra("usermail", "666");
                intent.putExtra("usergender", "666");
                intent.putExtra("userbirthday", "666");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
    }

    /**
     * Posts the form to the server and fills the grid. params[0] is the user id and params[1] is
     * the type string. A new instance is created for each request, because an AsyncTask can run
     * only once.
     */
    public class task extends AsyncTask<String, String, Void> {
        /**
         * Belongs to the instance, so each request carries exactly the three pairs added in
         * doInBackground.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any response left by an earlier task, so a failed request cannot redisplay
            // old data.
            result = null;
        }

        @Override
        protected void onCancelled() {
            this.cancel(true);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(final String... params) {
            try {
                final DefaultHttpClient httpClient = new DefaultHttpClient();
                final HttpPost httpPost = new HttpPost("https://api.example/friendlesflash.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("type", params[1]));
                // Sends the masterkey, idfacebook and type fields as a URL-encoded form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse httpResponse = httpClient.execute(httpPost);
                final HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
            } catch (final Exception e) {
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                responseBuilder = new StringBuilder();
                String line;
                // readLine drops line terminators, so "\n" is appended after each line. The text
                // keeps its line structure, and the trailing newline does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
                return null;
            } catch (final Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void v) {
            // A null result means the request or read failed, and leads to the alert in the else
            // branch.
            if (result != null) {
                try {
                    final JSONArray myarray = new JSONArray(result);
                    // i counts parsed entries, so it ends equal to myarray.length(). When it is 0
                    // the empty-list message is shown after the empty adapter is set.
                    int i = 0;
                    for (int j = 0; j < myarray.length(); ++j) {
                        // Every object must carry all seven keys with convertible values. A
                        // missing key or a non-numeric id or photoprincipal throws JSONException,
                        // skips the adapter, and shows the empty-list message.
                        final JSONObject c = myarray.getJSONObject(j);
                        final int id = c.getInt("id");
                        final String idfacebook = c.getString("idfacebook");
                        final String nom = c.getString("nom");
                        final String latitude = c.getString("latitude");
                        final String longitude = c.getString("longitude");
                        final String derniereconnexion = c.getString("derniereconnexion");
                        final int photoprincipale = c.getInt("photoprincipal");
                        UserFL user = new UserFL(id, idfacebook, nom, latitude, longitude, derniereconnexion, photoprincipale);
                        listOfComplexObjects.add(user);
                        ++i;
                    }
                    try {
                        // Orders users by their derniereconnexion strings compared character by
                        // character, ignoring case, not by numeric value. For example, "10" sorts
                        // before "9" because '1' < '9'. If the comparison throws, the list stays
                        // in server order and is still shown.
                        Collections.sort(listOfComplexObjects, new Comparator() {
                            public int compare(final Object o1, final Object o2) {
                                final String x1 = ((UserFL) o1).getderniereconnexion();
                                final String x2 = ((UserFL) o2).getderniereconnexion();
                                return x1.compareToIgnoreCase(x2);
                            }
                        });
                    } catch (Exception e) {
                    }
                    // The adapter is built only after sorting, so the grid shows the sorted order.
                    final Moncustomadapterautour adapter = new Moncustomadapterautour(Lesflash.this, listOfComplexObjects);
                    list.setAdapter(adapter);
                    progress.setVisibility(View.INVISIBLE);
                    if (i == 0) {
                        rien.setVisibility(View.VISIBLE);
                    }
                } catch (final JSONException e) {
                    // A malformed response hides the spinner and shows the empty-list message
                    // rather than the network alert.
                    progress.setVisibility(View.INVISIBLE);
                    rien.setVisibility(View.VISIBLE);
                } catch (final ParseException e2) {
                    progress.setVisibility(View.INVISIBLE);
                    rien.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    // This is the same alert as in onCreate, but the Information intent here is
                    // started without the CLEAR_TOP and NEW_TASK flags. Any exception while
                    // building or showing it is ignored.
                    alertDialog = new AlertDialog.Builder(Lesflash.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.res1));
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setMessage(getResources().getString(R.string.res2));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    intent = new Intent(Lesflash.this, Information.class);
                                    intent.putExtra("userid", user.facebookID);
                                    intent.putExtra("username", "666");
                                    intent.putExtra("usermail", "666");
                                    intent.putExtra("usergender", "666");
                                    intent.putExtra("userbirthday", "666");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    alertDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }
}
