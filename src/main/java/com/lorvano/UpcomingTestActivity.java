package com.lorvano;

/** The class's tests with their date, marks and subject. */
public class UpcomingTestActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Upcoming Test";
    }

    @Override
    protected void loadRows() {
        queryRows("select t.TestName, t.Dt, t.TotMks, s.SubName from testmaster t left join submaster s on s.SubId = t.SubId");
    }
}
