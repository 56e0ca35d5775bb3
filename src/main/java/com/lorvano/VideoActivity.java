/*
 * Fetches the class's videos from GetVideosData for the session's class and branch, shows them
 * through LazyAdapterVideo, and opens a tapped video's URL in the web view, titled with its name.
 */
package com.lorvano;

import android.widget.ListAdapter;

import com.lorvano.adapter.LazyAdapterVideo;
import com.lorvano.helper.AllKeys;

import java.util.HashMap;

/** The class's videos, from the service; a tap plays one in the web view. */
public class VideoActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Videos";
    }

    @Override
    protected void loadRows() {
        // Each row holds id, name, URL and thumbnail, with "" for any key the answer lacks;
        // onRowClick reads the URL and name from it.
        rows.addAll(fetchRows(AllKeys.WEBSITE + "GetVideosData?type=video&clientid=" + AllKeys.CLIENT_ID
                        + "&classid=" + userDetails.get("deptid") + "&branch=" + userDetails.get("branchid"),
                AllKeys.TAG_VIDEOID, AllKeys.TAG_VIDEONAME, AllKeys.TAG_VIDEOURL, AllKeys.TAG_THUMBNAIL));
    }

    @Override
    protected ListAdapter createAdapter() {
        return new LazyAdapterVideo(this, rows, getString(R.string.app_name));
    }

    @Override
    protected void onRowClick(HashMap<String, String> row) {
        // Replaces the base tap handling, which looks for a "link" key these rows do not have.
        openLink(row.get(AllKeys.TAG_VIDEOURL), row.get(AllKeys.TAG_VIDEONAME));
    }
}
