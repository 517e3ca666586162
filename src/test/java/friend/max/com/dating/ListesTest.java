/*
 * Checks the flash, friends and visitor screens against the server. Each test registers this
 * device, has other users act on it through form posts, then reads the ids shown in the screen's
 * grid. deux creates two users with known last-connection times so the expected order is fixed,
 * and liste turns the grid's adapter into space-separated ids. Each test ends by choosing the
 * screen's clear menu item, which relaunches the same screen, and then waits until the server's
 * list for that type is empty.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

// flashes, friends, visitors: listed from the server, sorted by last connection
@RunWith(RobolectricTestRunner.class)
public class ListesTest {

    // two users, the first connected more recently than the second
    static String[] deux() {
        // Times are in seconds: recent gets now and ancien gets now minus 500. The lists below
        // show ancien before recent.
        long maintenant = System.currentTimeMillis() / 1000;
        String recent = Hote.autre("recent", "Recent", "male");
        String ancien = Hote.autre("ancien", "Ancien", "female");
        Hote.poste("http://dating-server.example/0friendts.php", "idfacebook", recent, "timets", "" + maintenant);
        Hote.poste("http://dating-server.example/0friendts.php", "idfacebook", ancien, "timets", "" + (maintenant - 500));
        return new String[]{recent, ancien};
    }

    static String liste(Activity ecran) {
        GridView grille = ecran.findViewById(R.id.list);
        // The adapter is set once the server answers. If the wait times out, it stays null and the
        // loop yields an empty string.
        Hote.attendre(() -> grille.getAdapter() != null);
        StringBuilder ids = new StringBuilder();
        ListAdapter adapter = grille.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.append(((UserFL) adapter.getItem(i)).getfacebookID()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void lesFlashsRecusSontTriesPuisEffaces() {
        String id = Hote.unique("j9");
        Hote.inscrire(id);
        String[] autres = deux();
        String envoye = Hote.autre("envoye", "Envoye", "male");
        for (String autre : autres) {
            // Both others flash this user as received flashes. This user then flashes envoye and
            // recent as sent flashes, so recent is the only mutual one.
            Hote.poste("http://api.dating.example/friendflash.php", "idfacebook", autre, "idfacebook2", id);
        }
        Hote.poste("http://api.dating.example/friendflash.php", "idfacebook", id, "idfacebook2", envoye);
        Hote.poste("http://api.dating.example/friendflash.php", "idfacebook", id, "idfacebook2", autres[0]);

        // choix 1 lists received flashes with ancien first. choix 2 lists sent flashes, accepted
        // in either order. choix 3 lists only recent, the mutual one.
        assertEquals(autres[1] + " " + autres[0], liste(Hote.ouvrir(Lesflash.class, id, "choix", "1")));
        assertTrue(liste(Hote.ouvrir(Lesflash.class, id, "choix", "2")).matches("(" + autres[0] + " " + envoye + "|" + envoye + " " + autres[0] + ")"));
        assertEquals(autres[0], liste(Hote.ouvrir(Lesflash.class, id, "choix", "3")));

        Lesflash lesflash = Hote.ouvrir(Lesflash.class, id, "choix", "1");
        // The clear item relaunches Lesflash, and the server's type 1 list then empties.
        lesflash.onOptionsItemSelected(new RoboMenuItem(R.id.flash4));
        assertTrue(Hote.suivant(lesflash) instanceof Lesflash);
        assertTrue(Hote.attendre(() -> Hote.poste("https://api.example/friendlesflash.php", "idfacebook", id, "type", "1").equals("[]")));
    }

    @Test
    public void lesAmisEtDemandesSontTriesPuisEffaces() {
        String id = Hote.unique("j10");
        Hote.inscrire(id);
        String[] autres = deux();
        for (String autre : autres) {
            // Both others vote for this user, and this user votes back only for recent.
            Hote.poste("http://app-server.example/friendvotecarouselle.php", "idfacebook", autre, "idfacebook2", id, "ladate", "1");
        }
        Hote.poste("http://app-server.example/friendvotecarouselle.php", "idfacebook", id, "idfacebook2", autres[0], "ladate", "1");

        // choix 1 and 2 show only recent, the one voted back, while choix 3 shows both with ancien
        // first.
        assertEquals(autres[0], liste(Hote.ouvrir(Mesamis.class, id, "choix", "1")));
        assertEquals(autres[0], liste(Hote.ouvrir(Mesamis.class, id, "choix", "2")));
        assertEquals(autres[1] + " " + autres[0], liste(Hote.ouvrir(Mesamis.class, id, "choix", "3")));

        Mesamis mesamis = Hote.ouvrir(Mesamis.class, id, "choix", "3");
        mesamis.onOptionsItemSelected(new RoboMenuItem(R.id.amis4));
        assertTrue(Hote.suivant(mesamis) instanceof Mesamis);
        assertTrue(Hote.attendre(() -> Hote.poste("http://api.example/friendmesamis.php", "idfacebook", id, "type", "3").equals("[]")));
    }

    @Test
    public void lesVisiteursSontTriesPuisEffaces() {
        String id = Hote.unique("j11");
        Hote.inscrire(id);
        String[] autres = deux();
        // ancien's visit at ladate 2 falls between two visits from recent, yet the screen lists
        // each visitor only once, with ancien first.
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", autres[0], "idfacebook2", id, "ladate", "1");
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", autres[1], "idfacebook2", id, "ladate", "2");
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", autres[0], "idfacebook2", id, "ladate", "3");

        Vosvisiteur vosvisiteur = Hote.ouvrir(Vosvisiteur.class, id);
        assertEquals(autres[1] + " " + autres[0], liste(vosvisiteur));
        // The grid must also be laid out with visible room on screen, not only filled.
        assertTrue(Hote.aDeLaPlace(vosvisiteur.findViewById(R.id.list)));

        vosvisiteur.onOptionsItemSelected(new RoboMenuItem(R.id.flash1));
        assertTrue(Hote.suivant(vosvisiteur) instanceof Vosvisiteur);
        // The flash1 item on this screen relaunches Vosvisiteur and empties the visitor list on
        // the server.
        assertTrue(Hote.attendre(() -> Hote.poste("https://friend-dating.example/friendvisiteur.php", "idfacebook", id).equals("[]")));
    }
}
