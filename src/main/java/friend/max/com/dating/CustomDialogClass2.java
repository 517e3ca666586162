package friend.max.com.dating;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

// Règles de la messagerie : oui les accepte pour de bon, non ferme
public class CustomDialogClass2 extends Dialog implements View.OnClickListener {

	public Activity c;
	String idfacebook;

	public CustomDialogClass2(Activity a, String idfacebook) {
		super(a);
		this.c = a;
		this.idfacebook = idfacebook;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
		((TextView) findViewById(R.id.titre)).setText(c.getResources().getString(R.string.vv1));
		((TextView) findViewById(R.id.info)).setText(c.getResources().getString(R.string.vv2) + "\n\n" + c.getResources().getString(R.string.vv3)
				+ "\n\n" + c.getResources().getString(R.string.vv4) + "\n\n" + c.getResources().getString(R.string.vv5));
		findViewById(R.id.valid).setOnClickListener(this);
		findViewById(R.id.pass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.valid) {
			FriendBDD friendBDD = new FriendBDD(c);
			friendBDD.open();
			friendBDD.updatecondiction();
			friendBDD.close();
		}
		dismiss();
	}
}
