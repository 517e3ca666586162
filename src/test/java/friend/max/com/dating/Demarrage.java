package friend.max.com.dating;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start on Robolectric: a device with a network launches MainActivity, accepts the
// terms, and the screens shown are printed. Run with the README's start command.
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    @Test
    public void demarre() {
        Hote.appareil("demarrage-" + System.currentTimeMillis(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Écran : MainActivity, " + ((TextView) main.findViewById(R.id.register)).getText()
                + " / " + ((TextView) main.findViewById(R.id.conditionnon)).getText());
        main.findViewById(R.id.register).performClick();
        Activity ecran = Hote.suivant(main);
        System.out.println("Écran : " + ecran.getClass().getSimpleName() + ", profil "
                + ((TextView) ecran.findViewById(R.id.lenom)).getText());
    }
}
