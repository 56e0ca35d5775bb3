package com.lorvano;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorvano.database.dbhandler;
import com.lorvano.helper.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A screen opened from the dashboard: a toolbar with its title, and back (or the toolbar's up
 * arrow) returns to MainActivity, as FilesInDownloadsActivity does.
 */
public abstract class ModuleActivity extends AppCompatActivity {

    protected HashMap<String, String> userDetails;

    protected void setUpScreen(int layout, String title) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        userDetails = new SessionManager(this).getUserDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            callBackActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        callBackActivity();
    }

    protected void callBackActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    protected void openLink(String url, String title) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        startActivity(intent);
        finish();
    }

    /** Calls the service off the UI thread and hands its answer to onServiceResponse. */
    protected void callService(final String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new ServiceHandler().makeServiceCall(url, 1);
            }

            @Override
            protected void onPostExecute(String response) {
                onServiceResponse(response);
            }
        }.execute();
    }

    protected void onServiceResponse(String response) {
    }

    /** The rows of the service's bare JSON array answer; an empty or broken answer throws. */
    static JSONArray parseRows(String response) throws JSONException {
        return new JSONObject(dbhandler.convertToJsonFormat(response)).getJSONArray("data");
    }
}
