/*
 * Starts with an empty list and adds one row for each DISPLAY_MESSAGE_ACTION broadcast received
 * while the activity exists; nothing is stored, so messages shown earlier are gone when the screen
 * is opened again.
 */
package com.lorvano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;

/** Lists each message that CommonUtilities.displayMessage sends while the screen is open. */
public class NotificationActivity extends ListScreenActivity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put(CommonUtilities.EXTRA_MESSAGE, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
            rows.add(row);
            // Each message rebuilds the adapter from all rows; a message that comes before the
            // base loader finishes is not lost, since onPostExecute builds from the same rows.
            list.setAdapter(createAdapter());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so messages keep arriving while the
        // screen is stopped but not yet destroyed.
        registerReceiver(receiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String screenTitle() {
        return "Notifications";
    }

    @Override
    protected void loadRows() {
    }
}
