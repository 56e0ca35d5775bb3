/*
 * Guards behaviour that once went wrong. Repeated syncs must keep all 22 inner menu rows and must
 * not duplicate attendance rows. DashBoardActivity's grid must list its menu and answer a tap with
 * a toast. A download must write the stub's file byte for byte into Lorvano under external
 * storage, and a link the stub no longer serves must be reported as failed.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static com.lorvano.AppTestSupport.logIn;
import static com.lorvano.AppTestSupport.rows;
import static com.lorvano.AppTestSupport.runTasksInline;
import static com.lorvano.ServiceJobsTest.count;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;
import android.widget.GridView;

import com.lorvano.database.dbhandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Faults that a run once showed, kept from coming back: the sync's attendance rows,
 * DashBoardActivity's grid, where a download is saved and what a failed one says.
 */
@RunWith(RobolectricTestRunner.class)
public class RegressionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        runTasksInline();
    }

    @Test
    public void syncKeepsTheMenuAndHoldsEachAttendanceRowOnce() {
        logIn(context, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Two refreshes run in a row. If each sync appended the stub's two attendance rows, the
        // count would be 4 instead of 2.
        main.onRefresh();
        idle();
        main.onRefresh();
        idle();
        assertEquals(22, count("MenuMst", "MenuType='inner'"));
        assertEquals(2, count("studattendence", null));
    }

    @Test
    public void dashBoardActivityShowsItsClientsMenu() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        idle();
        GridView grid = dashboard.findViewById(R.id.list);
        assertEquals(Arrays.asList("Student Profile", "Attendance", "Result"), rows(grid));
        // Position 2 is the third row, "Result", and its id is passed as 2.
        grid.performItemClick(null, 2, 2);
        assertEquals("Screen type Native", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWritesTheFileIntoTheAppsFolder() throws Exception {
        logIn(context, "1");
        FilesInDownloadsActivity downloads = Robolectric.buildActivity(FilesInDownloadsActivity.class).setup().get();
        idle();
        GridView grid = downloads.findViewById(R.id.gridViewDocuments);
        // A row view for position 0 is built from the adapter, and its download button is clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgdownload).performClick();
        idle();
        // The expected file is Lorvano/ under external storage, with the name taken from the link.
        File saved = new File(Environment.getExternalStorageDirectory(), "Lorvano/syllabus.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/service/files/downloads/syllabus.pdf")),
                Files.readAllBytes(saved.toPath()));

        // a file the server no longer has is reported as not downloaded
        new dbhandler(context).getWritableDatabase().execSQL("UPDATE downloads SET Link = ? WHERE id = 1",
                new Object[]{"http://panel.example/downloads/removed.pdf"});
        // A fresh row view is taken again now that the database holds the changed link for row id
        // 1.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgdownload).performClick();
        idle();
        assertEquals("Download Failed!", ShadowToast.getTextOfLatestToast());
    }
}
