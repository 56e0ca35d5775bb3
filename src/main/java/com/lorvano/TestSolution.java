package com.lorvano;

/** The solutions of the class's tests; a tap opens the file in the web view. */
public class TestSolution extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Test Solution";
    }

    @Override
    protected void loadRows() {
        queryRows("select Test, Subject, FileName, FilePath as link from testsolution");
    }
}
