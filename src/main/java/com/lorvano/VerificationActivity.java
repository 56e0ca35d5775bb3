/*
 * Asks for the code, sends it with the session's mobile number to VerifyMobile, and on success
 * marks the session verified and opens the dashboard. callService returns the answer to
 * onServiceResponse, where any non-empty data array counts as a match.
 */
package com.lorvano;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvano.helper.AllKeys;

import org.json.JSONException;

/** Checks the code sent to the student's mobile number, then opens the dashboard. */
public class VerificationActivity extends ModuleActivity {

    private EditText txtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_form, "Verification");
        txtCode = (EditText) findViewById(R.id.field1);
        // The mobile number was stored at login; a session without one reads it as "".
        txtCode.setHint("Code sent to " + userDetails.get("mobileno"));
        txtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.field2).setVisibility(View.GONE);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callService(AllKeys.WEBSITE + "VerifyMobile?type=verify&clientid=" + AllKeys.CLIENT_ID
                        + "&mobile=" + userDetails.get("mobileno")
                        + "&code=" + MainActivity.convertToEncodedString(txtCode.getText().toString().trim()));
            }
        });
    }

    /** MainActivity would send an unverified student straight back here, so back closes the screen. */
    @Override
    protected void callBackActivity() {
        finish();
    }

    @Override
    protected void onServiceResponse(String response) {
        try {
            // parseRows throws on an empty or malformed answer, so a failed request lands in the
            // catch rather than reading as a wrong code.
            if (parseRows(response).length() > 0) {
                // Writes "1" to verification_status, whose default is "0" when nothing is stored.
                new SessionManager(this).createVerificationStatus("1");
                startActivity(new Intent(this, MainActivity.class));
                // Finishing first keeps back from the dashboard from reopening this form.
                finish();
                return;
            }
            Toast.makeText(this, "Wrong code", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, AllKeys.INTERNET_ERROR_MSG, Toast.LENGTH_SHORT).show();
        }
    }
}
