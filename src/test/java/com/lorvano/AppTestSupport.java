package com.lorvano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared steps of the tests; the app reaches the stub service through the JVM's proxy setting. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** AsyncTasks run where they are started; their results arrive when the main looper idles. */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in the stub service's student 101 (class 5, branch 1), as the login screen does. */
    static void logIn(Context context, String verificationStatus) {
        new SessionManager(context).createLoginSession("101", "Asha Patel", "5", "1", "9000000001", verificationStatus);
    }

    /** The texts each row of the list shows, one string a row. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" | ", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** The texts, other than empty ones, of the view and all views inside it, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The lines the stub service has recorded for its write methods. */
    static List<String> serviceWrites() throws IOException {
        Path log = Paths.get(System.getProperty("stub.service.writes"));
        return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }
}
