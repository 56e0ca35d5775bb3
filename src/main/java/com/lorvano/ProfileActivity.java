/*
 * Builds one display row per session field from userDetails, with no database or service read.
 */
package com.lorvano;

import java.util.HashMap;

/** The signed-in student's details, as the session holds them. */
public class ProfileActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "My Profile";
    }

    @Override
    protected void loadRows() {
        // Each pair is a label, then a session key: {"Name","studname"} shows "Name : " and the
        // stored name, or "Name : " alone when none is stored.
        String[][] fields = {{"Name", "studname"}, {"Mobile No", "mobileno"}, {"Student Id", "empid"},
                {"Class Id", "deptid"}, {"Branch Id", "branchid"}};
        for (String[] field : fields) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put(field[1], field[0] + " : " + userDetails.get(field[1]));
            rows.add(row);
        }
    }
}
