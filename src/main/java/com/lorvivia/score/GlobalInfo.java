/*
 * Holds the static state every screen shares and moves the lasting settings to and from the libGDX
 * preferences store. Before cargarConfiguracion and cargarTiradas run, usuariosGuardados,
 * ultimosUsuarios and tipoTiradas must already exist, because loading only appends to them. Each
 * list is stored as a count under its key plus one entry per index, and guardarConfiguracion
 * writes both lists and every event type in that layout, then flushes. The two dialog helpers send
 * their call to the Android host when one is set, and otherwise use desktop dialogs.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.text.Normalizer;

import javax.swing.JOptionPane;

/**
 * State shared by every screen: the virtual screen, the drawing resources, the archers and event
 * types, and the settings that survive a restart.
 */
public class GlobalInfo {
	// Virtual screen: ancho is fitted to the screen width, alto is the desktop window's height.
	public static int ancho=480, alto=640, altoPantalla, desplazamientoX, desplazamientoY;
	public static float escala;

	public static SpriteBatch spriteBatch;
	public static TextureAtlas textureAtlas;
	public static TextureRegion texturaBotonesFlecha[];
	public static CreadorBlancos creadorBlancos;
	public static CreadorPuntos creadorPuntos;
	public static ArcheryScore programa;
	public static Mouse mouse=new Mouse();
	public static BitmapFont arial24, arial18Bold, arial20, tahoma28;

	public static Array<String> usuariosGuardados, ultimosUsuarios;
	public static Array<ConfiguracionBlanco> tipoTiradas;

	/**
	 * The settings file shared with each archer's data.
	 */
	public static Preferences preferencias(){
		return Gdx.app.getPreferences("Archery Score");
	}

	public static void cargarConfiguracion(){
		// Entries are appended and the list is never cleared, so calling this twice loads every
		// name twice.
		cargarLista(usuariosGuardados, "usuariosGuardados");
		cargarLista(ultimosUsuarios, "ultimosUsuarios");
	}

	/**
	 * Each type keeps its rounds as "flechas,series,distancia,zonas" separated by ";".
	 */
	public static void cargarTiradas(){
		Preferences preferencias=preferencias();
		// The count is 0 when the key is missing, as on a first run, so nothing is loaded.
		for (int i=0; i<preferencias.getInteger("tipoTiradas", 0); i++){
			// For example, "3,3,18,10;3,3,30,10" splits into two rounds, and that length becomes
			// the type's round count.
			String[] rondas=preferencias.getString("tipoTirada"+i+".rondas").split(";");
			ConfiguracionBlanco configuracion=new ConfiguracionBlanco(preferencias.getString("tipoTirada"+i+".nombre"), rondas.length, preferencias.getBoolean("tipoTirada"+i+".compuesto"), preferencias.getBoolean("tipoTirada"+i+".mosca"));
			for (int r=0; r<rondas.length; r++){
				String[] valores=rondas[r].split(",");
				// The field order must match the one guardarConfiguracion writes: arrows, ends,
				// distance, zones.
				configuracion.guardarRonda(Integer.parseInt(valores[0]), Integer.parseInt(valores[1]), Integer.parseInt(valores[2]), Integer.parseInt(valores[3]));
			}
			tipoTiradas.add(configuracion);
		}
	}

	public static void guardarConfiguracion(){
		Preferences preferencias=preferencias();
		guardarLista(preferencias, usuariosGuardados, "usuariosGuardados");
		guardarLista(preferencias, ultimosUsuarios, "ultimosUsuarios");
		// Only indices below this count are read back. Keys with higher indices left by an
		// earlier, longer save stay in the store unused.
		preferencias.putInteger("tipoTiradas", tipoTiradas.size);
		for (int i=0; i<tipoTiradas.size; i++){
			ConfiguracionBlanco configuracion=tipoTiradas.get(i);
			String rondas="";
			for (int r=0; r<configuracion.cantidadRondas; r++){
				ConfiguracionRonda ronda=configuracion.rondas.get(r);
				// The ";" goes only before the second and later rounds, so rounds (3,3,18) and
				// (3,3,30), each with 10 zones, give "3,3,18,10;3,3,30,10".
				rondas+=(r>0?";":"")+ronda.cantidadFlechas+","+ronda.cantidadSeries+","+ronda.distancia+","+ronda.zonas;
			}
			preferencias.putString("tipoTirada"+i+".nombre", configuracion.nombre);
			preferencias.putBoolean("tipoTirada"+i+".compuesto", configuracion.compuesto);
			preferencias.putBoolean("tipoTirada"+i+".mosca", configuracion.mosca);
			preferencias.putString("tipoTirada"+i+".rondas", rondas);
		}
		// libGDX preferences persist the puts only on flush, so without this nothing would survive
		// a restart.
		preferencias.flush();
	}

	private static void cargarLista(Array<String> lista, String clave){
		Preferences preferencias=preferencias();
		for (int i=0; i<preferencias.getInteger(clave, 0); i++)
			lista.add(preferencias.getString(clave+i));
	}

	private static void guardarLista(Preferences preferencias, Array<String> lista, String clave){
		// The count goes in first under the bare key, and each name goes under the key with its
		// index appended, such as "ultimosUsuarios0".
		preferencias.putInteger(clave, lista.size);
		for (int i=0; i<lista.size; i++)
			preferencias.putString(clave+i, lista.get(i));
	}

	/**
	 * There are no font files: each font is libGDX's bundled Arial 15 scaled to its size.
	 */
	public static void cargarFuentes(){
		arial24=crearFuente(24);
		arial18Bold=crearFuente(18);
		arial20=crearFuente(20);
		tahoma28=crearFuente(28);
	}

	private static BitmapFont crearFuente(int tamano){
		BitmapFont fuente=new BitmapFont();
		// The scale is relative to the 15 px bundled face: 24 gives 1.6.
		fuente.setScale(tamano/15f);
		return fuente;
	}

	public static void mostrarAviso(final String titulo, final String texto){
		// A non-null android means an Android host is present, and the message goes to it.
		if (programa.android!=null)
			programa.android.mostrarAvisoHandler(titulo, texto);
		else
			new Thread(){
				public void run(){
					// showMessageDialog blocks until the dialog is closed, so it runs on its own
					// thread and the render loop keeps going.
					JOptionPane.showMessageDialog(null, texto, titulo, JOptionPane.INFORMATION_MESSAGE);
				}
			}.start();
	}

	public static void mostrarAreaDeTexto(String titulo, String mensaje, String texto, Input.TextInputListener listener){
		if (programa.android!=null)
			programa.android.mostrarAreaDeTextoHandler(titulo, mensaje, texto, listener);
		else
			Gdx.input.getTextInput(listener, titulo+"\n"+mensaje, texto);
	}

	/**
	 * Makes a name safe inside a file name: accented letters become plain ones.
	 */
	public static String reemplazarLetras(String nombre){
		// NFD splits an accented letter into its base letter plus a combining mark, and \p{M}
		// removes the marks, so "café" becomes "cafe".
		return Normalizer.normalize(nombre, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
