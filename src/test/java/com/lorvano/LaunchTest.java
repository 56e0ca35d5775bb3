/*
 * Checks startup without a session. MainActivity must hand over to StartActivity and finish, and
 * StartActivity must inflate its grid, its Login and English buttons, and its map fragment.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static com.lorvano.AppTestSupport.runTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Tasks run inline so their results are waiting for the main looper to deliver.
        runTasksInline();
    }

    @Test
    public void nobodyLoggedInIsSentToTheGuestScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pops the intent MainActivity started during setup.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestScreenInflatesWithGridButtonsAndMap() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets posted work run before the layout is checked.
        idle();
        assertNotNull((GridView) start.findViewById(R.id.gridView1));
        assertEquals("Login", ((Button) start.findViewById(R.id.btnlogin)).getText().toString());
        assertEquals("English", ((Button) start.findViewById(R.id.btnenglish)).getText().toString());
        assertTrue(start.getFragmentManager().findFragmentById(R.id.map) instanceof MapFragment);
    }
}
