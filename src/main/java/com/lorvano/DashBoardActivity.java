/*
 * Shows a grid of modules loaded from a web service under a toolbar, and answers taps with toast
 * messages. onCreate sets up the toolbar, relaxes StrictMode, wires the grid's click listener and
 * then starts GetMenuDetailsFromServer. On a worker thread, that task clears and refills menuList
 * and four parallel string lists from the wrapped JSON response, then installs a LazyAdapter over
 * menuList. The listener looks up the tapped position in lsttitle and lstscreentype, so taps work
 * only after a load has filled those lists in step with menuList.
 */
package com.lorvano;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lorvano.adapter.LazyAdapter;
import com.lorvano.helper.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardActivity extends AppCompatActivity {

    /**
     * Field names read from each JSON entry; unlike the public copies in CustomizedListView these
     * are package-private, and the value under IconPath is the only one rewritten before it is
     * stored.
     */
    static final String KEY_ID = "ID";
    static final String KEY_TITLE = "ModuleName";
    static final String KEY_ANDROIDFILE = "AndroidFile";
    static final String KEY_WEBFILE = "WebFile";
    static final String KEY_SCREENTYPE = "ScreenType";
    static final String KEY_TYPE = "Type";
    static final String KEY_MOBILETYPE = "MobileType";
    static final String KEY_THUMB_URL = "IconPath";

    GridView grid;
    LazyAdapter adapter;

    /**
     * Holds one map per parsed entry, keyed by the constants above; this list object is the one
     * the adapter receives.
     */
    ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
    /**
     * Kept parallel to menuList: each loop iteration appends one value to every list, so a shared
     * index names one entry.
     */
    ArrayList<String> lstmenuid = new ArrayList<String>();
    ArrayList<String> lsttitle = new ArrayList<String>();
    ArrayList<String> lstscreentype = new ArrayList<String>();
    ArrayList<String> lstwebfile = new ArrayList<String>();
    /**
     * Handed to ServiceHandler unchanged; it differs from the CustomizedListView endpoint only in
     * the clientid value. The response must be a JSON array for parsing to succeed.
     */
    static final String URL = "http://service.example/serviceP.asmx/GetPagesForApp?type=pages&clientid=36&pagetype=inner&mobiletype=android";
    /**
     * Assigned when the instance is constructed; the toasts in the click listener use it.
     */
    private Context context = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The layout must contain a Toolbar with this id; it becomes the support action bar, and
        // the title set below is shown on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("DashBoard");

        // Above API level 9, all thread-policy checks are disabled for the UI thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setTitle("DashBoard");
        // Positions in this grid are used directly as indices into the parallel lists by the
        // listener below.
        grid = (GridView) findViewById(R.id.list);

        // Each recognized title gets two toasts: the title, then the screen type. Matching is
        // exact and case-sensitive: ScreenType values other than "Webview" and "native" yield the
        // not-specified message, and unrecognized titles produce nothing.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Precondition: the lists hold more than position entries; before the first load
                // completes they are empty.
                String ScreenType = lstscreentype.get(position);
                String Title = lsttitle.get(position);
                if (Title.equals("Student Profile")) {
                    Toast.makeText(context, "Student Profile", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                } else if (Title.equals("Attendance")) {
                    Toast.makeText(context, "Attendance", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                } else if (Title.equals("Result")) {
                    Toast.makeText(context, "Result", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                } else if (Title.equals("Time Table")) {
                    Toast.makeText(context, "Time Table", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                } else if (Title.equals("Downloads")) {
                    Toast.makeText(context, "Downloads", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                } else if (Title.equals("Notification Hub")) {
                    Toast.makeText(context, "Notification Hub", Toast.LENGTH_SHORT).show();
                    if (ScreenType.equals("Webview"))
                        Toast.makeText(context, "Screen type Webview",
                                Toast.LENGTH_SHORT).show();
                    else if (ScreenType.equals("native"))
                        Toast.makeText(context, "Screen type Native",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Screen type not specified",
                                Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after the listener is registered; until it finishes, the grid has no adapter and
        // shows no items.
        new GetMenuDetailsFromServer().execute();
    }

    /**
     * Fetches and parses the menu on a worker thread, then closes the dialog and fills the grid
     * on the UI thread afterwards.
     */
    private class GetMenuDetailsFromServer extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and closed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DashBoardActivity.this);
            pDialog.setMessage("Please wait...");
            // Non-cancelable, so the dialog stays up for the whole fetch.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /* Get the details from database */
        @Override
        protected Void doInBackground(Void... arg0) {
            //Store the datas in a string
            ServiceHandler handler = new ServiceHandler();
            // A blocking network call on the worker thread; the second argument is interpreted by
            // ServiceHandler, and the raw result is logged.
            String data = handler.makeServiceCall(URL, 1);
            Log.d("data : ", data);
            // The lists are reset before parsing, so a second execution replaces the earlier menu
            // instead of appending to it.
            menuList.clear();
            lstmenuid.clear();
            lstscreentype.clear();
            lsttitle.clear();
            lstwebfile.clear();
            try {

                // A response like [{"ID":"5"}] becomes {"data":[{"ID":"5"}]}. A response that is
                // already an object ends up nested as the value of data, and getJSONArray then
                // throws.
                data = convertToJsonFormat(data);
                JSONObject jsondata = new JSONObject(data);
                JSONArray arr = jsondata.getJSONArray("data");
                // arr.length() is 0 for an empty array, which leaves every list empty and the grid
                // blank.
                for (int i = 0; i < arr.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    JSONObject c = arr.getJSONObject(i);

                    // Any missing key makes getString throw; the catch ends parsing and keeps the
                    // entries completed in earlier iterations.
                    lstmenuid.add(c.getString(KEY_ID));
                    lstscreentype.add(c.getString(KEY_SCREENTYPE));
                    lsttitle.add(c.getString(KEY_TITLE));
                    lstwebfile.add(c.getString(KEY_WEBFILE));
                    // Storing  JSON item in a Variable
                    map.put(KEY_ID, c.getString(KEY_ID));
                    map.put(KEY_TITLE, c.getString(KEY_TITLE));
                    map.put(KEY_ANDROIDFILE, c.getString(KEY_ANDROIDFILE));
                    map.put(KEY_WEBFILE, c.getString(KEY_WEBFILE));
                    map.put(KEY_SCREENTYPE, c.getString(KEY_SCREENTYPE));
                    map.put(KEY_TYPE, c.getString(KEY_TYPE));
                    map.put(KEY_MOBILETYPE, c.getString(KEY_MOBILETYPE));

                    // Only spaces are escaped: "img/Time Table.png" is stored as
                    // "img/Time%20Table.png", and paths without spaces are stored as they are.
                    if (c.getString(KEY_THUMB_URL).contains(" ")) {
                        String thumb = c.getString(KEY_THUMB_URL);
                        thumb = thumb.replace(" ", "%20");
                        map.put(KEY_THUMB_URL, thumb);

                    } else {
                        map.put(KEY_THUMB_URL, c.getString(KEY_THUMB_URL));
                    }

                    menuList.add(map);
                }
            } catch (JSONException e) {
                // Errors are only printed; the task completes normally, and the grid shows the
                // entries parsed so far.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            // Closes the progress dialog shown in onPreExecute.
            pDialog.cancel();
            pDialog.dismiss();
            // Each run constructs a fresh adapter over the shared menuList, passing the app name
            // string as the third argument.
            adapter = new LazyAdapter(DashBoardActivity.this, menuList, getString(R.string.app_name));
            grid.setAdapter(adapter);
        }
    }

    /* To convert the database data into JSon Format */

    public static String convertToJsonFormat(String json_data) {

        // The input is spliced in verbatim with no escaping or checks; a null argument becomes the
        // text null, which getJSONArray rejects.
        String response = "{\"data\":" + json_data + "}";

        return response;
    }
}
