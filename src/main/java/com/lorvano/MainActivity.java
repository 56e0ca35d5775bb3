/*
 * Runs the app's home screen. It checks the stored session, shows a grid of modules read from the
 * local SQLite table MenuMst, and opens the matching screen or web page when a tile is tapped. On
 * first start or on pull-to-refresh, GetMenuDetailsFromServer registers for GCM, replaces MenuMst
 * from the web service, reports the login time and rebuilds the grid. GetAllDetailsFromServer
 * fills attendance, downloads, notices, remarks, timetable, tests, leaves and similar tables. Both
 * tasks write through the shared handle sd and read the session map userDetails. The grid relies
 * on four lists kept parallel to menuList, which FillGridData only appends to, so they must be
 * cleared together before each refill.
 */
package com.lorvano;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.lorvano.adapter.CustomGridViewAdaptor;
import com.lorvano.adapter.LazyAdapter;
import com.lorvano.database.dbhandler;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.JSONParser;
import com.lorvano.helper.NetConnectivity;
import com.lorvano.helper.ServiceHandler;
import com.lorvano.pojo.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the swipe gesture on swipeRefreshLayout call onRefresh,
 * which is also what the sync menu item calls, so both ways of refreshing share one path.
 */
public class MainActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the first Back press and cleared by a Handler 2000 ms later; only while it is true
     * does a Back press reach the framework's onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    private GridView gridView;
    private CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private String[] mMenuTitles;
    Menu mymenu;
    CustomGridViewAdaptor customGridAdapter;
    GridView grid;
    private GridView gridview;
    LazyAdapter adapter;
    TextView lblSyncText;
    ProgressBar prgShow;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    /**
     * Holds the nested task that sends the GCM id to the app server; that task's onPostExecute
     * sets this back to null when it ends.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Filled with getDateTime output inside GetMenuDetailsFromServer and then rewritten in place
     * with percent escapes, so after that task it holds the URL-ready form rather than the plain
     * text.
     */
    String time;
    String welcome_msg;
    private int pos = 100;
    String[] str = {"a", "d", "sad", "asd", "sda", "asdf", "asd", "asdfasd", "sadf", "", "asdf", ""};
    ArrayList<Item> gridArray = new ArrayList<Item>();
    /**
     * Session values copied from SessionManager in onCreate. Code here reads the keys empid,
     * verification_status, branchid, deptid, studname and mobileno. String concatenation turns a
     * missing key into the text null inside request URLs, while the equals checks in onCreate need
     * empid and verification_status to be present.
     */
    private HashMap<String, String> userDetails = new HashMap<String, String>();
    /**
     * Created in onCreate before any other use; the background tasks also write the current date
     * and the contact-us details into it.
     */
    private SessionManager sessionmanager;
    private ArrayList<String> lstMessage = new ArrayList<String>();
    String AppTitle = "Brightway";
    String ThemeColor = "";
    private MenuItem nametext;
    /**
     * Date part of the login time (the first ten characters, MM-dd-yyyy), which the menu task
     * stores in the session.
     */
    private String CurrentDate = "";
    /**
     * Assigned only by the contact-us parsing in GetAllDetailsFromServer; the attendance section
     * declares a local of the same name, so attendance rows never land in this field.
     */
    private JSONArray jarrayholiday;
    private JSONObject jsonnotes;

    /**
     * Opened once in onCreate. The handle sd below is shared by the UI thread, which reads the
     * grid rows, and by both background tasks, which delete and insert.
     */
    private dbhandler db;
    /**
     * After onCreate this holds the handle from getWritableDatabase, which the sync tasks need for
     * their deletes and inserts.
     */
    private SQLiteDatabase sd;

    private String deptid;
    private String empid;
    private String date;

    /**
     * Its spinner is the progress sign for both sync tasks; the onPostExecute of each task turns
     * it off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Anchor view for the offline Snackbar in checkInternet, so it has to be found before the
     * first possible call to that method in onCreate.
     */
    private CoordinatorLayout coordinatorLayout;
    JSONParser json = new JSONParser();
    /**
     * The activity itself, captured as a Context by the anonymous listeners, the Snackbar action
     * and the background tasks.
     */
    private Context context = this;

    /**
     * Rows given to LazyAdapter. Each map mirrors one MenuMst row, and its index in this list is
     * the tile's grid position.
     */
    ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();

    /**
     * lstmenuid, lsttitle, lstscreentype and lstwebfile are parallel to menuList. FillGridData
     * appends one entry to each per cursor row, so index i in every list describes grid tile i,
     * and the click handler depends on that alignment.
     */
    ArrayList<String> lstmenuid = new ArrayList<String>();
    ArrayList<String> lsttitle = new ArrayList<String>();
    ArrayList<String> lstscreentype = new ArrayList<String>();
    ArrayList<String> lstwebfile = new ArrayList<String>();

    private String url;
    private String url1, testid;
    /**
     * Sets up the toolbar, session and database, and sends users who are not logged in or not
     * verified to another screen. It then loads the grid either from MenuMst or from the server
     * and maps tile taps to their screens.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);

        ThemeColor = "#FF8C00";

        // getSupportActionBar can return null; the resulting exception is only printed and setup
        // continues.
        try {
            getSupportActionBar().show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The session is created and checked before userDetails is read, because the redirects
        // below and every URL built later take their values from that map.
        sessionmanager = new SessionManager(context);
        sessionmanager.checkLogin();

        userDetails = sessionmanager.getUserDetails();

        db = new dbhandler(context);
        // SQLiteOpenHelper caches the open database, so the second call returns the writable
        // instance and sd keeps that one.
        sd = db.getReadableDatabase();
        sd = db.getWritableDatabase();

        // An empid of "0" sends the user to StartActivity; otherwise a verification_status of "0"
        // sends them to VerificationActivity. finish() does not return from onCreate, so the grid,
        // refresh layout and click listener are still set up after either redirect.
        if (userDetails.get("empid").equals("0")) {
            Intent intent = new Intent(getApplicationContext(),
                    StartActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        } else {
            if (userDetails.get("verification_status").equals("0")) {
                Intent intent = new Intent(getApplicationContext(),
                        VerificationActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            }
        }

        // The grid that FillGridData later fills through LazyAdapter and that the tile listener
        // below is attached to.
        grid = (GridView) findViewById(R.id.gridView1);

        // ----------------Display Data in Grid View-------------------//

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The spinner cycles through red, green and blue while a load runs.
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);

        // The spinner shows at once, so there is visible activity before the posted block decides
        // between local data and a download.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted to the view's queue, so the load decision runs after onCreate returns and the
        // layout is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                // Repeats the empid check because the redirect above does not stop onCreate; a
                // session with empid "0" therefore loads nothing here.
                if (!userDetails.get("empid").equals("0")) {
                    if (NetConnectivity.isOnline(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // Only rows with MenuType inner are counted to decide whether a download
                        // is needed, but FillGridData then shows every MenuMst row. With at least
                        // one inner row the cached menu is shown and no request is made; with
                        // none, GetMenuDetailsFromServer fills the table and the grid.
                        String query = "select * from MenuMst where MenuType='inner'";
                        Cursor c = sd.rawQuery(query, null);

                        if (c.getCount() > 0) {
                            FillGridData();
                        } else {
                            new GetMenuDetailsFromServer().execute();
                        }
                        c.close();
                    } else {
                        // Offline, the grid is built from whatever MenuMst already holds. If that
                        // is nothing, FillGridData shows its Module not assigned toast. The
                        // Snackbar from checkInternet then offers a retry.
                        swipeRefreshLayout.setRefreshing(false);
                        FillGridData();
                        Toast.makeText(context, getString(R.string.no_network2), Toast.LENGTH_SHORT).show();
                        checkInternet();

                    }
                }

            }
        });


        // Maps a tapped tile to a screen by the title stored at the same position. Titles are
        // lowercased and tested with contains in a fixed order, so the first matching word wins: a
        // title like Exam Result Details reaches the result branch. Within a branch, ScreenType
        // webview opens WebviewActivity with the filled-in WebFile, native opens that module's own
        // screen, and any other value shows a toast.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // All three lookups use the grid position, so these lists must be exactly as long
                // as menuList; if they were cleared without a refill, get(position) would throw.
                String ScreenType = lstscreentype.get(position);
                String Title = lsttitle.get(position);
                String webfile = lstwebfile.get(position);

                if (Title.toLowerCase().contains("student profile")) {
                    Log.d("TITLE : ", Title);
                    // ScreenType is lowercased before comparison, so Webview, WEBVIEW and webview
                    // all take this path.
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        // Placeholders in WebFile are replaced with session values: #clientid#
                        // becomes AllKeys.CLIENT_ID, #studid# becomes empid, #branch# becomes
                        // branchid and #classid# becomes deptid. String.replace changes every
                        // occurrence, so page.aspx?s=#studid#&c=#classid# with empid 42 and deptid
                        // 7 becomes page.aspx?s=42&c=7.
                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        // The filled URL and the original title travel as the URL and TITLE
                        // extras. finish() then removes the home screen, so the next screen is
                        // left on top on its own.
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        // overridePendingTransition only takes effect right after startActivity or
                        // finish, which is why it comes last in every branch.
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "My Profile" + "</font>"));
                        Intent i = new Intent(MainActivity.this, ProfileActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("attendance")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "My Attendance" + "</font>"));
                        // Native attendance opens its own activity, and the home screen finishes
                        // just as in the webview path.
                        Intent i = new Intent(MainActivity.this, AttendanceActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("leave")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent i = new Intent(MainActivity.this, LeaveActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("videos")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent i = new Intent(MainActivity.this, VideoActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("test solution")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent i = new Intent(MainActivity.this, TestSolution.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("upcoming test")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent i = new Intent(MainActivity.this, UpcomingTestActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("result")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "Result" + "</font>"));
                        // Native results go to ResultFrag, which is started here as an activity
                        // through an Intent.
                        Intent i = new Intent(MainActivity.this, ResultFrag.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("time table")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent i = new Intent(MainActivity.this, TimeTableActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("downloads")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, FilesInDownloadsActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("notification")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, NotificationActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("feedback")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, FeedbackActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("holiday")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        // Unlike the other native targets, this keeps the activity alive and
                        // places the fragment on the back stack, so the grid screen stays
                        // underneath.
                        setFragment(new FragmentHoliday());
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("homework")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, HomeworkActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("remarks")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, RemarkActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("acadamic calender") || Title.toLowerCase().contains("events")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Toast.makeText(context, "coming soon", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("social links")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");
                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        // In native mode only the title is logged; no screen opens and the
                        // activity stays.
                        Log.d(Title, "native");
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().equals("useful links")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, UsefulLinksActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("bus")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, BusDetailsActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("contact us")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, ContactusActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("notice board")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, NoticeBoardActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }

                } else if (Title.toLowerCase().contains("achievers")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");

                        if (webfile.contains("#clientid#")) {
                            webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                        }

                        if (webfile.contains("#studid#")) {
                            webfile = webfile.replace("#studid#", userDetails.get("empid"));
                        }
                        if (webfile.contains("#branch#")) {
                            webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                        }
                        if (webfile.contains("#classid#")) {
                            webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                        }

                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("URL", webfile);
                        intent.putExtra("TITLE", Title);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else if (ScreenType.toLowerCase().equals("native")) {
                        Intent intent = new Intent(context, TopperAchieverActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("log out")) {
                    context.deleteDatabase("studdb2.db");
                    sessionmanager.logoutUser();


                } else {
                    Log.d("screentype", "Screen type Webview");

                    if (webfile.contains("#clientid#")) {
                        webfile = webfile.replace("#clientid#", AllKeys.CLIENT_ID);
                    }

                    if (webfile.contains("#studid#")) {
                        webfile = webfile.replace("#studid#", userDetails.get("empid"));
                    }
                    if (webfile.contains("#branch#")) {
                        webfile = webfile.replace("#branch#", userDetails.get("branchid"));
                    }
                    if (webfile.contains("#classid#")) {
                        webfile = webfile.replace("#classid#", userDetails.get("deptid"));
                    }

                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("URL", webfile);
                    intent.putExtra("TITLE", Title);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                }

                menuList.get(position);
            }
        });


    }


    /**
     * Formats the current time as MM-dd-yyyy HH:mm:ss in the device's default locale. The date
     * takes the first ten characters, which the track-login code cuts off with substring(0, 10).
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Reads every MenuMst row in cursor order, appends it to menuList and to the four parallel
     * lists, then sets a new LazyAdapter on the grid. It never clears the lists itself, so calling
     * it twice without clearing shows every module twice.
     */
    private void FillGridData() {
        String query = "select * from MenuMst";
        Cursor c = sd.rawQuery(query, null);
        // With no rows, the existing adapter stays in place and only the toast appears.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();

                // These appends must stay in the same loop as menuList.add, so that index i points
                // to the same row in all five lists.
                lstmenuid.add(c.getString(c.getColumnIndex("MID")));
                lstscreentype.add(c.getString(c.getColumnIndex("ScreenType")));
                lsttitle.add(c.getString(c.getColumnIndex("ModuleName")));
                lstwebfile.add(c.getString(c.getColumnIndex("WebFile")));

                map.put("ID", c.getString(c.getColumnIndex("MID")));
                map.put("ModuleName", c.getString(c.getColumnIndex("ModuleName")));
                map.put("GModuleName", c.getString(c.getColumnIndex("GModuleName")));
                map.put("HModuleName", c.getString(c.getColumnIndex("HModuleName")));
                map.put("AndroidFile", c.getString(c.getColumnIndex("AndroidFile")));
                map.put("WebFile", c.getString(c.getColumnIndex("WebFile")));
                map.put("ScreenType", c.getString(c.getColumnIndex("ScreenType")));
                map.put("Type", c.getString(c.getColumnIndex("MenuType")));
                map.put("MobileType", c.getString(c.getColumnIndex("MobileType")));
                // Spaces in IconPath become %20 so the adapter can use it as a URL; for example
                // icons/my icon.png becomes icons/my%20icon.png. No other character is escaped.
                String thumb = c.getString(c.getColumnIndex("IconPath"));
                if (c.getString(c.getColumnIndex("IconPath")).contains(" ")) {
                    thumb = c.getString(c.getColumnIndex("IconPath")).replace(" ", "%20");
                }
                map.put("IconPath", thumb);
                // Image text that dbhandler.getStringImage produced during the menu sync, under
                // the column name as spelled in the table. It is null for rows whose icon could
                // not be downloaded.
                map.put("Enocdedimage", c.getString(c.getColumnIndex("Enocdedimage")));
                menuList.add(map);

            }
            // A new adapter is built on each call, over the same menuList object.
            adapter = new LazyAdapter(MainActivity.this, menuList, getString(R.string.app_name));
            grid.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "Module not assigned", Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed on both the filled and the empty path.
        c.close();
    }

    /**
     * Turns a bare JSON array body into an object with one key, data, so callers can use new
     * JSONObject(...).getJSONArray("data"). For example, [{"ID":"5"}] becomes
     * {"data":[{"ID":"5"}]}. An empty body gives {"data":}, which JSONObject rejects with a
     * JSONException.
     */
    public static String convertToJsonFormat(String json_data) {
        String response = "{\"data\":" + json_data + "}";
        return response;
    }

    /**
     * Percent-encodes fifteen punctuation characters through chained replace calls; letters,
     * digits and characters such as / and = pass through unchanged. Example: a b-c.d becomes
     * a%20b%2Dc%2Ed.
     */
    public static final String convertToEncodedString(String data) {
        // '%' is encoded first so that the escapes added below are not encoded again
        data = data.replace("%", "%25").replace(" ", "%20").replace("!", "%21").replace("\"", "%22").replace("#", "%23").replace("$", "%24")
                .replace("&", "%26").replace("'", "%27").replace("(", "%28").replace(")", "%29").replace("-", "%2D")
                .replace(".", "%2E").replace(":", "%3A").replace(";", "%3B").replace("?", "%3F");
        return data;
    }

    /**
     * Swaps the given fragment into content_frame with slide animations and pushes the transaction
     * on the back stack, so a Back press that reaches the framework pops it instead of closing the
     * activity. The frame turns black first, so the fragment sits on an opaque background.
     */
    private void setFragment(Fragment fragment) {
        FrameLayout mainContent = (FrameLayout) findViewById(R.id.content_frame);
        mainContent.setBackgroundColor(Color.BLACK);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(R.id.content_frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Shows the student's name from the session (studname) as the title of the action_name item;
     * if that key is missing, the title is null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        nametext = (MenuItem) menu.findItem(R.id.action_name);
        nametext.setTitle(userDetails.get("studname"));

        return true;
    }

    /**
     * handled stays true for the custom items. Logout and any unlisted item return the superclass
     * result instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        boolean handled = true;
        switch (item.getItemId()) {

            // Same steps as the grid's log-out tile, plus an explicit switch to StartActivity and
            // finish().
            case R.id.action_logout:
                context.deleteDatabase("studdb2.db");
                sessionmanager.logoutUser();

                Intent intent = new Intent(context, StartActivity.class);
                startActivity(intent);
                finish();

                // Even after finishing, the superclass handler is still consulted and its result
                // is returned.
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.action_backup:

                // Backup and restore both run on the UI thread and copy the whole database file in
                // a single transfer.
                backupDB();
                break;

            case R.id.action_restore:
                importDB();
                break;

            // Home acts only while a fragment, such as the holiday fragment, is on the back stack.
            // It starts a new MainActivity and then calls this class's onBackPressed, whose first
            // call only sets the double-back flag and shows the exit toast.
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    Intent i = new Intent(context, MainActivity.class);
                    startActivity(i);

                    onBackPressed();
                }
                break;
            case R.id.action_sync:
                // Same path as the swipe gesture, including the offline Snackbar when there is no
                // connection.
                onRefresh();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    /**
     * Copies the app's database file from internal storage to the root of external storage under
     * the same name. FileOutputStream overwrites any earlier copy there.
     */
    public void backupDB() {

        // This local File named sd hides the SQLiteDatabase field of the same name inside this
        // method.
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;

        // getDataDirectory() is /data, so joining this path gives
        // /data/data/<package>/databases/studdb2.db, the same file that logout deletes.
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/studdb2.db";
        String backupDBPath = "studdb2.db";

        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // transferFrom copies up to source.size() bytes into the destination, starting at
            // position 0.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            // The toast appears only on success; an IOException is printed and the user sees
            // nothing.
            Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again is harmless after the normal close, because closing a closed channel
            // has no effect. It matters when the copy threw before those calls were reached.
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reverse of backupDB: it overwrites the internal database file with studdb2.db from
     * external storage. The local names are swapped compared with backupDB: currentDB is the
     * external source and backupDB is the internal target.
     */
    private void importDB() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();


            // When external storage cannot be written, the method returns with no toast at all.
            if (sd.canWrite()) {

                // java.io.File collapses the doubled separators, so this names the same file that
                // backupDB reads.
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//studdb2.db";
                String backupDBPath = "studdb2.db";

                File backupDB = new File(data, currentDBPath);
                File currentDB = new File(sd, backupDBPath);

                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // The inner finally closes both channels even if the transfer throws. The outer
                // catch turns any failure, including a missing backup file, into the Import Failed
                // toast.
                try {
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    src.close();
                    dst.close();
                }
                Toast.makeText(getApplicationContext(), "Import Successful!",
                        Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Import Failed!", Toast.LENGTH_SHORT)
                    .show();

        }
    }

    /**
     * Online, it starts the menu task and then the details task. By default AsyncTask.execute runs
     * tasks one at a time, so the details sync begins after the menu sync's background work.
     * Offline, it stops the spinner and shows the retry Snackbar.
     */
    @Override
    public void onRefresh() {
        if (NetConnectivity.isOnline(context)) {
            swipeRefreshLayout.setRefreshing(true);
            // The menu task's onPostExecute also stops the spinner, so the spinner can end while
            // the details sync is still downloading.
            new GetMenuDetailsFromServer().execute();
            new GetAllDetailsFromServer().execute();
            Log.d("swipe from ", "onrefresh method");
        } else {
            swipeRefreshLayout.setRefreshing(false);
            checkInternet();
        }

    }

    /**
     * Shows a long Snackbar with a RETRY action. RETRY checks the connection again: if online, it
     * starts a fresh MainActivity, which repeats the whole onCreate load, and finishes this one;
     * otherwise it shows a short Snackbar with the same message.
     */
    public void checkInternet() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "" + getString(R.string.no_network2), Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetConnectivity.isOnline(context)) {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(
                                    R.anim.slide_right, R.anim.slide_left);
                        } else {

                            Snackbar snackbar1 = Snackbar.make(coordinatorLayout, "" + getString(R.string.no_network2), Snackbar.LENGTH_SHORT);
                            snackbar1.show();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.YELLOW);
        View snackbarView = snackbar.getView();
        // snackbar_text is the design library's id for the message TextView. It is coloured white
        // here, while the action text is yellow.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    /**
     * Example: the first Back shows the toast and sets the flag. A second Back within 2000 ms
     * calls super, which pops a fragment or closes the activity. After 2000 ms the Handler clears
     * the flag and the next Back starts over.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there and no
            // synchronisation of the flag is needed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    // Async class to get latest data of menu
    private class GetMenuDetailsFromServer extends AsyncTask<Void, Void, Void> {
        /**
         * A blocking, non-cancelable dialog shown for the whole menu sync and dismissed in
         * onPostExecute.
         */
        private ProgressDialog pDialog;
        /**
         * One ServiceHandler serves both the menu request and the track-login request in
         * doInBackground.
         */
        ServiceHandler sh;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is up
            // before any network call.
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            swipeRefreshLayout.setRefreshing(true);
        }

        /**
         * Runs three steps in order on the worker thread: GCM registration, menu download into
         * MenuMst with icon images, and the track-login report. Each step has its own try, so a
         * GCM or JSON error in one step does not skip the next.
         */
        @Override
        protected Void doInBackground(Void... params) {

            //----------GCM REGISTRATION-----------
            sh = new ServiceHandler();
            try {
                // checkDevice and checkManifest throw when the device or manifest cannot use GCM.
                // The catch logs the message and the menu download still runs.
                GCMRegistrar.checkDevice(MainActivity.this);
                GCMRegistrar.checkManifest(MainActivity.this);

                final String regId = GCMRegistrar.getRegistrationId(context);

                // An empty registration id leads only to a register() call in this pass; nothing
                // goes to the app server. With an id, a nested task sends it with the session
                // mobile number through ServerUtilities.register. The registered-on-server test
                // chooses between two branches that build the same task.
                if (regId.equals("")) {
                    GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
                } else {
                    if (GCMRegistrar.isRegisteredOnServer(getApplicationContext())) {
                        mRegisterTask = new AsyncTask<Void, Void, Void>() {
                            private String response;

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Runs in its own task and uses mobileno and the final regId
                                // captured from the outer scope.
                                ServerUtilities.register(context, userDetails.get("mobileno"), regId);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                mRegisterTask = null;
                            }

                        };

                        // execute AsyncTask

                        mRegisterTask.execute(null, null, null);
                    } else {

                        mRegisterTask = new AsyncTask<Void, Void, Void>() {
                            private String response;

                            @Override
                            protected Void doInBackground(Void... params) {
                                ServerUtilities.register(context, userDetails.get("mobileno"), regId);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                mRegisterTask = null;
                            }

                        };

                        // execute AsyncTask

                        mRegisterTask.execute(null, null, null);
                    }
                }

            } catch (Exception e) {
                Log.d("GCM ERROR : ", e.getMessage());
            }

            // Asks for the client's inner pages for Android. Every makeServiceCall in this class
            // passes 1 as its second argument.
            String url = "http://service.example/serviceP.asmx/GetPagesForApp?type=pages&clientid=" + AllKeys.CLIENT_ID + "&pagetype=inner&mobiletype=android";
            Log.d("Menu URL : ", url);
            String response = sh.makeServiceCall(url, 1);
            Log.d("data : ", response);

            try {
                // The body is expected to be a bare JSON array; wrapping it makes the data key
                // readable.
                response = convertToJsonFormat(response);
                JSONObject obj = new JSONObject(response);
                JSONArray arr = obj.getJSONArray("data");
                // One ContentValues is reused for every row. Each pass puts the same eleven keys,
                // including Enocdedimage, so no value carries over from the previous row.
                ContentValues cv = new ContentValues();
                try {
                    // The table is emptied only after the reply parsed and held a data array, so a
                    // malformed reply keeps the old menu. A row missing any key, though, stops the
                    // loop with a JSONException after the delete, leaving only the rows inserted
                    // before it.
                    sd.delete("MenuMst", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("delete table error : ", e.getMessage());
                }

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject c = arr.getJSONObject(i);
                    // The server field ID is stored as MID and Type as MenuType; FillGridData
                    // reads these column names back.
                    cv.put("MID", c.getString("ID"));
                    cv.put("AndroidFile", c.getString("AndroidFile"));
                    cv.put("MobileType", c.getString("MobileType"));
                    cv.put("IconPath", c.getString("IconPath"));
                    cv.put("ModuleName", c.getString("ModuleName"));
                    cv.put("MenuType", c.getString("Type"));
                    cv.put("WebFile", c.getString("WebFile"));
                    cv.put("ScreenType", c.getString("ScreenType"));
                    cv.put("GModuleName", c.getString("GModuleName"));
                    cv.put("HModuleName", c.getString("HModuleName"));

                    //-------Encoded Image-------
                    String img_url = c.getString("IconPath");

                    Bitmap bmp = null;
                    String encoded_image = null;

                    try {
                        // Spaces are escaped so java.net.URL accepts the path. The icon is then
                        // downloaded synchronously on this worker thread, one request per menu
                        // row.
                        if (img_url.contains(" ")) {
                            img_url = img_url.replace(" ", "%20");
                        }
                        try {
                            URL menuimg_url = new URL(img_url);
                            InputStream menuimg_stream = menuimg_url.openConnection().getInputStream();
                            bmp = BitmapFactory.decodeStream(menuimg_stream);
                            menuimg_stream.close();
                            // If the download or decoding throws, encoded_image stays null and the
                            // row is still inserted with a null image.
                            encoded_image = dbhandler.getStringImage(bmp);
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cv.put("Enocdedimage", encoded_image);

                    Log.d("Insert Data : ", String.valueOf(encoded_image));
                    // insert returns -1 instead of throwing when SQLite rejects the row, so a
                    // rejected row does not stop the loop.
                    sd.insert("MenuMst", null, cv);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //------------Tracklogin----------
            try {
                // The login time is taken here, on the worker thread, on every menu sync,
                // including each pull-to-refresh.
                time = getDateTime();
                // The first ten characters of MM-dd-yyyy HH:mm:ss are the date part, which
                // CreateCurrentDate stores in the session.
                CurrentDate = time.substring( 0, 10);
                sessionmanager.CreateCurrentDate("" + CurrentDate);
                // Space, dash and colon are escaped for the query string: HH:mm:ss becomes
                // HH%3Amm%3Ass, each date dash becomes %2D, and the space between date and time
                // becomes %20.
                time = time.replace(" ", "%20");
                time = time.replace("-", "%2D");
                time = time.replace(":", "%3A");
                String LoginCheckUrl = "http://service.example/serviceP.asmx/json_data.aspx?type=tracklogin&empid=" + userDetails.get("empid") + "&logintime=" + time + "";
                // This second assignment is the request that is sent. It carries the encoded time,
                // empid, client id, branchid and mobileno, and its response is only logged.
                LoginCheckUrl = "http://service.example/serviceP.asmx/InsertAppAccessTime?type=tracklogin&logintime=" + time + "&empid=" + userDetails.get("empid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "&mobile=" + userDetails.get("mobileno") + "";
                Log.d("URL Tracklogin : ", LoginCheckUrl);
                String res = sh.makeServiceCall(LoginCheckUrl, 1);
                Log.d("Response Tracklogin :", res);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Back on the UI thread, it closes the dialog, then clears menuList and the four parallel
         * lists before FillGridData. The clear is needed because FillGridData only appends;
         * without it every tile would show twice.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing()) {
                pDialog.cancel();
                pDialog.dismiss();
            }

            //----------Clear Menu list------------
            menuList.clear();
            lstmenuid.clear();
            lstscreentype.clear();
            lsttitle.clear();
            lstwebfile.clear();
            FillGridData();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Downloads the student's other data into local tables in one background pass. Each section
     * builds a URL from session values, calls the service, wraps the body with
     * dbhandler.convertToJsonFormat, reads the data array, empties its table and inserts the rows
     * in order. A JSON error keeps a table as it was if it occurs before the delete, or leaves it
     * partly filled if it occurs in the loop, and later sections still run.
     */
    class GetAllDetailsFromServer extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and hidden at once, so this sync shows no dialog; the swipe
         * spinner is the only progress sign.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.hide();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This handler serves every section except contact us, which creates its own
            // ServiceHandler.
            ServiceHandler sh = new ServiceHandler();
            //----Attendance----
            String urlAttendance = "http://service.example/serviceP.asmx/GetAttendanceData?type=A&EmpId=" + userDetails.get("empid") + "&DeptId=" + userDetails.get("deptid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid");
            // Attendance is requested for the student (empid) in class deptid at branch branchid.
            Log.d("URL GetAttendanceData", urlAttendance);
            String str_stud_att = sh.makeServiceCall(urlAttendance, 1);
            // A null or empty body skips the section and leaves studattendence unchanged.
            if (str_stud_att != null && !str_stud_att.equals("")) {
                str_stud_att = dbhandler.convertToJsonFormat(str_stud_att);
                try {
                    JSONObject json = new JSONObject(str_stud_att);

                    // This local jarrayholiday hides the field of the same name. A missing data
                    // key throws here, before the delete, so the old rows survive.
                    JSONArray jarrayholiday = json.getJSONArray("data");

                    if (json != null) {
                        try {
                            // The delete and inserts run outside a transaction, so each statement
                            // commits on its own and a failure part-way leaves the rows inserted
                            // so far.
                            sd.delete("studattendence", null, null);

                            for (int i = 0; i < jarrayholiday.length(); i++) {
                                JSONObject c = jarrayholiday
                                        .getJSONObject(i);
                                // A positional insert: values go in table column order,
                                // AttendanceDate then Flag, so the table must have exactly two
                                // columns in that order.
                                sd.execSQL("INSERT INTO studattendence VALUES(?,?)",
                                        new Object[]{c.getString("AttendanceDate"), c.getString("Flag")});

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SQLException se) {
                    se.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            //------------GetJSONForDownloadsByClass------------
            String downloads_url = "http://service.example/serviceP.asmx/GetJSONForDownloadsByClass?classid=" + userDetails.get("deptid") + "&clientid=" + AllKeys.CLIENT_ID + "&branchid=" + userDetails.get("branchid") + "";
            // Download entries are fetched for the class (deptid) and the branch.
            Log.d("GetJSONForDownloadsByClass", downloads_url);

            String str_stud_download = sh.makeServiceCall(downloads_url, 1);
            if (str_stud_download != null && !str_stud_download.equals("")) {
                str_stud_download = dbhandler.convertToJsonFormat(str_stud_download);

                try {
                    JSONObject json = new JSONObject(str_stud_download);

                    if (json != null) {
                        try {
                            // Here getJSONArray sits inside the inner try, so a missing data key
                            // is caught there and logged under the Albums json error tag.
                            JSONArray jarraygallery = json.getJSONArray("data");
                            sd.delete("downloads", null, null);

                            for (int i = 0; i < jarraygallery.length(); i++) {
                                JSONObject c = jarraygallery
                                        .getJSONObject(i);
                                String docid = c.getString("ID");
                                String title = c.getString("Title");
                                String catId = c.getString("ClassId");
                                String link = c.getString("FileName");
                                String Extention = c.getString("Ext");
                                // Each insert has its own SQLException catch, so a rejected row is
                                // logged and the loop moves on to the next one, unlike the
                                // attendance section, where an SQL error ends the loop.
                                try {
                                    String qq = "INSERT INTO downloads VALUES(?,?,?,?,?)";
                                    Log.d("Insert downloads : ", qq);
                                    sd.execSQL(qq, new Object[]{docid, title, catId, link, Extention});
                                } catch (SQLException se) {
                                    se.printStackTrace();
                                    Log.d("Downloads error : ", se.getMessage());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Albums json error", e.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // ---------GET CONTACT US DETAILS------------------//
            String contactus_url = "http://service.example/serviceP.asmx/GetJSONForContactUsData?type=contact&clientid=" + AllKeys.CLIENT_ID;
            // Contact details are requested for the client only, with no student or branch filter.
            Log.d("GetJSONForContactUsData", contactus_url);

            ServiceHandler shcon = new ServiceHandler();

            String str_contactus = shcon.makeServiceCall(contactus_url, 1);
            Log.d("Response GetJSONForContactUsData", str_contactus);
            if (str_contactus != null && !str_contactus.equals("")) {
                str_contactus = dbhandler.convertToJsonFormat(str_contactus);

                try {
                    JSONObject jsoncontact = new JSONObject(str_contactus);
                    // This assigns the field jarrayholiday, not a local, so the contact array
                    // stays on the activity after the task ends.
                    jarrayholiday = jsoncontact.getJSONArray("data");
                    if (jsoncontact != null) {
                        try {
                            for (int i = 0; i < jarrayholiday.length(); i++) {
                                JSONObject c = jarrayholiday.getJSONObject(i);

                                String Latitude = c.getString("Latitude");
                                String Longitude = c.getString("Longitude");
                                // Nothing goes into a table: each row's latitude, longitude and a
                                // text block are passed to SessionManager. The text joins the
                                // parts with double commas, as <Address>,,Mobile No :
                                // <MobileNo>,,Phone No : <PhoneNo>,,Email : <Email>. With several
                                // rows, the calls are made in row order.
                                sessionmanager.createContactUsDetails("" + c.getString("Latitude"), "" + c.getString("Longitude"), c.getString("Address") + ",," + "Mobile No : " + c.getString("MobileNo") + ",," + "Phone No : " + c.getString("PhoneNo") + ",,"
                                        + "Email : " + c.getString("Email"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("contact json error", e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //---------- GetNoticeBoardsDataForClass-----------------

            String url_noticeboard = "http://service.example/serviceP.asmx/GetNoticeBoardsDataForClass?type=NoticeBoard&classid=" + userDetails.get("deptid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";
            // Notices are fetched for the class and branch.
            Log.d("GetNoticeBoardsDataForClass", url_noticeboard);

            String str_noticeboard = sh.makeServiceCall(url_noticeboard, 1);
            Log.d("Response GetNoticeBoardsDataForClass", str_noticeboard);
            if (str_noticeboard != null && !str_noticeboard.equals("")) {
                str_noticeboard = dbhandler.convertToJsonFormat(str_noticeboard);

                try {
                    JSONObject json = new JSONObject(str_noticeboard);
                    if (json != null) {
                        try {
                            JSONArray jarray_noticeboard = json.getJSONArray("data");

                            // Old notices are removed only after the data array was found, so a
                            // reply without it keeps the table.
                            sd.delete("noticeboard", null, null);
                            for (int i = 0; i < jarray_noticeboard.length(); i++) {
                                JSONObject c = jarray_noticeboard.getJSONObject(i);
                                // Five positional values in order: Id, ShortDescription,
                                // LongDescription, Date and IsShown.
                                sd.execSQL("INSERT INTO noticeboard VALUES(?,?,?,?,?)",
                                        new Object[]{c.getString("Id"), c.getString("ShortDescription"), c.getString("LongDescription"), c.getString("Date"), c.getString("IsShown")});

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SQLException se) {
                    se.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }


            //-----Remark------
            String url_remark = "http://service.example/serviceP.asmx/GetStudRemarkDetailByStudData?type=studremark&studid=" + userDetails.get("empid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid");

            // Remarks are requested for this student (empid as studid) at the branch.
            Log.d("URL GetStudRemarkDetailByStudData", url_remark);
            String str_stud_remark = sh.makeServiceCall(url_remark, 1);
            Log.d("Response GetStudRemarkDetailByStudData : ", str_stud_remark);

            if (str_stud_remark != null && !str_stud_remark.equals("")) {
                str_stud_remark = dbhandler.convertToJsonFormat(str_stud_remark);
                try {
                    JSONObject json = new JSONObject(str_stud_remark);

                    if (json != null) {
                        try {
                            Log.d("Remark Json data", json.toString());
                            JSONArray jarrayremark = json.getJSONArray("data");

                            sd.delete("remarkmst", null, null);
                            for (int i = 0; i < jarrayremark.length(); i++) {
                                JSONObject c = jarrayremark
                                        .getJSONObject(i);
                                // The leading null leaves the first column's value to the table
                                // definition; the remaining values are Date, FacultyID and Remark.
                                sd.execSQL("INSERT INTO remarkmst VALUES(null,?,?,?)",
                                        new Object[]{c.getString("Date"), c.getString("FacultyID"), c.getString("Remark")});

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Remark json error", e.getMessage());
                        }
                    }
                } catch (SQLException se) {
                    se.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            //-----------GetParentingLinks--------
            String url_parenting = "http://service.example/serviceP.asmx/GetParentingLinks?type=ParentingLinks&classid=" + userDetails.get("deptid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";
            // Parenting links are fetched for the class and branch.
            Log.d("URL GetParentingLinks", url_parenting);

            try {
                String response_paretinglink = sh.makeServiceCall(url_parenting, 1);
                if (response_paretinglink != null && !response_paretinglink.equals("")) {
                    Log.d("Repsosne GetParentingLonks", response_paretinglink);

                    response_paretinglink = dbhandler.convertToJsonFormat(response_paretinglink);
                    JSONObject parenting_obj = new JSONObject(response_paretinglink);
                    JSONArray arr_parenring = parenting_obj.getJSONArray("data");

                    // The delete and inserts sit in a try that only catches JSONException. Rows go
                    // through insert with the named columns link, title and classid, so their
                    // order in the table does not matter, and insert reports SQL failures by
                    // returning -1.
                    sd.delete("ParentingLink", null, null);
                    for (int i = 0; i < arr_parenring.length(); i++) {
                        JSONObject c = arr_parenring.getJSONObject(i);
                        String id = c.getString("Id");
                        String link = c.getString("PLink");
                        String title = c.getString("Title");
                        String classid = c.getString("ClassId");

                        ContentValues cv = new ContentValues();
                        cv.put("link", link);
                        cv.put("title", title);
                        cv.put("classid", classid);

                        Log.d("PArenting cv : ", cv.toString());

                        sd.insert("ParentingLink", null, cv);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("PArenting Error ", e.getMessage());
            }

            //---------GET STUDENT BUS DETAILS------------------//
            String url_stud_bus = "http://service.example/serviceP.asmx/GetStudentBusDetail?type=busdetail&empid=" + userDetails.get("empid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid");
            // Bus details are requested for this student at the branch.
            Log.d(" URL GetStudentBusDetail : ", url_stud_bus);

            String str_bus_det = sh.makeServiceCall(url_stud_bus, 1);

            if (str_bus_det != null && !str_bus_det.equals("")) {
                str_bus_det = dbhandler.convertToJsonFormat(str_bus_det);

                try {
                    JSONObject jsonBus = new JSONObject(str_bus_det);

                    if (jsonBus != null) {
                        Log.d("Bus Json : ", jsonBus.toString());
                        try {
                            JSONArray jarray_busdetails = jsonBus.getJSONArray("data");

                            sd.delete("busmst", null, null);
                            for (int i = 0; i < jarray_busdetails.length(); i++) {
                                JSONObject c = jarray_busdetails.getJSONObject(i);
                                // Seven values in table order: BusCode, BusName, DriverName,
                                // VehicleNo, BusIncharge, InchargeMobile and MobileNo.
                                sd.execSQL("INSERT INTO busmst VALUES(?,?,?,?,?,?,?)",
                                        new Object[]{c.getString("BusCode"), c.getString("BusName"), c.getString("DriverName"), c.getString("VehicleNo"),
                                                c.getString("BusIncharge"), c.getString("InchargeMobile"), c.getString("MobileNo")});

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Bus Json Error : ", e.getMessage());
                        }
                    } else {
                        Log.d("Bus json", "No Data Found of bus details");
                    }

                } catch (SQLException se) {
                    se.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }

            //------------GetTimeTableData------------------------
            String url_timetable = "http://service.example/serviceP.asmx/GetTimeTableData?type=TimeTable&deptid=" + userDetails.get("deptid") + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";
            // The timetable is requested for the class (deptid) and the branch.
            Log.d("URL GetTimeTableData : ", url_timetable);


            try {
                String response_timetable = sh.makeServiceCall(url_timetable, 1);

                if (response_timetable != null && !response_timetable.equals("")) {
                    response_timetable = dbhandler.convertToJsonFormat(response_timetable);

                    // The body is logged after wrapping here, so the log line already shows the
                    // data key.
                    Log.d("Response GetTimeTableData : ", response_timetable);

                    JSONObject json_obj = new JSONObject(response_timetable);
                    JSONArray arr_json = json_obj.getJSONArray("data");

                    sd.delete("time_tb_mst", null, null);
                    for (int i = 0; i < arr_json.length(); i++) {
                        JSONObject c = arr_json.getJSONObject(i);
                        // Four positional values: DeptId, Time, Day and Subject.
                        sd.execSQL("INSERT INTO time_tb_mst VALUES(?,?,?,?)",
                                new Object[]{c.getString("DeptId"), c.getString("Time"), c.getString("Day"), c.getString("Subject")});

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //------------GET SUBJECT------------------------------------//
            String url_subject = "http://service.example/serviceP.asmx/GetSubjectsData?type=Subject&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";

            // Subjects are requested per branch, with no class filter, so submaster holds the
            // branch's full subject list.
            Log.d("URL GetSubjectsData : ", url_subject);

            try {
                String response_subject = sh.makeServiceCall(url_subject, 1);

                if (response_subject != null && !response_subject.equals("")) {
                    response_subject = dbhandler.convertToJsonFormat(response_subject);

                    Log.d("Response GetSubjectsData : ", response_subject);

                    JSONObject obj_subject = new JSONObject(response_subject);
                    JSONArray arr_subject = obj_subject.getJSONArray("data");

                    // The subject table is replaced wholesale; submaster is emptied before the new
                    // SubId and SubName pairs are inserted.
                    sd.delete("submaster", null, null);
                    for (int i = 0; i < arr_subject.length(); i++) {
                        JSONObject c = arr_subject.getJSONObject(i);
                        sd.execSQL("INSERT INTO submaster VALUES(?,?)",
                                new Object[]{c.getString("SubId"), c.getString("SubName")});

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //-------------GET TEST MASTER--------------------------------//
            String url_td = "http://service.example/serviceP.asmx/GetTestMasterData?type=TD&DeptId=" + userDetails.get("deptid") + "&Trsrno=" + 1 + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";

            // The test-master request sends Trsrno=1 as a fixed value, together with the class,
            // branch and client.
            Log.d("URL GetTestMasterData : ", url_td);

            try {
                String response_testmmaster = sh.makeServiceCall(url_td, 1);
                if (response_testmmaster != null && !response_testmmaster.equals("")) {
                    response_testmmaster = dbhandler.convertToJsonFormat(response_testmmaster);

                    Log.d("Response GetTestMaster : ", response_testmmaster);

                    JSONObject obj = new JSONObject(response_testmmaster);
                    JSONArray arr_testmaster = obj.getJSONArray("data");

                    sd.delete("testmaster", null, null);
                    for (int i = 0; i < arr_testmaster.length(); i++) {
                        JSONObject c = arr_testmaster.getJSONObject(i);

                        String qry = "INSERT INTO testmaster VALUES(?,?,?,?,?,?,?)";

                        // Seven values in table order: TrsrNo, Dt, TestName, TotMks, PassingMks,
                        // DesigId and SubId.
                        sd.execSQL(qry, new Object[]{c.getString("TrsrNo"), c.getString("Dt"), c.getString("TestName"),
                                c.getString("TotMks"), c.getString("PassingMks"), c.getString("DesigId"), c.getString("SubId")});

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //-------------GET TEST DETAIL--------------------------------//
            String url_tdd = "http://service.example/serviceP.asmx/GetTestDetailsData?type=TDD&DeptId=" + userDetails.get("deptid") + "&EmpId=" + userDetails.get("empid") + "&Trsrno=0" + "&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";
            // Test details are requested for this student and class with Trsrno=0 fixed in the
            // URL.
            Log.d("URL GetTestDetailsData : ", url_tdd);
            try {
                String response_testmmasterdetails = sh.makeServiceCall(url_tdd, 1);
                if (response_testmmasterdetails != null && !response_testmmasterdetails.equals("")) {
                    response_testmmasterdetails = dbhandler.convertToJsonFormat(response_testmmasterdetails);
                    Log.d("Response GetTestDetailsData : ", response_testmmasterdetails);

                    JSONObject obj = new JSONObject(response_testmmasterdetails);
                    JSONArray arr_testdetails = obj.getJSONArray("data");

                    sd.delete("testdetail", null, null);
                    for (int i = 0; i < arr_testdetails.length(); i++) {
                        JSONObject c = arr_testdetails.getJSONObject(i);

                        // Eight values in table order: TestId, StudId, StudName, SubId, Marks,
                        // Percentage, HighestMks and DeptId.
                        sd.execSQL("INSERT INTO testdetail VALUES(?,?,?,?,?,?,?,?)",
                                new Object[]{c.getString("TestId"), c.getString("StudId"), c.getString("StudName"),
                                        c.getString("SubId"), c.getString("Marks"), c.getString("Percentage"), c.getString("HighestMks"), c.getString("DeptId")});

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //-----------GetJSONForLeaveDetailsByStudents----------//

            String url_leavedetails = "http://service.example/serviceP.asmx/GetJSONForLeaveDetailsByStudents?type=LeaveDetails&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "&empid=" + userDetails.get("empid");
            // Leave records are requested for this student at the branch.
            Log.d("URL GetJSONForLeaveDetailsByStudents", url_leavedetails);

            String str_stud_leave = sh.makeServiceCall(url_leavedetails, 1);
            if (str_stud_leave != null && !str_stud_leave.equals("")) {
                str_stud_leave = dbhandler.convertToJsonFormat(str_stud_leave);
                try {
                    JSONObject json = new JSONObject(str_stud_leave);

                    if (json != null) {
                        try {
                            Log.d("Leaves Json data", json.toString());
                            JSONArray jarrayremark = json.getJSONArray("data");

                            sd.delete("leaves", null, null);
                            for (int i = 0; i < jarrayremark.length(); i++) {
                                JSONObject c = jarrayremark
                                        .getJSONObject(i);
                                // The leading null leaves the first column to the table
                                // definition; then come FromDt, ToDt, Type, Description and
                                // Status.
                                sd.execSQL("INSERT INTO leaves VALUES(null,?,?,?,?,?)",
                                        new Object[]{c.getString("FromDt"), c.getString("ToDt"), c.getString("Type"),
                                                c.getString("Description"), c.getString("Status")});

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Leaves json error", e.getMessage());
                        }
                    }
                } catch (SQLException se) {
                    se.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //-------------GetGyanCapsuleData----------------//
            String url_gyancapsule = "http://service.example/serviceP.asmx/GetGyanCapsuleData?type=capsule&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "&classid=" + userDetails.get("deptid") + "";
            // Capsule entries are fetched for the class and branch.
            Log.d("URL GetGyanCapsuleData", url_gyancapsule);
            String response = sh.makeServiceCall(url_gyancapsule, 1);
            // The literal replies null, empty and [] count as no data and skip the section, which
            // leaves the old GyanCapsule rows in place. The log tag for this case reads Test
            // Solution.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                Log.d("Test Solution : ", "No data found");
            } else {
                try {
                    response = dbhandler.convertToJsonFormat(response);
                    Log.d("Response GetGyanCapsuleData ", response);

                    // This local jsonnotes hides the field of the same name, which stays
                    // untouched.
                    JSONObject jsonnotes = new JSONObject(response);
                    JSONArray arr_gyan = jsonnotes.getJSONArray("data");

                    sd.delete("GyanCapsule", null, null);
                    for (int i = 0; i < arr_gyan.length(); i++) {
                        JSONObject c = arr_gyan.getJSONObject(i);
                        String Query = "INSERT INTO GyanCapsule VALUES(?,?,?)";
                        Log.d("GyanCapsule insert : ", Query);
                        // Three positional values: ID, Name and Photo.
                        sd.execSQL(Query, new Object[]{c.getString("ID"), c.getString("Name"), c.getString("Photo")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            //-------------GetTestSolutionsData----------------//
            String url_testsolution = "http://service.example/serviceP.asmx/GetTestSolutionsData?type=testsolution&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "&classid=" + userDetails.get("deptid") + "";
            // Test solutions are fetched for the class and branch.
            Log.d("URL GetTestSolutionsData", url_testsolution);
            String response_testsolution = sh.makeServiceCall(url_testsolution, 1);
            // The same three no-data replies as the capsule section skip this one, so testsolution
            // keeps its previous rows in those cases.
            if (response_testsolution.equals("null") || response_testsolution.equals("") || response_testsolution.equals("[]")) {
                Log.d("Test Solution : ", "No data found");
            } else {
                try {
                    response_testsolution = dbhandler.convertToJsonFormat(response_testsolution);
                    Log.d("Response GetJSONForTestSolution ", response_testsolution);

                    JSONObject jsonnotes = new JSONObject(response_testsolution);
                    JSONArray arr_testsolution = jsonnotes.getJSONArray("data");

                    sd.delete("testsolution", null, null);
                    for (int i = 0; i < arr_testsolution.length(); i++) {
                        JSONObject c = arr_testsolution.getJSONObject(i);
                        String Query = "INSERT INTO testsolution VALUES(?,?,?,?,?)";
                        Log.d("Testdetail insert : ", Query);
                        // Five positional values: ID, FileName, FilePath, Subject and Test.
                        sd.execSQL(Query, new Object[]{c.getString("ID"), c.getString("FileName"), c.getString("FilePath"), c.getString("Subject"), c.getString("Test")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Error : ", e.getMessage());
                }
            }

            //-------------GetToppersData----------------//
            String url_topper = "http://service.example/serviceP.asmx/GetToppersData?type=topper&clientid=" + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid") + "";
            // Toppers are requested per branch, with no class filter.
            Log.d("GetToppersData URL : ", url_topper);
            String response1 = sh.makeServiceCall(url_topper, 1);

            // Only empty and null are skipped here. A reply of [] is wrapped, parsed and empties
            // TopperMst with nothing inserted, while the same reply leaves GyanCapsule and
            // testsolution unchanged.
            if (!response1.equals("") && !response1.equals("null")) {
                try {
                    response1 = dbhandler.convertToJsonFormat(response1);

                    JSONObject obj = new JSONObject(response1);
                    JSONArray arr = obj.getJSONArray("data");

                    Log.d("Response GetToppersData : ", response1);
                    // One ContentValues is reused, and every row sets the same four keys, so
                    // nothing carries over between rows.
                    ContentValues cv = new ContentValues();
                    try {
                        // A failed delete is logged and the inserts still run, which can add rows
                        // to the old ones.
                        sd.delete("TopperMst", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("delete table error : ", e.getMessage());
                    }

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject(i);
                        cv.put("Id", c.getString("ID"));
                        cv.put("Name", c.getString("Name"));
                        cv.put("Desc", c.getString("Desc"));
                        cv.put("Photo", c.getString("Photo"));
                        // insert returns -1 on an SQL error instead of throwing, so the loop
                        // continues.
                        sd.insert("TopperMst", null, cv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * pDialog was hidden in onPreExecute, so the isShowing check normally skips the dismiss.
         * The spinner is stopped here as well because this task can finish after the menu task has
         * already turned it off once.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing()) {
                pDialog.cancel();
                pDialog.dismiss();
            }

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    }
}
