package friend.max.com.dating;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

// Accueil : nom et photo principale, menu vers tous les écrans
public class Information extends AppCompatActivity implements MainFragment.MainFragmentCallback {

	// hors de la plage 0..1000 que MyJobService réserve à WorkManager
	static final int JOB_NOTIF = 1001;

	Toolbar myToolbar;
	private DrawerLayout drawerLayout;
	User user;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);

		myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		user = new User();
		intent = getIntent();
		if (intent != null) {
			user.facebookID = intent.getStringExtra("userid").toString();
		}

		FriendBDD friendbdd = new FriendBDD(Information.this);
		friendbdd.open();
		UserF bd = friendbdd.getuser(user.facebookID);
		int photoprincipal = friendbdd.getphotoprincipal(user.facebookID);
		friendbdd.close();

		((TextView) findViewById(R.id.lenom)).setText(bd.getname() + "");
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, MainFragment.newInstance(user.facebookID, "" + photoprincipal))
					.commit();
		}

		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				Class<?> ecran = null;
				String choix = null;
				switch (menuItem.getItemId()) {
					case R.id.home:
						drawerLayout.closeDrawers();
						break;
					case R.id.amis:
						ecran = Checkamis.class;
						break;
					case R.id.flash:
						ecran = Lesflash.class;
						choix = "1";
						break;
					case R.id.moncompte:
						ecran = Moncompte.class;
						break;
					case R.id.visite:
						ecran = Vosvisiteur.class;
						break;
					case R.id.mesamis:
						ecran = Mesamis.class;
						choix = "1";
						break;
					case R.id.message:
						ecran = Message.class;
						break;
					case R.id.enligne:
						ecran = Enligne.class;
						break;
					case R.id.autour:
						ecran = Autour.class;
						break;
					case R.id.credit:
						ecran = Credit.class;
						break;
					case R.id.policy:
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy/frienddating/index.html")));
						break;
				}
				if (ecran != null) {
					Intent intentecran = new Intent(Information.this, ecran);
					intentecran.putExtra("userid", user.facebookID);
					if (choix != null) {
						intentecran.putExtra("choix", choix);
					}
					intentecran.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intentecran);
					finish();
				}
				return true;
			}
		});

		View header = navigationView.getHeaderView(0);
		((TextView) header.findViewById(R.id.pseudo)).setText(bd.getname() + "");
		if (photoprincipal == 1) {
			((ImageView) header.findViewById(R.id.imagegrand2)).setImageBitmap(Fonction.decodeFile(Fonction.recupf1(this, user.facebookID), 100, 100));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(new JobInfo.Builder(JOB_NOTIF, new ComponentName(this, MyJobService.class))
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.setPeriodic(15 * 60 * 1000L)
				.build());

		if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
			lieu();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			lieu();
		}
	}

	// dernière position connue, gardée dans le profil local
	private void lieu() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = null;
			for (String provider : locationManager.getProviders(true)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
			if (location != null) {
				FriendBDD friendbdd = new FriendBDD(Information.this);
				friendbdd.open();
				friendbdd.updatelieu("" + location.getLatitude(), "" + location.getLongitude(), user.facebookID);
				friendbdd.close();
			}
		} catch (SecurityException e) {
			// permission retirée entre-temps
		}
	}

	@Override
	public void onTitleClicked() {
		Intent intentphoto = new Intent(Information.this, Photobig.class);
		intentphoto.putExtra("userid", user.facebookID);
		startActivity(intentphoto);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.maininformation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.editprofil || id == R.id.editpref) {
			Intent intentecran = new Intent(Information.this, id == R.id.editprofil ? Edit.class : Moncompte.class);
			intentecran.putExtra("userid", user.facebookID);
			intentecran.putExtra("username", "666");
			intentecran.putExtra("usermail", "666");
			intentecran.putExtra("usergender", "666");
			intentecran.putExtra("userbirthday", "666");
			intentecran.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentecran);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
