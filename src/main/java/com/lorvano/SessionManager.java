package com.lorvano;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in student and the app's remembered choices, kept in SharedPreferences. A key that
 * was never stored reads as its default: "0" for the ids, the flags and the menu language, ""
 * for the rest.
 */
public class SessionManager {

    private static final String PREF_NAME = "LorvanoSession";

    private final SharedPreferences pref;
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String empid, String studname, String deptid, String branchid,
                                   String mobileno, String verificationStatus) {
        pref.edit().putString("empid", empid).putString("studname", studname).putString("deptid", deptid)
                .putString("branchid", branchid).putString("mobileno", mobileno)
                .putString("verification_status", verificationStatus).commit();
    }

    public void createVerificationStatus(String status) {
        pref.edit().putString("verification_status", status).commit();
    }

    public void createSAVEmenukey(String menukey) {
        pref.edit().putString("menukey", menukey).commit();
    }

    public void createContactUsDetails(String lattitude, String longttude, String address) {
        pref.edit().putString("lattitude", lattitude).putString("longttude", longttude)
                .putString("address", address).commit();
    }

    public void CreateCurrentDate(String currentdate) {
        pref.edit().putString("currentdate", currentdate).commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : new String[]{"empid", "deptid", "branchid", "verification_status", "menukey"}) {
            user.put(key, pref.getString(key, "0"));
        }
        for (String key : new String[]{"mobileno", "studname", "lattitude", "longttude", "address", "currentdate"}) {
            user.put(key, pref.getString(key, ""));
        }
        return user;
    }

    /** True when a student is signed in. */
    public boolean checkLogin() {
        return !pref.getString("empid", "0").equals("0");
    }

    /** Forgets the student and the stored details, and opens the guest screen. */
    public void logoutUser() {
        pref.edit().clear().commit();
        Intent i = new Intent(context, StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
