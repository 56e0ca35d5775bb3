/*
 * Resolves the app's launcher activity and starts it. While the started screen is finishing, it
 * keeps starting whatever screen that one started, so redirects are followed to the first screen
 * that stays open. It then prints that screen's title and the visible texts of its view tree,
 * showing list rows in brackets, followed by the latest toast if there is one.
 */
package com.lorvano;

import static com.lorvano.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): opens the app's launcher as a user tapping its icon would,
 * follows the screens it hands on to, and prints the texts the last one shows. Not part of the
 * suite: surefire's default includes skip this name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void openTheApp() throws Exception {
        // Tasks complete inline, so each screen's loading is done by the time idle() returns.
        AppTestSupport.runTasksInline();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = null;
        // The loop goes on while a next intent exists and the last screen is finishing. For
        // example, a screen that starts another and finishes leads to one more round. A screen
        // that stays open ends the loop even if it started something.
        while (intent != null && (activity == null || activity.isFinishing())) {
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            idle();
            intent = shadowOf(activity).getNextStartedActivity();
            name = intent == null ? null : intent.getComponent().getClassName();
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This test comes before the ViewGroup branch because an AdapterView is also a ViewGroup.
        // Its rows are printed from the adapter rather than from its child views.
        if (view instanceof AdapterView) {
            for (String row : AppTestSupport.rows((AdapterView<?>) view)) {
                // The texts in a row are already joined with " | ". Newlines inside a text become
                // " / ", so each row prints on one line.
                System.out.println("[ " + row.replace("\n", " / ") + " ]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            for (String text : AppTestSupport.texts(view)) {
                System.out.println(text);
            }
        }
    }
}
