package com.lorvano;

import android.widget.ListAdapter;

import com.lorvano.adapter.TopperAchiverAdapter;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.NetConnectivity;

/**
 * The school's toppers and achievers, with their photos: online from the service, for the
 * session's branch ("0" for a guest), as the sync fetches them; offline, the synced TopperMst rows.
 */
public class TopperAchieverActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Achievers";
    }

    @Override
    protected void loadRows() {
        if (NetConnectivity.isOnline(this)) {
            rows.addAll(fetchRows(AllKeys.WEBSITE + "GetToppersData?type=topper&clientid=" + AllKeys.CLIENT_ID
                    + "&branch=" + userDetails.get("branchid"),
                    AllKeys.TAG_TOPPERNAME, AllKeys.TAG_TOPPERDESC, AllKeys.TAG_TOPPERPHOTO));
        } else {
            queryRows("select Name, \"Desc\", Photo from TopperMst");
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        return new TopperAchiverAdapter(this, rows, getString(R.string.app_name));
    }
}
