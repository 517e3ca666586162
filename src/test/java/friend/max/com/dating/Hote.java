package friend.max.com.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;


import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

// The host's part that a device plays: its ANDROID_ID, a connected WIFI network, and time for
// AsyncTasks, which run on real threads, to post their results.
public class Hote {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void appareil(String androidId, boolean reseau) {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        ReflectionHelpers.<Map<?, ?>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo").clear();
        if (reseau) {
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    // a form post to the stand-in server, as another phone or the app would send it
    public static String poste(String url, String... cles) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < cles.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(cles[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(cles[i + 1], "UTF-8"));
            }
            HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
            connexion.setDoOutput(true);
            connexion.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connexion.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    // a user that another phone registered on the server
    public static String autre(String prefixe, String nom, String genre, String... profil) {
        String id = unique(prefixe);
        String[] cles = {"idfacebook", id, "nom", nom, "email", "a@b.c", "gender", genre, "birthday", "02/03/1995",
                "image", "", "timest", "" + System.currentTimeMillis() / 1000};
        String[] toutes = Arrays.copyOf(cles, cles.length + profil.length);
        System.arraycopy(profil, 0, toutes, cles.length, profil.length);
        poste("http://server.example/friend1.php", toutes);
        return id;
    }

    // every profile the server holds now counts as seen by this user
    public static void toutVu(String id) {
        try {
            JSONArray profils = new JSONArray(poste("http://app-server.example/friend3.php", "idfacebook", id, "choix", "0"));
            for (int i = 0; i < profils.length(); i++) {
                poste("http://app-server.example/friendcarouselle.php", "idfacebook", id, "id", "" + profils.getJSONObject(i).getInt("id"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    public static String unique(String prefixe) {
        return prefixe + "-" + System.nanoTime();
    }

    // this device registered through the app's first launch; the home screen it reaches
    public static Information inscrire(String id) {
        appareil(id, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.register).performClick();
        Information information = suivant(main);
        if (!attendre(() -> poste("http://api.dating.example/friendvoir.php", "idfacebook", id, "idfacebook2", id).contains(id))) {
            throw new AssertionError("le serveur ne connaît pas " + id);
        }
        return information;
    }

    // a screen opened with the user's id, and extras given in pairs
    public static <T extends Activity> T ouvrir(Class<T> classe, String id, String... extras) {
        Intent intent = new Intent(context(), classe).putExtra("userid", id);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    // the screen that this one started last, launched as the system would; the permission
    // request of a first launch starts none of the app's screens
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T suivant(Activity ecran) {
        attendre(() -> shadowOf(ecran).peekNextStartedActivity() != null && shadowOf(ecran).peekNextStartedActivity().getComponent() != null);
        Intent intent = shadowOf(ecran).getNextStartedActivity();
        try {
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(classe, intent).setup().get();
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new AssertionError("aucun écran lancé par " + ecran.getClass().getSimpleName(), e);
        }
    }

    // answers yes to the dialog on screen
    public static void oui() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the view is laid out with room on the screen
    public static boolean aDeLaPlace(View vue) {
        return attendre(() -> vue.getGlobalVisibleRect(new Rect()));
    }

    // idles the main looper until the condition holds, or ten seconds have gone
    public static boolean attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > fin) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
