/*
 * Shows a grid of the user's contacts, fetched from a remote endpoint and filtered by a numeric
 * type taken from the launching intent's "choix" extra or from the options menu. onCreate reads
 * the user id and choice, fills the drawer header with the stored name and main photo, and wires
 * drawer navigation. It then either starts the background task or, when offline, shows a dialog
 * that leads back to Information. The task posts the id and type, buffers the reply into the
 * shared field result, and onPostExecute parses it as a JSON array into listOfComplexObjects,
 * sorts it by last connection and binds it to the grid. Most navigation starts the target activity
 * with a cleared task and finishes this one, passing the user id along.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Mesamis extends AppCompatActivity {

    Toolbar myToolbar;

    private DrawerLayout drawerLayout;

    Intent intent;
    /**
     * Selection string from the intent: "1", "2" and "3" pick that request type, and any other
     * value, including the empty default, falls back to type 1.
     */
    String choix;
	View parentLayout;
	  User user;

	  EditText nom;
	  EditText description;
	  
      TextView rien;
      ProgressBar progress;
      /**
       * Response body shared between the task's background and UI steps; it stays null until a
       * full reply has been read.
       */
      String result;
	  /**
	   * Set only when the offline dialog is built, so onBackPressed can tell that no list was ever
	   * requested.
	   */
	  AlertDialog alertDialog = null;
	  Context baseContext;
	  GridView list; 
	  /**
	   * Filled by task.onPostExecute and appended to rather than cleared, so every completed task
	   * adds its rows to the same list.
	   */
	  List<UserFL> listOfComplexObjects = new ArrayList<UserFL>();
	  /**
	   * Stream and buffer are fields so the two try blocks in doInBackground can hand the response
	   * from one to the other.
	   */
	  InputStream is =null;
	  StringBuilder sb=null;
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mesamis);
	    parentLayout = findViewById(R.id.activity_main);
	    myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
	    setSupportActionBar(myToolbar);
	      alertDialog = null;
	    
		baseContext = getBaseContext();	      
	    
		choix = "";
	      list = (GridView) findViewById(R.id.list);
	      user= new User();
	      intent = getIntent();
	      if (intent != null) {
	    	  
				// When an intent is present, the caller must set both "userid" and "choix",
				// because toString is called on each extra.
				user.facebookID = intent.getStringExtra("userid").toString();

				choix = intent.getStringExtra("choix").toString();
	      }
	      
		  // The local store is opened and closed around each read below rather than kept open.
		  FriendBDD friendBdd = new FriendBDD(this); // banque de information
	      
	      progress=(ProgressBar)findViewById(R.id.progress);
	       
	       rien = (TextView)findViewById(R.id.rien);

	       // The empty-state text is hidden, GONE so it takes no space, until the task reports no
	       // rows or a failure.
	       rien.setVisibility(View.INVISIBLE);

        rien.setVisibility(View.GONE);
		  // initialiser le tiroir
        
	       NavigationView navigationView = (NavigationView)findViewById(R.id.navigation_view);
	       // Most entries start their screen with NEW_TASK and CLEAR_TASK and then finish, so this
	       // activity does not stay on the back stack; every path returns true, so the item always
	       // counts as handled.
	       navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			public boolean onNavigationItemSelected(MenuItem menuItem) {
				int id = menuItem.getItemId();

				Intent intent;

				switch (id) {
				    case R.id.amis:
				        intent= new Intent(Mesamis.this, Checkamis.class);
				    	intent.putExtra("userid",user.facebookID );
				    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    	startActivity(intent);
				    	finish();
				    	return true;

					case R.id.autour:
								intent= new Intent(Mesamis.this, Autour.class);
						    	intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						    	startActivity(intent);
        				        finish();
								return true;

					case R.id.credit:
								intent= new Intent(Mesamis.this, Credit.class);
						    	intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						    	startActivity(intent);
        				        finish();
								return true;

					// The drawer is closed before leaving so it is not left open during the
					// transition.
					case R.id.enligne:
								drawerLayout.closeDrawers(); // fermer le tiroir.
								intent= new Intent(Mesamis.this, Enligne.class);
						    	intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						    	startActivity(intent);
        				        finish();
								return true;
							
					case R.id.flash:
	        						intent = new Intent(Mesamis.this , Lesflash.class);
	        						intent.putExtra("userid",user.facebookID );
	        						intent.putExtra("choix", "1");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        						startActivity(intent);
	        				        finish();
	        						return true; 

					// Information gets the user id plus the same fixed value in the name, mail,
					// gender and birthday extras, as onBackPressed and the offline dialog also
					// send.
					case R.id.home:
							        intent= new Intent(Mesamis.this, Information.class);
							    	intent.putExtra("userid",user.facebookID );
							    	intent.putExtra("username", "666");
							    	intent.putExtra("usermail", "666");
							    	intent.putExtra("usergender", "666");
							    	intent.putExtra("userbirthday", "666");
				    		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							    	startActivity(intent);
									finish();
					    			return true; 

					// This screen is already showing, so only the drawer is closed.
					case R.id.mesamis:
								drawerLayout.closeDrawers(); // fermer le tiroir.
								return true;
							
					case R.id.message:
								intent= new Intent(Mesamis.this, Message.class);
								intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
        				        finish();
								return true;

					case R.id.moncompte:
						        intent= new Intent(Mesamis.this, Moncompte.class);
						    	intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						    	startActivity(intent);
								finish();
								return true; 

					// The browser opens on top without clearing the task or finishing, so back
					// returns here.
					case R.id.policy:
		        						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/frienddating/index.html"));
		        						startActivity(intent);
		        						return true;
					case R.id.visite:
								intent= new Intent(Mesamis.this, Vosvisiteur.class);
								intent.putExtra("userid",user.facebookID );
				    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
        				        finish();
								return true;

					default:
					        break;
                }

				return true;
			}
		});
	       
	       View header = navigationView.getHeaderView(0);
		    
			ImageView imagegrand =  (ImageView) header.findViewById(R.id.imagegrand2);
			TextView pseudo  =  (TextView) header.findViewById(R.id.pseudo);
		    
		    
		    friendBdd.open();
		   	// The stored user's name fills the header; string concatenation turns a null name into
		   	// the text "null".
		   	UserF userF = friendBdd.getuser(user.facebookID);
	       	friendBdd.close();	
	       	
	       	pseudo.setText(""+userF.getname());
	       	
		    // Four candidate photo files; the stored principal index below picks which one, if
		    // any, is shown.
		    File f1 = Fonction.recupf1(this,user.facebookID);
		    File f2 = Fonction.recupf2(this,user.facebookID);
		    File f3 = Fonction.recupf3(this,user.facebookID);
		    File f4 = Fonction.recupf4(this,user.facebookID);
			
		    int principal = 0;
		    
			// Any failure while reading the index leaves principal at 0, so no header image is
			// set.
			try {
				friendBdd.open();
				Log.e("CHECKPHOTO PRINCIPAL", ""+ user.facebookID);
				principal = friendBdd.getphotoprincipal(user.facebookID);
				friendBdd.close();
			} catch (Exception complete) {
				 principal = 0;
			}
			
			// Example: principal 3 decodes f3 at 100x100 into the header; values outside 1..4
			// leave the image unchanged.
			if (principal == 1){

                imagegrand.setImageBitmap(Fonction.decodeFile(f1, 100, 100));
                
            } else{
                
            if (principal == 2){

                imagegrand.setImageBitmap(Fonction.decodeFile(f2, 100, 100));
                    
                } else{
                
                if (principal == 3){

                   imagegrand.setImageBitmap(Fonction.decodeFile(f3, 100, 100));
                
                 } else{
                    
                if (principal == 4){

                    imagegrand.setImageBitmap(Fonction.decodeFile(f4, 100, 100));
                    
                    } 
                }
            }
        }	
	        
	       drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
	       // Links the toolbar's drawer indicator to the layout; the two overrides only call
	       // super.
	       ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar,R.string.drawer_open,R.string.drawer_close){
	           // Called when a drawer has settled in a completely closed state.
	           public void onDrawerClosed(View view) {
	               super.onDrawerClosed(view);
	           }
	 
	            // Called when a drawer has settled in a completely open state.
	           public void onDrawerOpened(View drawerView) {
	               super.onDrawerOpened(drawerView);
	           }
	       };
	 
	        //Setting the actionbarToggle to drawer layout
	       drawerLayout.addDrawerListener(actionBarDrawerToggle);
	 
	       // Aligns the indicator with the drawer's current open or closed state.
	       actionBarDrawerToggle.syncState();
	       
	       // Both network checks must pass before anything is fetched. For example, choix "2"
	       // sends type 2, while "" or "7" sends type 1.
	       if(Fonction.haveNetworkConnection(baseContext)==true && Fonction.moireseau(baseContext) == true){
				
				if(choix.equals("1")){
                    new task().execute(user.facebookID,""+1);
				} else {
					if(choix.equals("2")){
                        new task().execute(user.facebookID,""+2);
					} else {
						if(choix.equals("3")){
                            new task().execute(user.facebookID,""+3);
						} else {
                            new task().execute(user.facebookID,""+1);
						}
					}
				}
	        
	       } else {
	    	   
            // Offline path: the dialog replaces the list, and alertDialog becomes non-null.
            alertDialog = new AlertDialog.Builder(this).create();

            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

            alertDialog.setMessage(getResources().getString(R.string.res2));

            // -3 is DialogInterface.BUTTON_NEUTRAL; pressing it leaves for Information with the
            // same extras as the drawer's home entry.
            alertDialog.setButton(-3, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent(Mesamis.this, Information.class);
                    intent.putExtra("userid", user.facebookID);
                    intent.putExtra("username", "666");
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
	  
	  
	  
	  
	  @Override
	  public void onBackPressed() {
		  
		  // After the offline dialog was shown, back just finishes; otherwise it goes to
		  // Information with a cleared task.
		  if(alertDialog != null){
				finish();
		  } else {
		      Intent intent = new Intent(Mesamis.this, Information.class);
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
	  
	  
	  
	  
	  /**
	   * Background fetch: params[0] is the user's id and params[1] the request type as a string.
	   */
	  public class task extends AsyncTask<String, String, Void> {
		  
		  /**
		   * Held per instance; each request runs in a new task object, so the list starts empty
		   * every time.
		   */
		  ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		  
		  @Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Clearing result first keeps a reply from an earlier task from being parsed if
				// this one fails.
				result = null;
			}
		  

			@Override
			protected void onCancelled() {
				this.cancel(true);
				super.onCancelled();
			}
		  
		  @Override
		  protected Void doInBackground(String... params) {
		    try {
		      // Posts three url-encoded form fields, masterkey, idfacebook and type, and keeps the
		      // reply's content stream in the field is.
		      DefaultHttpClient httpclient = new DefaultHttpClient();
		      HttpPost httppost = null; 

		      httppost = new HttpPost("https://api.example/friendmesamis.php");
		    	 
		        nameValuePairs.add(new BasicNameValuePair("masterkey","MASTER_KEY_PLACEHOLDER"));
		         nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
		         nameValuePairs.add(new BasicNameValuePair("type", params[1]));
		        
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpEntity entity = httpclient.execute(httppost).getEntity();
		        is = entity.getContent();	      
		    } catch (Exception e) {
		               
		    }

		    // Reads the whole body line by line, adding a newline after each line; if no readable
		    // stream is available, the read throws, the catch swallows it and result stays null.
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

		    // The reply travels through the result field, not through the return value.
		    return null;

		  }
		  
		  @Override
		  protected void onPostExecute(Void v) {
			  
		    // A null result shows the empty state without any parsing.
		    if (result != null) {
		    	// try parse the string to a JSON array
		    	try {

		    		// Expects a top-level array of objects, each with id, idfacebook, nom,
		    		// latitude, longitude, derniereconnexion and photoprincipal; a missing key
		    		// throws JSONException, and rows parsed before it stay in the list while the
		    		// grid is left unbound.
		    		JSONArray jArray = new JSONArray(result);
		       
		    		// Counts the rows parsed; on success it equals jArray.length() and drives the
		    		// empty check below.
		    		int i =0;
		      
		    		for (int j = 0; j < jArray.length(); j++) {
		    			JSONObject json_data = jArray.getJSONObject(j);
		        
		    			// création des user flash
		        
		    			listOfComplexObjects.add(new UserFL(
		    					json_data.getInt("id"),
		    					json_data.getString("idfacebook"),
		    					json_data.getString("nom"),
		    					json_data.getString("latitude"),
		    					json_data.getString("longitude"),
		    					json_data.getString("derniereconnexion"),
		    					json_data.getInt("photoprincipal")
		        		
		    					));	 

		    			i++;
		    		}
		      
		    		// trier la liste
		      
		    		try{
		    			// Sorts ascending by the last-connection string, compared as text while
		    			// ignoring case; for example "10:05" sorts before "9:30" because '1' comes
		    			// before '9'. A failed sort is ignored and leaves the server's order.
		    			Collections.sort(listOfComplexObjects, new Comparator(){
		    				public int compare(Object o1, Object o2) {

		    					UserFL order1 = (UserFL) o1;
		    					UserFL order2 = (UserFL) o2;


		    					return order1.getderniereconnexion().compareToIgnoreCase(order2.getderniereconnexion());
				         
		    				}
		    			});
		    		} catch (Exception tri){
		    	  
		    		}
		      
		    		// Remplir la liste
		    		Moncustomadapterautour adapter = new Moncustomadapterautour(Mesamis.this , listOfComplexObjects);
		    
		    		// The grid is bound even when the list is empty, so an earlier adapter is
		    		// replaced.
		    		list.setAdapter(adapter);
		      
		    		progress.setVisibility(View.INVISIBLE);

		    		// An empty array still hides the progress bar and then shows the empty-state
		    		// text.
		    		if (i == 0) {
		    			rien.setVisibility(View.VISIBLE);
		    		} 
		      
		    	} catch (JSONException e1) {

		    		// Unparseable JSON ends in the same empty state as a missing response.
		    		progress.setVisibility(View.INVISIBLE);
		    		rien.setVisibility(View.VISIBLE);

		    	} catch (ParseException e1) {

		    		progress.setVisibility(View.INVISIBLE);
		    		rien.setVisibility(View.VISIBLE);
		    	}
		    } else {
		    
		    	progress.setVisibility(View.INVISIBLE);
				rien.setVisibility(View.VISIBLE);
				 
		    }
		  }

		}
	  
	  
	  
	  
	  // menu
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	      // Inflate the menu; this adds items to the action bar if it is present.
	      getMenuInflater().inflate(R.menu.mainamis, menu);
	      // Returning true makes the inflated menu visible.
	      return true;
	  }
	  
	  /**
	   * Each of amis1, amis2 and amis3 relaunches this screen with choix 1, 2 or 3 and finishes,
	   * so onCreate reloads the list with that type.
	   */
	  @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			case R.id.amis1:
					Intent intent = new Intent(Mesamis.this, Mesamis.class);
					intent.putExtra("userid", user.facebookID);
					intent.putExtra("choix", "1");
	    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				return true;
			case R.id.amis2:
				intent = new Intent(Mesamis.this, Mesamis.class);
				intent.putExtra("userid", user.facebookID);
				intent.putExtra("choix", "2");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				return true;
			case R.id.amis3:
				intent = new Intent(Mesamis.this, Mesamis.class);
				intent.putExtra("userid", user.facebookID);
				intent.putExtra("choix", "3");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				return true;
			case R.id.amis4:
				
				// Sends a type 4 request, then relaunches this screen with choix 1, so the new
				// instance loads and shows the type 1 list.
				new task().execute(user.facebookID,""+4);
				
				intent = new Intent(Mesamis.this, Mesamis.class);
				intent.putExtra("userid", user.facebookID);
				intent.putExtra("choix", "1");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				return true;

			default:
				// Ids not handled here go to the default handling, which includes the drawer
				// toggle's home button.
				return super.onOptionsItemSelected(item);
			}
		}
	
	  
}
