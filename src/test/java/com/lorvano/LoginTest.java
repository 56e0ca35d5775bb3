/*
 * Drives the login, verification and logout screens through their views. Outcomes are read from
 * the session store, from the intents each screen started, and from toasts. submit fills both
 * fields, clicks the button and idles so the task's result is delivered. started pops the next
 * started intent, and session re-reads the stored details on each call.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static com.lorvano.AppTestSupport.logIn;
import static com.lorvano.AppTestSupport.runTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The way in (login, verification) and out (log out), against the stub service's students. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        runTasksInline();
    }

    /**
     * The verification screen uses only the first field, so its tests pass "" as the second value.
     */
    private static void submit(Activity form, String first, String second) {
        ((EditText) form.findViewById(R.id.field1)).setText(first);
        ((EditText) form.findViewById(R.id.field2)).setText(second);
        form.findViewById(R.id.btnSubmit).performClick();
        // Without idling, the posted result and any toast or started screen would not exist yet.
        idle();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when the screen started nothing, which is what the stay-on-screen checks rely
        // on.
        return next == null ? null : next.getComponent().getClassName();
    }

    private HashMap<String, String> session() {
        return new SessionManager(context).getUserDetails();
    }

    @Test
    public void guestLogsInWithRightPasswordAndReachesTheDashboard() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        start.findViewById(R.id.btnlogin).performClick();
        Intent loginIntent = shadowOf(start).getNextStartedActivity();
        // The intent from the guest screen's Login button is used so the login screen opens as it
        // would from a tap.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, loginIntent).setup().get();

        submit(login, "9000000001", "asha123");
        assertEquals(MainActivity.class.getName(), started(login));
        // The session fields must match the stub's student for 9000000001: id 101, class 5.
        assertEquals("101", session().get("empid"));
        assertEquals("Asha Patel", session().get("studname"));
        assertEquals("5", session().get("deptid"));
        assertEquals("9000000001", session().get("mobileno"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsTheUserOnTheLoginScreen() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        submit(login, "9000000001", "");
        // An empty password gets its own message, separate from the wrong-password message checked
        // below.
        assertEquals("Please enter mobile number and password", ShadowToast.getTextOfLatestToast());
        submit(login, "9000000001", "wrong");
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(started(login));
        // With nobody signed in the session reports "0" as empid, and this is also what logout
        // leaves.
        assertEquals("0", session().get("empid"));
    }

    @Test
    public void unverifiedStudentIsSentToVerifyTheCodeSentToTheMobile() {
        // A verification status of "0" makes MainActivity send the user to verification instead of
        // showing the dashboard.
        new SessionManager(context).createLoginSession("102", "Ravi Shah", "6", "1", "9000000002", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(VerificationActivity.class.getName(), started(main));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        submit(verification, "1111", "");
        // A wrong code leaves the status at "0". Only 5678, the stub's code for this student,
        // turns it to "1" and opens the dashboard.
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertEquals("0", session().get("verification_status"));
        submit(verification, "5678", "");
        assertEquals("1", session().get("verification_status"));
        assertEquals(MainActivity.class.getName(), started(verification));
    }

    @Test
    public void backFromVerificationLeavesTheScreenWithoutReopeningTheDashboard() {
        new SessionManager(context).createLoginSession("102", "Ravi Shah", "6", "1", "9000000002", "0");
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        // Back must finish the screen and start nothing, so an unverified user cannot reach
        // MainActivity this way.
        verification.onBackPressed();
        assertTrue(verification.isFinishing());
        assertNull(started(verification));
    }

    @Test
    public void logOutTileClearsTheSessionAndDatabaseAndShowsTheGuestScreen() {
        logIn(context, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The Log Out tile is picked by its label, and the intent it yields must lead to the guest
        // screen.
        Intent next = ServiceJobsTest.click((GridView) main.findViewById(R.id.gridView1), "Log Out");
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", session().get("empid"));
        // Logging out must delete the local database file as well as clear the session.
        assertFalse(context.getDatabasePath("studdb2.db").exists());
    }
}
