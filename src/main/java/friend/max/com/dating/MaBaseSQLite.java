/*
 * Creates and migrates the app's local SQLite schema of six tables: people, two
 * notification-counter tables, a local id table, and single-row condition and credit tables.
 * onCreate builds all six on a fresh install and seeds condition and credit with a row of id 1 and
 * value 0. onUpgrade adds the tables that later schema versions introduced, seeding those two the
 * same way.
 */
package friend.max.com.dating;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MaBaseSQLite extends SQLiteOpenHelper{
    private static final String COL_AMIS = "amis";
    private static final String COL_AMISD = "amisd";
    private static final String COL_BIRTHDAY = "birthday";
    private static final String COL_CONDITION = "condition";
    private static final String COL_CREDIT = "credit";
    private static final String COL_DATEINSCRIPTION = "dateinscription";
    private static final String COL_DERNIERECONNEXION = "derniereconnexion";
    private static final String COL_DESCRIPTION = "description";
    private static final String COL_EMAIL = "email";
    private static final String COL_FLASH = "flash";
    private static final String COL_FLASHD = "flashd";
    private static final String COL_GENRE = "genre";
    private static final String COL_ICIPOUR = "icipour";
    private static final String COL_ID = "id";
    private static final String COL_IDD = "idd";
    /**
     * COL_IDDC, COL_IDDCR, COL_IDF and COL_IDN all hold the column name "id", so any of them
     * addresses the same id column in ContentValues.
     */
    private static final String COL_IDDC = "id";
    private static final String COL_IDDCR = "id";
    private static final String COL_IDF = "id";
    private static final String COL_IDFACEBOOK = "idfacebook";
    private static final String COL_IDFACEBOOKD = "idfacebookd";
    private static final String COL_IDFACEBOOKN = "idfacebook";
    private static final String COL_IDLOCAL = "idlocal";
    private static final String COL_IDN = "id";
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LIEU = "lieu";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_MAIL = "mail";
    private static final String COL_MAILD = "maild";
    private static final String COL_NOM = "nom";
    private static final String COL_PHOTOPRINCIPAL = "photoprincipal";
    private static final String COL_SITUATION = "situation";
    private static final String COL_VISITE = "visite";
    private static final String COL_VISITED = "visited";
    private static final String COL_VOIR = "voir";
    /**
     * Every column except the autoincrement id is NOT NULL, so an insert into table_personne must
     * supply all fourteen of them.
     */
    private static final String CREATE_BDD = "CREATE TABLE table_personne (id INTEGER PRIMARY KEY AUTOINCREMENT, idfacebook TEXT NOT NULL, nom TEXT NOT NULL, email TEXT NOT NULL, birthday TEXT NOT NULL,genre TEXT NOT NULL,dateinscription INTEGER NOT NULL,latitude TEXT NOT NULL,longitude TEXT NOT NULL,lieu TEXT NOT NULL,derniereconnexion TEXT NOT NULL,description TEXT NOT NULL,icipour TEXT NOT NULL,photoprincipal INTEGER NOT NULL,situation TEXT NOT NULL);";
    /**
     * Here id is neither a primary key nor unique, so nothing prevents a second row with id 1 in
     * table_condition or table_credit.
     */
    private static final String CREATE_BDD7 = "CREATE TABLE table_condition (id INTEGER NOT NULL, condition INTEGER DEFAULT 0);";
    private static final String CREATE_BDD8 = "CREATE TABLE table_credit (id INTEGER NOT NULL, credit INTEGER DEFAULT 0);";
    private static final String CREATE_BDDD = "CREATE TABLE table_notif (id INTEGER PRIMARY KEY AUTOINCREMENT, idfacebook TEXT NOT NULL, visite INTEGER DEFAULT 0, flash INTEGER DEFAULT 0, mail INTEGER DEFAULT 0,amis INTEGER DEFAULT 0,voir INTEGER DEFAULT 0);";
    private static final String CREATE_BDDDD = "CREATE TABLE table_notifdata (idd INTEGER PRIMARY KEY AUTOINCREMENT, idfacebookd TEXT NOT NULL, visited INTEGER DEFAULT 0, flashd INTEGER DEFAULT 0, maild INTEGER DEFAULT 0,amisd INTEGER DEFAULT 0);";
    private static final String CREATE_BDDDDLOCAL = "CREATE TABLE table_local (id INTEGER PRIMARY KEY AUTOINCREMENT, idlocal TEXT NOT NULL);";
    private static final String TABLE_CONDITION = "table_condition";
    private static final String TABLE_CREDIT = "table_credit";
    private static final String TABLE_LOCAL = "table_local";
    private static final String TABLE_NOTIF = "table_notif";
    private static final String TABLE_NOTIFDATA = "table_notifdata";
    private static final String TABLE_PERSONNE = "table_personne";
    /**
     * A static field that each constructor call overwrites with the resources of the context it
     * was given.
     */
    static Resources res;

    public MaBaseSQLite(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
        res = context.getResources();
    }

    /**
     * SQLiteOpenHelper calls this only when no database file exists, and calls no onUpgrade
     * afterwards. That is why the seed rows for condition and credit are inserted here as well as
     * in onUpgrade.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE_BDD);
        db.execSQL(CREATE_BDDD);
        db.execSQL(CREATE_BDDDD);
        db.execSQL(CREATE_BDDDDLOCAL);
        db.execSQL(CREATE_BDD7);
        db.execSQL(CREATE_BDD8);
        ContentValues values=new ContentValues();
        values.put(COL_IDDC,1);
        values.put(COL_CONDITION,0);
        db.insert("table_condition",null,values);
        ContentValues values1=new ContentValues();
        values1.put(COL_IDDCR,1);
        values1.put(COL_CREDIT,0);
        db.insert("table_credit", null, values1);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldversion, final int newversion) {
        Log.i("OLDVERSION first", "" + oldversion);
        Log.i("OLDVERSION first", "" + newversion);
        if (oldversion < 2) {
            db.execSQL(CREATE_BDDDDLOCAL);
        }
        if (oldversion < 3) {
            db.execSQL(CREATE_BDD7);
            final ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put(COL_CONDITION, 0);
            db.insert("table_condition", null, values);
        }
        if (oldversion < 4) {
            db.execSQL(CREATE_BDD8);
            final ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put(COL_CREDIT, 0);
            db.insert("table_credit", null, values);
        }
    }
}
