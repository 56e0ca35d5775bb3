/*
 * Sends the device's push registration id, with the mobile number, to SERVER_URL and reports the
 * outcome through displayMessage; only a non-empty answer marks the device as registered on the
 * server.
 */
package com.lorvano;

import static com.lorvano.CommonUtilities.SERVER_URL;
import static com.lorvano.CommonUtilities.displayMessage;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.ServiceHandler;

/** Hands the device's push registration id to the school's server. */
public final class ServerUtilities {

    /**
     * Only static methods; no instances are made.
     */
    private ServerUtilities() {
    }

    public static void register(Context context, String mobileno, String regId) {
        String url = SERVER_URL + "?type=regid&mobile=" + mobileno + "&regid=" + regId + "&clientid=" + AllKeys.CLIENT_ID;
        // The request runs on the caller's thread; this method starts no background task of its
        // own.
        String response = new ServiceHandler().makeServiceCall(url, 1);
        // Any non-empty answer counts as success; an empty one leaves the registered-on-server
        // flag as it was.
        if (response.equals("")) {
            displayMessage(context, "Could not register this device with the server");
        } else {
            GCMRegistrar.setRegisteredOnServer(context, true);
            displayMessage(context, "This device is registered with the server");
        }
    }
}
