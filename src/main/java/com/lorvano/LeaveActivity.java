/*
 * Lists every row of the local leaves table as its dates, type, description and status.
 */
package com.lorvano;

/** The student's leaves. */
public class LeaveActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Leaves";
    }

    @Override
    protected void loadRows() {
        queryRows("select FromDt, ToDt, Type, Description, Status from leaves");
    }
}
