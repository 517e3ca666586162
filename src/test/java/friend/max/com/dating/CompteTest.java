package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// settings, notifications, package broadcast
@RunWith(RobolectricTestRunner.class)
public class CompteTest {

    static boolean existe(String id) {
        return Hote.poste("http://api.dating.example/friendvoir.php", "idfacebook", id, "idfacebook2", id).contains(id);
    }

    static File imageServeur(String id) throws Exception {
        File image = new File("stubs/server/images/" + id + "/imageprincipal/" + id + ".jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        return image;
    }

    static int profilsLocaux() {
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        int profils = bdd.countprofile() + bdd.countlocal();
        bdd.close();
        return profils;
    }

    @Test
    public void lesReglagesSontGardesIci() {
        String id = Hote.unique("j15");
        Hote.inscrire(id);
        Moncompte moncompte = Hote.ouvrir(Moncompte.class, id);
        Switch visite = moncompte.findViewById(R.id.switch1);
        assertTrue(visite.isChecked());
        visite.setChecked(false);
        ((Switch) moncompte.findViewById(R.id.switch4)).setChecked(false);
        // the switch that a user finds by its label
        ArrayList<View> messages = new ArrayList<>();
        moncompte.findViewById(R.id.activity_main).findViewsWithText(messages, moncompte.getString(R.string.notifmessage), View.FIND_VIEWS_WITH_TEXT);
        ((Switch) messages.get(0)).setChecked(false);
        ((RadioButton) moncompte.findViewById(R.id.radioButton2)).setChecked(true);

        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        assertEquals(1, bdd.getvisitee(id));
        assertEquals(0, bdd.getflash(id));
        assertEquals(1, bdd.getmessage(id));
        assertEquals(1, bdd.getamis(id));
        assertEquals(2, bdd.getvoir(id));
        bdd.close();
        assertFalse(((Switch) Hote.ouvrir(Moncompte.class, id).findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void supprimerLeCompteLEfface() throws Exception {
        String id = Hote.unique("j15s");
        Hote.inscrire(id);
        File image = imageServeur(id);
        Moncompte moncompte = Hote.ouvrir(Moncompte.class, id);
        moncompte.findViewById(R.id.supprmoncompte).performClick();
        Hote.oui();
        assertTrue(Hote.attendre(() -> !existe(id) && !image.exists() && moncompte.isFinishing()));
        assertEquals(0, profilsLocaux());
    }

    static List<String> notifier() {
        NotificationManager nm = (NotificationManager) Hote.context().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        MyJobService service = Robolectric.setupService(MyJobService.class);
        assertTrue(service.onStartJob(null));
        assertTrue(Hote.attendre(() -> shadowOf(service).getIsJobFinished()));
        List<String> titres = new ArrayList<>();
        for (Notification notification : shadowOf(nm).getAllNotifications()) {
            titres.add(notification.extras.getString(Notification.EXTRA_TITLE) + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return titres;
    }

    @Test
    public void uneNotificationParCategorieQuiAGrandi() {
        String id = Hote.unique("j17");
        Hote.inscrire(id);
        String autre = Hote.autre("notif", "Notif", "male");
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", autre, "idfacebook2", id, "ladate", "1");
        Hote.poste("http://api.example/friendmessage.php", "idfacebook", autre, "idfacebook2", id, "message", "a", "date", "d");
        Hote.poste("http://api.example/friendmessage.php", "idfacebook", autre, "idfacebook2", id, "message", "b", "date", "d");

        List<String> titres = notifier();
        assertEquals(2, titres.size());
        String tuas = Hote.context().getString(R.string.tuas);
        assertTrue(titres.contains(Hote.context().getString(R.string.visite2) + " / " + tuas + " 1 " + Hote.context().getString(R.string.visite3)));
        assertTrue(titres.contains(Hote.context().getString(R.string.message2) + " / " + tuas + " 2 " + Hote.context().getString(R.string.message3)));
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        assertEquals(1, bdd.getdatavisite(id));
        assertEquals(2, bdd.getdatamessage(id));
        bdd.close();

        assertEquals(0, notifier().size());
    }

    @Test
    public void unInterrupteurEteintGardeLeTotalSansNotifier() {
        String id = Hote.unique("j17o");
        Hote.inscrire(id);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        bdd.updateflash(id, 1);
        bdd.close();
        String autre = Hote.autre("flash", "Flash", "male");
        Hote.poste("http://api.dating.example/friendflash.php", "idfacebook", autre, "idfacebook2", id);
        Hote.poste("http://app-server.example/friendvotecarouselle.php", "idfacebook", autre, "idfacebook2", id, "ladate", "1");

        List<String> titres = notifier();
        assertEquals(1, titres.size());
        assertTrue(titres.get(0).startsWith(Hote.context().getString(R.string.amis2)));
        bdd.open();
        assertEquals(1, bdd.getdataflash(id));
        bdd.close();
    }

    @Test
    public void laDiffusionDUnPaquetSupprimeLeCompte() throws Exception {
        String id = Hote.unique("j18");
        Hote.inscrire(id);
        File image = imageServeur(id);
        // the receiver that the manifest names for the broadcast, run as the system runs it
        Intent paquet = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:friend.max.com.dating"));
        List<ResolveInfo> receveurs = Hote.context().getPackageManager().queryBroadcastReceivers(paquet, 0);
        assertEquals(1, receveurs.size());
        ((BroadcastReceiver) Class.forName(receveurs.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(Hote.context(), paquet);
        assertTrue(Hote.attendre(() -> !existe(id) && !image.exists() && profilsLocaux() == 0));
    }
}
