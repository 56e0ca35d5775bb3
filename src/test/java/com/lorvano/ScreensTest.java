/*
 * Checks each module screen against rows seeded into the local database or data served by the stub
 * service, with student 101 signed in and verified before every test. seed inserts rows by column
 * position. open builds a screen and idles. shows also checks the title and the texts of listRows,
 * one string per row. tap clicks a row and returns the next started intent.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static com.lorvano.AppTestSupport.logIn;
import static com.lorvano.AppTestSupport.rows;
import static com.lorvano.AppTestSupport.runTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvano.database.dbhandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Each module screen shows its own data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        runTasksInline();
        // A status of "1" keeps screens from redirecting to verification.
        logIn(context, "1");
    }

    /**
     * Values fill columns in table order, so every row must give a value for each column. A null
     * is passed where the test leaves a column empty.
     */
    private void seed(String table, Object[]... rows) {
        SQLiteDatabase sd = new dbhandler(context).getWritableDatabase();
        for (Object[] row : rows) {
            // For example, a row of four values gives "?,?,?,?".
            String marks = String.join(",", java.util.Collections.nCopies(row.length, "?"));
            sd.execSQL("INSERT INTO " + table + " VALUES(" + marks + ")", row);
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private ListView shows(Class<? extends Activity> screen, String title, String... expected) {
        Activity activity = open(screen, null);
        assertEquals(title, activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listRows);
        // A row's visible texts are joined with " | ". Texts that sit in one view keep their
        // newlines, so "01-12-2026\nP" is a single entry.
        assertEquals(Arrays.asList(expected), rows(list));
        return list;
    }

    private static Intent tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        // Gives null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void attendance() {
        seed("studattendence", new Object[]{"01-12-2026", "P"}, new Object[]{"02-12-2026", "A"});
        // Rows must appear in the order they were inserted.
        shows(AttendanceActivity.class, "My Attendance", "01-12-2026\nP", "02-12-2026\nA");
    }

    @Test
    public void leaves() {
        seed("leaves", new Object[]{null, "03-12", "04-12", "Sick", "Fever", "Approved"},
                new Object[]{null, "22-12", "23-12", "Family", "Wedding", "Pending"});
        shows(LeaveActivity.class, "Leaves", "03-12\n04-12\nSick\nFever\nApproved", "22-12\n23-12\nFamily\nWedding\nPending");
    }

    @Test
    public void remarks() {
        seed("remarkmst", new Object[]{null, "05-12", "7", "Good work"}, new Object[]{null, "09-12", "8", "Homework missing"});
        // The third value, "7", is not shown. Only the date and the remark appear.
        shows(RemarkActivity.class, "Remarks", "05-12\nGood work", "09-12\nHomework missing");
    }

    @Test
    public void timeTable() {
        seed("time_tb_mst", new Object[]{"5", "08:00", "Monday", "Maths"}, new Object[]{"5", "08:45", "Monday", "English"});
        // The first value, "5", matches the signed-in class id and is not shown.
        shows(TimeTableActivity.class, "Time Table", "Monday\n08:00\nMaths", "Monday\n08:45\nEnglish");
    }

    @Test
    public void busDetails() {
        seed("busmst", new Object[]{"B1", "Route 1", "Mahesh", "GJ05 1", "Neha", "9000000201", "9000000301"},
                new Object[]{"B2", "Route 2", "Suresh", "GJ05 2", "Kiran", "9000000202", "9000000302"});
        // The screen order differs from the column order. It shows the 2nd, 3rd, 7th, 4th, 5th and
        // 6th values, so "9000000301" comes third. The first value is not shown.
        shows(BusDetailsActivity.class, "Bus Details", "Route 1\nMahesh\n9000000301\nGJ05 1\nNeha\n9000000201",
                "Route 2\nSuresh\n9000000302\nGJ05 2\nKiran\n9000000202");
    }

    @Test
    public void noticeBoard() {
        seed("noticeboard", new Object[]{"1", "Sports day", "On Friday", "10-12", "1"},
                new Object[]{"2", "Meeting", "On Saturday", "12-12", "1"});
        // Each row shows the 4th, 2nd and 3rd values. The first and last are not shown.
        shows(NoticeBoardActivity.class, "Notice Board", "10-12\nSports day\nOn Friday", "12-12\nMeeting\nOn Saturday");
    }

    @Test
    public void usefulLinksOpenTheTappedLink() {
        seed("ParentingLink", new Object[]{null, "http://links.example/a", "Reading", "5"},
                new Object[]{null, "http://links.example/b", "Lunch box", "5"});
        ListView list = shows(UsefulLinksActivity.class, "Useful Links", "Reading", "Lunch box");
        // Tapping the second row must pass that row's link as the URL extra.
        assertEquals("http://links.example/b", tap(list, 1).getStringExtra("URL"));
    }

    @Test
    public void testSolutionsOpenTheTappedFile() {
        seed("testsolution", new Object[]{"1", "ut1.pdf", "http://files.example/ut1.pdf", "Maths", "Unit Test 1"},
                new Object[]{"2", "ut2.pdf", "http://files.example/ut2.pdf", "English", "Unit Test 2"});
        // Rows show the 5th, 4th and 2nd values. The tap must open WebviewActivity with the 3rd
        // value as its URL.
        ListView list = shows(TestSolution.class, "Test Solution", "Unit Test 1\nMaths\nut1.pdf", "Unit Test 2\nEnglish\nut2.pdf");
        Intent web = tap(list, 0);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://files.example/ut1.pdf", web.getStringExtra("URL"));
    }

    @Test
    public void upcomingTestsWithTheirSubjects() {
        seed("submaster", new Object[]{"1", "Maths"}, new Object[]{"2", "English"});
        seed("testmaster", new Object[]{"11", "18-12", "Unit Test 1", "25", "9", "1", "1"},
                new Object[]{"12", "19-12", "Unit Test 2", "20", "7", "1", "2"});
        // A test's last value is looked up in submaster for the subject name. For example, subject
        // "1" turns Unit Test 1's row into "…\nMaths".
        shows(UpcomingTestActivity.class, "Upcoming Test", "Unit Test 1\n18-12\n25\nMaths", "Unit Test 2\n19-12\n20\nEnglish");
    }

    @Test
    public void resultsOfTheSignedInStudentOnly() {
        seed("submaster", new Object[]{"1", "Maths"}, new Object[]{"2", "English"});
        seed("testmaster", new Object[]{"11", "18-12", "Unit Test 1", "25", "9", "1", "1"},
                new Object[]{"12", "19-12", "Unit Test 2", "25", "9", "1", "2"});
        seed("testdetail", new Object[]{"11", "101", "Asha", "1", "21", "84", "24", "5"},
                new Object[]{"12", "101", "Asha", "2", "18", "72", "23", "5"},
                new Object[]{"11", "102", "Ravi", "1", "15", "60", "24", "5"});
        // The row for student 102 must not appear. Each shown row takes its test name and subject
        // from testmaster and submaster, then the 5th, 6th and 7th values, for example 21, 84, 24.
        shows(ResultFrag.class, "Result", "Unit Test 1\nMaths\n21\n84\n24", "Unit Test 2\nEnglish\n18\n72\n23");
    }

    @Test
    public void achieversOnlineOfTheBranchOrEveryBranchForAGuestAndOfflineTheSyncedOnes() {
        String meera = "Meera Iyer | First in the state science olympiad", karan = "Karan Mehta | Gold medal in district athletics";
        // Online and signed in at branch 1, only that branch's two achievers come from the stub.
        shows(TopperAchieverActivity.class, "Achievers", meera, karan);
        new SessionManager(context).logoutUser();
        // As a guest, the achiever from the other branch is listed too.
        ListView list = shows(TopperAchieverActivity.class, "Achievers", meera, karan, "Priya Nair | Topper of the other branch");
        // The image view's tag holds the photo URL requested for that row.
        assertEquals("http://panel.example/photos/topper1.png", list.getAdapter().getView(0, null, list).findViewById(R.id.list_image).getTag());

        seed("TopperMst", new Object[]{"1", "Meera", "Olympiad winner", ""}, new Object[]{"2", "Karan", "Athletics gold", ""});
        // With no active network, the screen must show the rows seeded into TopperMst instead of
        // the stub's.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shows(TopperAchieverActivity.class, "Achievers", "Meera | Olympiad winner", "Karan | Athletics gold");
    }

    @Test
    public void profileFromTheSession() {
        // Every value comes from the session written in setUp.
        shows(ProfileActivity.class, "My Profile", "Name : Asha Patel", "Mobile No : 9000000001", "Student Id : 101",
                "Class Id : 5", "Branch Id : 1");
    }

    @Test
    public void contactUsShowsTheAddressAndTheMarker() {
        // A double comma in the address becomes a line break: "Ring Road,,Mobile No : 9000000100"
        // is shown on two lines.
        new SessionManager(context).createContactUsDetails("21.17", "72.83", "Ring Road,,Mobile No : 9000000100");
        ContactusActivity contact = open(ContactusActivity.class, null);
        assertEquals("Ring Road\nMobile No : 9000000100", ((TextView) contact.findViewById(R.id.txtaddress)).getText().toString());
        List<MarkerOptions> markers = ((MapFragment) contact.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
        // A tolerance of 1e-9 allows for rounding when the stored strings are parsed to doubles.
        assertEquals(21.17, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(72.83, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void webViewLoadsTheGivenPage() {
        WebviewActivity web = open(WebviewActivity.class, new Intent(context, WebviewActivity.class)
                .putExtra("URL", "http://panel.example/pages/about.aspx").putExtra("TITLE", "About Us"));
        assertEquals("About Us", web.getTitle().toString());
        assertEquals("http://panel.example/pages/about.aspx", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void photoIsFetchedAndShown() throws Exception {
        DetailsOfPhoto photo = open(DetailsOfPhoto.class, new Intent(context, DetailsOfPhoto.class)
                .putExtra("IMAGELINK", "http://panel.example/photos/topper1.png").putExtra("TITLE", "topper1.png"));
        assertEquals("topper1.png", photo.getTitle().toString());
        ImageView image = photo.findViewById(R.id.photo);
        // The image arrives asynchronously, so the loop sleeps and idles up to 100 × 50 ms, five
        // seconds, until a drawable is set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void videosOfTheClassOpenInTheWebView() {
        // Each video row shows its title, link and number as separate texts, joined with " | ".
        ListView list = shows(VideoActivity.class, "Videos",
                "Fractions made easy | http://panel.example/videos/fractions.aspx | 1",
                "Parts of speech | http://panel.example/videos/speech.aspx | 2");
        assertEquals("http://panel.example/videos/speech.aspx", tap(list, 1).getStringExtra("URL"));
    }

    @Test
    public void homeworkOfTheClass() {
        shows(HomeworkActivity.class, "Homework", "15-12-2026\nMathematics\nMr. Rao\nExercise 4.2, questions 1 to 10",
                "16-12-2026\nEnglish\nMs. Dsouza\nWrite a letter to a friend");
    }

    @Test
    public void holidaysShowOverTheDashboard() {
        MainActivity main = open(MainActivity.class, null);
        // The Holiday tile puts a fragment into content_frame over the dashboard instead of
        // starting a screen.
        ServiceJobsTest.click((GridView) main.findViewById(R.id.gridView1), "Holiday");
        idle();
        Fragment holidays = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(holidays instanceof FragmentHoliday);
        // The fragment's root view is the list itself.
        assertEquals(Arrays.asList("25-12-2026\nChristmas", "14-01-2027\nUttarayan"), rows((ListView) holidays.getView()));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        // The writes log can already hold lines from earlier tests, so the count taken before is
        // compared with the count after.
        long sent = AppTestSupport.serviceWrites().stream().filter(w -> w.contains("InsertFeedback")).count();
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        EditText text = feedback.findViewById(R.id.field1);
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        // An empty submission must add no InsertFeedback line.
        assertEquals(sent, AppTestSupport.serviceWrites().stream().filter(w -> w.contains("InsertFeedback")).count());

        text.setText("More sports, please!");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        List<String> writes = AppTestSupport.serviceWrites();
        assertEquals(sent + 1, writes.stream().filter(w -> w.contains("InsertFeedback")).count());
        String last = writes.get(writes.size() - 1);
        // The last write must carry the typed text and the session's student id, 101.
        assertTrue(last, last.contains("\"feedback\": \"More sports, please!\"") && last.contains("\"studid\": \"101\""));
    }

    @Test
    public void notificationsListEachDisplayedMessage() {
        NotificationActivity notifications = open(NotificationActivity.class, null);
        // Each message displayed, including the one registering the device produces, must add a
        // row in the order it arrived.
        CommonUtilities.displayMessage(context, "School closes early today");
        ServerUtilities.register(context, "9000000001", "local-1");
        idle();
        assertEquals(Arrays.asList("School closes early today", "This device is registered with the server"),
                rows((ListView) notifications.findViewById(R.id.listRows)));
    }
}
