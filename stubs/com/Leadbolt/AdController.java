package com.Leadbolt;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Leadbolt ad service, which is not rebuilt here: it only logs the notification
 * it was asked to load.
 */
public class AdController {
	private final String seccion;

	public AdController(Context context, String seccion) {
		this.seccion = seccion;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification " + seccion);
	}
}
