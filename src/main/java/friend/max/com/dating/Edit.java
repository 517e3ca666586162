package friend.max.com.dating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// Modification du profil local, envoyé ensuite au serveur
public class Edit extends AppCompatActivity {

	static final int PHOTO = 10;

	Toolbar myToolbar;
	User user;
	Intent intent;
	EditText nom, description, anniversaire;
	Spinner gender, icipour, relation;
	ImageView laphoto;
	Button valid;
	UserF profil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		user = new User();
		intent = getIntent();
		if (intent != null) {
			user.facebookID = intent.getStringExtra("userid").toString();
		}

		nom = (EditText) findViewById(R.id.nom);
		description = (EditText) findViewById(R.id.description);
		anniversaire = (EditText) findViewById(R.id.age);
		gender = (Spinner) findViewById(R.id.gender);
		icipour = (Spinner) findViewById(R.id.icipour);
		relation = (Spinner) findViewById(R.id.relation);
		laphoto = (ImageView) findViewById(R.id.laphoto);
		valid = (Button) findViewById(R.id.valid);

		FriendBDD friendBDD = new FriendBDD(Edit.this);
		friendBDD.open();
		profil = friendBDD.getuser(user.facebookID);
		friendBDD.close();

		nom.setText(profil.getname());
		description.setText(profil.getdescription());
		anniversaire.setText(profil.getbirthday());
		gender.setSelection("female".equals(profil.getgender()) ? 1 : 0);
		icipour.setSelection(position(profil.geticipour()));
		relation.setSelection(position(profil.getsituation()));
		if (profil.getphotoprincipal() == 1) {
			laphoto.setImageBitmap(Fonction.decodeFile(Fonction.recupf1(this, user.facebookID), 100, 100));
		}

		laphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent galerie = new Intent(Intent.ACTION_PICK);
				galerie.setType("image/*");
				startActivityForResult(galerie, PHOTO);
			}
		});

		valid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lenom = nom.getText().toString();
				String genre = gender.getSelectedItemPosition() == 1 ? "female" : "male";
				String birthday = anniversaire.getText().toString();
				FriendBDD friendBDD = new FriendBDD(Edit.this);
				friendBDD.open();
				friendBDD.updatenom(lenom, user.facebookID);
				friendBDD.updatedescription(description.getText().toString(), user.facebookID);
				friendBDD.updategender(genre, user.facebookID);
				friendBDD.updatedanni(birthday, user.facebookID);
				friendBDD.updateicipour("" + (icipour.getSelectedItemPosition() + 1), user.facebookID);
				friendBDD.updaterelation("" + (relation.getSelectedItemPosition() + 1), user.facebookID);
				friendBDD.close();
				String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
				new Envoi(Edit.this).execute(user.facebookID, lenom, profil.getemail(), genre, birthday, "", timestamp);
				onBackPressed();
			}
		});
	}

	// code "1".."3" vers la position de la liste
	private static int position(String code) {
		try {
			return Math.max(0, Integer.parseInt(code) - 1);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		File fichier = Fonction.recupf1(this, user.facebookID);
		try (InputStream in = getContentResolver().openInputStream(data.getData());
			 FileOutputStream out = new FileOutputStream(fichier)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			return;
		}
		FriendBDD friendBDD = new FriendBDD(Edit.this);
		friendBDD.open();
		friendBDD.updatephoto(user.facebookID, 1);
		friendBDD.close();
		laphoto.setImageBitmap(Fonction.decodeFile(fichier, 100, 100));
	}

	@Override
	public void onBackPressed() {
		Intent intentberiche = new Intent(Edit.this, Information.class);
		intentberiche.putExtra("userid", user.facebookID);
		intentberiche.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intentberiche);
		finish();
	}
}
