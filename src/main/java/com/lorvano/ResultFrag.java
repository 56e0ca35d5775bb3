package com.lorvano;

/** The student's marks in each test. */
public class ResultFrag extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Result";
    }

    @Override
    protected void loadRows() {
        // The left joins keep a mark whose test or subject is missing; that name comes back null
        // and is not shown. The student id binds to the ? placeholder.
        queryRows("select m.TestName, s.SubName, d.Marks, d.Percentage, d.HighestMks from testdetail d"
                + " left join testmaster m on m.TrsrNo = d.TestId left join submaster s on s.SubId = d.SubId"
                + " where d.StudId = ?", userDetails.get("empid"));
    }
}
