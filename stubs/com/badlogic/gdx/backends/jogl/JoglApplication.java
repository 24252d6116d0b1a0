package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/**
 * Stand-in for libGDX's JOGL desktop backend, which libGDX 0.9.9 does not publish: it hands on to
 * the LWJGL backend with the same arguments.
 */
public class JoglApplication extends LwjglApplication {
	public JoglApplication(ApplicationListener listener, String titulo, int ancho, int alto, boolean usarGL20) {
		super(listener, titulo, ancho, alto, usarGL20);
	}
}
