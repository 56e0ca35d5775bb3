/*
 * Fills the list from GetHomeworkData for the session's class (stored as deptid) and branch; each
 * row shows date, subject, faculty and homework in that order.
 */
package com.lorvano;

import com.lorvano.helper.AllKeys;

/** The class's homework, from the service. */
public class HomeworkActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Homework";
    }

    @Override
    protected void loadRows() {
        rows.addAll(fetchRows(AllKeys.WEBSITE + "GetHomeworkData?type=homework&clientid=" + AllKeys.CLIENT_ID
                + "&classid=" + userDetails.get("deptid") + "&branch=" + userDetails.get("branchid"),
                AllKeys.TAG_HOMEWORK_DATE, AllKeys.TAG_HOMEWORK_SUBJECT, AllKeys.TAG_HOMEWORK_FACULTY, AllKeys.TAG_HOMEWORK));
    }
}
