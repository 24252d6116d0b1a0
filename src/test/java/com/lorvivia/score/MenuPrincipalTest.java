/*
 * Drives the main menu the way a user would, through taps at screen coordinates, key code 131 and
 * dialog answers queued in respuestas. Each test then reads the menu's private state and the
 * shared GlobalInfo lists to check what a screen did. Every test starts from the program iniciar
 * builds. Tests that need saved archers or shooting types put them into GlobalInfo before their
 * first tap.
 */
package com.lorvivia.score;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu and its settings screens, driven through ArcheryScore on the 480x640 desktop
 * screen: menu buttons are 350x50 at x 65, list rows start at y 580 and step 60 down, Ok sits at
 * y 70 and Cancel at y 10.
 */
public class MenuPrincipalTest {
	private Arnes a;

	/**
	 * Arnes.limpiar runs before the new Arnes is built, so lists left in GlobalInfo by an earlier
	 * test do not reach this one; inicioDeEscritorioMuestraMenuPrincipal calls salir to discard
	 * this program and builds its own with false.
	 */
	@Before
	public void iniciar(){
		Arnes.limpiar();
		a=new Arnes(true);
		a.cuadros(2);
	}

	/**
	 * Arnes.campo reads the private menu field and its estado, so assertions can see which screen
	 * is showing.
	 */
	private MenuPrincipal.enumMenuPrincipalEstado estado(){
		return ((MenuPrincipal)Arnes.campo(a.programa, "menu")).estado;
	}

	/**
	 * The new type starts with compuesto false, which editarTipoCambiaUnaCopia relies on, and
	 * guardarRonda gives it one saved round.
	 */
	private static ConfiguracionBlanco tipo(String nombre){
		ConfiguracionBlanco tipo=new ConfiguracionBlanco(nombre, 1, false, true);
		tipo.guardarRonda(3, 6, 18, 10);
		return tipo;
	}

	/**
	 * With no saved archers, y 180 opens the name prompt instead of a list (compare
	 * sinArquerosSeleccionarCreaYCargaElNuevo), and y 60 is the settings button.
	 */
	@Test
	public void inicioDeEscritorioMuestraMenuPrincipal(){
		a.salir();
		a=new Arnes(false);
		a.cuadros(2);
		assertNotNull(GlobalInfo.textureAtlas.findRegion("logo"));
		assertNotNull(GlobalInfo.arial24);
		assertNotNull(GlobalInfo.tahoma28);
		a.boton(180);
		assertEquals("Enter name", a.titulos.get(0));
		a.boton(60);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.configuracion, estado());
	}

	@Test
	public void atrasRecorreLasPantallas(){
		// Back on the main screen is not consumed. Each later key 131 steps back exactly one
		// screen, the reverse of the settings, y 400 and y 340 path.
		assertFalse(a.programa.BackButtonPressed());
		a.boton(60);
		a.boton(400);
		a.boton(340);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.editarRondas, estado());
		a.tecla(131);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.nuevaTirada, estado());
		a.tecla(131);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.configuracion, estado());
		a.tecla(131);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.principal, estado());
	}

	/**
	 * Three answers go to three presses of the first row. Punctuation is stripped from Ana!?. A
	 * name that is blank after stripping becomes Archer 2, numbered from the one name already
	 * saved. ANA is refused as a case-insensitive duplicate and gives a single warning.
	 */
	@Test
	public void nuevoArqueroLimpiaNombreYAvisaDuplicado(){
		a.boton(60);
		a.respuestas.add("Ana!?");
		a.boton(580);
		a.respuestas.add(" !! ");
		a.boton(580);
		a.respuestas.add("ANA");
		a.boton(580);
		assertEquals("[Ana, Archer 2]", GlobalInfo.usuariosGuardados.toString());
		assertEquals("[Warning: Archer's name already exists]", a.avisos.toString());
	}

	/**
	 * Rows toggle marks: y 580 and y 460 mark Ana and Cris, and Ok removes them from both lists,
	 * even though Cris was never recent. The second pass marks Beto and then cancels, so he stays.
	 */
	@Test
	public void borrarArquerosQuitaDeGuardadosYRecientes(){
		GlobalInfo.usuariosGuardados.addAll(new String[]{"Ana", "Beto", "Cris"});
		GlobalInfo.ultimosUsuarios.addAll(new String[]{"Ana", "Beto"});
		a.boton(60);
		a.boton(520);
		a.boton(580);
		a.boton(460);
		a.boton(70);
		assertEquals("[Beto]", GlobalInfo.usuariosGuardados.toString());
		assertEquals("[Beto]", GlobalInfo.ultimosUsuarios.toString());
		a.boton(520);
		a.boton(580);
		a.boton(10);
		assertEquals("[Beto]", GlobalInfo.usuariosGuardados.toString());
	}

	/**
	 * Rows are raised at x 390 and lowered at x 90, and presionar holds for the given number of
	 * frames. That is why the series count is only checked to be above 8.
	 */
	@Test
	public void nuevoTipoDeTiradaGuardaSusRondas(){
		a.boton(60);
		a.boton(400);
		a.respuestas.add("Indoor");
		a.boton(580);
		a.boton(520);
		a.boton(460);
		a.tocar(390, 425);
		a.boton(340);
		a.presionar(90, 425, 80);
		a.presionar(390, 485, 60);
		a.tocar(390, 605);
		a.tocar(90, 245);
		a.tocar(390, 365);
		a.boton(10);
		a.boton(70);
		ConfiguracionBlanco tipo=GlobalInfo.tipoTiradas.get(0);
		assertEquals("Indoor", tipo.nombre);
		assertTrue(tipo.compuesto);
		assertFalse(tipo.mosca);
		assertEquals(2, tipo.cantidadRondas);
		assertEquals(1, tipo.rondas.get(0).cantidadFlechas);
		assertTrue(tipo.rondas.get(0).cantidadSeries>8);
		assertEquals(10, tipo.rondas.get(0).zonas);
		assertEquals(9, tipo.rondas.get(1).zonas);
		assertEquals(19, tipo.rondas.get(1).distancia);
		a.boton(400);
		a.boton(10);
		assertEquals(1, GlobalInfo.tipoTiradas.size);
		a.boton(400);
		a.boton(70);
		// A new type accepted with no name answer queued is stored with a single space as its
		// name.
		assertEquals(" ", GlobalInfo.tipoTiradas.get(1).nombre);
	}

	/**
	 * Holding and then tapping decrease stops at 1 round. A 120-frame hold on increase stops at 6,
	 * and rondas is resized to match.
	 */
	@Test
	public void rondasQuedanEntreUnaYSeis(){
		a.boton(60);
		a.boton(400);
		a.presionar(90, 425, 60);
		a.tocar(90, 425);
		ConfiguracionBlanco tipo=Arnes.campo(Arnes.campo(a.programa, "menu"), "configuracionBlanco");
		assertEquals(1, tipo.cantidadRondas);
		a.presionar(390, 425, 120);
		assertEquals(6, tipo.cantidadRondas);
		assertEquals(6, tipo.rondas.size);
	}

	/**
	 * Cancel leaves the very same object in the list. After Ok the list holds an edited copy,
	 * because the stored entry has compuesto true while the original is still false.
	 */
	@Test
	public void editarTipoCambiaUnaCopia(){
		ConfiguracionBlanco original=tipo("Indoor");
		GlobalInfo.tipoTiradas.add(original);
		a.boton(60);
		a.boton(340);
		a.boton(580);
		a.boton(520);
		a.boton(10);
		assertSame(original, GlobalInfo.tipoTiradas.get(0));
		assertFalse(original.compuesto);
		a.boton(340);
		a.boton(580);
		a.boton(520);
		a.boton(70);
		assertTrue(GlobalInfo.tipoTiradas.get(0).compuesto);
		assertEquals("Indoor", GlobalInfo.tipoTiradas.get(0).nombre);
		assertFalse(original.compuesto);
	}

	/**
	 * Marking rows 1 and 3 of A, B and C (y 580 and y 460) leaves only B after Ok.
	 */
	@Test
	public void borrarTiposQuitaLosMarcados(){
		GlobalInfo.tipoTiradas.addAll(new ConfiguracionBlanco[]{tipo("A"), tipo("B"), tipo("C")});
		a.boton(60);
		a.boton(280);
		a.boton(580);
		a.boton(460);
		a.boton(70);
		assertEquals(1, GlobalInfo.tipoTiradas.size);
		assertEquals("B", GlobalInfo.tipoTiradas.get(0).nombre);
	}

	@Test
	public void sinArquerosSeleccionarCreaYCargaElNuevo(){
		a.respuestas.add("Ana");
		a.boton(180);
		assertEquals("Ana", a.usuario().getNombre());
		assertEquals("[Ana]", GlobalInfo.ultimosUsuarios.toString());
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.usuarios, estado());
	}

	/**
	 * Archer 1 is recent, so its row starts active. Unmarking it and pressing Ok with nothing
	 * marked keeps the selection screen open. The 120 drag scrolls the list so that y 130 reaches
	 * Archer 9, and Ok makes it the only recent archer and loads it.
	 */
	@Test
	public void seleccionMarcaRecientesYSeDesplaza(){
		for (int i=0; i<10; i++)
			GlobalInfo.usuariosGuardados.add("Archer "+i);
		GlobalInfo.ultimosUsuarios.add("Archer 1");
		a.boton(180);
		Array<BotonSeleccion> filas=Arnes.campo(Arnes.campo(a.programa, "menu"), "botonesSeleccion");
		assertTrue(filas.get(1).getActivo());
		assertFalse(filas.get(0).getActivo());
		a.boton(520);
		a.boton(70);
		assertEquals(MenuPrincipal.enumMenuPrincipalEstado.seleccionarUsuarios, estado());
		a.arrastrar(240, 300, 120);
		a.boton(130);
		a.boton(70);
		assertEquals("[Archer 9]", GlobalInfo.ultimosUsuarios.toString());
		assertEquals("Archer 9", a.usuario().getNombre());
	}
}
