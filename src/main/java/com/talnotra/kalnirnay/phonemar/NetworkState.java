/*
 * Tells the screens whether a network is connected, so that they load the advert from its URL
 * or fall back to the bundled page.
 */
package com.talnotra.kalnirnay.phonemar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

	/* Returns 1 when a network is connected, else 0. */
	public static int checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}
}
