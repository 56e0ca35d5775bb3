package com.lorvano;

import android.widget.ListAdapter;

import com.lorvano.adapter.TopperAchiverAdapter;

/** The school's toppers and achievers, with their photos. */
public class TopperAchieverActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Achievers";
    }

    @Override
    protected void loadRows() {
        queryRows("select Name, \"Desc\", Photo from TopperMst");
    }

    @Override
    protected ListAdapter createAdapter() {
        return new TopperAchiverAdapter(this, rows, getString(R.string.app_name));
    }
}
