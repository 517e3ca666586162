/*
 * Drives MainActivity through first and returning launches under Robolectric, with Hote setting up
 * each device and account. Each test makes its own user id with Hote.unique, then checks where
 * launching leads. It covers the local FriendBDD profile and the server account after accepting,
 * finishing after refusing, and the storage permission request and its answers. It also covers the
 * next screen when online, when offline and after three reports, and texteAffiche searches a view
 * tree for shown text.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.security.Permission;

// first launch, storage permission, returning launch
@RunWith(RobolectricTestRunner.class)
public class PremierLancementTest {

    @Test
    public void accepterCreeLeProfilLocalEtLeCompteSurLeServeur() {
        String id = Hote.unique("j1");
        Information information = Hote.inscrire(id);

        assertEquals(id, information.user.facebookID);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        // Exactly one local profile must exist, with the default name "Anonyme" and both counters
        // at zero.
        assertEquals(1, bdd.countlocal());
        assertEquals("Anonyme", bdd.getuser(id).getname());
        assertEquals(0, bdd.getvisitee(id));
        assertEquals(0, bdd.getdataamis(id));
        bdd.close();
        // The server's own view of the account must carry the same default name in its JSON.
        assertTrue(Hote.poste("http://api.dating.example/friendvoir.php", "idfacebook", id, "idfacebook2", id)
                .contains("\"nom\":\"Anonyme\""));
    }

    @Test
    public void refuserFermeLApplication() {
        Hote.appareil(Hote.unique("j1r"), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SecurityManager avant = System.getSecurityManager();
        // checkExit turns any System.exit during the click into a SecurityException instead of
        // stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.findViewById(R.id.conditionnon).performClick();
        } finally {
            System.setSecurityManager(avant);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void lePremierLancementDemandeLeStockageEtCreeLesDossiersQuandIlEstAccorde() {
        Hote.appareil(Hote.unique("j2"), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch must ask for storage permission under request code 2, the code that the
        // handler calls below use.
        String[] permissions = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", permissions[0]);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);

        File dossier = Fonction.recupf3(main, "x").getParentFile();
        dossier.delete();
        // an interrupted request answers with empty arrays
        main.onRequestPermissionsResult(2, new String[0], new int[0]);
        // Only the granted answer under code 2 is expected to create the folder again.
        main.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(dossier.isDirectory());
    }

    @Test
    public void unRefusExpliqueOuProposeLesParametres() {
        Hote.appareil(Hote.unique("j2r"), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        main.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(texteAffiche(main.getWindow().getDecorView(), main.getString(R.string.d1)));

        // Making the shadow package manager answer true to shouldShowRequestPermissionRationale
        // switches the same denial from the d1 text to the d5 text.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        main.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(texteAffiche(main.getWindow().getDecorView(), main.getString(R.string.d5)));
    }

    @Test
    public void leRetourEnLigneMeneALAccueilEtGardeLaConnexion() {
        String id = Hote.unique("j3");
        Hote.inscrire(id);
        MainActivity retour = Robolectric.buildActivity(MainActivity.class).setup().get();
        Information information = Hote.suivant(retour);
        assertEquals(id, information.user.facebookID);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        // The last connection is stored as Unix seconds, so it is compared with currentTimeMillis
        // divided by 1000: a value written 5 s ago gives 5, well under the 60 s margin.
        long derniere = Long.parseLong(bdd.getuser(id).getderniereconnexion());
        bdd.close();
        assertTrue(System.currentTimeMillis() / 1000 - derniere < 60);
    }

    @Test
    public void leRetourHorsLigneMeneANoreseau() {
        String id = Hote.unique("j3n");
        Hote.inscrire(id);
        Hote.appareil(id, false);
        MainActivity retour = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Hote.suivant(retour) instanceof Noreseau);
    }

    @Test
    public void unUtilisateurSignaleParTroisAutresEstBanni() {
        String id = Hote.unique("j3b");
        Hote.inscrire(id);
        // Two reports from two new users must not ban: the launch still reaches Information, and a
        // third report must lead to Banni.
        for (int i = 0; i < 2; i++) {
            Hote.poste("http://app-server.example/friendsignaler.php", "idfacebook", Hote.autre("s", "S", "male"), "idfacebook2", id);
        }
        assertTrue(Hote.suivant(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof Information);

        Hote.poste("http://app-server.example/friendsignaler.php", "idfacebook", Hote.autre("s", "S", "male"), "idfacebook2", id);
        assertTrue(Hote.suivant(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof Banni);
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals texte and that is shown.
     * contentEquals compares any CharSequence by content, so styled text still matches. isShown
     * also needs every ancestor visible, so text in a hidden branch does not count. Returns false
     * when no view matches.
     */
    static boolean texteAffiche(View vue, String texte) {
        if (vue instanceof TextView && texte.contentEquals(((TextView) vue).getText()) && vue.isShown()) {
            return true;
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                if (texteAffiche(((ViewGroup) vue).getChildAt(i), texte)) {
                    return true;
                }
            }
        }
        return false;
    }
}
