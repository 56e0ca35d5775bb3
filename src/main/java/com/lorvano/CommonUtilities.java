package com.lorvano;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push registration. All members are package-private, so only
 * classes in com.lorvano can reach them.
 */
public final class CommonUtilities {

    // give your server registration url here
    static final String SERVER_URL = "http://service.example/serviceP.asmx/UpdateRegIdForNotifications";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Lorvano GCM";

    static final String DISPLAY_MESSAGE_ACTION = "com.lorvano.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read the text from EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        // Two more broadcasts, carrying no extras, go out after every message.
        Intent gtalkHB = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
        context.sendBroadcast(gtalkHB);
        Intent mcsHB = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
        context.sendBroadcast(mcsHB);
    }
}
