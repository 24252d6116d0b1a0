package com.lorvivia.score;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's GL thread never starts under Robolectric, and AndroidGraphics.pause() and destroy()
 * wait for it without a timeout: here they return at once.
 */
@Implements(AndroidGraphics.class)
public class SombraAndroidGraphics {
	@Implementation
	protected void pause(){
	}

	@Implementation
	protected void destroy(){
	}
}
