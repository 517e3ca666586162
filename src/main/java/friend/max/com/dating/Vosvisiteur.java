/*
 * Shows the users who visited the current user's profile in a grid, with a navigation drawer and a
 * banner ad. onCreate reads the user id from the launching intent and fills the drawer header from
 * the local database and the stored photo files. If both network checks pass, it starts task,
 * which posts the id to the server. Task then parses the returned JSON array into UserFL objects,
 * sorts them by last-connection text and binds them to the grid. The fields result and
 * responseStream are shared between the background work and the UI-thread callbacks. The
 * options-menu action starts supprvisite and restarts this screen, while the drawer and back
 * button leave for other activities carrying the same id.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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

/**
 * Every screen this activity opens, except the privacy page, receives the current user's id under
 * the "userid" extra.
 */
public class Vosvisiteur extends AppCompatActivity {

Toolbar myToolbar;
Intent intent;
/**
 * Only facebookID is filled here; it keys the local database, the photo files and both server
 * requests.
 */
User user;
/**
 * Message view shown when the server answer is an empty array or cannot be parsed; it starts GONE.
 */
TextView rien;
View parentLayout;
GridView list;
Context context;
private DrawerLayout drawerLayout;
/**
 * Raw response text from task.doInBackground; null means nothing was read, and onPostExecute then
 * shows the error dialog instead of the grid.
 */
String result;
ProgressBar progress;
/**
 * Non-null once an error dialog has been built; onBackPressed uses this to finish instead of
 * opening Information.
 */
AlertDialog alertDialog;
/**
 * Entries are only appended here and never cleared, so each run of task on this instance adds to
 * what is already present.
 */
List<UserFL> listOfComplexObjects= new ArrayList<UserFL>();

/**
 * Shared by both tasks; supprvisite overwrites it with its own response stream.
 */
InputStream responseStream=null;
StringBuilder responseText=null;

private AdView adView;
private FrameLayout adContainerView;
/**
 * With the default false, loadBanner builds a plain request without the "npa" extra.
 */
public boolean mShowNonPersonalizedAdRequests = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vosvisiteur);
		parentLayout = findViewById(R.id.activity_main);
		myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		list=(GridView)findViewById(R.id.list);

		user = new User();
		intent = getIntent();
		if(intent != null){
			// The id read here is the key for the database, the photo files and both server
			// requests.
			user.facebookID = intent.getStringExtra("userid").toString();
		}
		
		// Base context is used only for the two network checks before the fetch.
		context = this.getBaseContext();

		alertDialog = null;

		// The listener is empty and the banner is loaded right after, without waiting for
		// initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}} );

		// INIT BANNER
		adContainerView = findViewById(R.id.ad_view_container);
		// The ad view is created in code and added to the container before loadBanner gives it a
		// size and loads it.
		adView = new AdView(Vosvisiteur.this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adContainerView.addView(adView);
		loadBanner();

		FriendBDD bdd = new FriendBDD(Vosvisiteur.this);
		rien = (TextView)findViewById(R.id.rien);
		rien.setVisibility(View.INVISIBLE);
		// GONE rather than INVISIBLE, so the view takes no layout space until a result turns out
		// empty.
		rien.setVisibility(View.GONE);

		progress = (ProgressBar)findViewById(R.id.progress);

		// GESTION DRAWER
		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		// Most items start the target with NEW_TASK and CLEAR_TASK and finish this activity, so
		// back cannot return here; visite and policy are the exceptions.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {

				switch (menuItem.getItemId()) {

					// Only this exit closes the drawers first; the others finish the activity with
					// the drawer still open.
					case R.id.enligne:
						drawerLayout.closeDrawers();
						intent = new Intent(Vosvisiteur.this, Enligne.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.autour:
						intent = new Intent(Vosvisiteur.this, Autour.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.flash:
						intent = new Intent(Vosvisiteur.this, Lesflash.class);
						intent.putExtra("userid", user.facebookID);
						intent.putExtra("choix", "1");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.credit:
						intent = new Intent(Vosvisiteur.this, Credit.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.amis:
						intent = new Intent(Vosvisiteur.this, Checkamis.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.message:
						intent = new Intent(Vosvisiteur.this, Message.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
				case R.id.mesamis:
					intent = new Intent(Vosvisiteur.this, Mesamis.class);
					intent.putExtra("userid", user.facebookID);
					intent.putExtra("choix", "1");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					break;
					case R.id.moncompte:
						intent = new Intent(Vosvisiteur.this, Moncompte.class);
						intent.putExtra("userid", user.facebookID);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					// This item is the current screen, so it only closes the drawer.
					case R.id.visite:
						drawerLayout.closeDrawers();
						break;
					case R.id.home:
						intent = new Intent(Vosvisiteur.this, Information.class);
						intent.putExtra("userid", user.facebookID);
						// Information gets "666" for name, mail, gender and birthday, the same
						// values every exit from this screen passes.
						intent.putExtra("username", "666");
						intent.putExtra("usermail", "666");
						intent.putExtra("usergender", "666");
						intent.putExtra("userbirthday", "666");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case R.id.policy:
						// The policy page opens without finishing, so back returns to this screen.
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://friend-dating.example/privacy/frienddating/index.html"));
						startActivity(intent);
						break;
				}
		
				// True is returned for every id, including unmatched ones, which marks the
				// selection as handled.
				return true;
			}
		});
		
		// Getting reference to Header View in NavigationView
		View header = navigationView.getHeaderView(0);		
		ImageView profil2 = (ImageView) header.findViewById(R.id.imagegrand2);
		TextView userName = (TextView) header.findViewById(R.id.pseudo);
		// The database is opened and closed around this single read, and again for the principal
		// photo below.
		bdd.open();
		UserF user1 = bdd.getuser(user.facebookID);
		bdd.close();
		// String concatenation shows "null" when getname returns null.
		userName.setText(""+user1.getname());
		
		// Recup local des photos F1 F2 F3 F4
		
		 File photof1;
		 File photof2;
		 File photof3;
		 File photof4;
		 
		 // All four candidate photo files are fetched, but only the one selected by photoprincipal
		 // is decoded.
		 photof1 = Fonction.recupf1(Vosvisiteur.this,user.facebookID);
		 photof2 = Fonction.recupf2(Vosvisiteur.this,user.facebookID);
		 photof3 = Fonction.recupf3(Vosvisiteur.this,user.facebookID);
		 photof4 = Fonction.recupf4(Vosvisiteur.this,user.facebookID);
		 
		 // recup photo principal

		int photoprincipal = 0;
		// Any exception while reading leaves photoprincipal at 0, which matches no branch, so the
		// header image keeps its layout default.
		try{
			 bdd.open();
			Log.e("CHECKPHOTO PRINCIPAL",""+user.facebookID);
			photoprincipal = bdd.getphotoprincipal(user.facebookID);
			bdd.close();
		}
		catch(Exception e){
			photoprincipal = 0;
		}

		 
		 // Values 1 to 4 pick photof1 to photof4, each passed to decodeFile with 100 and 100.
		 if(photoprincipal == 1){
			 profil2.setImageBitmap(Fonction.decodeFile(photof1,100,100));
		 }
		 else if(photoprincipal == 2){
			 profil2.setImageBitmap(Fonction.decodeFile(photof2,100,100));
		 }
		 else if(photoprincipal == 3){
			 profil2.setImageBitmap(Fonction.decodeFile(photof3,100,100));
		 }
		 else if(photoprincipal == 4){
			 profil2.setImageBitmap(Fonction.decodeFile(photof4,100,100));
		 }
		
		// Initializing Drawer Layout and ActionBarToggle
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar,R.string.drawer_open, R.string.drawer_close){

			@Override
			public void onDrawerClosed(View drawerView) {
				// Code here will execute once drawer is closed
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Code here will execute once drawer is opened
				super.onDrawerOpened(drawerView);
			}

		};
		
		// Setting the actionbarToggle to drawer layout
		drawerLayout.addDrawerListener(actionBarDrawerToggle);

		// calling sync state is necessary or else your hamburger icon wont show up
		actionBarDrawerToggle.syncState();
		
		// Both checks must pass; otherwise the error dialog below replaces the fetch and the
		// progress bar stays visible behind it.
		if(Fonction.haveNetworkConnection(context)&& Fonction.moireseau(context)){
			new task().execute(user.facebookID);
	    }
		else{
			// Assigning alertDialog here also switches onBackPressed to a plain finish.
			alertDialog = new AlertDialog.Builder(Vosvisiteur.this).create();
			alertDialog.setTitle(getResources().getString(R.string.res1));

// Setting Dialog Message
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setMessage(getResources().getString(R.string.res2));
		    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							dialog.dismiss();
							// Unlike the drawer exits, this start sets no task flags.
							intent = new Intent(Vosvisiteur.this, Information.class);
							intent.putExtra("userid", user.facebookID);
							intent.putExtra("username", "666");
							intent.putExtra("usermail", "666");
							intent.putExtra("usergender", "666");
							intent.putExtra("userbirthday", "666");
							startActivity(intent);
							finish();
						}
					});
		    // Showing Alert Dialog
		    alertDialog.show();
		}
	}

	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.mainvisite, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
	   int id = item.getItemId();
	   switch(id)
	   {
	    	case R.id.flash1:
	    		// The deletion request is fired, and this screen is restarted immediately without
	    		// waiting for the request to finish.
	    		new supprvisite().execute(user.facebookID);
				
	    		intent = new Intent(Vosvisiteur.this, Vosvisiteur.class);
				intent.putExtra("userid", user.facebookID);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
	    		return true;
			default:
				break;
	    }
	    
	   // Ids other than flash1 go to the default handling.
	   return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity first; the branch below only decides
		// whether Information is also opened.
		super.onBackPressed();
		if (alertDialog != null) {
			this.finish();
		}
		else{
			intent = new Intent(Vosvisiteur.this, Information.class);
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

	// TASK TEST DE CONNEXION
	
	public class task extends AsyncTask<String, String, Void> {

			/**
			 * A new task object is made per execute, so this list holds exactly the two pairs
			 * added in doInBackground.
			 */
			ArrayList<NameValuePair> nameValuePairs= new  ArrayList<NameValuePair>();
		    
		    @Override
		    
		    protected void onPreExecute() {

		      super.onPreExecute();
		      // Clears any earlier response so onPostExecute cannot reuse stale text.
		      result= null;
		      

		      
		    }

		    @Override
		    protected void onCancelled() {
		      this.cancel(true);
		      super.onCancelled();

		    }

		    @SuppressWarnings("deprecation")
			@Override
		    protected Void doInBackground(String... params) {
				
					try{
						
					    DefaultHttpClient httpClient = new DefaultHttpClient();
					    // The form-encoded body carries masterkey and idfacebook; any failure is
					    // swallowed and leaves responseStream unset.
					    HttpPost httpPost = new HttpPost("https://friend-dating.example/friendvisiteur.php");
					    
					    nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
					    nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
					    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					    HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
					    responseStream = httpEntity.getContent();
					    
					  } catch (Exception e) {
					    
					  };
					  
					  // If responseStream is null, the InputStreamReader constructor throws, the
					  // catch runs, and result stays null.
					  try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8))) {
						  responseText = new StringBuilder();
						  String line = null;
					      // Each line gets a trailing "\n"; JSONArray parsing ignores that
					      // surrounding whitespace.
					      while ((line = reader.readLine()) != null)
					      responseText.append(line + "\n");

					      responseStream.close();
					      result = responseText.toString();
						  
		            
						  }catch (Exception e) {

						  };
		      return null;
		    }

		    @Override
		    protected void onPostExecute(Void v) {
		      
		      // No response text leads to the same dialog that onCreate shows when offline.
		      if (result == null){
		    	  
		    	  try{
		    		  alertDialog = new AlertDialog.Builder(Vosvisiteur.this).create();
			    	  alertDialog.setTitle(getResources().getString(R.string.res1));
	//	 Setting Dialog Message
	
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialog.setMessage(getResources().getString(R.string.res2));
				   
				    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() 
				    {    public void onClick(DialogInterface dialog, int which) 
				        {
					    	dialog.dismiss();
							intent = new Intent(Vosvisiteur.this, Information.class);
							intent.putExtra("userid", user.facebookID);
							intent.putExtra("username", "666");
							intent.putExtra("usermail", "666");
							intent.putExtra("usergender", "666");
							intent.putExtra("userbirthday", "666");
							startActivity(intent);
							finish();
				        }    }    );
						alertDialog.show();
		    	  
		    	  }
		    	  
		    		    	  catch(Exception e){
		      }
		    	  }
		    	 

		      else {
		      try	{
			// A top-level array is expected, with each element holding the seven keys read below;
			// a missing key throws JSONException, so no adapter is set and rien is shown.
			JSONArray jsonArray = new JSONArray(result);
		    		
		    		int i=0;
			
					for(i=0 ;i<jsonArray.length();i++) {
						
						JSONObject json = jsonArray.getJSONObject(i);
						UserFL complextObj=    new UserFL (json.getInt("id"), json.getString("idfacebook") ,
								 json.getString("nom"), json.getString("latitude"), json.getString("longitude"),
								json.getString("derniereconnexion"),json.getInt("photoprincipal"));
						 listOfComplexObjects.add(complextObj);
					}

					// tri des users par date de derniere connexion

						try{
							// Sorting is ascending by case-insensitive text, not by time: "9"
							// sorts after "10" because '9' > '1'. Time order is only kept when
							// every value has the same fixed-width format.
							Collections.sort(listOfComplexObjects,new Comparator() {
								@Override
								public int compare(Object o1, Object o2) {
									UserFL p1 = (UserFL) o1;
									UserFL p2 = (UserFL) o2;
									return p1.getderniereconnexion().compareToIgnoreCase(p2.getderniereconnexion());
								}
							});
						}
						catch(Exception ee){

						}

						// The adapter receives the sorted list, so grid order follows the
						// comparator above.
						Moncustomadapterautour monadapter = new Moncustomadapterautour(Vosvisiteur.this,listOfComplexObjects);

						list.setAdapter(monadapter);
					    progress.setVisibility(ProgressBar.INVISIBLE);
					// After the loop, i equals the array length, so i == 0 means the server
					// returned an empty array.
					if (i==0){
					rien.setVisibility(View.VISIBLE);
				}
		    	
	    		} catch (JSONException e) {

				
		    	  progress.setVisibility(ProgressBar.INVISIBLE);
		    	  rien.setVisibility(View.VISIBLE);
		    	
		    	} catch (ParseException e) {

		    	  progress.setVisibility(ProgressBar.INVISIBLE);
		    	  rien.setVisibility(View.VISIBLE);
		      }
	}
		}
}// end async task

// TASK DE GESTION SUPPRESSION DES VISITES
	
	public class supprvisite extends AsyncTask<String, String, Void> {

		/**
		 * Like task, each execute uses a fresh instance, so the list holds only the two pairs
		 * added below.
		 */
		ArrayList<NameValuePair> nameValuePairs= new  ArrayList<NameValuePair>();

		@Override

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(String... params) {
			
			try{
				
			    DefaultHttpClient httpClient = new DefaultHttpClient();
			    HttpPost httpPost = new HttpPost("https://friend-dating.example/supprvisite.php");
			    
			    nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
			    nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
			    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			    HttpEntity httpEntity = httpClient.execute(httpPost).getEntity();
			    // The response body is opened and closed unread; result is not touched, and
			    // onPostExecute does nothing.
			    responseStream = httpEntity.getContent();
			    responseStream.close();
			    // Only this task shuts down its client's connection manager.
			    httpClient.getConnectionManager().shutdown();

			  } catch (Exception e) {

			  };
			  
			  return null;
		  }

		  @Override
		  protected void onPostExecute(Void v)
		  {}
}// end async task

//GESTION DE LA PUB

	private void loadBanner() {

		// Create an ad request.
		if (mShowNonPersonalizedAdRequests) {
			Bundle extras = new Bundle();
			// The "npa" value "1" in the AdMobAdapter network extras requests non-personalized
			// ads.
			extras.putString("npa", "1");

			AdRequest adRequest =
					new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

			// Both branches set the size before loadAd, because an adaptive banner must have a
			// size before it loads.
			AdSize adSize = getAdSize();
			// Step 4 - Set the adaptive ad size on the ad view.
			adView.setAdSize(adSize);

			// Step 5 - Start loading the ad in the background.
			adView.loadAd(adRequest);

		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = getAdSize();
			// Step 4 - Set the adaptive ad size on the ad view.
			adView.setAdSize(adSize);

			// Step 5 - Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
	}
		private AdSize getAdSize() {
		// Determine the screen width et calculer en DP
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the screen width to dp and truncates it: 1080 px at density 2.625 gives 411.43,
		// so adWidth is 411.
		int adWidth = (int) (widthPixels / density);

		// Setup du l'AdSize
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

}
