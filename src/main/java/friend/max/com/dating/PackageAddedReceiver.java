/*
 * A broadcast receiver that, when the device is online, deletes the stored user's account on the
 * server and then its images and local data. onReceive reads the id from FriendBDD and starts
 * supprcompte, which posts that id. Once any reply body was read, its onPostExecute starts four
 * deletefile tasks for the image pairs and clears local tables. The tasks share the receiver's is,
 * sb and result fields. user and appContext must be set by onReceive before the instance methods
 * run.
 */
package friend.max.com.dating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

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

public class PackageAddedReceiver extends BroadcastReceiver {
	Context appContext;
	User user;
	InputStream is=null;//this is for post get inputstream
	StringBuilder sb=null;

	String result;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("RECEIVE ","START");

		user=new User();
		appContext=context;
		FriendBDD friendBDD=new FriendBDD(appContext);
		friendBDD.open();
		user.facebookID=friendBDD.getidfacebook();
		friendBDD.close();
		// All three network checks must pass. Otherwise the broadcast ends with nothing sent and
		// nothing deleted.
		if(isNetworkAvailable() && haveNetworkConnection() && moireseau(appContext)) {
			try {
				Log.i("RECEIVE STT HTTP ","START HTTP");
				new supprcompte().execute(user.facebookID);

			} catch (Exception e) {

			}


		}
	}

	/**
	 * Static, so it works with any context. Returns true when the active network is connected or
	 * still connecting, and false when there is none.
	 */
	public static boolean moireseau(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager )
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	/**
	 * True when any network whose type name is WIFI or MOBILE is connected. Networks of other type
	 * names never count.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	//check network
	private boolean isNetworkAvailable() {
		// Unlike moireseau, a network that is only connecting does not count here.
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}



	// deletes the account on the server, then its images and the local data

	public class supprcompte extends AsyncTask<String,String,Void>{




		/**
		 * Filled in doInBackground. A task instance runs once, so the list holds exactly the
		 * masterkey and the id.
		 */
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();



		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("TASK ERASE HTTP ", "START");
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected Void doInBackground(String... values) {


			//http post
			try{
				// If the post fails, is keeps its earlier value. On a receiver that has not read a
				// body yet it is null, so the reader below throws, result stays null and
				// onPostExecute deletes nothing.
				DefaultHttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost=new HttpPost("https://server.example/friendsupprimecompte.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));

				nameValuePairs.add(new BasicNameValuePair("idfacebookc",values[0]));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpEntity entity=httpClient.execute(httpPost).getEntity();
				is=entity.getContent();

			}catch(Exception e){
			}

			//convert response to string
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"))) {
				sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line+"\n");
				}
				is.close();
				result=sb.toString();
			}catch(Exception e){
			}



			return null;
		}
		@Override
		protected void onPostExecute(Void tt) {
			// the server kept the account: nothing is deleted here either
			if (result == null) {
				// result is null only when no reply body could be read. Any body, whatever its
				// content, goes on to the deletions below.
				return;
			}

			//on efface les images
			deletefile post = new deletefile();
			// Each task gets one folder's full and t-suffixed image paths. For example, id 42
			// gives 42/imageprincipal/42.jpg and 42/imageprincipal/42t.jpg. With AsyncTask's
			// default serial executor the four tasks run one after another.
			post.execute(user.facebookID+"/imageprincipal/"+user.facebookID+".jpg",user.facebookID+"/imageprincipal/"+user.facebookID+"t.jpg");
			deletefile post1 = new deletefile();
			post1.execute(user.facebookID+"/image2/"+user.facebookID+".jpg",user.facebookID+"/image2/"+user.facebookID+"t.jpg");
			deletefile post2 = new deletefile();
			post2.execute(user.facebookID+"/image3/"+user.facebookID+".jpg",user.facebookID+"/image3/"+user.facebookID+"t.jpg");
			deletefile post3 = new deletefile();
			post3.execute(user.facebookID+"/image4/"+user.facebookID+".jpg",user.facebookID+"/image4/"+user.facebookID+"t.jpg");

			// The user's row goes first through deletefin. Rows keyed by the device's ANDROID_ID
			// are deleted only when countlocal reports a nonzero count.
			FriendBDD friendBDD=new FriendBDD(appContext);
			friendBDD.open();
			friendBDD.deletefin(user.facebookID);
			friendBDD.close();

			friendBDD.open();
			int test_local=friendBDD.countlocal();
			friendBDD.close();
			if(test_local!=0)
			{
				friendBDD.open();
				friendBDD.deletelocal(Settings.Secure.getString(appContext.getContentResolver(),
						Settings.Secure.ANDROID_ID));
				friendBDD.close();

			}


		}
	}

	public class deletefile extends AsyncTask<String,String,Void>{




		/**
		 * A deletefile instance is used once, so the list holds the masterkey and the two paths.
		 */
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();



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
		protected Void doInBackground(String... values) {


			//http post
			try{
				DefaultHttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost=new HttpPost("https://server.example/deletefile.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
				// Needs at least two paths. With fewer, indexing throws before the post is sent
				// and the exception is swallowed.
				nameValuePairs.add(new BasicNameValuePair("file",values[0]));
				nameValuePairs.add(new BasicNameValuePair("file2",values[1]));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpEntity entity=httpClient.execute(httpPost).getEntity();
				is=entity.getContent();

			}catch(Exception e){
			}

			//convert response to string
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"))) {
				sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line+"\n");
				}
				is.close();
				// Writes the shared result field too, but supprcompte has already read it by the
				// time this task starts.
				result=sb.toString();
			}catch(Exception e){
			}




			return null;
		}
		@Override
		protected void onPostExecute(Void tt) {









		}
	}
}
