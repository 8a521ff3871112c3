/*
 * Stores a user's profile details in a local SQLite table named by MYADDRESS_TABLE, using the
 * Android SQLiteOpenHelper lifecycle. onCreate builds the table from the column list in
 * MYADDRESS_TABLE_DATA, and onUpgrade drops and recreates it. insertProfile writes one row, with
 * nulls turned into empty strings by checkempty. getProfile reads every row back by column
 * position, and deleteprofile removes rows by user id. Each of these three methods opens the
 * database itself and closes it before returning.
 */
package google.android.goshoppilibrary.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import google.android.goshoppilibrary.Getsets.Myaddressgetset;

public class DBAdapter extends SQLiteOpenHelper {

    // database name
    public static final String DATABASE_NAME = "Goshopee";

    // myaddress_table
    public static final String MYADDRESS_TABLE = "myaddress_table";
    // Field myaddress_table
    public static final String USERID = "userid";
    public static final String FULL_NAME = "fullname";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String GENDER = "gender";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String NUMBER = "number";
    public static final String EMAIL = "email";

    private Context context;


    /**
     * The column order here fixes the positions getProfile reads: 0 userid, 1 fullname, 2
     * firstname, 3 lastname, 4 gender, 5 countrycode, 6 number, 7 email. Reordering the columns
     * means changing those indices too.
     */
    public static final String MYADDRESS_TABLE_DATA =
            " (" + USERID + " TEXT" +
                    "," + FULL_NAME + " TEXT" +
                    "," + FIRST_NAME + " TEXT" +
                    "," + LAST_NAME + " TEXT" +
                    "," + GENDER + " TEXT" +
                    "," + COUNTRY_CODE + " TEXT" +
                    "," + NUMBER + " TEXT" +
                    "," + EMAIL + " TEXT)";

    public DBAdapter(Context context) {
        // Schema version 1 is passed here. Raising it makes SQLiteOpenHelper call onUpgrade, which
        // discards every stored profile.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + MYADDRESS_TABLE + MYADDRESS_TABLE_DATA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropquery = "DROP TABLE IF EXISTS ";
        db.execSQL(dropquery + MYADDRESS_TABLE);
        onCreate(db);
    }


    /**
     * Inserts the profile and returns the row id, or -1 on failure
     */
    public long insertProfile(Myaddressgetset myaddressgetset) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues insertvalues = new ContentValues();
        // Values are keyed by column name, so their order here need not match the table
        // definition. checkempty keeps every column non-null for rows written here.
        insertvalues.put(USERID, checkempty(myaddressgetset.getUser_id()));
        insertvalues.put(FULL_NAME, checkempty(myaddressgetset.getFull_name()));
        insertvalues.put(FIRST_NAME, checkempty(myaddressgetset.getFirst_name()));
        insertvalues.put(COUNTRY_CODE, checkempty(myaddressgetset.getCountrycode()));
        insertvalues.put(LAST_NAME, checkempty(myaddressgetset.getLast_name()));
        insertvalues.put(NUMBER, checkempty(myaddressgetset.getNumber()));
        insertvalues.put(EMAIL, checkempty(myaddressgetset.getEmail()));
        insertvalues.put(GENDER, checkempty(myaddressgetset.getGender()));
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed. Repeated
        // inserts for the same user add extra rows, since the table has no key or unique
        // constraint.
        long status = db.insert(MYADDRESS_TABLE, null, insertvalues);
        db.close();
        return status;
    }

    /**
     * Returns the stored profile (last row wins)
     */
    public Myaddressgetset getProfile() {
        Myaddressgetset myaddressgetset = new Myaddressgetset();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MYADDRESS_TABLE, null);
        Log.v("logcat", "cursor.getColumnCount()==>" + cursor.getColumnCount());
        if ((cursor.getColumnCount() == -1)) {
            myaddressgetset = null;
        } else {
            // Each row overwrites the same object, so with several rows only the fields of the
            // last one returned remain. An empty table skips the loop and returns the freshly
            // created object unpopulated.
            if (cursor.moveToFirst()) {
                do {
                    myaddressgetset.setUser_id((cursor.getString(0)));
                    myaddressgetset.setFull_name((cursor.getString(1)));
                    myaddressgetset.setFirst_name((cursor.getString(2)));
                    myaddressgetset.setLast_name((cursor.getString(3)));
                    myaddressgetset.setGender((cursor.getString(4)));
                    myaddressgetset.setCountrycode((cursor.getString(5)));
                    myaddressgetset.setNumber((cursor.getString(6)));
                    myaddressgetset.setEmail((cursor.getString(7)));

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return myaddressgetset;
    }

    /**
     * Deletes the profile rows of the given user id
     */
    public void deleteprofile(String clientid) {
        SQLiteDatabase db = getWritableDatabase();
        // The user id is bound as a query argument. Every row with that id is removed, and an id
        // with no rows changes nothing.
        db.delete(MYADDRESS_TABLE, USERID + "=?", new String[]{clientid});
        db.close();
    }

    /**
     * function to replace a null value with an empty string
     */
    private String checkempty(String dbinsert) {
        Log.v("logcat", "dbinsert==" + dbinsert);
        if (dbinsert == null) {
            dbinsert = "";
        }
        return dbinsert;
    }
}
