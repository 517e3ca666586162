package friend.max.com.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import org.robolectric.shadows.ShadowNetworkInfo;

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
        if (reseau) {
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    // the screen that this one started, launched as the system would
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T suivant(Activity ecran) {
        attendre(() -> shadowOf(ecran).peekNextStartedActivity() != null);
        Intent intent = shadowOf(ecran).getNextStartedActivity();
        try {
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(classe, intent).setup().get();
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new AssertionError("aucun écran lancé par " + ecran.getClass().getSimpleName(), e);
        }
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
