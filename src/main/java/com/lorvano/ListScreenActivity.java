/*
 * Base for the list screens: a subclass gives the title and fills rows, and this class shows them.
 * onCreate sets up the toolbar, then an AsyncTask calls loadRows in the background and sets the
 * adapter on the UI thread, so rows must be complete when loadRows returns. queryRows and
 * fetchRows both build insertion-ordered maps, which is what lets lines show values in column or
 * key order.
 */
package com.lorvano;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvano.database.dbhandler;
import com.lorvano.helper.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A module screen that lists rows, read off the UI thread from the local database or from the
 * service. Each row shows its values one per line; a row's "link" is not shown, and a tap on
 * the row opens it in the web view.
 */
public abstract class ListScreenActivity extends ModuleActivity {

    /**
     * Adapter positions match indexes here, so a tap's position picks its row.
     */
    protected final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    protected ListView list;

    protected abstract String screenTitle();

    /** Fills rows; runs off the UI thread. */
    protected abstract void loadRows();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_list, screenTitle());
        list = (ListView) findViewById(R.id.listRows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        // The list stays empty until loadRows returns; the adapter is then built once, on the UI
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                loadRows();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                list.setAdapter(createAdapter());
            }
        }.execute();
    }

    protected ListAdapter createAdapter() {
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines(rows));
    }

    protected void onRowClick(HashMap<String, String> row) {
        if (row.get("link") != null) {
            openLink(row.get("link"), screenTitle());
        }
    }

    /** Adds a row per result of the query, keyed by column name. */
    protected void queryRows(String sql, String... args) {
        // Each ? placeholder takes the next value of args in order; a query with none is called
        // with no args.
        Cursor c = new dbhandler(this).getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            // LinkedHashMap keeps the select's column order, which becomes display order; an alias
            // such as FilePath as link becomes the key that onRowClick reads.
            HashMap<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // getString gives null for a SQL NULL, and lines skips null values, so a left join
                // with no match just drops that line.
                row.put(c.getColumnName(i), c.getString(i));
            }
            rows.add(row);
        }
        c.close();
    }

    /** The service's rows, each with the given keys in that order. */
    static ArrayList<HashMap<String, String>> fetchRows(String url, String... keys) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        try {
            // parseRows wraps the answer and reads its data array, so an empty or non-array answer
            // throws and the result stays empty.
            JSONArray arr = parseRows(new ServiceHandler().makeServiceCall(url, 1));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject c = arr.getJSONObject(i);
                HashMap<String, String> row = new LinkedHashMap<String, String>();
                for (String key : keys) {
                    // optString gives "" for a missing key instead of throwing, so every row has
                    // every key: keys (date, desc) and {"date":"1 Jan"} give {date:"1 Jan",
                    // desc:""}.
                    row.put(key, c.optString(key));
                }
                result.add(row);
            }
        } catch (JSONException e) {
            // A failure partway keeps the rows already added; it is only logged, and the caller
            // gets a short or empty list.
            Log.d("fetchRows", url + " " + e.getMessage());
        }
        return result;
    }

    static ArrayList<String> lines(ArrayList<HashMap<String, String>> rows) {
        ArrayList<String> lines = new ArrayList<String>();
        for (HashMap<String, String> row : rows) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : row.entrySet()) {
                // Nulls and the link column are left out: {Date:"5 May", Remark:"Good", link:null}
                // gives "5 May\nGood".
                if (e.getValue() != null && !e.getKey().equals("link")) {
                    // The newline goes only between values, so no entry starts with a blank line.
                    text.append(text.length() > 0 ? "\n" : "").append(e.getValue());
                }
            }
            lines.add(text.toString());
        }
        return lines;
    }
}
