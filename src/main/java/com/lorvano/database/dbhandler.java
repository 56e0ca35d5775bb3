/*
 * Creates and opens the app's local SQLite database, making every table in TABLES on first open,
 * and holds static helpers used by the screens and the sync: one wraps a bare JSON array under a
 * data key for parseRows, two turn bitmaps into Base64 text and back.
 */
package com.lorvano.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The local copy of the school's data, studdb2.db. Each table's columns are in the order that
 * the sync's "INSERT INTO t VALUES(...)" statements write them.
 */
public class dbhandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "studdb2.db";
    /**
     * onUpgrade does nothing, so raising this number would not change any existing table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is a table name with its column list, and onCreate puts CREATE TABLE before it.
     * The sync's inserts fill columns by position, so adding or moving a column here changes where
     * each value lands. Desc is quoted because it is an SQL keyword, and queries must quote it
     * too.
     */
    private static final String[] TABLES = {
            "MenuMst(MID TEXT, ModuleName TEXT, GModuleName TEXT, HModuleName TEXT, AndroidFile TEXT, WebFile TEXT,"
                    + " MenuType TEXT, ScreenType TEXT, MobileType TEXT, IconPath TEXT, Enocdedimage TEXT)",
            "downloads(id INTEGER, title TEXT, ClassId TEXT, Link TEXT, Ext TEXT)",
            "studattendence(AttendanceDate TEXT, Flag TEXT)",
            "noticeboard(Id TEXT, ShortDescription TEXT, LongDescription TEXT, Date TEXT, IsShown TEXT)",
            "remarkmst(id INTEGER PRIMARY KEY AUTOINCREMENT, Date TEXT, FacultyID TEXT, Remark TEXT)",
            "ParentingLink(id INTEGER PRIMARY KEY AUTOINCREMENT, link TEXT, title TEXT, classid TEXT)",
            "busmst(BusCode TEXT, BusName TEXT, DriverName TEXT, VehicleNo TEXT, BusIncharge TEXT, InchargeMobile TEXT,"
                    + " MobileNo TEXT)",
            "time_tb_mst(DeptId TEXT, Time TEXT, Day TEXT, Subject TEXT)",
            "submaster(SubId TEXT, SubName TEXT)",
            "testmaster(TrsrNo TEXT, Dt TEXT, TestName TEXT, TotMks TEXT, PassingMks TEXT, DesigId TEXT, SubId TEXT)",
            "testdetail(TestId TEXT, StudId TEXT, StudName TEXT, SubId TEXT, Marks TEXT, Percentage TEXT,"
                    + " HighestMks TEXT, DeptId TEXT)",
            "leaves(id INTEGER PRIMARY KEY AUTOINCREMENT, FromDt TEXT, ToDt TEXT, Type TEXT, Description TEXT, Status TEXT)",
            "GyanCapsule(ID TEXT, Name TEXT, Photo TEXT)",
            "testsolution(ID TEXT, FileName TEXT, FilePath TEXT, Subject TEXT, Test TEXT)",
            "TopperMst(Id TEXT, Name TEXT, \"Desc\" TEXT, Photo TEXT)"};

    public dbhandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // onCreate runs only when the database file does not exist yet, so a change to TABLES
            // does not reach a database that is already installed.
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Wraps the service's bare JSON array as {"data": [...]}. */
    public static String convertToJsonFormat(String json_data) {
        // Nothing is parsed or escaped: [{"a":1}] becomes {"data":[{"a":1}]}, and an empty answer
        // gives {"data":}, which JSONObject rejects.
        return "{\"data\":" + json_data + "}";
    }

    /** The bitmap as Base64 text of its PNG form, to keep in a TEXT column. */
    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the round trip keeps every
        // pixel.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT breaks the text into lines of 76 characters, which decodeBase64 accepts.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, and Base64.decode throws
        // IllegalArgumentException on text that is not Base64.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
