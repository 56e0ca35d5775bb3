package com.lorvano;

/** The teachers' remarks on the student. */
public class RemarkActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Remarks";
    }

    @Override
    protected void loadRows() {
        queryRows("select Date, Remark from remarkmst");
    }
}
