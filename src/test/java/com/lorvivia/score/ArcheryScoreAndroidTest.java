/*
 * Tests the Android activity under Robolectric. Each test builds a fresh activity, and all of them
 * share the application's stored preferences. Work the activity posts to the UI thread runs only
 * when the main looper is idled. The desdeOtroHilo helper calls into the code from a separate
 * thread, as the render loop would, and then drains the UI thread. Text-box outcomes are collected
 * in respuestas, so one assertion can check their order.
 */
package com.lorvivia.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android host under Robolectric. libGDX's GL thread never starts here, so ArcheryScore.create
 * does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows=SombraAndroidGraphics.class, instrumentedPackages="com.badlogic.gdx.backends.android")
public class ArcheryScoreAndroidTest {
	/**
	 * Filled in the order answers arrive: the typed text for OK, or "canceled".
	 */
	private List<String> respuestas=new ArrayList<String>();

	@Before
	public void sinNativos(){
		// Runs before each activity is built, so libGDX skips loading its native libraries in the
		// JVM.
		GdxNativesLoader.disableNativesLoading=true;
	}

	private ArcheryScoreAndroid iniciar(){
		// setup() drives the activity through create, start and resume. Each call builds a new
		// activity.
		return Robolectric.buildActivity(ArcheryScoreAndroid.class).setup().get();
	}

	private static void esperarHiloUI(){
		// Dialogs the host posts through its handler show only after this runs the queued
		// main-looper tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the call on another thread, as the render thread would, then lets the UI thread work.
	 */
	private static void desdeOtroHilo(Runnable llamada) throws InterruptedException {
		Thread hilo=new Thread(llamada);
		hilo.start();
		// Joining first makes sure the call has posted its work before the UI thread is drained.
		hilo.join();
		esperarHiloUI();
	}

	private Input.TextInputListener listener(){
		return new Input.TextInputListener(){
			public void input(String texto){
				respuestas.add(texto);
			}
			public void canceled(){
				respuestas.add("canceled");
			}
		};
	}

	@Test
	public void elCuartoInicioPideVotarYOkAbreLaTienda(){
		SharedPreferences preferencias=RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
		// Starting from 2, the first launch only raises the counter to 3. The second launch shows
		// the rating dialog, and the counter ends at 4.
		preferencias.edit().putInt("cantidadInicio", 2).commit();
		iniciar();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, preferencias.getInt("cantidadInicio", 0));
		ArcheryScoreAndroid actividad=iniciar();
		AlertDialog dialogo=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please", shadowOf(dialogo).getTitle());
		// The negative button must not start any activity.
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperarHiloUI();
		assertNull(shadowOf(actividad).getNextStartedActivity());
		// The positive button opens a view intent on the app's store page.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperarHiloUI();
		Intent tienda=shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=com.mage.archeryscore", tienda.getDataString());
		assertEquals(4, preferencias.getInt("cantidadInicio", 0));
	}

	@Test
	public void atrasSeConsumeSoloSiArcheryScoreLoManeja(){
		final ArcheryScoreAndroid actividad=iniciar();
		final boolean[] maneja={true};
		// The activity asks the static programa whether Back was handled, so this subclass answers
		// with the flag.
		ArcheryScoreAndroid.programa=new ArcheryScore(actividad){
			public boolean BackButtonPressed(){
				return maneja[0];
			}
		};
		KeyEvent atras=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(actividad.onKeyDown(KeyEvent.KEYCODE_BACK, atras));
		// When Back is handled, the key is consumed and not tracked. When it is not, the event
		// falls through to Activity's own handling, which starts tracking the Back key.
		assertEquals(0, atras.getFlags()&KeyEvent.FLAG_START_TRACKING);
		maneja[0]=false;
		actividad.onKeyDown(KeyEvent.KEYCODE_BACK, atras);
		assertEquals(KeyEvent.FLAG_START_TRACKING, atras.getFlags()&KeyEvent.FLAG_START_TRACKING);
	}

	@Test
	public void avisoDesdeElHiloDeDibujoSeMuestraEnElDeLaInterfaz() throws Exception {
		iniciar();
		// create never runs here, so programa has to be linked by hand for mostrarAviso to find
		// the Android host.
		GlobalInfo.programa=ArcheryScoreAndroid.programa;
		desdeOtroHilo(new Runnable(){
			public void run(){
				// The call comes from a non-UI thread, so the host must hand the dialog to the UI
				// thread.
				GlobalInfo.mostrarAviso("Warning", "Archer's name already exists");
			}
		});
		AlertDialog dialogo=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		assertEquals("Warning", shadowOf(dialogo).getTitle());
		assertEquals("Archer's name already exists", shadowOf(dialogo).getMessage());
	}

	@Test
	public void areaDeTextoDevuelveElTextoOElCancelar() throws Exception {
		iniciar();
		GlobalInfo.programa=ArcheryScoreAndroid.programa;
		desdeOtroHilo(new Runnable(){
			public void run(){
				GlobalInfo.mostrarAreaDeTexto("Add Note", "Date: 2026/12/17 10:00 in R1 E1", "old", listener());
			}
		});
		AlertDialog dialogo=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Note", shadowOf(dialogo).getTitle());
		assertEquals("Date: 2026/12/17 10:00 in R1 E1", shadowOf(dialogo).getMessage());
		// The host shows the initial text in an EditText set as the dialog's view.
		EditText texto=(EditText)shadowOf(dialogo).getView();
		assertEquals("old", texto.getText().toString());
		texto.setText("Windy");
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		desdeOtroHilo(new Runnable(){
			public void run(){
				// The handler is called directly, with an empty message, to check the cancel path.
				ArcheryScoreAndroid.programa.android.mostrarAreaDeTextoHandler("Add Note", "", "", listener());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperarHiloUI();
		// Both outcomes reach the same listener, in the order they happened.
		assertEquals("[Windy, canceled]", respuestas.toString());
	}

	@Test
	public void enviarCorreoAdjuntaElCsv(){
		ArcheryScoreAndroid actividad=iniciar();
		// The attachment name becomes a ".csv" file in the export folder on the SD card, and that
		// file is sent as the stream extra.
		actividad.enviarEmail("ana@club.org", "Archery Score Event", "Sent from Archery Score by Mage", "Ana Indoor");
		Intent correo=shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertArrayEquals(new String[]{"ana@club.org"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Archery Score Event", correo.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sent from Archery Score by Mage", correo.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/Archery Score Export/Ana Indoor.csv"), correo.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void publicidadArrancaAlSalirYAlEncender(){
		ArcheryScoreAndroid actividad=iniciar();
		ShadowLog.clear();
		// Starting push logs one load request under the first ad tag.
		actividad.iniciarPush();
		esperarHiloUI();
		assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
		assertEquals("loadNotification LEADBOLT_SECTION_ID_1", ShadowLog.getLogsForTag("AdController").get(0).msg);
		// The boot-completed broadcast reaches a registered receiver, which adds two more entries
		// under that tag and one under the second tag.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		esperarHiloUI();
		assertEquals(3, ShadowLog.getLogsForTag("AdController").size());
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
	}
}
