/*
 * Exercises FriendBDD on the Robolectric database: per-user notification counters, profile choice
 * by last connection, the single-row condition and credit tables, and the upgrade of older schemas
 * through MaBaseSQLite. Each test gets a store that ouvrir opens and fermer closes. The upgrade
 * test writes databases by hand at versions 1 to 3 and checks what opening them at version 4
 * leaves behind.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The local store's rules that the jobs rest on
@RunWith(RobolectricTestRunner.class)
public class FriendBDDTest {

    FriendBDD bdd;

    @Before
    public void ouvrir() {
        bdd = new FriendBDD(Hote.context());
        bdd.open();
    }

    @After
    public void fermer() {
        bdd.close();
    }

    /**
     * Builds a profile whose name comes from the id, with fixed email, gender and birthday, for
     * inserprofile.
     */
    static User user(String id) {
        User user = new User();
        user.facebookID = id;
        user.name = "N" + id;
        user.email = "e";
        user.gender = "male";
        user.birthday = "01/01/1990";
        return user;
    }

    @Test
    public void lesCompteursDeNotificationEtLeursTotauxSontParUtilisateur() {
        // Each user gets a row in both notification tables before any update. The second user b
        // shows that counters set for a never show up for b.
        bdd.insernotif("a");
        bdd.insernotifdata("a");
        bdd.insernotif("b");
        bdd.insernotifdata("b");
        // updateflash returns the number of rows changed: 1 for a known id, and 0 for an id with
        // no row, as the last check shows.
        assertEquals(1, bdd.updateflash("a", 1));
        bdd.updateamis("a", 1);
        bdd.updatevoir("a", 2);
        bdd.updatemessagedata("a", 5);
        bdd.updatevisitedata("a", 3);
        assertEquals(1, bdd.getflash("a"));
        assertEquals(1, bdd.getamis("a"));
        // Setting amis and voir leaves the message and visit counters at their default of 0.
        assertEquals(0, bdd.getmessage("a"));
        assertEquals(0, bdd.getvisitee("a"));
        assertEquals(2, bdd.getvoir("a"));
        // The data counters are kept apart from the notification counters: message 5 and visit 3
        // read back, while flash data stays 0 even though the flash notification was set.
        assertEquals(5, bdd.getdatamessage("a"));
        assertEquals(3, bdd.getdatavisite("a"));
        assertEquals(0, bdd.getdataflash("a"));
        assertEquals(0, bdd.getflash("b"));
        assertEquals(0, bdd.getdatamessage("b"));
        assertEquals(0, bdd.updateflash("inconnu", 1));
    }

    @Test
    public void leProfilChoisiEstCeluiDeLaDerniereConnexion() {
        bdd.inserprofile(user("a"));
        bdd.inserprofile(user("b"));
        bdd.updateder("1700000000", "a");
        bdd.updateder("1800000000", "b");
        // getidfacebook returns the profile with the latest derniereconnexion: b at 1800000000
        // over a at 1700000000, then a again once it is raised to 1900000000.
        assertEquals("b", bdd.getidfacebook());
        bdd.updateder("1900000000", "a");
        assertEquals("a", bdd.getidfacebook());
        assertEquals(2, bdd.countprofile());
        assertEquals(1, bdd.countprofile2("a"));
        bdd.deletefin("a");
        assertEquals(0, bdd.countprofile2("a"));
        // Once a is deleted, b is the only profile left, so it is chosen again.
        assertEquals("b", bdd.getidfacebook());
    }

    @Test
    public void lesReglesEtLesCreditsOntUneLigneUnique() {
        // A fresh store reads 0 for rule acceptance, and updatecondiction changes exactly one row
        // and sets it to 1.
        assertEquals(0, bdd.getcondition());
        assertEquals(1, bdd.updatecondiction());
        assertEquals(1, bdd.getcondition());
        assertEquals(0, bdd.getcredit());
        bdd.updatecredit(12);
        bdd.updatecredit(5);
        // The credit is overwritten, not added to: writing 12 and then 5 reads 5.
        assertEquals(5, bdd.getcredit());
        bdd.insertlocal("x");
        assertEquals(1, bdd.countlocal());
        bdd.deletelocal("x");
        assertEquals(0, bdd.countlocal());
    }

    @Test
    public void chaqueAncienneVersionMonteAuSchemaActuel() {
        // Each version is rebuilt with the tables it had: table_local from version 2, and
        // table_condition with an accepted row from version 3.
        for (int version = 1; version <= 3; version++) {
            String nom = "ancienne" + version + ".db";
            Hote.context().deleteDatabase(nom);
            SQLiteDatabase ancienne = Hote.context().openOrCreateDatabase(nom, 0, null);
            ancienne.execSQL("CREATE TABLE table_personne (id INTEGER PRIMARY KEY AUTOINCREMENT, idfacebook TEXT NOT NULL, nom TEXT NOT NULL, email TEXT NOT NULL, birthday TEXT NOT NULL,genre TEXT NOT NULL,dateinscription INTEGER NOT NULL,latitude TEXT NOT NULL,longitude TEXT NOT NULL,lieu TEXT NOT NULL,derniereconnexion TEXT NOT NULL,description TEXT NOT NULL,icipour TEXT NOT NULL,photoprincipal INTEGER NOT NULL,situation TEXT NOT NULL);");
            ancienne.execSQL("CREATE TABLE table_notif (id INTEGER PRIMARY KEY AUTOINCREMENT, idfacebook TEXT NOT NULL, visite INTEGER DEFAULT 0, flash INTEGER DEFAULT 0, mail INTEGER DEFAULT 0,amis INTEGER DEFAULT 0,voir INTEGER DEFAULT 0);");
            ancienne.execSQL("CREATE TABLE table_notifdata (idd INTEGER PRIMARY KEY AUTOINCREMENT, idfacebookd TEXT NOT NULL, visited INTEGER DEFAULT 0, flashd INTEGER DEFAULT 0, maild INTEGER DEFAULT 0,amisd INTEGER DEFAULT 0);");
            if (version >= 2) {
                ancienne.execSQL("CREATE TABLE table_local (id INTEGER PRIMARY KEY AUTOINCREMENT, idlocal TEXT NOT NULL);");
            }
            if (version >= 3) {
                ancienne.execSQL("CREATE TABLE table_condition (id INTEGER NOT NULL, condition INTEGER DEFAULT 0);");
                ancienne.execSQL("INSERT INTO table_condition (id, condition) VALUES (?, ?)", new Object[]{1, 1});
            }
            ancienne.setVersion(version);
            ancienne.close();

            // Opening at version 4 runs the upgrade. It leaves table_local empty, a single
            // condition row that keeps 1 from version 3 or starts at 0, and a credit table with
            // one row.
            SQLiteDatabase db = new MaBaseSQLite(Hote.context(), nom, null, 4).getWritableDatabase();
            assertEquals(4, db.getVersion());
            assertEquals(0, compte(db, "table_local"));
            assertEquals(1, compte(db, "table_condition"));
            assertEquals(1, compte(db, "table_credit"));
            Cursor condition = db.rawQuery("select condition from table_condition", null);
            condition.moveToFirst();
            assertEquals(version >= 3 ? 1 : 0, condition.getInt(0));
            condition.close();
            db.close();
        }
    }

    /**
     * Returns count(*) for the named table and closes the cursor before returning.
     */
    static int compte(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("select count(*) from " + table, null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }
}
