/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.lorvano.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectivity {

		public static boolean isOnline(Context context) {
			 ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			        NetworkInfo netinfo = cm.getActiveNetworkInfo();
			        // getActiveNetworkInfo returns null when no network is active, and that case
			        // counts as offline.
			        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
			                return true;
			        }
			        return false;

			    }
		
}
