/*
 * An SQLite helper holding SMS records, three staging tables of position rows, event rows and
 * object numbers, and a Notification table built from them. insertTableA, insertTableB and
 * insertTableC fill the staging tables. CreateNotification joins them on messageId and objectId
 * and hands the rows to the list form of insertNotification, which stores each row under the
 * current client id and posts a system notification for it. GetAllNotification,
 * markNotificationAsRead and the delete and reset methods then read and maintain the Notification
 * table. A static context taken from the application is used for preferences, toasts and
 * notifications.
 */
package com.renvozo.avlcustomized;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Storage.Table;
import com.renvozo.avlcustomized.Tavl.Storage.Table1;
import com.renvozo.avlcustomized.Tavl.Storage.Table2;
import com.renvozo.avlcustomized.Tavl.Utilities.Notification;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DB extends SQLiteOpenHelper {
    /**
     * Shared by every instance; each constructor overwrites it with the application context, and
     * the context argument only reaches the superclass.
     */
    private static Context context;
    private static String DBName = "DB_PersonalTracker";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every table, so all stored
     * rows are lost.
     */
    private static int DBVersion = 2;
    private static final String SMS_number = "number";
    private static final String SMS_type = "type";
    private static final String SMS_datetime = "datetime";
    private static final String SMS_message = "message";
    private static final String Table_messageId = "messageId";
    private static final String Table_objectId = "objectId";
    private static final String Table_x = "x";
    private static final String Table_y = "y";
    private static final String Table_altitude = "altitude";
    private static final String Table_gpsTime = "gpsTime";
    private static final String Table_vectorSpeed = "vectorSpeed";
    private static final String Table_vectorAngle = "vectorAngle";
    private static final String Table_visibleSatelites = "visibleSatelites";
    private static final String Table1_messageId = "messageId";
    private static final String Table1_value = "value";
    private static final String Table1_eventLogId = "eventLogId";
    private static final String Table1_format = "format";
    private static final String Table1_name = "name";
    private static final String Table1_low = "low";
    private static final String Table1_high = "high";
    private static final String Table1_units = "units";
    private static final String Table1_loginId = "loginId";
    private static final String Table1_username = "username";
    private static final String Table1_vectorAngle = "vectorAngle";
    private static final String Table1_vectorSpeed = "vectorSpeed";
    private static final String Table2_objectId = "objectId";
    private static final String Table2_number = "number";
    private static final String TABLE_SMS = "SMS_Data_Class";
    private static final String Notification_name = "name";
    private static final String TABLE_Table = "TableA";
    private static final String TABLE_Notification = "Notification";
    private static final String TABLE_Table1 = "Table1";
    private static final String TABLE_Table2 = "Table2";
    private static final String Notification_isread = "isread";
    public static final String ID = "id";
    public static final String Notification_eventLogId = "eventLogId";
    public static final String Notification_value = "value";
    public static final String Notification_messageId = "messageId";
    public static final String Notification_username = "username";
    public static final String Notification_vectorSpeed = "vectorSpeed";
    public static final String Notification_vectorAngle = "vectorAngle";
    public static final String Notification_low = "low";
    public static final String Notification_high = "high";
    public static final String Notification_units = "units";
    public static final String Notification_loginId = "loginId";
    public static final String Notification_userId = "userId";
    public static final String Notification_datetime = "datetime";

    public DB(final Context context) {
        super(context, DBName, null, DBVersion);
        DB.context = MainApplication.getAppContext();
    }

    /**
     * CREATE statements use IF NOT EXISTS, so running onCreate again on an existing table does
     * nothing; SQLite does not enforce VARCHAR lengths.
     */
    String CREATE_SMS = "CREATE TABLE IF NOT EXISTS SMS_Data_Class ( id INTEGER PRIMARY KEY AUTOINCREMENT , number VARCHAR(15), type VARCHAR(15), datetime DATETIME, message TEXT )";
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS TableA ( id INTEGER PRIMARY KEY AUTOINCREMENT , messageId VARCHAR(50), objectId VARCHAR(50), altitude VARCHAR(50), gpsTime VARCHAR(50), x VARCHAR(50), y VARCHAR(50), vectorAngle VARCHAR(50), vectorSpeed VARCHAR(50), visibleSatelites VARCHAR(50) )";
    String CREATE_TABLE1 = "CREATE TABLE IF NOT EXISTS Table1 ( id INTEGER PRIMARY KEY AUTOINCREMENT , messageId VARCHAR(50), eventLogId VARCHAR(50), low VARCHAR(50), high VARCHAR(50), units VARCHAR(50), format VARCHAR(50), name VARCHAR(50), value VARCHAR(50), loginId VARCHAR(50), username VARCHAR(50), vectorAngle VARCHAR(50), vectorSpeed VARCHAR(50) )";
    String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS Table2 ( id INTEGER PRIMARY KEY AUTOINCREMENT , objectId VARCHAR(50), number VARCHAR(50) )";

    /**
     * Holds columns from all three staging tables plus datetime, userId and isread, so rows from
     * either insertNotification form fit in one table.
     */
    String CREATE_Notification = "CREATE TABLE IF NOT EXISTS Notification ( id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR(50), username VARCHAR(50), vectorSpeed VARCHAR(50), value VARCHAR(50), vectorAngle VARCHAR(50), high VARCHAR(50), loginId VARCHAR(50), low VARCHAR(50), eventLogId VARCHAR(50), messageId VARCHAR(50), units VARCHAR(50), datetime DATETIME , altitude VARCHAR(50), gpsTime VARCHAR(50), x VARCHAR(50), y VARCHAR(50), userId VARCHAR(50), isread VARCHAR(50), visibleSatelites VARCHAR(50), number VARCHAR(50) )";



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once when the database file is first created, and again from onUpgrade after the
        // drops.
        db.execSQL(CREATE_SMS);
        db.execSQL(CREATE_Notification);
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE1);
        db.execSQL(CREATE_TABLE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old and new version numbers are ignored; every upgrade drops all five tables
        // regardless of which versions are involved.
        String DROP_SMS_QUERY = "DROP TABLE IF EXISTS SMS_Data_Class";
        String DROP_Notification_QUERY = "DROP TABLE IF EXISTS Notification";
        String DROP_TABLEA_QUERY = "DROP TABLE IF EXISTS TableA";
        String DROP_Table1_QUERY = "DROP TABLE IF EXISTS Table1";
        String DROP_Table2_QUERY = "DROP TABLE IF EXISTS Table2";
        db.execSQL(DROP_SMS_QUERY);
        db.execSQL(DROP_Notification_QUERY);
        db.execSQL(DROP_TABLEA_QUERY);
        db.execSQL(DROP_Table1_QUERY);
        db.execSQL(DROP_Table2_QUERY);
        // Recreate the dropped tables with the current schema
        onCreate(db);
    }


    public boolean DeleteRecord(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The int id goes straight into the where clause; the result is true only when at least
        // one SMS row was removed.
        boolean result =(db.delete(TABLE_SMS, "id = " + id, null) > 0);
        return result;

    }


    // Create Notification //
    public int CreateNotification(){

        ArrayList<Notification> array_list_notificatoon = new ArrayList<Notification>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Each TableA row is paired with every Table1 row sharing its messageId and every Table2
        // row sharing its objectId. For example, one position row with two event rows and one
        // number row yields two result rows.
        Cursor res =  db.rawQuery( "SELECT * FROM TableA,Table1,Table2 WHERE TableA.messageId = Table1.messageId AND TableA.objectId = Table2.objectId", null );
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is passed on.
        res.moveToFirst();


        while(res.isAfterLast() == false){

            Notification notification = new Notification();
            // "0" marks a row as unread; markNotificationAsRead writes "1".
            notification.setIsread(String.valueOf(0));
            notification.setName(res.getString(res.getColumnIndex("Table1.name")));
            notification.setId(res.getInt(res.getColumnIndex("Table1.id")));
            notification.setEventLogId(res.getInt(res.getColumnIndex("Table1.eventLogId")));
            notification.setHigh(res.getInt(res.getColumnIndex("Table1.high")));
            notification.setLoginId(res.getString(res.getColumnIndex("Table1.loginId")));
            notification.setLow(res.getInt(res.getColumnIndex("Table1.low")));
            notification.setMessageId(res.getInt(res.getColumnIndex("Table1.messageId")));
            notification.setUnits(res.getString(res.getColumnIndex("Table1.units")));
            notification.setUsername(res.getString(res.getColumnIndex("Table1.username")));
            notification.setValue(res.getInt(res.getColumnIndex("Table1.value")));
            notification.setVectorAngle(res.getInt(res.getColumnIndex("Table1.vectorAngle")));
            notification.setVectorSpeed(res.getInt(res.getColumnIndex("Table1.vectorSpeed")));
            notification.setAltitude(res.getInt(res.getColumnIndex("TableA.altitude")));
            notification.setGpsTime(res.getString(res.getColumnIndex("TableA.gpsTime")));
            notification.setX(res.getString(res.getColumnIndex("TableA.x")));
            notification.setY(res.getString(res.getColumnIndex("TableA.y")));
            notification.setVisibleSatelites(res.getInt(res.getColumnIndex("TableA.visibleSatelites")));
            notification.setNumber(res.getString((res.getColumnIndex("Table2.number"))));
            array_list_notificatoon.add(notification);
            res.moveToNext();
        }

        // Returns the list form's result: 1 when the last insert produced a row id, otherwise 0.
        return insertNotification(array_list_notificatoon);

    }

    // Insert into Notification Database //
    public int insertNotification (Notification notification) {

        // Local time in yyyy-MM-dd HH:mm:ss, a layout whose text order matches chronological
        // order.
        String saveDatetimeNotification = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long rowId ;

        // The id is written explicitly, so inserting an id already present hits the primary key;
        // insert then returns -1 and the method returns 0.
        contentValues.put(ID, notification.getId());
        contentValues.put(Notification_eventLogId, notification.getEventLogId());
        contentValues.put(Notification_high, notification.getHigh());
        contentValues.put(Notification_loginId, notification.getLoginId());
        contentValues.put(Notification_low, notification.getLow());
        contentValues.put(Notification_messageId, notification.getMessageId());
        contentValues.put(Notification_name, notification.getName());
        contentValues.put(Notification_units, notification.getUnits());
        contentValues.put(Notification_username, notification.getUsername());
        contentValues.put(Notification_value, notification.getValue());
        contentValues.put(Notification_vectorAngle, notification.getVectorAngle());
        contentValues.put(Notification_vectorSpeed,notification.getVectorSpeed());
        contentValues.put(Notification_datetime,saveDatetimeNotification);
        contentValues.put(Notification_isread, "0");
        rowId = db.insert(TABLE_Notification, null, contentValues);

        // The new row id is narrowed to int; any non-positive result is reported as 0.
        if(rowId > 0){
            return (int) rowId;
        }else{
            return 0;
        }


    }


    public int insertNotification (ArrayList<Notification> notificationList) {

        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues object is reused for every row, and each put replaces the value stored
        // under that key for the previous row.
        ContentValues contentValues = new ContentValues();
        long rowId = 0 ;


        for (int i = 0; i < notificationList.size(); i++){

            try {
                // gpsTime is re-formatted from the service format to the standard one before
                // storing; it is the column GetAllNotification sorts by.
                contentValues.put(Table_gpsTime, ServiceStatistics.GetDateStandardFormat(ServiceStatistics.GetConvertedDate(notificationList.get(i).getGpsTime(),
                        ServiceStatistics.LandMarkServiceDateFormat)));
            } catch (Exception e) {
                // Crash here don't do anything
            }

            contentValues.put(Notification_name, notificationList.get(i).getName());
            contentValues.put(Notification_value, notificationList.get(i).getValue());
            contentValues.put(Notification_eventLogId, notificationList.get(i).getEventLogId());
            contentValues.put(Table_x, notificationList.get(i).getX());
            contentValues.put(Table_y, notificationList.get(i).getY());
            contentValues.put(Table_messageId, notificationList.get(i).getMessageId());
            contentValues.put(Table2_number, notificationList.get(i).getNumber());
            contentValues.put(Notification_isread, "0");


            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            Integer adminOrUser;

            // The preference holds 0 for a login client and any other value for an admin client;
            // that choice picks which client id fills userId, the column GetAllNotification
            // filters on.
            adminOrUser = sharedPreferences.getInt("filterAdminUser", 0);

            if (adminOrUser == 0)
                contentValues.put(Notification_userId, Act_TAVL_Login.clientId);
            else
                contentValues.put(Notification_userId, Act_Main_Admin.ClientId);


            // A system notification is posted only when this insert returns a positive row id.
            rowId = db.insert(TABLE_Notification, null, contentValues);

            if(rowId > 0) {
                Date date = null;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(notificationList.get(i).getNumber());
                String name = notificationList.get(i).getName();
                double value = notificationList.get(i).getValue();
                builder.setTicker(name + " Alert ! ");
                builder.setContentText( name + " " + value);
                builder.setSmallIcon(R.drawable.ic_notify_two);
                // messageId serves as both the PendingIntent request code and the notification id.
                // With FLAG_UPDATE_CURRENT, a later row with the same messageId, say two rows with
                // 42, refreshes the extras and replaces the shown notification, so only the second
                // remains.
                Integer messagePointer = notificationList.get(i).getMessageId();
                builder.setStyle(new NotificationCompat.InboxStyle());
                Intent inte = new Intent(context, Act_Tavl_Notification_View.class);
                // A fresh object carrying only the displayed fields becomes the intent extra;
                // putExtra accepts it, so Notification implements Parcelable or Serializable.
                Notification notification = new Notification();
                notification.setId(notificationList.get(i).getId());

                try {
                    date = ServiceStatistics.GetConvertedDate(notificationList.get(i).getGpsTime(), ServiceStatistics.LandMarkServiceDateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                notification.setGpsTime(ServiceStatistics.GetDateStandardFormat(date));
                notification.setName(notificationList.get(i).getName());
                notification.setValue(notificationList.get(i).getValue());
                notification.setEventLogId(notificationList.get(i).getEventLogId());
                notification.setX(notificationList.get(i).getX());
                notification.setY(notificationList.get(i).getY());
                notification.setMessageId(notificationList.get(i).getMessageId());
                notification.setNumber(notificationList.get(i).getNumber());
                notification.setIsread(notificationList.get(i).getIsread());
                inte.putExtra("notifacationLists",notification);
                // The parent stack of the view activity is added, so pressing back from the opened
                // notification returns to that activity's declared parent.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(Act_Tavl_Notification_View.class);
                stackBuilder.addNextIntent(inte);
                PendingIntent pIntent = stackBuilder.getPendingIntent(messagePointer, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pIntent);
                NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                builder.setAutoCancel(true);
                mNotificationManager.notify(messagePointer,  builder.build());


                // The role decides which activity's static eventLastId is updated; both branches
                // persist the same eventLastId preference with a synchronous commit.
                if(Act_TAVL_Login.filterAdminUser == "power" || Act_TAVL_Login.filterAdminUser == "admin") {
                    Act_Main_Admin.eventLastId = String.valueOf(notificationList.get(i).getEventLogId());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("eventLastId", notificationList.get(i).getEventLogId());
                    editor.commit();

                }else {
                    Act_Main_User.eventLastId = String.valueOf(notificationList.get(i).getEventLogId());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("eventLastId", notificationList.get(i).getEventLogId());
                    editor.commit();
                }
            }
        }

        // Only the last loop iteration's insert decides the result; an empty list leaves rowId at
        // 0, so 0 is returned.
        if(rowId < 1){
            return 0;
        }else{
            return 1;
        }


    }

    /**
     * Rows are inserted one at a time without a transaction; on the first failure a toast is shown
     * and the loop stops, keeping the rows already inserted.
     */
    public void insertTableA (ArrayList<Table> rows) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < rows.size(); i++){

            contentValues.put(Table_altitude, rows.get(i).getAltitude());
            contentValues.put(Table_gpsTime, rows.get(i).getGpsTime());
            contentValues.put(Table_messageId, rows.get(i).getMessageId());
            contentValues.put(Table_objectId, rows.get(i).getObjectId());
            contentValues.put(Table_vectorAngle, rows.get(i).getVectorAngle());
            contentValues.put(Table_vectorSpeed, rows.get(i).getVectorSpeed());
            contentValues.put(Table_visibleSatelites, rows.get(i).getVisibleSatelites());
            contentValues.put(Table_x, rows.get(i).getX());
            contentValues.put(Table_y, rows.get(i).getY());

            long rowId = db.insert(TABLE_Table, null, contentValues);

            if(rowId < 1){
                Toast.makeText(context,"Error Saving Notification", Toast.LENGTH_SHORT).show();
                break;
            }

        }

    }

    /**
     * Same pattern as insertTableA: stops with a toast at the first failing row and keeps the
     * earlier ones.
     */
    public void insertTableB (ArrayList<Table1> rows) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < rows.size(); i++){

            contentValues.put(Table1_eventLogId, rows.get(i).getEventLogId());
            contentValues.put(Table1_format, rows.get(i).getFormat());
            contentValues.put(Table1_high, rows.get(i).getHigh());
            contentValues.put(Table1_loginId, rows.get(i).getLoginId());
            contentValues.put(Table1_low, rows.get(i).getLow());
            contentValues.put(Table1_messageId, rows.get(i).getMessageId());
            contentValues.put(Table1_name, rows.get(i).getName());
            contentValues.put(Table1_units, rows.get(i).getUnits());
            contentValues.put(Table1_username, rows.get(i).getUsername());
            contentValues.put(Table1_value, rows.get(i).getValue());
            contentValues.put(Table1_vectorAngle, rows.get(i).getVectorAngle());
            contentValues.put(Table1_vectorSpeed, rows.get(i).getVectorSpeed());
            long rowId = db.insert(TABLE_Table1, null, contentValues);

            if(rowId < 1){
                Toast.makeText(context,"Error Saving Notification", Toast.LENGTH_SHORT).show();
                break;
            }

        }

    }

    /**
     * Same stop-on-first-failure pattern for the objectId and number pairs that the join matches
     * on objectId.
     */
    public void insertTableC (ArrayList<Table2> rows) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < rows.size(); i++){

            contentValues.put(Table2_number, rows.get(i).getNumber());
            contentValues.put(Table2_objectId, rows.get(i).getObjectId());
            long rowId = db.insert(TABLE_Table2, null, contentValues);

            if(rowId < 1){
                Toast.makeText(context,"Error Saving Notification", Toast.LENGTH_SHORT).show();
                break;
            }

        }

    }

    public ArrayList<Notification> GetAllNotification(int userId){

        ArrayList<Notification> array_list_notificatoon = new ArrayList<Notification>();
        SQLiteDatabase db = this.getWritableDatabase();

        // userId is concatenated as an int; rows come newest first by the text order of gpsTime.
        Cursor res =  db.rawQuery( "SELECT DISTINCT * FROM Notification  WHERE userId = " + userId + " ORDER BY  gpsTime DESC", null);
        // An empty result skips the loop and returns an empty list.
        res.moveToFirst();


        while(res.isAfterLast() == false){

            Notification notification = new Notification();
            notification.setId(res.getInt(res.getColumnIndex(ID)));
            notification.setGpsTime(res.getString(res.getColumnIndex("gpsTime")));
            notification.setName(res.getString(res.getColumnIndex(Notification_name)));
            notification.setValue(res.getInt(res.getColumnIndex(Notification_value)));
            notification.setEventLogId(res.getInt(res.getColumnIndex(Notification_eventLogId)));
            notification.setX(res.getString(res.getColumnIndex(Table_x)));
            notification.setY(res.getString(res.getColumnIndex(Table_y)));
            notification.setMessageId(res.getInt(res.getColumnIndex(Table_messageId)));
            notification.setNumber(res.getString((res.getColumnIndex(Table2_number))));
            notification.setIsread(res.getString((res.getColumnIndex(Notification_isread))));
            // The stored userId lets callers tell which client the row was saved for.
            notification.setNotification_userId(res.getInt(res.getColumnIndex(Notification_userId)));

            array_list_notificatoon.add(notification);
            res.moveToNext();
        }

        return array_list_notificatoon;

    }

    public boolean markNotificationAsRead (int messageId){

        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues data= new ContentValues();
        data.put(Notification_isread, "1");
        String [] query = {String.valueOf(messageId)};
        // LIKE with a pattern that has no wildcards matches values equal to the number, so every
        // notification row with that messageId is marked read; true when at least one row changed.
        if(db.update(TABLE_Notification,data,Table1_messageId + " LIKE  ?", query)> 0){
            return true;
        }else{
            return false;
        }

    }

    public boolean DeleteNotificationRecord(int id_recovery) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by primary key, so at most one row; true when it existed.
        boolean result =(db.delete(TABLE_Notification, "id = " + id_recovery, null) > 0);
        return result;
    }


    public void resetAllNotification(){
        SQLiteDatabase db = this.getReadableDatabase();
        // A where clause of "1" matches every row, emptying the Notification table.
        db.delete(TABLE_Notification, "1", null);
    }

    /**
     * Clears only the three staging tables; Notification and SMS rows remain.
     */
    public void resetAllTableABC(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_Table, "1", null);
        db.delete(TABLE_Table1, "1", null);
        db.delete(TABLE_Table2, "1", null);
    }


}
