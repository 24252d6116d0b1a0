/*
 * Tests an archer's event menu from end to end. An event is started from the first shooting type,
 * scored with tirarSerie and left with key 131. The tests then check Usuario.blancosGuardados, the
 * XML and CSV files written to external storage, and the Blanco read through private fields. Each
 * row of blancosGuardados is a string array: index 0 names the saved XML file, 2 holds the total
 * and 3 holds the type name, with the newest event at index 0.
 */
package com.lorvivia.score;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

/**
 * An archer's event menu with one archer loaded: New Event at y 585, Continue 525, Load Event
 * 465, Delete Event 405, Export and Send 345, Add Note 285; its lists start at y 523.
 */
public class UsuarioTest {
	private Arnes a;

	@Before
	public void iniciar(){
		Arnes.limpiar();
		a=Arnes.conArqueros("Ana");
	}

	/**
	 * New Event, then the first row of the type list.
	 */
	private void nuevoEvento(){
		a.boton(585);
		a.boton(523);
	}

	private Blanco blanco(){
		return Arnes.campo(a.usuario(), "blanco");
	}

	private String leer(String archivo){
		return Gdx.files.external(archivo).readString();
	}

	/**
	 * The type name uses a quote, an ampersand and angle brackets, and the note adds an accented
	 * letter, so reloading proves that both survive the XML file. One series totals 29, which is
	 * 10+10+9 as the CSV row shows.
	 */
	@Test
	public void eventoSeGuardaAlSalirDelBlancoYVuelveConSusNotas() throws Exception {
		GlobalInfo.tipoTiradas.get(0).nombre="Indoor \"A&B\" <18>";
		nuevoEvento();
		a.tirarSerie();
		a.tecla(131);
		Usuario usuario=a.usuario();
		assertEquals(Usuario.enumEstado.menu, usuario.estado);
		assertEquals("29", usuario.blancosGuardados.get(0)[2]);
		assertEquals("Indoor \"A&B\" <18>", usuario.blancosGuardados.get(0)[3]);
		assertTrue(leer("Archery Score Data/"+usuario.blancosGuardados.get(0)[0]+".xml").contains("<Valor>9</Valor>"));
		a.respuestas.add("Windy & <cold> \u00e9");
		a.boton(285);
		Thread.sleep(1100);
		nuevoEvento();
		a.tecla(131);
		assertEquals(2, usuario.blancosGuardados.size);
		assertEquals("0", usuario.blancosGuardados.get(0)[2]);
		// The first Load Event row reopens the scored event, not the empty one now at index 0.
		a.boton(465);
		a.boton(463);
		assertEquals(Usuario.enumEstado.blanco, usuario.estado);
		assertEquals(29, blanco().totalPuntos());
		Array<String[]> notas=Arnes.campo(blanco(), "notas");
		assertEquals("Windy & <cold> \u00e9", notas.get(0)[1]);
		assertEquals("Indoor \"A&B\" <18>", ((ConfiguracionBlanco)Arnes.campo(blanco(), "configuracionBlanco")).nombre);
		// Each 131 leaves one level: the event, then the archer's menu, then the archer for the
		// main menu.
		a.tecla(131);
		a.tecla(131);
		assertEquals(Usuario.enumEstado.menu, usuario.estado);
		assertEquals(MenuBlanco.enumMenuBlancoEstado.principal, ((MenuBlanco)Arnes.campo(usuario, "menuBlanco")).estado);
		a.tecla(131);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.principal, ((MenuPrincipal)Arnes.campo(a.programa, "menu")).estado);
	}

	/**
	 * The second note is 20 short words plus one run too long for a line. The stored text is split
	 * into #BR/# lines, each at most 330 px wide in arial20. Removing the markers and spaces gives
	 * back the input, so the long run is broken across lines and nothing is cut. The title stamps
	 * the date with R1 E1, and the newer note sits at index 0.
	 */
	@Test
	public void notaSeAjustaA330PxYLaMasNuevaVaPrimero(){
		nuevoEvento();
		a.tirarSerie();
		a.tecla(131);
		a.respuestas.add("First");
		a.boton(285);
		String larga="";
		for (int i=0; i<20; i++)
			larga+="arrow"+i+" ";
		a.respuestas.add(larga+"supercalifragilisticexpialidociousandmuchlongerthanoneline");
		a.boton(285);
		assertTrue(a.titulos.get(0), a.titulos.get(0).matches("Add Note\nDate: \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d in R1 E1"));
		Array<String[]> notas=Arnes.campo(blanco(), "notas");
		assertEquals("First", notas.get(1)[1]);
		String[] lineas=notas.get(0)[1].split("#BR/#");
		assertTrue(lineas.length>3);
		for (String linea : lineas)
			assertTrue(linea, GlobalInfo.arial20.getBounds(linea).width<=330);
		assertEquals((larga+"supercalifragilisticexpialidociousandmuchlongerthanoneline").replace(" ", ""), notas.get(0)[1].replace("#BR/#", "").replace(" ", ""));
		assertTrue(leer("Archery Score Data/"+a.usuario().blancosGuardados.get(0)[0]+".xml").contains("<Texto>First</Texto>"));
	}

	/**
	 * A blank file name saves the file as archer, type and timestamp. The name Mi: archivo? loses
	 * its colon and question mark. The mail answer is stored on the archer and sent as
	 * address|subject|name.
	 */
	@Test
	public void exportarEscribeElCsvYEnviaElCorreo(){
		nuevoEvento();
		a.tirarSerie();
		a.tecla(131);
		a.boton(345);
		a.respuestas.add("  ");
		a.boton(585);
		a.boton(525);
		assertEquals("[Export: File was saved on your SD card in the \"Archery Score Export\" Directory]", a.avisos.toString());
		String[] archivos=Gdx.files.external("Archery Score Export").file().list();
		assertTrue(archivos[0], archivos[0].matches("Ana Indoor \\d{8} \\d{4}\\.csv"));
		assertTrue(leer("Archery Score Export/"+archivos[0]).contains("\n1,10,10,9\n"));
		a.boton(345);
		a.respuestas.add("Mi: archivo?");
		a.boton(585);
		a.respuestas.add("ana@club.org");
		a.boton(405);
		a.boton(345);
		assertEquals("[ana@club.org|Archery Score Event|Mi archivo]", a.correos.toString());
		assertTrue(Gdx.files.external("Archery Score Export/Mi archivo.csv").exists());
		assertEquals("ana@club.org", a.usuario().email);
		a.boton(345);
		a.tecla(131);
		MenuBlanco menu=Arnes.campo(a.usuario(), "menuBlanco");
		assertEquals(MenuBlanco.enumMenuBlancoEstado.principal, menu.estado);
		assertEquals("Cancel", Arnes.campo(Arnes.campo(menu, "botonCancelar"), "texto"));
	}

	/**
	 * pause writes the archers, the types and the open event. A fresh Arnes reads them back: the
	 * second round keeps distance 30, and Continue at y 120 reopens the 29-point event with the
	 * stored email.
	 */
	@Test
	public void pausaGuardaTodoYContinuarReabreElUltimoEvento(){
		nuevoEvento();
		a.tirarSerie();
		a.usuario().email="ana@club.org";
		a.programa.pause();
		a=new Arnes(true);
		a.cuadros(2);
		assertEquals("[Ana]", GlobalInfo.usuariosGuardados.toString());
		assertEquals("[Ana]", GlobalInfo.ultimosUsuarios.toString());
		assertEquals(30, GlobalInfo.tipoTiradas.get(0).rondas.get(1).distancia);
		a.boton(120);
		Usuario usuario=a.usuario();
		assertEquals(Usuario.enumEstado.blanco, usuario.estado);
		assertEquals(29, blanco().totalPuntos());
		assertEquals("ana@club.org", usuario.email);
	}

	/**
	 * The middle of three events is scored, reopened and left. Cancel in Delete keeps all 3.
	 * Deleting the first row still leaves the reopened event taking a note, so the totals read 29
	 * then 0. Deleting again leaves 1. After salir and a restart, only the empty event remains and
	 * ultimoBlanco is -1, so the deleted event was not written again.
	 */
	@Test
	public void borrarEventosSigueAlAbiertoYNoLoGuardaDeNuevo() throws Exception {
		nuevoEvento();
		a.tecla(131);
		Thread.sleep(1100);
		nuevoEvento();
		a.tirarSerie();
		a.tecla(131);
		Thread.sleep(1100);
		nuevoEvento();
		a.tecla(131);
		a.boton(465);
		a.boton(463);
		a.tecla(131);
		a.tecla(131);
		a.boton(405);
		a.boton(523);
		a.boton(10);
		Usuario usuario=a.usuario();
		assertEquals(3, usuario.blancosGuardados.size);
		a.boton(405);
		a.boton(523);
		a.boton(70);
		a.respuestas.add("Wind");
		a.boton(285);
		assertEquals("29 0", usuario.blancosGuardados.get(0)[2]+" "+usuario.blancosGuardados.get(1)[2]);
		a.boton(405);
		a.boton(523);
		a.boton(70);
		assertEquals(1, usuario.blancosGuardados.size);
		a.salir();
		assertEquals(1, a.push);
		a=new Arnes(true);
		a.boton(120);
		assertEquals(1, a.usuario().blancosGuardados.size);
		assertEquals("0", a.usuario().blancosGuardados.get(0)[2]);
		assertEquals(-1, a.usuario().ultimoBlanco);
	}

	/**
	 * Taps at x 455 and x 25 on y 615 move to the next and previous archer and stop at the ends.
	 * After switching back, Ana has no event loaded, while returning to Beto reopens the event
	 * started for him.
	 */
	@Test
	public void variosArquerosCambianConLaBarra(){
		a.salir();
		Arnes.limpiar();
		a=Arnes.conArqueros("Ana", "Beto");
		a.tocar(455, 615);
		assertEquals("Beto", a.usuario().getNombre());
		a.tocar(455, 615);
		assertEquals("Beto", a.usuario().getNombre());
		a.boton(520);
		a.boton(523);
		a.sostener(240, 370, 3);
		a.tocar(25, 615);
		assertEquals("Beto", a.usuario().getNombre());
		a.tocar(25, 615);
		assertEquals("Ana", a.usuario().getNombre());
		assertFalse(a.usuario().blancoCargado);
		a.tocar(455, 615);
		assertEquals(Usuario.enumEstado.blanco, a.usuario().estado);
	}
}
