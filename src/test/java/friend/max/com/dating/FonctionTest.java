/*
 * Checks the static helpers of Fonction against the Robolectric application context: an age
 * computed from a birth date relative to today, folder and label strings mapped from codes,
 * per-user file paths, and bitmap decoding with downsampling. The age test builds its inputs from
 * the current calendar, so it holds on any day it runs. The decode test calls creationdossier
 * before it writes a JPEG into one of those folders.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

// The shared helpers that the screens rest on
@RunWith(RobolectricTestRunner.class)
public class FonctionTest {

    @Test
    public void lAgeComptePourLAnniversairePasseOuNon() {
        Calendar aujourdhui = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added and getAge receives months counted from
        // one.
        int annee = aujourdhui.get(Calendar.YEAR), mois = aujourdhui.get(Calendar.MONTH) + 1, jour = aujourdhui.get(Calendar.DAY_OF_MONTH);
        // A birthday that falls today counts as reached, so a birth date exactly 30 years ago
        // gives 30.
        assertEquals(30, Fonction.getAge(annee - 30, mois, jour));
        Calendar demain = Calendar.getInstance();
        demain.add(Calendar.DAY_OF_MONTH, 1);
        // If tomorrow is still in this year, that birthday has not come yet and the age is 29. On
        // 31 December, tomorrow is 1 January, and a birth on 1 January of annee - 30 is already 30
        // today.
        assertEquals(demain.get(Calendar.YEAR) == annee ? 29 : 30,
                Fonction.getAge(annee - 30, demain.get(Calendar.MONTH) + 1, demain.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void lesCodesDonnentLeurDossierEtLeurTexte() {
        Context c = Hote.context();
        assertEquals("image4", Fonction.dossierget(c, "4"));
        assertEquals("imageprincipal", Fonction.dossiergett(c, 0));
        assertEquals("Homme", Fonction.genderget(c, "male"));
        assertEquals("Femme", Fonction.genderget(c, "female"));
        assertEquals("C'est compliqué", Fonction.situationget(c, "3"));
        assertEquals("", Fonction.icipourget(c, ""));
        // recupf2 must sit in an image2 folder beside recupf1's folder, under the same parent,
        // with the id and .jpg as its name.
        assertEquals(new File(Fonction.recupf1(c, "u").getParentFile().getParentFile(), "image2/u.jpg"), Fonction.recupf2(c, "u"));
    }

    @Test
    public void decodeFileReduitLImageOuRendNull() throws Exception {
        Context c = Hote.context();
        // A file that does not exist decodes to null instead of throwing.
        assertNull(Fonction.decodeFile(Fonction.recupf4(c, "absent"), 100, 100));
        Fonction.creationdossier(c);
        File fichier = Fonction.recupf4(c, "grand");
        assertTrue(fichier.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(fichier)) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap reduite = Fonction.decodeFile(fichier, 100, 100);
        // An 800x800 JPEG asked for at 100x100 must come back smaller than the source but not
        // narrower than requested.
        assertTrue(reduite.getWidth() >= 100 && reduite.getWidth() < 800);
    }
}
