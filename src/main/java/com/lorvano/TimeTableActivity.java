/*
 * Lists the local time table, each row showing day, time and subject in that order.
 */
package com.lorvano;

/** The class's time table. */
public class TimeTableActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Time Table";
    }

    @Override
    protected void loadRows() {
        queryRows("select Day, Time, Subject from time_tb_mst");
    }
}
