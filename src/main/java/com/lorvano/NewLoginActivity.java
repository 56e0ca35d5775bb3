/*
 * Takes mobile number and password in the shared two-field form, sends both URL-encoded to
 * GetLoginDetails, and on a match stores the student in the session before opening MainActivity.
 * callService brings the answer back to onServiceResponse on the UI thread, where the first row of
 * the data array supplies the ids and name.
 */
package com.lorvano;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvano.helper.AllKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Signs a student in with mobile number and password, then opens the dashboard. */
public class NewLoginActivity extends ModuleActivity {

    private EditText txtMobile, txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_form, "Login");
        txtMobile = (EditText) findViewById(R.id.field1);
        txtMobile.setHint("Mobile No");
        txtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        txtPassword = (EditText) findViewById(R.id.field2);
        txtPassword.setHint("Password");
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = txtMobile.getText().toString().trim();
                // Only the mobile number is trimmed; the password is sent as typed.
                String password = txtPassword.getText().toString();
                if (mobile.equals("") || password.equals("")) {
                    Toast.makeText(NewLoginActivity.this, "Please enter mobile number and password", Toast.LENGTH_SHORT).show();
                } else {
                    callService(AllKeys.WEBSITE + "GetLoginDetails?type=login&clientid=" + AllKeys.CLIENT_ID
                            + "&mobile=" + MainActivity.convertToEncodedString(mobile)
                            + "&password=" + MainActivity.convertToEncodedString(password));
                }
            }
        });
    }

    @Override
    protected void onServiceResponse(String response) {
        try {
            // parseRows throws on an empty answer as well as on malformed text, so a failed
            // request ends in the catch below.
            JSONArray arr = parseRows(response);
            if (arr.length() > 0) {
                JSONObject s = arr.getJSONObject(0);
                // A missing key makes getString throw, which shows the network message instead of
                // signing in. The mobile number is taken from the field, not from the answer.
                new SessionManager(this).createLoginSession(s.getString(AllKeys.TAG_STUDENTID),
                        s.getString(AllKeys.TAG_LOGIN_STUDENTNAME), s.getString(AllKeys.TAG_DEPTID),
                        s.getString(AllKeys.TAG_BRANCHID), txtMobile.getText().toString().trim(),
                        s.getString(AllKeys.TAG_VERIFICATION_STATUS));
                startActivity(new Intent(this, MainActivity.class));
                // Finishing the login screen takes it off the back stack, so back from the
                // dashboard does not return here.
                finish();
                return;
            }
            // An empty data array means no student matched.
            Toast.makeText(this, "Wrong mobile number or password", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, AllKeys.INTERNET_ERROR_MSG, Toast.LENGTH_SHORT).show();
        }
    }
}
