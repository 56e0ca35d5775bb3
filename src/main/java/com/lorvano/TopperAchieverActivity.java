package com.lorvano;

import android.widget.ListAdapter;

import com.lorvano.adapter.TopperAchiverAdapter;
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
            rows.addAll(fetchRows("http://service.example/serviceP.asmx/GetToppersData?type=topper&clientid=" + "52"
                    + "&branch=" + userDetails.get("branchid"), "Name", "Desc", "Photo"));
        } else {
            queryRows("select Name, \"Desc\", Photo from TopperMst");
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        return new TopperAchiverAdapter(this, rows, getString(R.string.app_name));
    }
}
