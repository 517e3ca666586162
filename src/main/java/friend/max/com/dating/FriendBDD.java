/*
 * Wraps a local SQLite database of user profiles, per-user notification counters, a credit value,
 * a condition flag and a list of local ids, giving one small query or update method per column. A
 * FriendBDD built from a Context creates MaBaseSQLite, and open() must run before any other call
 * because every query goes through the bdd handle it sets. Profile and counter rows are found by
 * their Facebook id string, while the credit and condition values live in the row whose id is 1.
 * Each read method opens a cursor, takes the first column of the first row and closes it; each
 * write builds a ContentValues for one column.
 */
package friend.max.com.dating;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.Calendar;

public class FriendBDD  {

	/**
	 * Passed with NOM_BDD to MaBaseSQLite, which supplies the database that open() stores in bdd.
	 */
	private static final int VERSION_BDD = 4;

	private static final String NOM_BDD = "friend.db";


	/**
	 * Read by getcondition and written by updatecondiction, both only at the row whose id is 1.
	 */
	private static final String TABLE_CONDITION = "table_condition";

	private static final String TABLE_LOCAL = "table_local";
	private static final String COL_IDDC = "id";
	private static final String COL_IDLOCAL= "idlocal";


	/**
	 * Like the condition table, only the row with id 1 is read or written.
	 */
	private static final String TABLE_CREDIT = "table_credit";
	private static final String COL_IDDCR = "id";
	private static final String COL_CREDIT = "credit";

	/**
	 * Counter columns keyed by idfacebook, read by the get* methods and overwritten by the
	 * matching update* methods.
	 */
	private static final String TABLE_NOTIF = "table_notif";
	private static final String COL_IDF = "id";
	private static final String COL_FLASH = "flash";
	private static final String COL_MAIL= "mail";
	private static final String COL_AMIS = "amis";
	private static final String COL_IDFACEBOOKN= "idfacebook";
	private static final String COL_VOIR = "voir";
	private static final String COL_VISITE = "visite";

	/**
	 * Second set of counters with the same shape, keyed by idfacebookd and used by the getdata*
	 * and update*data methods.
	 */
	private static final String TABLE_NOTIFDATA = "table_notifdata";
	private static final String COL_IDN = "id";
	private static final String COL_FLASHD = "flashd";
	private static final String COL_AMISD = "amisd";
	private static final String COL_IDFACEBOOKD = "idfacebookd";
	private static final String COL_MAILD = "maild";
	private static final String COL_VISITED = "visited";
	private static final String COL_CONDITION = "condition";

	/**
	 * One row per profile; inserprofile fills every column except id, and most update methods
	 * change one column at a time.
	 */
	private static final String TABLE_PERSONNE = "table_personne";
	private static final String COL_ID = "id";
	private static final String COL_IDFACEBOOK = "idfacebook";
	private static final String COL_NOM = "nom";
	private static final String COL_EMAIL = "email";
	private static final String COL_BIRTHDAY = "birthday";
	private static final String COL_GENRE = "genre";
	private static final String COL_DATEINSCRIPTION = "dateinscription";
	private static final String COL_LATITUDE = "latitude";
	private static final String COL_LONGITUDE = "longitude";
	private static final String COL_LIEU = "lieu";
	private static final String COL_DERNIERECONNEXION= "derniereconnexion";
	private static final String COL_DESCRIPTION= "description";
	private static final String COL_ICIPOUR= "icipour";
	private static final String COL_PHOTOPRINCIPAL= "photoprincipal";
	private static final String COL_SITUATION= "situation";
	private static final String COL_IDD = "idd";






	/**
	 * Null until open() runs, so any query before open() fails on this field.
	 */
	private SQLiteDatabase bdd;

	private MaBaseSQLite maBaseSQLite;

	/**
	 * Only sets up the helper; no database is opened until open().
	 */
	public  FriendBDD(Context context){
		maBaseSQLite = new MaBaseSQLite(context, NOM_BDD, null, VERSION_BDD);


	}

	public FriendBDD(View.OnClickListener listener){
	}

	public void open(){

		// Every method below uses the handle stored here, so this call must come first.
		bdd = maBaseSQLite.getWritableDatabase();
	}

	public void close(){

		// Guards against close() being called before open().
		if(bdd != null ){
			bdd.close();
		}
	}

	/**
	 * Gives callers the same handle used internally, or null if open() has not run.
	 */
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	/**
	 * Counts table_local rows whose id column is not NULL.
	 */
	public int countlocal( ) {
		Cursor cursor ;

		String count = "select count("+COL_ID+") from "+TABLE_LOCAL+"";
		cursor = bdd.rawQuery(count, null);
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);
		cursor.close();

		return varCount;
	}

	public  long insertlocal(String IDLOCAL){

		ContentValues values = new ContentValues();

		values.put(COL_IDLOCAL, IDLOCAL);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return bdd.insert(TABLE_LOCAL, null, values);
	}

	public void deletelocal(String idfacebook){


		// Deletes every table_local row whose idlocal equals the given string; with no match
		// nothing changes.
		bdd.execSQL("delete from " + TABLE_LOCAL +" where "+ COL_IDLOCAL+"=?", new Object[]{String.valueOf(idfacebook)});

	}

	public int countID( ) {
		Cursor cursor ;

		// count on a column skips NULLs, so profiles inserted with a null facebookID are not
		// counted here but are counted by countprofile.
		String count = "select count("+COL_IDFACEBOOK+") from "+TABLE_PERSONNE+"";
		cursor = bdd.rawQuery(count, null);
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);
		cursor.close();

		return varCount;
	}

	public int countprofile( ) {
		Cursor cursor ;

		String count = "select count(*) from "+TABLE_PERSONNE+"";
		cursor = bdd.rawQuery(count, null);
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);
		cursor.close();

		return varCount;
	}

	/**
	 * Counts profiles with this Facebook id, giving 0 when the cursor has no row, so callers can
	 * test whether a profile exists before inserting.
	 */
	public int countprofile2( String idfacebook) {
		Cursor cursor ;

		String count = "select count(*) from "+TABLE_PERSONNE+" WHERE "+COL_IDFACEBOOK+" = ?";
		// String.valueOf on a null String yields the text "null", so a null id is bound as that
		// text, not as SQL NULL.
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		int varCount = 0;
		if(cursor != null && cursor.moveToFirst())
		{
			 varCount = cursor.getInt(0);
		}

		cursor.close();

		return varCount;
	}




	/**
	 * Inserts a counter row holding only the Facebook id; the other columns get whatever defaults
	 * the table defines.
	 */
	public  long insernotif(String idfac){


		ContentValues values = new ContentValues();

		values.put(COL_IDFACEBOOKN, idfac);


		return bdd.insert(TABLE_NOTIF, null, values);
	}





	/**
	 * Same as insernotif but for table_notifdata, keyed by idfacebookd.
	 */
	public  long insernotifdata(String idfac){


		ContentValues values = new ContentValues();

		values.put(COL_IDFACEBOOKD, idfac);


		return bdd.insert(TABLE_NOTIFDATA, null, values);
	}




	/**
	 * Expects a profile with this id: moveToFirst is not checked, so with no row getInt on the
	 * cursor throws.
	 */
	public int getphotoprincipal(String idfacebook){
		int photo;

		String count = "select photoprincipal from "+TABLE_PERSONNE+" WHERE "+COL_IDFACEBOOK+" = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		photo = varCount;

		return photo;

	}

	/**
	 * Returns 0 both when the row with id 1 holds 0 and when that row is absent.
	 */
	public int getcondition( ) {
		Cursor cursor ;

		String count = "select condition from "+TABLE_CONDITION+" WHERE id= 1 ";
		cursor = bdd.rawQuery(count, null);
		int varCount = 0;
		if(cursor != null && cursor.moveToFirst())
		{
			 varCount = cursor.getInt(0);
		}
		cursor.close();

		return varCount;
	}

	/**
	 * Sets condition to 1 in row id 1 and returns the number of rows changed; if that row is
	 * absent it returns 0 and inserts nothing.
	 */
	public int updatecondiction (){


		ContentValues values = new ContentValues();


		values.put(COL_CONDITION, 1);


		return bdd.update(TABLE_CONDITION, values, "id = 1", null);

	}

	/**
	 * Returns 0 when no row with id 1 exists, the same as a stored credit of 0.
	 */
	public int getcredit( ) {
		Cursor cursor ;

		String count = "select credit from "+TABLE_CREDIT+" WHERE id= 1 ";
		cursor = bdd.rawQuery(count, null);
		int varCount = 0;
		if(cursor != null && cursor.moveToFirst())
		{
			 varCount = cursor.getInt(0);
		}
		cursor.close();

		return varCount;
	}


	/**
	 * Overwrites the stored credit rather than adding to it, so callers pass the new total.
	 */
	public int updatecredit (int credit){


		ContentValues values = new ContentValues();


		values.put(COL_CREDIT, credit);


		return bdd.update(TABLE_CREDIT, values, "id = 1", null);

	}


	public void deletefin(String idfacebook){


		// Removes every profile row with this Facebook id.
		bdd.execSQL("delete from " + TABLE_PERSONNE +" where "+ COL_IDFACEBOOK+"=?", new Object[]{String.valueOf(idfacebook)});

	}

	public String getidfacebook(){
		String idfacebook;

		// Picks the profile with the greatest derniereconnexion; if several tie, the first row the
		// cursor returns is used, and an empty table makes getString throw.
		String count = "select idfacebook from "+TABLE_PERSONNE+" WHERE derniereconnexion = ( SELECT MAX(derniereconnexion) from "+TABLE_PERSONNE+" ) ";
		Cursor cursor;
		cursor = bdd.rawQuery(count, null);
		cursor.moveToFirst();
		String varCount = cursor.getString(0);


		cursor.close();

		idfacebook = varCount;

		return idfacebook;

	}

	/**
	 * Returns the number of profile rows changed, 0 if the id is unknown.
	 */
	public int updatephoto (String facebookID, int photo){

		ContentValues values = new ContentValues();

		values.put(COL_PHOTOPRINCIPAL, photo);

		return bdd.update(TABLE_PERSONNE, values, "idfacebook= ?", new String[]{String.valueOf(facebookID)});
	}

	/**
	 * Latitude and longitude are stored as the strings passed in, matching the "0" defaults
	 * written by inserprofile.
	 */
	public void updatelieu(String mlatitude, String mlongitude, String id){


		ContentValues values = new ContentValues();

		values.put(COL_LATITUDE, mlatitude);
		values.put(COL_LONGITUDE, mlongitude);


		bdd.update(TABLE_PERSONNE, values, "idfacebook= ?", new String[]{String.valueOf(id)});

	}

	/**
	 * This and the following update methods change the column in every row with the given Facebook
	 * id and discard the row count, so a missing profile goes unnoticed.
	 */
	public void updategender(String gender, String id){


		ContentValues values = new ContentValues();

		values.put(COL_GENRE, gender);

		bdd.update(TABLE_PERSONNE, values, COL_IDFACEBOOK+"= ?", new String[]{String.valueOf(id)});
	}


	public void updateicipour(String icipour, String id){


		ContentValues values = new ContentValues();

		values.put(COL_ICIPOUR, icipour);


		bdd.update(TABLE_PERSONNE, values, COL_IDFACEBOOK+"= ?", new String[]{String.valueOf(id)});

	}

	public void updaterelation(String situation, String id){


		ContentValues values = new ContentValues();

		values.put(COL_SITUATION, situation);


		bdd.update(TABLE_PERSONNE, values, COL_IDFACEBOOK+"= ?", new String[]{String.valueOf(id)});

	}

	public void updatenom(String nom, String id){


		ContentValues values = new ContentValues();

		values.put(COL_NOM, nom);


		bdd.update(TABLE_PERSONNE, values, COL_IDFACEBOOK+"= ?", new String[]{String.valueOf(id)});

	}

	public void updatedescription(String description, String id){


		ContentValues values = new ContentValues();

		values.put(COL_DESCRIPTION, description);


		bdd.update(TABLE_PERSONNE, values, COL_IDFACEBOOK+"= ?", new String[]{String.valueOf(id)});

	}

	/**
	 * Changing derniereconnexion decides which profile getidfacebook returns next.
	 */
	public void updateder(String update, String facebookID){


		ContentValues values = new ContentValues();

		values.put(COL_DERNIERECONNEXION, update );


		bdd.update(TABLE_PERSONNE, values, "idfacebook= ?", new String[]{String.valueOf(facebookID)});

	}

	public void updatedanni(String birthday, String facebookid){


		ContentValues values = new ContentValues();

		values.put(COL_BIRTHDAY, birthday);


		bdd.update(TABLE_PERSONNE, values, "idfacebook= ?", new String[]{String.valueOf(facebookid)});

	}

	/**
	 * Inserts a full profile row from the User fields, with empty text and zero defaults for the
	 * fields the user has not set yet.
	 */
	public  long inserprofile(User user2){


		Calendar calendar = Calendar.getInstance();


		// Converts milliseconds to whole seconds, e.g. 1234567 ms gives 1234 and the stored string
		// "1234".
		long unixTime = System.currentTimeMillis() / 1000L;
		String date  = Long.valueOf(unixTime).toString();
		ContentValues values = new ContentValues();
		values.put(COL_NOM, user2.name);
		values.put(COL_EMAIL, user2.email);
		values.put(COL_IDFACEBOOK, user2.facebookID);
		values.put(COL_GENRE, user2.gender);
		values.put(COL_DATEINSCRIPTION, date);
		values.put(COL_BIRTHDAY, user2.birthday);
		values.put(COL_LATITUDE, "0");
		values.put(COL_LONGITUDE, "0");
		values.put(COL_LIEU, "");
		// Registration date and last connection start equal, so a newly inserted profile competes
		// in getidfacebook with that time.
		values.put(COL_DERNIERECONNEXION, date);
		values.put(COL_DESCRIPTION, "");
		values.put(COL_ICIPOUR, "");
		// Stored as an integer, unlike the text columns, and read back with getInt by
		// getphotoprincipal.
		values.put(COL_PHOTOPRINCIPAL, 0);
		values.put(COL_SITUATION, "");


		return bdd.insert(TABLE_PERSONNE, null, values);


	}

	/**
	 * Returns a fresh empty UserF when no profile matches, otherwise one filled from a matching
	 * row.
	 */
	public UserF getuser(String idfacebook){
		UserF user = new UserF();
		final String[] columns = {


				COL_ID,
				COL_IDFACEBOOK,
				COL_NOM,
				COL_EMAIL,
				COL_BIRTHDAY,
				COL_GENRE,
				COL_DATEINSCRIPTION,
				COL_LATITUDE,
				COL_LONGITUDE,
				COL_LIEU,
				COL_DERNIERECONNEXION,
				COL_DESCRIPTION,
				COL_ICIPOUR,
				COL_PHOTOPRINCIPAL,
				COL_SITUATION


		};

		// The ORDER BY is appended to the selection text, so rows with this Facebook id come back
		// in descending id order.
		Cursor cursor = bdd.query(TABLE_PERSONNE, columns, "idfacebook = ? ORDER BY "+ COL_ID + " DESC "
				, new String[]{String.valueOf(idfacebook)}, null, null, null, null);

		// Each pass replaces user, so the last row read wins: with ids 7 and 3 the rows arrive as
		// 7 then 3 and the profile with id 3 is returned.
		if(cursor != null && cursor.moveToFirst()) {
			do {
				// Indexes are looked up by name, so they stay right even if the columns array is
				// reordered.
				final int colIdIndex = cursor.getColumnIndex(COL_ID);
				final int colIdfbIndex = cursor.getColumnIndex(COL_IDFACEBOOK);
				final int colnomIndex = cursor.getColumnIndex(COL_NOM);
				final int colemailIndex = cursor.getColumnIndex(COL_EMAIL);
				final int colbirthdayIndex = cursor.getColumnIndex(COL_BIRTHDAY);
				final int colgenreIndex = cursor.getColumnIndex(COL_GENRE);
				final int coldateinscriptionIndex = cursor.getColumnIndex(COL_DATEINSCRIPTION);
				final int collatitudeIndex = cursor.getColumnIndex(COL_LATITUDE);
				final int collongitudeIndex = cursor.getColumnIndex(COL_LONGITUDE);
				final int collieuIndex = cursor.getColumnIndex(COL_LIEU);
				final int colderIndex = cursor.getColumnIndex(COL_DERNIERECONNEXION);
				final int coldescIndex = cursor.getColumnIndex(COL_DESCRIPTION);
				final int colicipourIndex = cursor.getColumnIndex(COL_ICIPOUR);
				final int colphotoIndex = cursor.getColumnIndex(COL_PHOTOPRINCIPAL);
				final int colsitIndex = cursor.getColumnIndex(COL_SITUATION);

				user = new UserF ();

				user.setid(cursor.getInt((colIdIndex)));
				user.setfacebookID(cursor.getString((colIdfbIndex)));
				user.setname(cursor.getString(colnomIndex));
				user.setemail((cursor.getString(colemailIndex)));
				user.setbirthday(cursor.getString(colbirthdayIndex));
				user.setgender((cursor.getString(colgenreIndex)));
				user.setdateinscription(cursor.getString(coldateinscriptionIndex));
				user.setlatitude((cursor.getString(collatitudeIndex)));
				user.setlongitude((cursor.getString(collongitudeIndex)));
				user.setlieu((cursor.getString(collieuIndex)));
				user.setderniereconnexion((cursor.getString(colderIndex)));
				user.setdescription((cursor.getString(coldescIndex)));
				user.seticipour((cursor.getString(colicipourIndex)));
				user.setphotoprincipal(cursor.getInt((colphotoIndex)));
				user.setsituation((cursor.getString((colsitIndex))));






			} while(cursor.moveToNext());
		}
		cursor.close();


		return user;
	}


	/**
	 * Like the other counter getters, this needs an existing table_notif row for the id, or getInt
	 * throws on the empty cursor.
	 */
	public int getvisitee(String idfacebook) {
		int visitee;

		String count = "select visite from " + TABLE_NOTIF + " WHERE idfacebook = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		visitee = varCount;

		return visitee;


	}
	public int getflash(String idfacebook) {
		int flash;

		String count = "select flash from " + TABLE_NOTIF + " WHERE idfacebook = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		flash = varCount;

		return flash;


	}
	/**
	 * Reads the mail column; the method name differs from the column name.
	 */
	public int getmessage(String idfacebook) {
		int mail;

		String count = "select mail from " + TABLE_NOTIF + " WHERE idfacebook = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		mail = varCount;

		return mail;


	}
	public int getamis(String idfacebook) {
		int amis;

		String count = "select amis from " + TABLE_NOTIF + " WHERE idfacebook = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		amis = varCount;

		return amis;


	}

	/**
	 * voir has a getter and updatevoir but no counterpart in table_notifdata.
	 */
	public int getvoir(String idfacebook) {
		int voir;

		String count = "select voir from " + TABLE_NOTIF + " WHERE idfacebook = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		voir = varCount;

		return voir;


	}

	/**
	 * Each counter update overwrites the column with the given value and returns the number of
	 * rows changed, 0 if insernotif was never called for the id.
	 */
	public int updatevoir (String facebookID, int voir){

		ContentValues values = new ContentValues();

		values.put(COL_VOIR, voir);

		return bdd.update(TABLE_NOTIF, values, COL_IDFACEBOOKN+"= ?", new String[]{String.valueOf(facebookID)});
	}

	public int updatevisite (String facebookID, int visite){

		ContentValues values = new ContentValues();

		values.put(COL_VISITE, visite);

		return bdd.update(TABLE_NOTIF, values, COL_IDFACEBOOKN+"= ?", new String[]{String.valueOf(facebookID)});
	}
	public int updateflash (String facebookID, int flash){

		ContentValues values = new ContentValues();

		values.put(COL_FLASH, flash);

		return bdd.update(TABLE_NOTIF, values, COL_IDFACEBOOKN+"= ?", new String[]{String.valueOf(facebookID)});
	}
	public int updatemessage (String facebookID, int mail){

		ContentValues values = new ContentValues();

		values.put(COL_MAIL, mail);

		return bdd.update(TABLE_NOTIF, values, COL_IDFACEBOOKN+"= ?", new String[]{String.valueOf(facebookID)});
	}
	public int updateamis (String facebookID, int amis){

		ContentValues values = new ContentValues();

		values.put(COL_AMIS, amis);

		return bdd.update(TABLE_NOTIF, values, COL_IDFACEBOOKN+"= ?", new String[]{String.valueOf(facebookID)});
	}


	/**
	 * Reads the visited counter from the data table; same precondition of an existing row as
	 * getvisitee.
	 */
	public int getdatavisite(String idfacebook) {
		int visited;

		String count = "select visited from " + TABLE_NOTIFDATA + " WHERE idfacebookd = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		visited = varCount;

		return visited;


	}
	public int getdataflash(String idfacebook) {
		int flashd;

		String count = "select flashd from " + TABLE_NOTIFDATA + " WHERE idfacebookd = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		flashd = varCount;

		return flashd;


	}

	/**
	 * Reads maild, the data-table twin of the mail counter read by getmessage.
	 */
	public int getdatamessage(String idfacebook){
		int maild;

		String count = "select maild from " + TABLE_NOTIFDATA + " WHERE idfacebookd = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		maild = varCount;

		return maild;

	}

	public int getdataamis(String idfacebook){
		int amisd;

		String count = "select amisd from " + TABLE_NOTIFDATA + " WHERE idfacebookd = ?";
		Cursor cursor;
		cursor = bdd.rawQuery(count, new String[]{String.valueOf(idfacebook)});
		cursor.moveToFirst();
		int varCount = cursor.getInt(0);


		cursor.close();

		amisd = varCount;

		return amisd;

	}


	/**
	 * Writes the visited column of table_notifdata for the id and returns the number of rows
	 * changed, 0 when insernotifdata has not created that row.
	 */
	public int updatevisitedata (String facebookID, int visitee){

		ContentValues values = new ContentValues();

		values.put(COL_VISITED, visitee);

		return bdd.update(TABLE_NOTIFDATA, values, COL_IDFACEBOOKD+"= ?", new String[]{String.valueOf(facebookID)});
	}
	public int updateflashdata (String facebookID, int flashe){

		ContentValues values = new ContentValues();

		values.put(COL_FLASHD, flashe);

		return bdd.update(TABLE_NOTIFDATA, values, COL_IDFACEBOOKD+"= ?", new String[]{String.valueOf(facebookID)});
	}
	public int updatemessagedata (String facebookID, int maile){

		ContentValues values = new ContentValues();

		values.put(COL_MAILD, maile);

		return bdd.update(TABLE_NOTIFDATA, values, COL_IDFACEBOOKD+"= ?", new String[]{String.valueOf(facebookID)});
	}
	/**
	 * Overwrites amisd for the id; incrementing requires reading getdataamis first and writing the
	 * sum back.
	 */
	public int updateamisdata (String facebookID, int amis){

		ContentValues values = new ContentValues();

		values.put(COL_AMISD, amis);

		return bdd.update(TABLE_NOTIFDATA, values, COL_IDFACEBOOKD+"= ?", new String[]{String.valueOf(facebookID)});
	}

}
