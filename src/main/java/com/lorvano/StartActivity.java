/*
 * Shows a grid of "outer" menu entries read from the local SQLite table MenuMst, and marks a
 * contact location on a Google map. When the device is online, onCreate starts two AsyncTasks.
 * DownloadWebPageTask fetches contact data, saves it to the session and moves the map coordinates.
 * GetMenuDetailsFromServer replaces the outer rows of MenuMst with the server's rows, then refills
 * the grid. When offline, a retry Snackbar appears and the grid is filled from the rows already
 * stored. FillGridData fills parallel lists that the grid click handler reads by position to pick
 * the next screen.
 */
package com.lorvano;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvano.adapter.LazyAdapter;
import com.lorvano.database.dbhandler;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.JSONParser;
import com.lorvano.helper.NetConnectivity;
import com.lorvano.helper.ServiceHandler;
import com.lorvano.pojo.Parent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state is mostly shared between the UI thread and the two inner AsyncTasks: the
 * open database handle, the session, the map coordinates and the menu lists.
 */
public class StartActivity extends AppCompatActivity {

    private TextView txtdns;
    private ImageView img1, img2;

    private String url;
    private Button btnEnglish, btngujrati, btnhindi, btnlogin;
    private GridView grid;

    /**
     * Database handle opened once in onCreate; FillGridData reads from it and
     * GetMenuDetailsFromServer deletes and inserts through it.
     */
    SQLiteDatabase sd;

    ArrayList<Parent> arrayParents = new ArrayList<Parent>();
    ArrayList<String> arrayChildren = new ArrayList<String>();


    private CoordinatorLayout coordinatorLayout;
    private HashMap<String, String> userDetails;

    private SessionManager sessionManager;

    private GoogleMap googleMap;
    private MapFragment mMapFragment;
    private JSONParser jParser;
    private JSONObject json2;
    private JSONArray jarrayholiday;

    /**
     * Default map position, used when the session has no parseable coordinates; both the session
     * values and the contact download can overwrite it before the map is drawn.
     */
    double latitude = 21.20256;
    double longitude = 72.789358;

    /**
     * Set by the first back press and cleared again by a delayed Runnable two seconds later, so
     * only a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * One map per MenuMst row, in cursor order; this list is what the grid adapter displays.
     */
    ArrayList<HashMap<String, String>> menuList = new ArrayList<>();

    /**
     * Parallel lists filled in the same loop as menuList, so index n in each refers to the same
     * row as grid position n; the click handler depends on that alignment.
     */
    ArrayList<String> lstmenuid = new ArrayList<>(), lsttitle = new ArrayList<>(), lsttitle_English = new ArrayList<>(),
            lsttitle_Gujarati = new ArrayList<>(), lsttitle_Hindi = new ArrayList<>(),
            lstscreentype = new ArrayList<>(), lstwebfile = new ArrayList<>();

    public String urlkk;
    private Context context = this;

    public String var = "0";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Relaxes the thread policy for every check, so main-thread disk or network work raises no
        // StrictMode penalty.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Tapping the toolbar title repeats the same refresh-or-offline logic that onCreate runs
        // at startup, letting the user reload the menu and contact data.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (NetConnectivity.isOnline(context)) {
                        new DownloadWebPageTask().execute();
                        new GetMenuDetailsFromServer().execute();
                    } else {
                        checkInternet();
                        userDetails = sessionManager.getUserDetails();
                        FillGridData(userDetails.get("menukey"));
                    }
                } catch (Exception e) {
                    System.out.print("Errror :" + e.getMessage());
                }
            }
        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        getString(R.string.app_name);

        try {
            // The session must exist before either task runs, because both tasks and FillGridData
            // read or write it.
            sessionManager = new SessionManager(context);
            userDetails = new HashMap<>();
            userDetails = sessionManager.getUserDetails();
            // A non-numeric stored value throws NumberFormatException and leaves the default
            // coordinates in place; if latitude parses but longitude fails, only latitude changes.
            latitude = Double.parseDouble(userDetails.get("lattitude"));
            longitude = Double.parseDouble(userDetails.get("longttude"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        txtdns = (TextView) findViewById(R.id.txtdns);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);

        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
            txtdns.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btngujrati = (Button) findViewById(R.id.btngujarati);
        btnhindi = (Button) findViewById(R.id.btnhindi);

        grid = (GridView) findViewById(R.id.gridView1);

        // The handle stays open for the life of the activity; the tasks and FillGridData all use
        // it after onCreate returns.
        dbhandler db = new dbhandler(context);
        sd = db.getReadableDatabase();

        jParser = new JSONParser();

        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(context, NewLoginActivity.class);
                startActivity(ii);
                finish();
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            }
        });

        // Online: both tasks are started with execute(). On the serial executor, the menu task's
        // background work begins only after the contact task's background work ends. Offline: the
        // menu is rebuilt from stored rows, using the language code saved in the session under
        // "menukey".
        try {
            if (NetConnectivity.isOnline(context)) {
                new DownloadWebPageTask().execute();
                new GetMenuDetailsFromServer().execute();
            } else {
                checkInternet();
                userDetails = sessionManager.getUserDetails();
                FillGridData(userDetails.get("menukey"));
            }
        } catch (Exception e) {
            System.out.print("Errror :" + e.getMessage());
        }

        // The three language buttons pass the codes "0", "1" and "2" to FillGridData, which saves
        // the code as the session's menukey so later rebuilds use the same value.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                var = "0";
                FillGridData("0");
            }
        });
        btngujrati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                var = "1";
                FillGridData("1");
            }
        });
        btnhindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                var = "2";
                FillGridData("2");
            }
        });

        // Routes a grid tap by the English title and the ScreenType of the tapped row. Title
        // keywords are tested in order (about, star or achiever, contact, login), and the first
        // match wins. A title that matches none of them does nothing.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the parallel lists directly, which is valid only while they
                // hold the same rows as the adapter's menuList.
                String ScreenType = lstscreentype.get(position);
                String Title = lsttitle_English.get(position);
                String webfile = lstwebfile.get(position);

                // The about entry supports only the webview screen type; a "native" about entry
                // falls through to the "not specified" toast.
                if (Title.toLowerCase().contains("about")) {
                    Log.d("TITLE : ", Title);
                    if (ScreenType.toLowerCase().equals("webview")) {
                        Log.d("screentype", "Screen type Webview");
                        // Placeholders in the stored web address are replaced with session values
                        // before the page opens. Example: "p?c=#clientid#&b=#branch#" becomes
                        // "p?c=" followed by CLIENT_ID, then "&b=" followed by the session's
                        // branchid. Placeholders not present are left alone.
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
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("star") || Title.toLowerCase().contains("achiever")) {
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
                        Intent i = new Intent(context, TopperAchieverActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("contact")) {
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
                        Intent i = new Intent(context, ContactusActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                } else if (Title.toLowerCase().contains("login")) {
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
                        Intent i = new Intent(context, NewLoginActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                    } else {
                        Toast.makeText(context, "Screen type not specified", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the grid from every MenuMst row whose MenuType is 'outer'. The language code is not
     * used in the query; it is only saved, and each row map carries the English, Gujarati and
     * Hindi titles for the adapter.
     */
    private void FillGridData(String language_code) {

        // The code is saved first, even when the table turns out to be empty, so the choice
        // persists for later rebuilds.
        sessionManager.createSAVEmenukey("" + language_code);

        String query = "select * from MenuMst where MenuType='outer'";
        Log.d("Query : ", query);
        Cursor c = sd.rawQuery(query, null);
        // With zero rows the lists are not cleared, so the previous adapter and click data stay in
        // place and only a toast is shown.
        if (c.getCount() > 0) {
            menuList.clear();
            lstmenuid.clear();
            lstwebfile.clear();
            lstscreentype.clear();
            lsttitle.clear();
            lsttitle_English.clear();
            lsttitle_Hindi.clear();
            lsttitle_Gujarati.clear();

            // Each row is added to the parallel lists and to menuList in one pass, which keeps
            // list index and grid position aligned.
            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                lstmenuid.add(c.getString(c.getColumnIndex("MID")));
                lstscreentype.add(c.getString(c.getColumnIndex("ScreenType")));
                lsttitle_Gujarati.add(c.getString(c.getColumnIndex("GModuleName")));
                lsttitle_Hindi.add(c.getString(c.getColumnIndex("HModuleName")));
                lsttitle_English.add(c.getString(c.getColumnIndex("ModuleName")));
                lstwebfile.add(c.getString(c.getColumnIndex("WebFile")));
                map.put("HModuleName", c.getString(c.getColumnIndex("HModuleName")));
                map.put("GModuleName", c.getString(c.getColumnIndex("GModuleName")));
                map.put("ModuleName", c.getString(c.getColumnIndex("ModuleName")));
                map.put("AndroidFile", c.getString(c.getColumnIndex("AndroidFile")));
                map.put("WebFile", c.getString(c.getColumnIndex("WebFile")));
                map.put("ScreenType", c.getString(c.getColumnIndex("ScreenType")));
                map.put("Type", c.getString(c.getColumnIndex("MenuType")));
                map.put("MobileType", c.getString(c.getColumnIndex("MobileType")));
                map.put("Enocdedimage", c.getString(c.getColumnIndex("Enocdedimage")));
                // Only spaces are percent-encoded. For example, "icons/my menu.png" becomes
                // "icons/my%20menu.png"; other characters are stored as they are.
                if (c.getString(c.getColumnIndex("IconPath")).contains(" ")) {
                    String thumb = c.getString(c.getColumnIndex("IconPath")).replace(" ", "%20");
                    map.put("IconPath", thumb);
                } else {
                    map.put("IconPath", c.getString(c.getColumnIndex("IconPath")));
                }
                menuList.add(map);
            }

            // A new adapter is set on each rebuild, and it gets the app name string with the row
            // list.
            LazyAdapter adapter = new LazyAdapter(this, menuList, getString(R.string.app_name));
            grid.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "Module not assigned", Toast.LENGTH_SHORT).show();
        }
        c.close();
    }

    /**
     * Shows a long Snackbar whose RETRY action checks connectivity again. Its text is white and
     * its action text yellow.
     */
    public void checkInternet() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "" + getString(R.string.no_network2), Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once online, the activity restarts itself, so onCreate runs again and
                        // starts both download tasks; otherwise only a short Snackbar repeats the
                        // message.
                        if (NetConnectivity.isOnline(context)) {
                            Intent intent = new Intent(context, StartActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        } else {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "" + getString(R.string.no_network2), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.YELLOW);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);

        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Downloads the contact entries, saves them to the session and updates the activity's latitude
     * and longitude, then draws the map on the UI thread.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        ProgressDialog moProgress = new ProgressDialog(StartActivity.this);
        private JSONArray jarrayholiday;
        private boolean flag;
        private PendingIntent pendingIntent;
        private JSONObject json6, json2, json3, json4, json5, jsonnotes;
        private int min, m;

        private String url, url1, urlcontact;

        /**
         * A progress dialog is shown while the task runs. flag records that it was shown, and
         * onPostExecute dismisses the dialog once the map step finishes.
         */
        @Override
        protected void onPreExecute() {
            if (!moProgress.isShowing()) {
                moProgress.setMessage("Please Wait");
                moProgress.setIndeterminate(true);
                moProgress.show();
                flag = true;
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            String contactus_url = "http://panel.appservice.example/serviceP.asmx/GetJSONForContactUsData?type=contact&clientid=" + AllKeys.CLIENT_ID;
            Log.d("GetJSONForContactUsData", contactus_url);
            ServiceHandler sh = new ServiceHandler();
            String str_contactus = sh.makeServiceCall(contactus_url, 1);
            Log.d("Response GetJSONForContactUsData", str_contactus);

            // A null or empty response skips parsing entirely, leaving the coordinates unchanged
            // before the map is drawn.
            if (str_contactus != null && !str_contactus.equals("")) {
                str_contactus = dbhandler.convertToJsonFormat(str_contactus);
                try {
                    JSONObject jsoncontact = new JSONObject(str_contactus);

                    jarrayholiday = jsoncontact.getJSONArray("data");
                    if (jsoncontact != null) {
                        try {
                            // Every entry overwrites the saved contact details and the
                            // coordinates, so after the loop the last entry in "data" is the one
                            // kept. If one entry fails to parse, the entries before it have
                            // already been saved.
                            for (int i = 0; i < jarrayholiday.length(); i++) {
                                JSONObject c = jarrayholiday.getJSONObject(i);
                                String Latitude = c.getString("Latitude");
                                String longitude = c.getString("Longitude");
                                String mobileno = c.getString("MobileNo");
                                String phno = c.getString("PhoneNo");
                                // Empty numbers contribute nothing; non-empty ones get a ",,"
                                // separated label. Example: Address "A", MobileNo "9", PhoneNo "",
                                // Email "e" gives "A,,Mobile No : 9,,Email : e".
                                if (!mobileno.equals("")) {
                                    mobileno = ",,Mobile No : " + c.getString("MobileNo");
                                }
                                if (!phno.equals("")) {
                                    phno = ",,Phone No : " + c.getString("PhoneNo");
                                }
                                sessionManager.createContactUsDetails("" + c.getString("Latitude"), "" + c.getString("Longitude"), c.getString("Address") + mobileno + phno + ",,Email : " + c.getString("Email"));
                                latitude = Double.parseDouble(Latitude);
                                // The local String named longitude hides the activity field, so
                                // the field is reached through StartActivity.this; latitude has no
                                // such local and refers to the field directly.
                                StartActivity.this.longitude = Double.parseDouble(longitude);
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

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                initilizeMap();
            } catch (Exception e) {
                System.out.print("" + e.getMessage());
            }

            moProgress.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    private void initilizeMap() {
        try {
            if (googleMap == null) {
                googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
                if (googleMap == null) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(latitude, longitude)).title(getString(R.string.contactus));
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // Zoom level 15 centres the camera on the same point as the marker.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
                googleMap.animateCamera(cameraUpdate);
                googleMap.addMarker(marker);
                googleMap.setMyLocationEnabled(true);
            }
        } catch (Exception e) {
            System.out.print("Error :" + e.getMessage());
        }
    }

    /**
     * Copies the app's studdb2.db database file from the data directory to the root of external
     * storage through file channels, then shows a toast. On IOException it only prints the stack
     * trace, and the finally block closes whichever channels were opened.
     */
    public void backupDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/studdb2.db";
        String backupDBPath = "studdb2.db"; // relative to external storage
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes starting at position 0, which is the whole database file
            // as it is at that moment.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            Toast.makeText(context, "DB Exported!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the UI thread, so the reset runs there two seconds later
            // and needs no synchronisation with the press handler.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Replaces the stored outer menu with the server's version, one row per entry in the
     * response's "data" array, then rebuilds the grid on the UI thread.
     */
    private class GetMenuDetailsFromServer extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;

        public GetMenuDetailsFromServer() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays on this screen until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(StartActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHandler sh = new ServiceHandler();
            String url = "http://panel.appservice.example/serviceP.asmx/GetPagesForApp?type=pages&clientid=" + AllKeys.CLIENT_ID + "&pagetype=outer&mobiletype=android";
            Log.d("Menu URL : ", url);
            String response = sh.makeServiceCall(url, 1);

            Log.d("data : ", response);
            try {
                response = dbhandler.convertToJsonFormat(response);

                JSONObject obj = new JSONObject(response);
                JSONArray arr = obj.getJSONArray("data");

                try {
                    // Existing outer rows are removed before the inserts, so afterwards the table
                    // holds only the rows from this response. If the response parses but has an
                    // empty array, the outer menu ends up empty.
                    sd.delete("MenuMst", "MenuType='outer'", null);
                    sd.execSQL("delete from MenuMst where MenuType='outer'");
                    Log.d("Delete Query : ", "delete from MenuMst where MenuType='outer'");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("delete table error : ", e.getMessage());
                }

                // Each entry is handled in turn. A JSONException partway through ends the loop
                // with only the earlier rows inserted.
                for (int i = 0; i < arr.length(); i++) {

                    JSONObject c = arr.getJSONObject(i);
                    ContentValues cv = new ContentValues();
                    cv.put("MID", c.getString("ID"));
                    cv.put("AndroidFile", c.getString("AndroidFile"));
                    cv.put("MobileType", c.getString("MobileType"));
                    cv.put("IconPath", c.getString("IconPath"));
                    // A module named "achievers" (any case) is stored under a fixed title instead.
                    // The click handler matches that title through its "star" check, not
                    // "achiever".
                    if (c.getString("ModuleName").toLowerCase().equals("achievers")) {
                        String title = "Stars of MJ";
                        cv.put("ModuleName", title);
                    } else {
                        cv.put("ModuleName", c.getString("ModuleName"));
                    }
                    cv.put("GModuleName", c.getString("GModuleName"));
                    cv.put("HModuleName", c.getString("HModuleName"));
                    cv.put("MenuType", c.getString("Type"));
                    cv.put("WebFile", c.getString("WebFile"));
                    cv.put("ScreenType", c.getString("ScreenType"));

                    String encoded_image = null;
                    String img_url = c.getString("IconPath");
                    try {
                        // Spaces in the icon address are encoded the same way FillGridData encodes
                        // them, so the address can be opened as a URL.
                        if (img_url.contains(" ")) {
                            img_url = img_url.replace(" ", "%20");
                        }
                        URL menuimg_url = null;
                        try {
                            menuimg_url = new URL(img_url);
                            InputStream menuimg_stream = menuimg_url.openConnection().getInputStream();
                            Bitmap bmp = BitmapFactory.decodeStream(menuimg_stream);
                            menuimg_stream.close();
                            // The downloaded bitmap is turned into a string by
                            // dbhandler.getStringImage and kept with the row. The image is fetched
                            // once per row, on this background thread and in sequence.
                            encoded_image = dbhandler.getStringImage(bmp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the download fails with an IOException, encoded_image is still null and
                    // the row is stored with a null image column.
                    cv.put("Enocdedimage", encoded_image);
                    String qq = "insert into MenuMst values(" + c.getString("ID") + ",'" + c.getString("ModuleName") + "'," +
                            "'" + c.getString("GModuleName") + "','" + c.getString("HModuleName") + "','" + c.getString("AndroidFile") + "','" +
                            c.getString("WebFile") + "','" + c.getString("Type") + "','" + c.getString("ScreenType") + "','" +
                            c.getString("MobileType") + "','" + c.getString("IconPath") + "','" + encoded_image + "')";
                    Log.d("Insert query : ", qq);

                    // The row is written from the ContentValues; clearing cv afterwards readies it
                    // for the next entry's columns.
                    sd.insert("MenuMst", null, cv);

                    cv.clear();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            menuList.clear();
            lstmenuid.clear();
            lstscreentype.clear();
            lsttitle.clear();
            lsttitle_English.clear();
            lsttitle_Gujarati.clear();
            lsttitle_Hindi.clear();
            lstwebfile.clear();
            // The session is read again here so the rebuild uses the language code most recently
            // saved, including one chosen by a language button while the task was running.
            userDetails = sessionManager.getUserDetails();
            FillGridData(userDetails.get("menukey"));

            if (pDialog.isShowing()) {
                pDialog.cancel();
                pDialog.dismiss();
            }
        }
    }
}
