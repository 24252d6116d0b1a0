package com.airpush.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad service, which is not rebuilt here: it only logs that it was started.
 */
public class Airpush {
	public Airpush(Context context, String aplicacion, String clave) {
		Log.i("Airpush", "start " + aplicacion);
	}
}
