/*
 * Shows a grid of other users near the signed-in user, whose id arrives in the "userid" intent
 * extra. onCreate builds the toolbar, banner ad, navigation drawer and a header filled from the
 * local FriendBDD store. If both Fonction network checks pass, it reads the stored coordinates and
 * getvoir value and starts task, which posts them to the server on a worker thread. The reply text
 * goes into the shared result field. onPostExecute parses it as a JSON array of UserFL objects for
 * the grid, or shows a dialog that leads back to Information.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Autour extends AppCompatActivity {
	
	
	Toolbar myToolbar;
	private DrawerLayout drawerLayout;
	User user;
	GridView list;
	ProgressBar progress;
	InputStream inputStream = null;
	/**
	 * Written by task on its worker thread and read back in onPostExecute; onPreExecute resets it
	 * to null, so null after a run means the request or the read failed.
	 */
	String result = null;
	StringBuilder responseBuilder = null;
	/**
	 * Gets one UserFL per element of the server's JSON array in onPostExecute and is handed as is
	 * to the grid adapter.
	 */
	List<UserFL> listOfComplexObjects = new ArrayList<UserFL>();
	public AsyncTask<String, String, Void> tache;
	/**
	 * alertDialog stays null unless the offline dialog or the load-failure dialog is built;
	 * onBackPressed uses that to choose where back leads.
	 */
	Context context; View parentLayout; AlertDialog alertDialog; Intent intent;
	/**
	 * When true, loadBanner adds the npa=1 extra to the ad request; it starts false.
	 */
	public boolean mShowNonPersonalizedAdRequests = false;

	// Dès la crétion de l'activité
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autour);
		context = getBaseContext();
		alertDialog = null;

		parentLayout = findViewById(R.id.activity_main);

		myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		
		user=new User();

		// The caller must pass a "userid" extra: its value keys every local database lookup, the
		// server request and every screen opened from here.
		intent = getIntent();
		if (intent != null) {
			user.facebookID= intent.getStringExtra("userid").toString();
		}

		// The completion callback is empty and the banner below is requested right away, without
		// waiting for initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// The unit id is set and the view attached before loadBanner, which then sets the size and
		// loads.
		adContainerView = findViewById(R.id.ad_view_container);
		adView = new AdView(Autour.this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adContainerView.addView(adView);
		loadBanner();

		progress=(ProgressBar)findViewById(R.id.progress);

		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

		// Most drawer items start another screen with the user id and task-clearing flags, then
		// finish this one. The autour item only closes the drawer, and policy opens a web page
		// while this screen stays open.
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						switch (menuItem.getItemId()) {

							case R.id.home:
								Intent intentberiche = new Intent(Autour.this, Information.class);
								intentberiche.putExtra("userid", user.facebookID);
								intentberiche.putExtra("username", "666");
								intentberiche.putExtra("usermail", "666");
								intentberiche.putExtra("usergender", "666");
								intentberiche.putExtra("userbirthday", "666");
								intentberiche.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentberiche);
								finish();
								break;

							case R.id.amis:
								Intent intentamis = new Intent(Autour.this, Checkamis.class);
								intentamis.putExtra("userid", user.facebookID);
								intentamis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentamis);
								finish();
								break;

							case R.id.flash:
								Intent intentflash = new Intent(Autour.this, Lesflash.class);
								intentflash.putExtra("userid", user.facebookID);
								intentflash.putExtra("choix", "1");
								intentflash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentflash);
								finish();
								break;

							case R.id.moncompte:
								Intent intentmoncompte = new Intent(Autour.this, Moncompte.class);
								intentmoncompte.putExtra("userid", user.facebookID);
								intentmoncompte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentmoncompte);
								finish();
								break;

							case R.id.visite:
								Intent intentvisite = new Intent(Autour.this, Vosvisiteur.class);
								intentvisite.putExtra("userid", user.facebookID);
								intentvisite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentvisite);
								finish();
								break;

							case R.id.mesamis:
								Intent intentmesamis = new Intent(Autour.this, Mesamis.class);
								intentmesamis.putExtra("userid", user.facebookID);
								intentmesamis.putExtra("choix", "1");
								intentmesamis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentmesamis);
								finish();
								break;

							case R.id.message:
								// drawerLayout is assigned further down in onCreate; this listener
								// only runs on a later tap, after that assignment.
								drawerLayout.closeDrawers();
								Intent intentmessage = new Intent(Autour.this, Message.class);
								intentmessage.putExtra("userid", user.facebookID);
								intentmessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentmessage);
								finish();
								break;

							case R.id.enligne:
								drawerLayout.closeDrawers();
								Intent intentenligne = new Intent(Autour.this, Enligne.class);
								intentenligne.putExtra("userid", user.facebookID);
								intentenligne.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentenligne);
								finish();
								break;

							case R.id.autour:
								drawerLayout.closeDrawers();
								break;

							case R.id.credit:
								Intent intentcredit = new Intent(Autour.this, Credit.class);
								intentcredit.putExtra("userid", user.facebookID);
								intentcredit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentcredit);
								finish();
								break;

							case R.id.policy:
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy/frienddating/index.html"));
								startActivity(intent);
								break;

						}
						return true;
					}

				});

		View header = navigationView.getHeaderView(0);
		ImageView avatar = (ImageView) header.findViewById(R.id.imagegrand2);
		TextView username = (TextView) header.findViewById(R.id.pseudo);
        UserF bd;
        FriendBDD friendbdd = new FriendBDD(Autour.this);
        friendbdd.open();
        bd = friendbdd.getuser(user.facebookID);
        friendbdd.close();
        username.setText(bd.getname()+"");
        // Selects which of four stored photos becomes the avatar: values 1 to 4 map to recupf1 to
        // recupf4. Any other value leaves the header's default image, as does 0, which is also
        // used when the query throws.
        int photoprincipal = 0;
        try
        {
        	friendbdd.open();
        	photoprincipal = friendbdd.getphotoprincipal(user.facebookID);
    	friendbdd.close();
        }
		catch(Exception ex){
			photoprincipal = 0;
        }
        if(photoprincipal==1)
        {
        	File path = Fonction.recupf1(Autour.this, user.facebookID);
			Bitmap bit = Fonction.decodeFile(path, 100, 100);
						avatar.setImageBitmap(bit);
        }
        else if(photoprincipal==2)
        {
        	File path = Fonction.recupf2(Autour.this, user.facebookID);
			Bitmap bit = Fonction.decodeFile(path, 100, 100);
						avatar.setImageBitmap(bit);
        }
        else if(photoprincipal==3)
        {
        	File path = Fonction.recupf3(Autour.this, user.facebookID);
			Bitmap bit = Fonction.decodeFile(path, 100, 100);
						avatar.setImageBitmap(bit);
        }
        else if(photoprincipal==4)
        {
        	File path = Fonction.recupf4(Autour.this, user.facebookID);
			Bitmap bit = Fonction.decodeFile(path, 100, 100);
						avatar.setImageBitmap(bit);
        }

		list=(GridView) findViewById(R.id.listview);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
	     ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {
	       
	        public void onDrawerClosed(View view) {
	            super.onDrawerClosed(view);
	        }

	    
	        public void onDrawerOpened(View drawerView) {
	            super.onDrawerOpened(drawerView);
	        }
	    };
	    
	    // Registering the toggle and calling syncState keeps the toolbar's drawer icon in step
	    // with the drawer's open or closed state.
	    drawerLayout.addDrawerListener(drawerToggle);
	    drawerToggle.syncState();

				// The request is only sent when both Fonction checks pass; otherwise a dialog is
				// shown and its OK button opens Information and finishes this screen.
				if (Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)) {
					UserF profil = new UserF();
					friendbdd.open();
					profil = friendbdd.getuser(user.facebookID);
					friendbdd.close();
					int rayonchoisi=0;
					friendbdd.open();
					rayonchoisi=friendbdd.getvoir(user.facebookID);
					friendbdd.close();
					// Order matters: doInBackground reads latitude, longitude, choix and user id
					// from params 0 to 3, and rayonchoisi is sent as text, so 25 becomes "25".
					tache = new task().execute(profil.getlatitude(), profil.getlongitude(), rayonchoisi+"",user.facebookID);
				}
				else {
					alertDialog = new AlertDialog.Builder(Autour.this).create();
					alertDialog.setTitle(getResources().getString(R.string.res1));
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialog.setMessage(getResources().getString(R.string.res2));
					alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Autour.this, Information.class);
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
				}
		
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first; the branch below then decides what, if anything, opens
		// next.
		super.onBackPressed();

		// A non-null alertDialog means the offline or failed-load dialog was built, so back only
		// closes; otherwise Information is relaunched in a fresh task.
		if(alertDialog!=null){
			finish();
		}
		else{
			Intent intent = new Intent(Autour.this, Information.class);
			intent.putExtra("userid", user.facebookID);
			intent.putExtra("username", "666");
			intent.putExtra("usermail", "666");
			intent.putExtra("usergender", "666");
			intent.putExtra("userbirthday", "666");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.maininformation, menu);
	        return true;
	    }
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // editprofil opens Edit with the same extras as the drawer's home item, and editpref
	        // opens Moncompte. Both clear the task and finish this screen; other items fall
	        // through to the default handling.
	        int id = item.getItemId();
	        if (id == R.id.editprofil) {
	            Intent intentberiche = new Intent(Autour.this, Edit.class);
				intentberiche.putExtra("userid", user.facebookID);
				intentberiche.putExtra("username", "666");
				intentberiche.putExtra("usermail", "666");
				intentberiche.putExtra("usergender", "666");
				intentberiche.putExtra("userbirthday", "666");
				intentberiche.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentberiche);
				finish();
	            return true;
	        }
	        else if (id == R.id.editpref) {
	            Intent intentberiche = new Intent(Autour.this, Moncompte.class);
				intentberiche.putExtra("userid", user.facebookID);
				intentberiche.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentberiche);
				finish();
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }


	
	 public class task extends AsyncTask<String, String, Void> {
	 	
		 /**
		  * Form fields for the POST; each execute uses a new task instance, so the list starts
		  * empty.
		  */
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 	
		 	
		 		protected void onPreExecute() {
			 		super.onPreExecute();
			 		result =null;
			 	}
		 		
		 		protected void onCancelled() {
			 		 cancel(true);
			 		super.onCancelled();
			 	}
		 		
		 	/**
		 	 * Posts the four params as a URL-encoded form and stores the whole response body in
		 	 * the activity's result field. Nothing is returned, since onPostExecute reads that
		 	 * field.
		 	 */
		 	protected Void doInBackground(String... params) {
		 		     	
		 		     	
		 			

		 			try {
		 			    DefaultHttpClient httpClient = new DefaultHttpClient();
		 			    HttpPost httpPost = new HttpPost("https://datmyfrien544.company.example/006friendautour2224.php");
		 			  
		 			
		 			// Field names here must match what the server script reads: masterkey,
		 			// latitude, longitude, choix and idfacebook.
		 			nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
		 			nameValuePairs.add(new BasicNameValuePair("latitude",params[0]));
		 			nameValuePairs.add(new BasicNameValuePair("longitude",params[1]));
		 			nameValuePairs.add(new BasicNameValuePair("choix",params[2]));
					nameValuePairs.add(new BasicNameValuePair("idfacebook",params[3]));
		 			
		 			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));			   
		 			    HttpResponse response = httpClient.execute(httpPost);
		 			    HttpEntity httpEntity = response.getEntity();
		 			    inputStream = httpEntity.getContent();
		 			} catch (Exception e) { }
		 			// If the request threw, inputStream keeps its earlier value (null on a first
		 			// run), so building the reader fails. That catch leaves result null, which
		 			// onPostExecute handles as a failure.
		 			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,StandardCharsets.UTF_8))) {
		 			    responseBuilder = new StringBuilder();
		 			    String line = null;
		 			    while ((line = reader.readLine()) != null)
		 			    {
		 			        // Each line gets its newline back, so a one-line body such as []
		 			        // becomes "[]\n".
		 			        responseBuilder.append(line + "\n");
		 			    }
		 			    inputStream.close();
		 			    result = responseBuilder.toString();
		 			}
		 			
		 			catch(Exception e){}		 		
		 		    return null;

		 	}
		 	
		 		    /**
		 		     * The Void parameter shadows the field, so the response text is read as
		 		     * Autour.this.result.
		 		     */
		 		    protected void onPostExecute(Void result) {

		 				if(Autour.this.result!=null) {
		 					try {
								//Transformation de la chaine string en json
								JSONArray array = new JSONArray(Autour.this.result);
								// Each element must have every key read below with a matching
								// type; a missing key throws JSONException, leaving earlier items
								// in the list while no adapter is set.
								for (int i = 0; i < array.length(); i++) {
									JSONObject mesamisutile = array.getJSONObject(i);
									//Construction de l'objet à partir du json
									listOfComplexObjects.add(new UserFL(
											mesamisutile.getInt("id"),
											mesamisutile.getString("idfacebook"),
											mesamisutile.getString("nom"),
											mesamisutile.getString("latitude"),
											mesamisutile.getString("longitude"),
											mesamisutile.getString("derniereconnexion"),
											mesamisutile.getInt("photoprincipal")
									));
								}
								//Jumelage des données avec le customadapter
								Moncustomadapterautour langueAdapter = new Moncustomadapterautour(Autour.this, listOfComplexObjects);
								//envoi des données au gridview
								list.setAdapter(langueAdapter);
								// The spinner is hidden only after the adapter is set, or in the
								// catch below.
								progress.setVisibility(View.INVISIBLE);
							}catch (JSONException | ParseException e) {
								progress.setVisibility(View.INVISIBLE);
								Toast.makeText(Autour.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
							}
						}
					else{
		 					// No response text: the same dialog as in the offline case is shown,
		 					// but its OK button starts Information without the task-clearing
		 					// flags.
		 					try {
								alertDialog = new AlertDialog.Builder(Autour.this).create();
								alertDialog.setTitle(getResources().getString(R.string.res1));
								alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
								alertDialog.setMessage(getResources().getString(R.string.res2));
								alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(Autour.this, Information.class);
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
								// If the dialog cannot be built or shown, a toast with the same
								// message is the fallback.
								Toast.makeText(Autour.this, getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
							}
		 				}
		 	            
		 				
		 		    }
		 }

	private FrameLayout adContainerView;
	private AdView adView;

	/** Charge la bannière adaptative. */
	private void loadBanner()
	{
		// Both branches set the size before loadAd, since an AdView needs its size before it can
		// load; they differ only in the npa extra.
		if (mShowNonPersonalizedAdRequests)
		{
			// Demande d'annonces non personnalisées
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			// Requête pour charger l'annonce
			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();

			AdSize adSize = getAdSize();
			// Définit la taille de l'annonce.
			adView.setAdSize(adSize);
			// charge la bannière
			adView.loadAd(adRequest);
		}
		else
		{
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			AdSize adSize = getAdSize();
			// Définit la taille de l'annonce.
			adView.setAdSize(adSize);
			// charge la bannière
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Turns the screen width from pixels into dp for an anchored adaptive banner in the current
	 * orientation.
	 */
	private AdSize getAdSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The cast truncates: 1080 px at density 2.75 gives 392.7, so the ad is 392 dp wide.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	 
}
