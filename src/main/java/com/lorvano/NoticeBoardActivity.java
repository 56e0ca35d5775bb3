/*
 * Lists each local noticeboard row as its date, then its short and long descriptions.
 */
package com.lorvano;

/** The class's notices. */
public class NoticeBoardActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Notice Board";
    }

    @Override
    protected void loadRows() {
        queryRows("select Date, ShortDescription, LongDescription from noticeboard");
    }
}
