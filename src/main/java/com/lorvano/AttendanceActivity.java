package com.lorvano;

/** The student's attendance: each date and its flag. */
public class AttendanceActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "My Attendance";
    }

    @Override
    protected void loadRows() {
        queryRows("select AttendanceDate, Flag from studattendence");
    }
}
