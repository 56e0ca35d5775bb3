package com.lorvano;

/** The parenting links; a tap opens one in the web view. */
public class UsefulLinksActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Useful Links";
    }

    @Override
    protected void loadRows() {
        queryRows("select title, link from ParentingLink");
    }
}
