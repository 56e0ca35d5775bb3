/*
 * Shows a grid of dashboard modules fetched from a web service and answers taps with toast
 * messages. onCreate wires the grid's click listener and then starts GetMenuDetailsFromServer.
 * That task shows a blocking progress dialog, downloads the response and wraps it with
 * convertToJsonFormat. It parses each entry into menuList plus four parallel string lists, then
 * hands menuList to a LazyAdapter on the grid. The click listener reads lsttitle and lstscreentype
 * at the tapped position, so it depends on those lists being filled in the same order as menuList.
 * convertToEncodedString is a static percent-escaping helper that uses no instance state.
 */
package com.lorvano;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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

public class CustomizedListView extends Activity {

	/**
	 * JSON keys read from each entry of the service response; the value under KEY_THUMB_URL is the
	 * only one rewritten before it is stored.
	 */
	public static final String KEY_ID = "ID";
	public static final String KEY_TITLE = "ModuleName";
	public static final String KEY_ANDROIDFILE = "AndroidFile";
	public static final String KEY_WEBFILE = "WebFile";
	public static final String KEY_SCREENTYPE = "ScreenType";
	public static final String KEY_TYPE = "Type";
	public static final String KEY_MOBILETYPE = "MobileType";
	public static final String KEY_THUMB_URL = "IconPath";

	GridView grid;
	LazyAdapter adapter;

	/**
	 * Filled by the background task, one map per response entry; this same list object is passed
	 * to the adapter in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel lists: each loop iteration appends one value to every list and one map to menuList,
	 * so index i in all of them refers to the same entry.
	 */
	ArrayList<String> lstmenuid = new ArrayList<String>();
	ArrayList<String> lsttitle = new ArrayList<String>();
	ArrayList<String> lstscreentype = new ArrayList<String>();
	ArrayList<String> lstwebfile = new ArrayList<String>();

	/**
	 * Passed unchanged to ServiceHandler.makeServiceCall; the response is expected to be a bare
	 * JSON array, which convertToJsonFormat wraps.
	 */
	static final String URL = "http://service.example/serviceP.asmx/GetPagesForApp?type=pages&clientid=37&pagetype=inner&mobiletype=android";
	/**
	 * Assigned when the instance is constructed, so the anonymous click listener can build toasts
	 * without qualifying the outer activity.
	 */
	private Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On API levels above 9, every StrictMode thread-policy check is switched off for the UI
		// thread, so disk or network work started from it is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setTitle("DashBoard");
		grid = (GridView)findViewById(R.id.gridView1);	

		// Tapping a tile toasts its title and then a screen-type message. The comparisons are
		// exact and case-sensitive, so a ScreenType of "WebView" or "Native" falls through to
		// "Screen type not specified", and a title outside the six listed gets no toast at all.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	
		    	// Requires the lists to hold more than position entries; before the first load
		    	// completes they are empty.
		    	String ScreenType = lstscreentype.get(position);
		    	String Title = lsttitle.get(position);
		    	if(Title.equals("Student Profile")){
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
		    	}
		    	else if(Title.equals("Attendance")){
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
		    	}
		    	else if(Title.equals("Result")){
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
		    	}
		    	else if(Title.equals("Time Table")){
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
		    	}
		    	else if(Title.equals("Downloads")){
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
		    	}
		    	else if(Title.equals("Notification Hub")){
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
		// Started last, after the listener is in place; the grid has no adapter until
		// onPostExecute runs.
		new GetMenuDetailsFromServer().execute();
	}
	
    /**
     * Runs one fetch: onPreExecute and onPostExecute run on the UI thread around doInBackground,
     * which runs on a worker thread and writes the activity's lists directly.
     */
    private class GetMenuDetailsFromServer extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CustomizedListView.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the back button cannot dismiss the dialog while the fetch runs;
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        /* Get the details from database and update in list view */
        @Override
        protected Void doInBackground(Void... arg0) {
            //Store the datas in a string
        	ServiceHandler handler = new ServiceHandler();
   		    // The second argument is interpreted by ServiceHandler; the returned string is logged
   		    // before parsing.
   		    String data = handler.makeServiceCall(URL, 1);
   		    Log.d("data : ", data);
            // Clearing first makes a rerun replace the previous entries rather than extend them.
            menuList.clear();
            lstmenuid.clear();
            lstscreentype.clear();
            lsttitle.clear();
            lstwebfile.clear();
            try {
            	
                // Wrapping turns [{"ID":"1"}] into {"data":[{"ID":"1"}]}, so the array can be read
                // back under the key data.
                data = convertToJsonFormat(data);
                JSONObject jsondata = new JSONObject(data);
                JSONArray arr = jsondata.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    JSONObject c = arr.getJSONObject(i);

                    // getString throws JSONException when a key is missing; the catch below then
                    // ends the loop, and entries from earlier iterations stay in the lists.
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

                    // Spaces in the icon path become %20, so "Icons/my icon.png" is stored as
                    // "Icons/my%20icon.png"; every other character is kept as it is.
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
                // Parse failures are only printed; the task still returns normally, and
                // onPostExecute shows whatever was collected, possibly nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            // Closes the dialog opened in onPreExecute before the grid is filled.
            pDialog.cancel();
            pDialog.dismiss();
            // A new adapter is built on every run, over the same menuList instance that
            // doInBackground filled.
            adapter = new LazyAdapter(CustomizedListView.this, menuList, getString(R.string.app_name));
            grid.setAdapter(adapter);
        }
    }
    
    /* To convert the database data into JSon Format */
    
    public static String convertToJsonFormat(String json_data) {

        // The input is inserted verbatim with no checks, so a null argument yields {"data":null},
        // and getJSONArray then throws.
        String response = "{\"data\":" + json_data + "}";

        return response;
    }

    /**
     * Percent-escapes only the listed characters: "50% off!" becomes "50%25%20off%21". Characters
     * such as '/', '+' or '=' pass through unchanged.
     */
    public static final String convertToEncodedString(String data) {
        // '%' goes first so the escapes added below are not encoded again
        data = data.replace("%", "%25");
        data = data.replace(" ", "%20").replace("!", "%21").replace("\"", "%22").replace("#", "%23");
        data = data.replace("$", "%24").replace("&", "%26");
        data = data.replace("'", "%27").replace("(", "%28").replace(")", "%29");
        data = data.replace("-", "%2D").replace(".", "%2E");
        data = data.replace(":", "%3A").replace(";", "%3B").replace("?", "%3F");
        return data;
    }
	
}
