/*
 * Drives the app's screens under Robolectric and checks what their grids show, which rows reach
 * the local SQLite tables, and which intents or toasts follow a tap. setUp calls runTasksInline
 * before every test, and each test calls idle() after building an activity so that posted work
 * finishes before anything is asserted. count() and click() are shared helpers: the first counts
 * stored rows, the second taps a grid title and returns the activity it started. Guest-screen
 * tests run without logIn; the dashboard, sync and downloads tests call logIn with "1" first.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static com.lorvano.AppTestSupport.logIn;
import static com.lorvano.AppTestSupport.rows;
import static com.lorvano.AppTestSupport.runTasksInline;
import static com.lorvano.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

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

/** The app's jobs that read the school's web service, run against the replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Expected English rows of the guest grid; assertEquals compares lists, so order and length
     * must both match.
     */
    private static final List<String> GUEST_MENU = Arrays.asList("About Us", "Stars of MJ", "Contact", "Login");

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        runTasksInline();
    }

    /**
     * Opens a new dbhandler on every call; a null where counts every row of the table.
     */
    static long count(String table, String where) {
        SQLiteDatabase sd = new dbhandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(sd, table, where);
    }

    static Intent click(GridView grid, String title) {
        int position = rows(grid).indexOf(title);
        // The failure message includes the grid's current rows, so a missing title shows what was
        // actually listed.
        assertTrue(title + " in " + rows(grid), position >= 0);
        // The position is passed as both position and id, and the clicked view is null.
        grid.performItemClick(null, position, position);
        // Read from the application's shadow; it is null if the tap started no activity, as in the
        // toast test, which ignores the result.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guestScreenLoadsOuterMenuContactAndLanguages() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        GridView grid = start.findViewById(R.id.gridView1);
        assertEquals(GUEST_MENU, rows(grid));
        // One load of the guest screen stores 4 outer menu rows and fills the session's location
        // and address keys; "lattitude" is spelled as the session stores it.
        assertEquals(4, count("MenuMst", "MenuType='outer'"));
        assertEquals("21.1702", new SessionManager(context).getUserDetails().get("lattitude"));
        assertTrue(new SessionManager(context).getUserDetails().get("address").startsWith("Lorvano School, Ring Road"));

        // The language buttons relabel the same grid in place; pressing English again must restore
        // the full guest list.
        start.findViewById(R.id.btngujarati).performClick();
        assertEquals("અમારા વિશે", rows(grid).get(0));
        start.findViewById(R.id.btnhindi).performClick();
        assertEquals("हमारे बारे में", rows(grid).get(0));
        start.findViewById(R.id.btnenglish).performClick();
        assertEquals(GUEST_MENU, rows(grid));
    }

    @Test
    public void guestScreenOfflineShowsSnackbarAndCachedMenu() {
        // This first launch runs while the network is up, so the outer menu gets stored before
        // connectivity is removed.
        Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the second launch takes the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertTrue(texts(start.getWindow().getDecorView()).containsAll(Arrays.asList("No internet connection", "RETRY")));
        // Offline, the grid still shows the guest menu that the first launch stored.
        assertEquals(GUEST_MENU, rows((GridView) start.findViewById(R.id.gridView1)));
    }

    @Test
    public void dashboardLoadsInnerMenuAndOpensWebTilesWithIdsFilledIn() {
        logIn(context, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = main.findViewById(R.id.gridView1);
        // The 22 grid rows match the 22 inner MenuMst rows stored by the load.
        assertEquals(22, rows(grid).size());
        assertEquals(22, count("MenuMst", "MenuType='inner'"));

        Intent web = click(grid, "Events");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The tile's URL carries the logged-in ids as query parameters: clientid 52, studid 101,
        // branch 1, classid 5.
        assertEquals("http://panel.example/pages/events.aspx?clientid=52&studid=101&branch=1&classid=5", web.getStringExtra("URL"));
        assertEquals("Events", web.getStringExtra("TITLE"));
    }

    @Test
    public void dashboardReadsStoredMenuAndToastsAnUnknownScreenType() {
        logIn(context, "1");
        ContentValues row = new ContentValues();
        row.put("MID", "90");
        row.put("ModuleName", "Attendance");
        row.put("MenuType", "inner");
        row.put("ScreenType", "popup");
        row.put("WebFile", "");
        row.put("IconPath", "");
        // The row is inserted before the activity starts, with the unrecognised screen type
        // "popup" and empty WebFile and IconPath.
        new dbhandler(context).getWritableDatabase().insert("MenuMst", null, row);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = main.findViewById(R.id.gridView1);
        // Only the inserted row is listed, so the stored menu is shown and nothing is added to it.
        assertEquals(Arrays.asList("Attendance"), rows(grid));
        click(grid, "Attendance");
        assertEquals("Screen type not specified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncFillsEveryTableWithTheStudentsRowsAndRecordsTheLoginTime() throws Exception {
        logIn(context, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // onRefresh starts the sync, and the second idle() lets it complete.
        main.onRefresh();
        idle();

        // Expected row counts per table after one sync, as table name and count pairs.
        String[][] expected = {{"studattendence", "2"}, {"downloads", "2"}, {"noticeboard", "2"}, {"remarkmst", "2"},
                {"ParentingLink", "2"}, {"busmst", "1"}, {"time_tb_mst", "2"}, {"submaster", "3"}, {"testmaster", "2"},
                {"testdetail", "2"}, {"leaves", "2"}, {"GyanCapsule", "1"}, {"testsolution", "2"}, {"TopperMst", "2"},
                {"MenuMst", "22"}};
        for (String[] table : expected) {
            // The table name is the assertion message, so a failure names the table.
            assertEquals(table[0], Long.parseLong(table[1]), count(table[0], null));
        }
        // Every testdetail row belongs to student 101.
        assertEquals(0, count("testdetail", "StudId <> '101'"));
        assertEquals(1, count("busmst", "BusName = 'Route 1 Adajan'"));
        // Matched as substrings of the recorded service writes, so the spacing in the JSON text
        // must match exactly.
        assertTrue(AppTestSupport.serviceWrites().stream().anyMatch(
                w -> w.contains("\"method\": \"InsertAppAccessTime\"") && w.contains("\"empid\": \"101\"")));
    }

    @Test
    public void downloadsListTheClassFilesAndViewOpensPhotoOrDocumentViewer() {
        logIn(context, "1");
        FilesInDownloadsActivity downloads = Robolectric.buildActivity(FilesInDownloadsActivity.class).setup().get();
        idle();
        GridView grid = downloads.findViewById(R.id.gridViewDocuments);
        assertEquals(Arrays.asList("Syllabus", "Sports Day Circular"), rows(grid));

        // Builds the view for the second entry, the png file, and taps its image; an image file
        // opens the photo screen.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgview).performClick();
        Intent photo = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DetailsOfPhoto.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://panel.example/downloads/sports-day.png", photo.getStringExtra("IMAGELINK"));

        // A fresh activity is built before checking the document case.
        downloads = Robolectric.buildActivity(FilesInDownloadsActivity.class).setup().get();
        idle();
        grid = downloads.findViewById(R.id.gridViewDocuments);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgview).performClick();
        Intent document = shadowOf(downloads).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), document.getComponent().getClassName());
        // Non-image files open in the web view, with the file's address, minus its scheme, placed
        // after url=.
        assertEquals("https://docs.google.com/viewer?url=panel.example/downloads/syllabus.pdf", document.getStringExtra("URL"));
    }

    @Test
    public void customizedListViewShowsItsClientsMenuAndToastsATap() {
        // Built without logIn; the grid lists three modules.
        CustomizedListView screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        idle();
        GridView grid = screen.findViewById(R.id.gridView1);
        assertEquals(Arrays.asList("Student Profile", "Attendance", "Result"), rows(grid));
        // Tapping position 1, Attendance, shows a toast naming its screen type instead of opening
        // a screen.
        grid.performItemClick(null, 1, 1);
        assertEquals("Screen type Webview", ShadowToast.getTextOfLatestToast());
    }
}
