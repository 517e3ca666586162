package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// home, edit profile, credits
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    @Test
    public void lAccueilMontreLeProfilPlanifieLesNotificationsEtGardeLaPosition() {
        String id = Hote.unique("j4");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) Hote.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");

        Information information = Hote.inscrire(id);

        assertEquals("Anonyme", ((TextView) information.findViewById(R.id.lenom)).getText().toString());
        JobScheduler js = (JobScheduler) information.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(MyJobService.class.getName(), js.getPendingJob(Information.JOB_NOTIF).getService().getClassName());
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        assertEquals("48.85", bdd.getuser(id).getlatitude());
        bdd.close();

        information.findViewById(R.id.camerap).performClick();
        Intent photo = shadowOf(information).getNextStartedActivity();
        assertEquals(Photobig.class.getName(), photo.getComponent().getClassName());
    }

    @Test
    public void leMenuLateralOuvreChaqueEcran() {
        String id = Hote.unique("j4d");
        Hote.inscrire(id);
        Object[][] destinations = {{R.id.amis, Checkamis.class}, {R.id.flash, Lesflash.class}, {R.id.moncompte, Moncompte.class},
                {R.id.visite, Vosvisiteur.class}, {R.id.mesamis, Mesamis.class}, {R.id.message, Message.class},
                {R.id.enligne, Enligne.class}, {R.id.autour, Autour.class}, {R.id.credit, Credit.class}};
        for (Object[] destination : destinations) {
            Information information = Hote.ouvrir(Information.class, id);
            ligne(information, (Integer) destination[0]).performClick();
            Activity ecran = Hote.suivant(information);
            assertEquals(destination[1], ecran.getClass());
            assertEquals(id, ecran.getIntent().getStringExtra("userid"));
        }
        Information information = Hote.ouvrir(Information.class, id);
        ligne(information, R.id.policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(information).getNextStartedActivity().getAction());
        information = Hote.ouvrir(Information.class, id);
        information.onOptionsItemSelected(new RoboMenuItem(R.id.editprofil));
        assertTrue(Hote.suivant(information) instanceof Edit);
        information = Hote.ouvrir(Information.class, id);
        information.onOptionsItemSelected(new RoboMenuItem(R.id.editpref));
        assertTrue(Hote.suivant(information) instanceof Moncompte);
    }

    @Test
    public void lEditionEnregistreLeProfilIciEtSurLeServeur() {
        String id = Hote.unique("j5");
        Hote.inscrire(id);
        Edit edit = Hote.ouvrir(Edit.class, id, "username", "666", "usermail", "666", "usergender", "666", "userbirthday", "666");
        assertEquals("Anonyme", ((EditText) edit.findViewById(R.id.nom)).getText().toString());
        assertEquals("01/01/1990", ((EditText) edit.findViewById(R.id.age)).getText().toString());

        ((EditText) edit.findViewById(R.id.nom)).setText("Léa");
        ((EditText) edit.findViewById(R.id.description)).setText("Bonjour");
        ((Spinner) edit.findViewById(R.id.gender)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.icipour)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.relation)).setSelection(1);
        edit.findViewById(R.id.valid).performClick();
        Dialog envoi = ShadowDialog.getLatestDialog();

        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        UserF profil = bdd.getuser(id);
        bdd.close();
        assertEquals("Léa", profil.getname());
        assertEquals("Bonjour", profil.getdescription());
        assertEquals("female", profil.getgender());
        assertEquals("3", profil.geticipour());
        assertEquals("2", profil.getsituation());
        assertTrue(Hote.suivant(edit) instanceof Information);
        assertTrue(Hote.attendre(() -> Hote.poste("http://api.dating.example/friendvoir.php", "idfacebook", id, "idfacebook2", id)
                .contains("\"nom\":\"Léa\",")));
        assertTrue(Hote.attendre(() -> !envoi.isShowing()));
        assertFalse(ShadowToast.showedToast(edit.getString(R.string.res2)));
    }

    @Test
    public void laPhotoChoisieDevientLaPhotoPrincipale() {
        String id = Hote.unique("j5p");
        Hote.inscrire(id);
        Edit edit = Hote.ouvrir(Edit.class, id);
        edit.findViewById(R.id.laphoto).performClick();
        Intent galerie = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galerie.getAction());

        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF336699);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(edit).receiveResult(galerie, Activity.RESULT_OK, new Intent().setData(uri));

        assertTrue(Fonction.recupf1(edit, id).isFile());
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        assertEquals(1, bdd.getphotoprincipal(id));
        bdd.close();
        Information information = Hote.ouvrir(Information.class, id);
        assertNotNull(((BitmapDrawable) ((ImageView) information.findViewById(R.id.camerap)).getDrawable()).getBitmap());
        Photobig photobig = Hote.ouvrir(Photobig.class, id);
        assertNotNull(((BitmapDrawable) ((ImageView) photobig.findViewById(R.id.camerap)).getDrawable()).getBitmap());
    }

    @Test
    public void lesCreditsMontrentLeSoldeGarde() {
        String id = Hote.unique("j16");
        Hote.inscrire(id);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        bdd.updatecredit(7);
        bdd.close();
        Credit credit = Hote.ouvrir(Credit.class, id);
        assertEquals("7", ((TextView) credit.findViewById(R.id.credit)).getText().toString());
        credit.onBackPressed();
        assertTrue(Hote.suivant(credit) instanceof Information);
    }

    // the drawer row of a menu item, found by its title, shown as a user reaches it: the toolbar's
    // button opens the drawer, which scrolls to the row
    static View ligne(Activity ecran, int item) {
        Menu menu = new PopupMenu(ecran, ecran.getWindow().getDecorView()).getMenu();
        ecran.getMenuInflater().inflate(R.menu.drawer, menu);
        ArrayList<View> vues = new ArrayList<>();
        ecran.getWindow().getDecorView().findViewsWithText(vues, ecran.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        vues.get(0).performClick();
        NavigationView navigation = ecran.findViewById(R.id.navigation_view);
        assertTrue(Hote.aDeLaPlace(navigation));
        vues.clear();
        navigation.findViewsWithText(vues, menu.findItem(item).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        View ligne = vues.get(0);
        navigation.scrollTo(0, ligne.getTop());
        assertTrue(Hote.aDeLaPlace(ligne));
        return ligne;
    }
}
