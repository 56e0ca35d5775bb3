/*
 * Takes one free-text message in the shared form layout, with its second field hidden, and posts
 * it to InsertFeedback with the student and branch ids from the session. The click handler only
 * checks the text and starts the call; callService runs it off the UI thread and comes back
 * through onServiceResponse.
 */
package com.lorvano;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvano.helper.AllKeys;

/** Sends the student's feedback to the school. */
public class FeedbackActivity extends ModuleActivity {

    private EditText txtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_form, "Feedback");
        txtFeedback = (EditText) findViewById(R.id.field1);
        txtFeedback.setHint("Your feedback");
        findViewById(R.id.field2).setVisibility(View.GONE);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = txtFeedback.getText().toString().trim();
                // The text is trimmed first, so a message of only spaces counts as empty and no
                // call is made.
                if (feedback.equals("")) {
                    Toast.makeText(FeedbackActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    callService(AllKeys.WEBSITE + "InsertFeedback?type=feedback&clientid=" + AllKeys.CLIENT_ID
                            + "&studid=" + userDetails.get("empid") + "&branch=" + userDetails.get("branchid")
                            + "&feedback=" + MainActivity.convertToEncodedString(feedback));
                }
            }
        });
    }

    @Override
    protected void onServiceResponse(String response) {
        // An empty answer counts as a failed request; any other text counts as success and is not
        // parsed.
        if (response.equals("")) {
            Toast.makeText(this, AllKeys.INTERNET_ERROR_MSG, Toast.LENGTH_SHORT).show();
        } else {
            // The box is cleared only on success, so after a failure the message is still there to
            // send again.
            txtFeedback.setText("");
            Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        }
    }
}
