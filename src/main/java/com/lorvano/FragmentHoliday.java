/*
 * Builds a white list view in code, returns it at once, and fills it later from GetHolidayData for
 * the session's branch. An AsyncTask runs fetchRows in the background, keeping each holiday's date
 * and description, and lines joins each pair into one entry.
 */
package com.lorvano;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvano.helper.AllKeys;

import java.util.ArrayList;
import java.util.HashMap;

/** The branch's holidays, from the service, shown over the dashboard in its content_frame. */
public class FragmentHoliday extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Holidays");
        final ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        // Read on the UI thread and captured as final so the background task can use the branch
        // id.
        final HashMap<String, String> userDetails = new SessionManager(getActivity()).getUserDetails();
        new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                return ListScreenActivity.fetchRows(AllKeys.WEBSITE + "GetHolidayData?type=holiday&clientid="
                        + AllKeys.CLIENT_ID + "&branch=" + userDetails.get("branchid"), AllKeys.TAG_DATE, AllKeys.TAG_DESCRIPTION);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
                // The fragment may be detached by the time the fetch ends; getActivity() is then
                // null and the list is left empty instead of getting an adapter with no context.
                if (getActivity() != null) {
                    list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                            ListScreenActivity.lines(rows)));
                }
            }
        }.execute();
        // Returned empty; its adapter is set only when onPostExecute runs.
        return list;
    }
}
