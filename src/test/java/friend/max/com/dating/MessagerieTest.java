/*
 * Drives the inbox screen Message and the chat screen Ecrire against the server. Messages are
 * posted directly, screens are opened with the user's id, and results are checked both on the
 * views and by reading the conversation back from the server. liste waits for a ListView's
 * adapter. accepterLesRegles marks the rules as accepted in the local store so that a send does
 * not stop at the rules dialog. Several tests rely on a registration done through the first-launch
 * flow before anything is posted.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// inbox, chat
@RunWith(RobolectricTestRunner.class)
public class MessagerieTest {

    static String message(String de, String a, String texte) {
        return Hote.poste("http://api.example/friendmessage.php", "idfacebook", de, "idfacebook2", a, "message", texte, "date", "01/02/2026 10:00");
    }

    static String conversation(String id, String autre) {
        return Hote.poste("http://api.example/newtchat200.php", "idfacebook", id, "idfacebook2", autre);
    }

    static ListAdapter liste(android.app.Activity ecran) {
        ListView liste = ecran.findViewById(R.id.list);
        // Fails the test at once if the adapter never appears within the wait.
        assertTrue(Hote.attendre(() -> liste.getAdapter() != null));
        return liste.getAdapter();
    }

    static void accepterLesRegles() {
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        // Without this step, the first send opens the rules dialog instead of sending, as the
        // rules test shows.
        bdd.updatecondiction();
        bdd.close();
    }

    @Test
    public void laMessagerieMontreLesNonLusEtOuvreLaConversation() {
        String id = Hote.unique("j13");
        Hote.inscrire(id);
        String lu = Hote.autre("lu", "Lu", "male");
        String nonlu = Hote.autre("nonlu", "Nonlu", "female");
        message(id, lu, "bonjour");
        message(nonlu, id, "salut");

        Message messagerie = Hote.ouvrir(Message.class, id);
        ListAdapter adapter = liste(messagerie);
        assertEquals(2, adapter.getCount());
        ListView liste = messagerie.findViewById(R.id.list);
        assertTrue(Hote.aDeLaPlace(liste));
        for (int i = 0; i < adapter.getCount(); i++) {
            View ligne = adapter.getView(i, null, liste);
            // An unread conversation is drawn on that one solid background colour. Only nonlu's
            // row, whose message came to this user, should have it; the row for the message this
            // user sent should not.
            boolean vert = ligne.getBackground() instanceof ColorDrawable && ((ColorDrawable) ligne.getBackground()).getColor() == 0xFFA9F5A9;
            assertEquals(((Tchat) adapter.getItem(i)).getIdfacebook().equals(nonlu), vert);
            if (vert) {
                // Clicking the unread row opens the chat with that user and marks the conversation
                // seen on the server, which the last check waits for.
                ligne.performClick();
            }
        }
        Ecrire ecrire = Hote.suivant(messagerie);
        assertEquals(nonlu, ecrire.user.facebookIDD);
        assertTrue(Hote.attendre(() -> conversation(id, nonlu).contains("\"vu\":\"1\"")));
    }

    @Test
    public void horsLigneLaLigneMessagesDuTiroirLeFerme() {
        String id = Hote.unique("j13h");
        Hote.inscrire(id);
        // The network is dropped only after registering. Offline, the drawer's messages entry must
        // leave the inbox open.
        Hote.appareil(id, false);
        Message messagerie = Hote.ouvrir(Message.class, id);
        ArrayList<View> lignes = new ArrayList<>();
        messagerie.findViewById(R.id.navigation_view).findViewsWithText(lignes, messagerie.getString(R.string.messages), View.FIND_VIEWS_WITH_TEXT);
        lignes.get(0).performClick();
        assertFalse(messagerie.isFinishing());
    }

    @Test
    public void laPhotoOuvreLeProfilEtLaCorbeilleEffaceLaConversation() {
        String id = Hote.unique("j13s");
        Hote.inscrire(id);
        String autre = Hote.autre("corb", "Corb", "male");
        message(autre, id, "coucou");
        Message messagerie = Hote.ouvrir(Message.class, id);
        ListView liste = messagerie.findViewById(R.id.list);
        View ligne = liste(messagerie).getView(0, null, liste);

        // The photo opens that user's profile. The bin empties this user's inbox, while the other
        // side still holds the message.
        ligne.findViewById(R.id.imagetchat).performClick();
        assertEquals(autre, Hote.<Voiramis>suivant(messagerie).user.facebookIDD);
        ligne.findViewById(R.id.supprime).performClick();
        assertTrue(Hote.attendre(() -> Hote.poste("https://app.example/messagerie2.php", "idfacebook", id).equals("[]")));
        assertTrue(conversation(autre, id).contains("coucou"));
    }

    @Test
    public void envoyerPasseParLesReglesPuisEnvoieLeMessage() throws Exception {
        String id = Hote.unique("j14");
        Hote.inscrire(id);
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        // Marking a main photo and writing a small JPEG under this user's image folder lets the
        // chat rows load a real picture for this user's own messages.
        bdd.updatephoto(id, 1);
        bdd.close();
        File photo = new File("stubs/server/images/" + id + "/imageprincipal/" + id + "t.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream jpeg = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        String autre = Hote.autre("tchat", "Tchat", "male");
        message(autre, id, "premier");
        Ecrire ecrire = Hote.ouvrir(Ecrire.class, id, "userid2", autre);
        assertEquals(1, liste(ecrire).getCount());

        EditText texte = ecrire.findViewById(R.id.messageedit);
        texte.setText("réponse");
        ecrire.findViewById(R.id.send).performClick();
        // The rules are not yet accepted, so the first send shows CustomDialogClass2, and
        // validating it closes the dialog.
        CustomDialogClass2 regles = (CustomDialogClass2) ShadowDialog.getLatestDialog();
        assertTrue(regles.isShowing());
        regles.findViewById(R.id.valid).performClick();
        assertFalse(regles.isShowing());

        // the eighth message sent starts the ad count again
        ecrire.getSharedPreferences("PUBGOOGLE", 0).edit().putInt("compteurpub", 8).commit();
        // With the counter at 8, this send resets it to 1, clears the field and adds the message
        // to the list.
        ecrire.findViewById(R.id.send).performClick();
        assertEquals(1, ecrire.getSharedPreferences("PUBGOOGLE", 0).getInt("compteurpub", 0));
        assertEquals("", texte.getText().toString());
        assertEquals(2, liste(ecrire).getCount());
        // The server returns é as an escaped unicode sequence inside its JSON text, hence the
        // doubled backslashes in the Java string.
        assertTrue(Hote.attendre(() -> conversation(autre, id).contains("r\\\\u00E9ponse")));

        // a row of my message with its photo, reused for the other's message without one
        ListView liste = ecrire.findViewById(R.id.list);
        // Row 1 is this user's own message. Passing it as the recycled view for row 0, the other's
        // message, returns the same view, so the adapter reuses rows across both senders.
        View ligne = liste(ecrire).getView(1, null, liste);
        assertEquals(ligne, liste(ecrire).getView(0, ligne, liste));
        ImageView temoin = liste(ecrire).getView(1, null, liste).findViewById(R.id.imagetchat);
        // A fresh row 1 must load this user's photo instead of the placeholder.
        assertTrue(Hote.attendre(() -> temoin.getDrawable() instanceof BitmapDrawable && shadowOf(temoin.getDrawable()).getCreatedFromResId() != R.drawable.noimagep));
        // After reuse, the row shows the other sender's bubble and the no-photo placeholder, so
        // nothing from row 1 carries over.
        assertEquals(R.drawable.testtchat, shadowOf(ligne.findViewById(R.id.message).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.noimagep, shadowOf(((ImageView) ligne.findViewById(R.id.imagetchat)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unMessageVideOuUneConversationBloqueeNePartPas() {
        String id = Hote.unique("j14v");
        Hote.inscrire(id);
        accepterLesRegles();
        String autre = Hote.autre("vide", "Vide", "male");
        message(autre, id, "premier");
        Ecrire ecrire = Hote.ouvrir(Ecrire.class, id, "userid2", autre);
        assertEquals(1, liste(ecrire).getCount());
        // Sending with an empty field does nothing: the list still holds one message.
        ecrire.findViewById(R.id.send).performClick();
        assertEquals(1, liste(ecrire).getCount());

        // The other user blocks this one on the server before the chat is opened again.
        Hote.poste("http://api.example/friendbloque.php", "idfacebook", autre, "idfacebook2", id);
        Ecrire bloque = Hote.ouvrir(Ecrire.class, id, "userid2", autre);
        // bloque becomes true once the chat learns of the block, so the send is only tried after
        // that.
        assertTrue(Hote.attendre(() -> bloque.bloque));
        ((EditText) bloque.findViewById(R.id.messageedit)).setText("encore");
        bloque.findViewById(R.id.send).performClick();
        // The send is refused with the blocked toast, and the text never reaches the server.
        assertEquals(bloque.getString(R.string.tubloque), ShadowToast.getTextOfLatestToast());
        assertFalse(conversation(id, autre).contains("encore"));
    }

    @Test
    public void leMenuEffaceOuBloqueLaConversation() {
        String id = Hote.unique("j14m");
        Hote.inscrire(id);
        String autre = Hote.autre("menu", "Menu", "male");
        message(autre, id, "premier");
        Ecrire ecrire = Hote.ouvrir(Ecrire.class, id, "userid2", autre);
        // Delete returns to the inbox and empties the conversation on this user's side.
        ecrire.onOptionsItemSelected(new RoboMenuItem(R.id.supprimer));
        assertTrue(Hote.suivant(ecrire) instanceof Message);
        assertTrue(Hote.attendre(() -> conversation(id, autre).equals("[]")));

        Ecrire encore = Hote.ouvrir(Ecrire.class, id, "userid2", autre);
        encore.onOptionsItemSelected(new RoboMenuItem(R.id.bloquer));
        // Blocking asks for confirmation. After yes, the screen returns to the inbox and the other
        // side's conversation carries bloque 1.
        Hote.oui();
        assertTrue(Hote.suivant(encore) instanceof Message);
        assertTrue(Hote.attendre(() -> conversation(autre, id).contains("\"bloque\":1")));
    }
}
