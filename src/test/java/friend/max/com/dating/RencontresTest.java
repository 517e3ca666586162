/*
 * Exercises the meeting screens under Robolectric against the test servers: the Checkamis swipe
 * screen, the Autour and Enligne grids, and the Voiramis profile. Each test registers a fresh user
 * through Hote, creates other users with Hote.autre and sets their server data with direct posts.
 * It then opens a screen for that user and asserts on views, toasts, dialogs and the servers'
 * answers. Checks on data that shows up later go through Hote.attendre, with conditions such as
 * nom, which reads the shown name, or serveur, which posts to a page of one server.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// swipe, people around, online now, a profile
@RunWith(RobolectricTestRunner.class)
public class RencontresTest {

    /**
     * Reads the lenom TextView of any screen that has one; the tests poll it to know which profile
     * is shown.
     */
    static String nom(android.app.Activity ecran) {
        return ((TextView) ecran.findViewById(R.id.lenom)).getText().toString();
    }

    /**
     * cles are passed on unchanged as alternating names and values, as every call here writes
     * them.
     */
    static String serveur(String page, String... cles) {
        return Hote.poste("http://api.example/" + page, cles);
    }

    @Test
    public void validerDemandeEnAmiPasserMontreLeSuivantPuisLaFin() {
        String id = Hote.unique("j6");
        Hote.inscrire(id);
        Hote.toutVu(id);
        // Alice gets codes 1 and 2 for icipour and situation, so the screen's labels can be
        // checked against Fonction's mapping of the same codes.
        String alice = Hote.autre("alice", "Alice", "female", "icipour", "1", "situation", "2");
        Hote.autre("bruno", "Bruno", "male");

        Checkamis checkamis = Hote.ouvrir(Checkamis.class, id);
        assertTrue(Hote.attendre(() -> nom(checkamis).equals("Alice")));
        assertEquals(Fonction.situationget(checkamis, "2"), ((TextView) checkamis.findViewById(R.id.relation)).getText().toString());
        assertEquals(Fonction.icipourget(checkamis, "1"), ((TextView) checkamis.findViewById(R.id.icipour)).getText().toString());

        checkamis.findViewById(R.id.valid).performClick();
        assertEquals(checkamis.getString(R.string.requete), ShadowToast.getTextOfLatestToast());
        // Validating must add Alice to the type 2 list of friendmesamis and take her out of
        // friend3's choix 0 list.
        assertTrue(Hote.attendre(() -> serveur("friendmesamis.php", "idfacebook", id, "type", "2").contains(alice)));
        assertTrue(Hote.attendre(() -> !Hote.poste("http://app-server.example/friend3.php", "idfacebook", id, "choix", "0").contains(alice)));

        // Passing shows the next candidate, Bruno; passing him leaves none, which must end in the
        // fin toast.
        checkamis.findViewById(R.id.pass).performClick();
        assertTrue(Hote.attendre(() -> nom(checkamis).equals("Bruno")));
        checkamis.findViewById(R.id.pass).setClickable(true);
        checkamis.findViewById(R.id.pass).performClick();
        assertTrue(Hote.attendre(() -> checkamis.getString(R.string.fin).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void lePubliciteSAnnonceAuDixiemeProfil() {
        String id = Hote.unique("j6p");
        Hote.inscrire(id);
        Hote.toutVu(id);
        // Eleven profiles so that ten passes still have one left to show: P0 first, P10 after the
        // tenth pass.
        for (int i = 0; i < 11; i++) {
            Hote.autre("p" + i, "P" + i, "male");
        }
        Checkamis checkamis = Hote.ouvrir(Checkamis.class, id);
        assertTrue(Hote.attendre(() -> nom(checkamis).equals("P0")));
        for (int i = 1; i <= 10; i++) {
            // Checked before each click, so no dialog may show through nine passes; the tenth must
            // then show the ad dialog counting 10.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            checkamis.findViewById(R.id.pass).setClickable(true);
            checkamis.findViewById(R.id.pass).performClick();
        }
        Dialog pub = ShadowDialog.getLatestDialog();
        assertTrue(pub.isShowing());
        assertEquals("10", ((TextView) pub.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void autourDeMoiTrieParDistanceEtOuvreLeProfil() {
        String id = Hote.unique("j7");
        Hote.inscrire(id);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        // a place of its own, far from other runs' users
        double latitude = -60 + 120 * Math.random(), longitude = -170 + 340 * Math.random();
        bdd.updatelieu("" + latitude, "" + longitude, id);
        bdd.close();
        String loin = Hote.autre("loin", "Loin", "male");
        // Each nearby user is placed due north: 0.3037° and 0.009° of latitude are about 33.8 km
        // and 1.0 km, which the expected labels "34" and "1" match when rounded.
        Hote.poste("http://datmyfrien544.company.example/006friendautour2224.php", "idfacebook", loin, "latitude", "" + (latitude + 0.3037), "longitude", "" + longitude, "choix", "0");
        String pres = Hote.autre("pres", "Pres", "male");
        Hote.poste("http://datmyfrien544.company.example/006friendautour2224.php", "idfacebook", pres, "latitude", "" + (latitude + 0.009), "longitude", "" + longitude, "choix", "0");
        // This user never posts a place, so its label must read "no GPS".
        String sansGps = Hote.autre("sansgps", "SansGps", "male");

        Autour autour = Hote.ouvrir(Autour.class, id);
        GridView grille = autour.findViewById(R.id.listview);
        assertTrue(Hote.attendre(() -> grille.getAdapter() != null));
        assertTrue(Hote.aDeLaPlace(grille));
        // Nearest first: pres at index 0 and loin at 1, so the user without a place sits further
        // down.
        assertEquals(pres, ((UserFL) grille.getAdapter().getItem(0)).getfacebookID());
        assertEquals(loin, ((UserFL) grille.getAdapter().getItem(1)).getfacebookID());
        android.view.View case0 = grille.getAdapter().getView(0, null, grille);
        assertEquals("1", ((TextView) case0.findViewById(R.id.info)).getText().toString());
        assertEquals("34", ((TextView) grille.getAdapter().getView(1, null, grille).findViewById(R.id.info)).getText().toString());
        int sans = 0;
        // The test does not fix the position of the user without a place, so it is looked up.
        while (!sansGps.equals(((UserFL) grille.getAdapter().getItem(sans)).getfacebookID())) {
            sans++;
        }
        assertEquals("no GPS", ((TextView) grille.getAdapter().getView(sans, null, grille).findViewById(R.id.info)).getText().toString());

        // Clicking the row view built by getView must open Voiramis on that user.
        case0.performClick();
        Voiramis voiramis = Hote.suivant(autour);
        assertEquals(pres, voiramis.user.facebookIDD);
    }

    @Test
    public void enLigneNeMontreQueLesConnectesRecents() {
        String id = Hote.unique("j8");
        Hote.inscrire(id);
        String recent = Hote.autre("recent", "Recent", "male");
        String ancien = Hote.autre("ancien", "Ancien", "male");
        // Sets ancien's last connection an hour back, now in Unix seconds minus 3600, which must
        // keep it out of the online grid while recent stays.
        Hote.poste("http://dating-server.example/0friendts.php", "idfacebook", ancien, "timets", "" + (System.currentTimeMillis() / 1000 - 3600));

        Enligne enligne = Hote.ouvrir(Enligne.class, id);
        GridView grille = enligne.findViewById(R.id.listview);
        assertTrue(Hote.attendre(() -> grille.getAdapter() != null));
        assertTrue(Hote.aDeLaPlace(grille));
        StringBuilder ids = new StringBuilder();
        ListAdapter adapter = grille.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ids are joined with spaces so that one contains check covers every row.
            ids.append(((UserFL) adapter.getItem(i)).getfacebookID()).append(' ');
        }
        assertTrue(ids.toString().contains(recent));
        assertFalse(ids.toString().contains(ancien));
    }

    @Test
    public void unProfilSAfficheCompteLaVisiteEtSeFlashe() {
        String id = Hote.unique("j12");
        Hote.inscrire(id);
        String autre = Hote.autre("vu", "Vue", "female", "icipour", "1", "situation", "2");
        // userid2 names the profile to show; the viewer is id.
        Voiramis voiramis = Hote.ouvrir(Voiramis.class, id, "userid2", autre);
        assertTrue(Hote.attendre(() -> nom(voiramis).equals("Vue")));
        assertTrue(Hote.aDeLaPlace(voiramis.findViewById(R.id.lenom)));
        assertEquals(Fonction.situationget(voiramis, "2"), ((TextView) voiramis.findViewById(R.id.relation)).getText().toString());
        // Opening the profile must add the viewer to that user's visitor list on the server.
        assertTrue(Hote.attendre(() -> Hote.poste("https://friend-dating.example/friendvisiteur.php", "idfacebook", autre).contains(id)));

        voiramis.findViewById(R.id.flash).performClick();
        assertEquals(voiramis.getString(R.string.flasher), ShadowToast.getTextOfLatestToast());
        assertTrue(Hote.attendre(() -> serveur("friendlesflash.php", "idfacebook", autre, "type", "1").contains(id)));
        // A second flash on the same profile must be refused with the tuflash toast.
        voiramis.findViewById(R.id.flash).performClick();
        assertEquals(voiramis.getString(R.string.tuflash), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bloquerSignalerEtSignalerUnContenu() {
        String id = Hote.unique("j12b");
        Hote.inscrire(id);
        String autre = Hote.autre("bl", "Bl", "male");
        Voiramis voiramis = Hote.ouvrir(Voiramis.class, id, "userid2", autre);
        assertTrue(Hote.attendre(() -> nom(voiramis).equals("Bl")));

        voiramis.findViewById(R.id.signaler).performClick();
        Hote.oui();
        voiramis.findViewById(R.id.repportcontent).performClick();
        Hote.oui();
        assertEquals(voiramis.getString(R.string.bbbb2), ShadowToast.getTextOfLatestToast());
        // The block comes from the options menu through a RoboMenuItem carrying the bloque id;
        // afterwards the server must report bloque 1 for the pair.
        voiramis.onOptionsItemSelected(new RoboMenuItem(R.id.bloque));
        Hote.oui();
        assertTrue(Hote.attendre(() -> Hote.poste("http://api.dating.example/friendvoir.php", "idfacebook", autre, "idfacebook2", id)
                .contains("\"bloque\":1")));

        // a profile whose owner blocked this user tells so, and records no visit
        String tiers = Hote.autre("bl", "Tiers", "male");
        // Here tiers blocks the viewer, the reverse of the step above.
        Hote.poste("http://api.example/friendbloque.php", "idfacebook", tiers, "idfacebook2", id);
        // Clears earlier toasts so that the wait cannot succeed on an old one.
        ShadowToast.reset();
        Hote.ouvrir(Voiramis.class, id, "userid2", tiers);
        assertTrue(Hote.attendre(() -> voiramis.getString(R.string.tubloque).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Hote.poste("https://friend-dating.example/friendvisiteur.php", "idfacebook", tiers).contains(id));
    }

    @Test
    public void ecrireDepuisUnProfilPasseParLesRegles() {
        String id = Hote.unique("j12m");
        Hote.inscrire(id);
        String autre = Hote.autre("msg", "Msg", "male");
        Voiramis voiramis = Hote.ouvrir(Voiramis.class, id, "userid2", autre);
        assertTrue(Hote.attendre(() -> nom(voiramis).equals("Msg")));
        while (shadowOf(voiramis).getNextStartedActivity() != null) {
            // ce qui a été lancé avant
        }

        voiramis.findViewById(R.id.message).performClick();
        // The first click only shows the rules dialog titled vv1 and starts nothing; once it is
        // answered, the same click opens Ecrire for the profile's user.
        AlertDialog regles = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(voiramis.getString(R.string.vv1), shadowOf(regles).getTitle().toString());
        assertTrue(shadowOf(voiramis).getNextStartedActivity() == null);
        Hote.oui();

        voiramis.findViewById(R.id.message).performClick();
        Ecrire ecrire = Hote.suivant(voiramis);
        assertEquals(autre, ecrire.user.facebookIDD);
    }
}
