/*
 * Stores notification records in one SQLite table and reads them back as NotificationInfo objects.
 * addNotificationInfo inserts a row. getNotificationData and getNotificationSelectedData read all
 * rows, or only the rows with a given title, and map the columns by position. updateCount rewrites
 * the count of rows that match a package and a title, and deleteNotification empties the table.
 * Each method opens the database through getWritableDatabase; only the cursors are closed here.
 */
package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Notification_DB";

    // Table Names
    private static final String TABLE_NOTIFICATION = "Notification";

    // Common column names
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_TIME = "time";
    private static final String KEY_COUNT = "count";
    private static final String KEY_APP_PACKAGE = "PackageName";


    /**
     * The readers take columns by index 1 to 5 in this order (PackageName, time, title, body,
     * count), so reordering the columns here changes what they read. The count column is TEXT, so
     * counts are stored as strings.
     */
    String CREATE_TABLE_APP = "CREATE TABLE " + TABLE_NOTIFICATION + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_APP_PACKAGE
            + " TEXT," + KEY_TIME + " TEXT," + KEY_TITLE + " TEXT," + KEY_BODY
            + " TEXT," + KEY_COUNT + " TEXT)";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database does not exist yet.
        db.execSQL(CREATE_TABLE_APP);
    }

    /**
     * Nothing happens here, so raising DATABASE_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addNotificationInfo(NotificationInfo notificationInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_APP_PACKAGE, notificationInfo.getPacName());
        values.put(KEY_TIME, notificationInfo.getTime());
        values.put(KEY_TITLE, notificationInfo.getTitle());
        values.put(KEY_BODY, notificationInfo.getBody());
        values.put(KEY_COUNT, notificationInfo.getCount());
        // There is no duplicate check, so adding the same notification twice gives two rows, each
        // with its own autoincrement id.
        db.insert(TABLE_NOTIFICATION, null, values);
    }

    public List<NotificationInfo> getNotificationData() {

        List<NotificationInfo> notificationList = new ArrayList<NotificationInfo>();
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // The cursor starts before the first row, so this loop visits each row; an empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            NotificationInfo notificationInfo = new NotificationInfo();
            // Index 0 is the id column, which is not copied into the object.
            notificationInfo.setPacName(cursor.getString(1));
            notificationInfo.setTime(cursor.getString(2));
            notificationInfo.setTitle(cursor.getString(3));
            notificationInfo.setBody(cursor.getString(4));
            notificationInfo.setCount(cursor.getString(5));
            notificationList.add(notificationInfo);

        }
        cursor.close();
        return notificationList;
    }

    public void deleteNotification() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NOTIFICATION);

    }

    public List<NotificationInfo> getNotificationSelectedData(String data) {

        List<NotificationInfo> notificationList = new ArrayList<NotificationInfo>();
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION + " where " + KEY_TITLE + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The title is bound as a ? argument, so quotes inside it are not read as SQL. A null
        // title passes through String.valueOf as the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(data)});


        while (cursor.moveToNext()) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setPacName(cursor.getString(1));
            notificationInfo.setTime(cursor.getString(2));
            notificationInfo.setTitle(cursor.getString(3));
            notificationInfo.setBody(cursor.getString(4));
            notificationInfo.setCount(cursor.getString(5));
            notificationList.add(notificationInfo);

        }
        cursor.close();
        return notificationList;
    }

    public boolean updateCount(String pac, String title,String cnt) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // Every row matching both package and title is updated, whether that is several rows or
        // none, and the method returns true either way.
        myDataBase.execSQL("update "+TABLE_NOTIFICATION+" SET "+KEY_COUNT+"=? where "+KEY_APP_PACKAGE+"=? AND "+KEY_TITLE+"=?",
                new Object[]{String.valueOf(cnt), String.valueOf(pac), String.valueOf(title)});
        return true;
    }



}
