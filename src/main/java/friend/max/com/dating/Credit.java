package friend.max.com.dating;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

// Solde de crédits gardé dans la base locale
public class Credit extends AppCompatActivity {

	Toolbar myToolbar;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit);
		myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		user = new User();
		Intent intent = getIntent();
		if (intent != null) {
			user.facebookID = intent.getStringExtra("userid").toString();
		}

		FriendBDD friendBDD = new FriendBDD(Credit.this);
		friendBDD.open();
		int credit = friendBDD.getcredit();
		friendBDD.close();
		((TextView) findViewById(R.id.credit)).setText("" + credit);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Credit.this, Information.class);
		intent.putExtra("userid", user.facebookID);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
