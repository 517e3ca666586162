package friend.max.com.dating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;

/**
 * Static helpers shared by the screens: network state, the local image folders, the text of the
 * stored profile codes and the age from a birthday.
 */
public class Fonction {

	private static final String[] DOSSIERS = {"imageprincipal", "image2", "image3", "image4"};

	public static boolean moireseau(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager )
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public static boolean haveNetworkConnection(Context context) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context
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

	// images/<dossier>/ sous le dossier de l'application
	private static File dossier(String dossier) {
		return new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/"+dossier+"/");
	}

	public static void creationdossier(Context context) {
		for (String dossier : DOSSIERS) {
			dossier(dossier).mkdirs();
		}
	}

	public static File recupf1(Context context, String idfacebook) {
		return new File(dossier(DOSSIERS[0]), idfacebook+".jpg");
	}

	public static File recupf2(Context context, String idfacebook) {
		return new File(dossier(DOSSIERS[1]), idfacebook+".jpg");
	}

	public static File recupf3(Context context, String idfacebook) {
		return new File(dossier(DOSSIERS[2]), idfacebook+".jpg");
	}

	public static File recupf4(Context context, String idfacebook) {
		return new File(dossier(DOSSIERS[3]), idfacebook+".jpg");
	}

	// Bitmap réduite d'une puissance de deux jusqu'à la taille demandée, null si le fichier manque
	public static Bitmap decodeFile(File f, int width, int height) {
		if (f == null || !f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		while (o.outWidth / scale / 2 >= width && o.outHeight / scale / 2 >= height) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	// dossier de la photo n ("1" à "4")
	public static String dossierget(Context context, String photo) {
		try {
			return dossiergett(context, Integer.parseInt(photo));
		} catch (NumberFormatException e) {
			return DOSSIERS[0];
		}
	}

	public static String dossiergett(Context context, int photo) {
		if (photo >= 1 && photo <= DOSSIERS.length) {
			return DOSSIERS[photo - 1];
		}
		return DOSSIERS[0];
	}

	public static String genderget(Context context, String gender) {
		String[] textes = context.getResources().getStringArray(R.array.gender);
		if ("male".equals(gender)) {
			return textes[0];
		} else if ("female".equals(gender)) {
			return textes[1];
		}
		return "";
	}

	public static String icipourget(Context context, String icipour) {
		return texte(context.getResources().getStringArray(R.array.icipour), icipour);
	}

	public static String situationget(Context context, String situation) {
		return texte(context.getResources().getStringArray(R.array.situation), situation);
	}

	// code "1".."n" vers le texte du tableau
	private static String texte(String[] textes, String code) {
		try {
			int i = Integer.parseInt(code);
			if (i >= 1 && i <= textes.length) {
				return textes[i - 1];
			}
		} catch (NumberFormatException e) {
			// code vide ou inconnu
		}
		return "";
	}

	public static int getAge(int year, int month, int day) {
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - year;
		int mois = today.get(Calendar.MONTH) + 1;
		if (mois < month || (mois == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
