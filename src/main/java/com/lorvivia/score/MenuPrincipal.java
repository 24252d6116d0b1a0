/*
 * Runs the start and settings screens as a state machine. Each dibujar call switches on estado,
 * checks the current screen's buttons for clicks, may move to another state, and then draws that
 * screen. Before a list screen is entered, the matching menu builder must run. It sets up the
 * scroll area and fills the shared botones or botonesSeleccion arrays from GlobalInfo's saved
 * archers or event types. Event-type edits go to the working configuracionBlanco and reach
 * GlobalInfo.tipoTiradas only when Ok is pressed in nuevaTirada. Name entry uses libGDX text
 * dialogs whose listeners change state later, when the user answers.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * The fixed buttons are built once in the constructor and are moved or relabeled for each state,
 * while list rows live in the two arrays.
 */
public class MenuPrincipal {
	/**
	 * True while nuevaTirada edits a stored type. At Ok it decides whether configuracionBlanco
	 * replaces entry editandoTiradaIndice or is appended.
	 */
	private boolean editandoTirada;
	private int editandoTiradaIndice;
	/**
	 * Live row count in botones, set only by menuEditarTipotirada.
	 */
	private int cantidadBotones;
	/**
	 * Live row count in botonesSeleccion. The arrays never shrink, so the loops stop at these
	 * counts and not at the array sizes.
	 */
	private int cantidadBotonesSeleccion;
	/**
	 * Scroll region shared by every list screen and rebuilt by each menu builder. It stays null
	 * until the first builder runs, so no list state may be entered before that.
	 */
	private Desplazamiento desplazamiento;

	/**
	 * Screen handled by dibujar. usuarios has no case in the switch, so once it is set this class
	 * handles and draws nothing.
	 */
	public enumMenuPrincipalEstado estado = enumMenuPrincipalEstado.principal;

	// Botones generales
	private int botonesX = 65;
	/**
	 * Vertical pixel step between rows. Main-screen rows count up from the bottom (Select sits at
	 * 3*60=180), while other screens count down from the top (row n sits at alto-60n).
	 */
	private int botonesSeparacion = 60;
	private Boton botonSeleccionar;
	private Boton botonContinuar;
	private Boton botonConfiguracion;
	private Boton botonNuevo;
	private Boton botonBorrarUsuario;
	private Boton botonNuevaTirada;
	private Boton botonEditarTirada;
	private Boton botonBorrarTirada;

	// Botones configuracion tipo de tirada
	private Boton botonNombre;
	private Boton botonTipoArco;
	private Boton botonMosca;
	private BotonMasMenos botonCantidadRondas;
	private Boton botonEditarRondas;
	private BotonMasMenos botonCantidadSeries;
	private BotonMasMenos botonCantidadFlechas;
	private BotonMasMenos botonDistancia;
	private BotonMasMenos botonZonas;

	// Botones para desplazamiento
	private Boton botonAceptar;
	/**
	 * Relabeled on each move. It reads Main Menu on configuracion, where it leads back to
	 * principal, and Cancel on the sub-screens that lead back to configuracion.
	 */
	public Boton botonCancelar;
	/**
	 * Rows of the editarTirada list, one per stored event type.
	 */
	private Array<Boton> botones;
	/**
	 * Toggle rows shared by the select-archers, delete-archers and delete-event-type screens.
	 */
	private Array<BotonSeleccion> botonesSeleccion;

	// Texturas
	private TextureAtlas.AtlasRegion logo = GlobalInfo.textureAtlas.findRegion("logo");

	// Configuracion blanco
	private ConfiguracionBlanco configuracionBlanco;
	/**
	 * Round shown in editarRondas, kept within 0..cantidadRondas-1. setearBotonesRonda and
	 * posicionarBotonRondas(true) reset it to 0.
	 */
	private int rondaActual = 0;


	enum enumMenuPrincipalEstado {
		principal, configuracion, seleccionarUsuarios, borrarUsuarios, nuevaTirada, editarTirada,editarRondas, borrarTirada, usuarios;
	}

	/**
	 * Places the fixed buttons. Ok sits one row above Cancel at the foot of the scroll window, and
	 * the zones button skips row 6.
	 */
	public MenuPrincipal() {
		botonSeleccionar = new Boton(botonesX, botonesSeparacion * 3, "botonTexto");
		botonSeleccionar.setTexto("Select Archers");

		botonContinuar = new Boton(botonesX, botonesSeparacion * 2, "botonTexto");
		botonContinuar.setTexto("Continue");

		botonConfiguracion = new Boton(botonesX, botonesSeparacion * 1, "botonTexto");
		botonConfiguracion.setTexto("Settings");

		botonNuevo = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 1, "botonTexto");
		botonNuevo.setTexto("New Archer");

		botonBorrarUsuario = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 2, "botonTexto");
		botonBorrarUsuario.setTexto("Delete Archers");

		botonNuevaTirada = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 4, "botonTexto");
		botonNuevaTirada.setTexto("New type Event");

		botonEditarTirada = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 5, "botonTexto");
		botonEditarTirada.setTexto("Edit type Event");

		botonBorrarTirada = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 6, "botonTexto");
		botonBorrarTirada.setTexto("Delete Type Event");

		// Configuracion blanco
		botonNombre = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 1, "botonTexto");
		botonTipoArco = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 2, "botonTexto");
		botonMosca = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 3, "botonTexto");
		// Also serves as the round selector in editarRondas, where posicionarBotonRondas moves it
		// to row 1 and changes its label.
		botonCantidadRondas = new BotonMasMenos(botonesX, GlobalInfo.alto - botonesSeparacion * 4);

		// Botones para edicion de rondas
		botonEditarRondas = new Boton(botonesX, GlobalInfo.alto - botonesSeparacion * 5, "botonTexto");
		botonEditarRondas.setTexto("Edit Rounds");
		// Rows 3 to 7 overlap the rounds button's usual row 4, but these rows are only drawn in
		// editarRondas, after that button has moved.
		botonCantidadSeries = new BotonMasMenos(botonesX, GlobalInfo.alto - botonesSeparacion * 3);
		botonCantidadFlechas = new BotonMasMenos(botonesX, GlobalInfo.alto - botonesSeparacion * 4);
		botonDistancia = new BotonMasMenos(botonesX, GlobalInfo.alto - botonesSeparacion * 5);
		botonZonas = new BotonMasMenos(botonesX, GlobalInfo.alto - botonesSeparacion * 7);

		// Botones para desplazamiento
		botonAceptar = new Boton(botonesX, GlobalInfo.desplazamientoY + botonesSeparacion + 10, "botonTexto");
		botonAceptar.setTexto("Ok");
		botonCancelar = new Boton(botonesX, GlobalInfo.desplazamientoY + 10, "botonTexto");
		botonCancelar.setTexto("Cancel");
		botones = new Array<Boton>();
		botonesSeleccion = new Array<BotonSeleccion>();
	}

	/**
	 * Click checks come before drawing, so a state change made by a click shows only on the next
	 * call; the rest of this call still draws the old screen's buttons.
	 */
	public void dibujar() {
		boolean desplazo;
		switch (estado) {
			case principal:
				if (botonSeleccionar.click()) {
					botonCancelar.setTexto("Cancel");
					// With no saved archers there is nothing to select. The name dialog opens
					// instead, and its result is loaded at once because seleccionar is true.
					if (GlobalInfo.usuariosGuardados.size == 0)
						nuevoUsuario(true);
					else {
						estado = enumMenuPrincipalEstado.seleccionarUsuarios;
						menuSeleccionarUsuarios();
					}
				}
				if (botonContinuar.click()) {
					GlobalInfo.programa.continuar();
				}
				if (botonConfiguracion.click()) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				GlobalInfo.spriteBatch.draw(logo, 65, GlobalInfo.alto - 370);
				botonContinuar.dibujar();
				botonSeleccionar.dibujar();
				botonConfiguracion.dibujar();
				break;
			case configuracion:
				if (botonNuevo.click()) {
					nuevoUsuario(false);
				}
				if (botonBorrarUsuario.click()) {
					botonCancelar.setTexto("Cancel");
					estado = enumMenuPrincipalEstado.borrarUsuarios;
					menuBorrarUsuarios();
				}
				if (botonNuevaTirada.click()) {
					botonCancelar.setTexto("Cancel");
					editandoTirada = false;
					estado = enumMenuPrincipalEstado.nuevaTirada;
					// A new type has an empty name, one round, a recurve bow and the X ring on,
					// reading the arguments in the order copiarConfiguracion uses.
					// crearConfiguracionTipoRonda then adds that round, so index 0 exists when
					// cambiarBotonestipoRonda(0) reads it.
					configuracionBlanco = new ConfiguracionBlanco("",1, false, true);
					setearBotonesRonda();
					crearConfiguracionTipoRonda();
					cambiarBotonestipoRonda(0);
				}
				if (botonEditarTirada.click()) {
					botonCancelar.setTexto("Cancel");
					estado = enumMenuPrincipalEstado.editarTirada;
					menuEditarTipotirada();
				}
				if (botonBorrarTirada.click()) {
					botonCancelar.setTexto("Cancel");
					estado = enumMenuPrincipalEstado.borrarTirada;
					menuBorrarTipoTirada();
				}
				if (botonCancelar.click()) {
					botonCancelar.setTexto("Cancel");
					estado = enumMenuPrincipalEstado.principal;
				}
				botonNuevo.dibujar();
				botonBorrarUsuario.dibujar();
				botonNuevaTirada.dibujar();
				botonEditarTirada.dibujar();
				botonBorrarTirada.dibujar();
				botonCancelar.dibujar();
				break;
			case seleccionarUsuarios:
				// desplazar's result goes to every click check. When it is true, the scroll offset
				// is applied again to every row, whether visible or not.
				desplazo = desplazamiento.desplazar();
				if (botonAceptar.click(desplazo)) {
					Array<String> seleccion = new Array<String>();
					// Collects the names of ticked rows. If none is ticked, Ok does nothing and
					// the screen stays.
					for (int i = 0; i < cantidadBotonesSeleccion; i++) {
						if (botonesSeleccion.get(i).getActivo())
							seleccion.add(botonesSeleccion.get(i).getTexto());
					}
					if (seleccion.size > 0) {
						estado = enumMenuPrincipalEstado.usuarios;
						GlobalInfo.programa.cargarUsuario(seleccion);
					}
				}
				if (botonCancelar.click(desplazo)) {
					estado = enumMenuPrincipalEstado.principal;
				}
				for (int i = 0; i < cantidadBotonesSeleccion; i++) {
					if (desplazo)
						botonesSeleccion.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());
					// Only rows inside the scroll window get click handling and drawing. The click
					// result is unused here, since the ticked state is read back through getActivo
					// at Ok.
					if (desplazamiento.estaVisible(botonesSeleccion.get(i).getPosX(), botonesSeleccion.get(i).getPosY(),
							botonesSeleccion.get(i).getAncho(), botonesSeleccion.get(i).getAlto())) {
						botonesSeleccion.get(i).click(desplazo);
						botonesSeleccion.get(i).dibujar();
					}
				}
				botonAceptar.dibujar();
				botonCancelar.dibujar();
				break;
			case borrarUsuarios:
				desplazo = desplazamiento.desplazar();
				if (botonAceptar.click(desplazo)) {
					// j tracks where row i now sits in the list as earlier rows are removed. For
					// [A,B,C] with A and C ticked: i=0 removes index 0 giving [B,C]; i=1 raises j
					// to 1; i=2 removes index 1, leaving [B].
					for (int i = 0, j = 0; i < cantidadBotonesSeleccion; i++) {
						if (botonesSeleccion.get(i).getActivo()) {
							// Borrar de ultimos usuarios
							for (int k = 0; k < GlobalInfo.ultimosUsuarios.size; k++) {
								if (botonesSeleccion.get(i).getTexto().compareTo(GlobalInfo.ultimosUsuarios.get(k)) == 0) {
									GlobalInfo.ultimosUsuarios.removeIndex(k);
									break;
								}
							}
							GlobalInfo.usuariosGuardados.removeIndex(j);
						} else
							j++;
					}
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				if (botonCancelar.click(desplazo)) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				for (int i = 0; i < cantidadBotonesSeleccion; i++) {
					if (desplazo)
						botonesSeleccion.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());
					if (desplazamiento.estaVisible(botonesSeleccion.get(i).getPosX(), botonesSeleccion.get(i).getPosY(),
							botonesSeleccion.get(i).getAncho(), botonesSeleccion.get(i).getAlto())) {
						botonesSeleccion.get(i).click(desplazo);
						botonesSeleccion.get(i).dibujar();
					}
				}
				botonAceptar.dibujar();
				botonCancelar.dibujar();
				break;
			case nuevaTirada:
				if (botonNombre.click()) {
					// The dialog opens prefilled with the current name.
					ingresarNombre(configuracionBlanco.nombre);
				}
				if (botonTipoArco.click()) {
					configuracionBlanco.compuesto = !configuracionBlanco.compuesto;
					if (configuracionBlanco.compuesto) {
						botonTipoArco.setTexto("Bow: Compound");
					} else {
						botonTipoArco.setTexto("Bow: Recurve");
					}
				}
				if (botonMosca.click()) {
					configuracionBlanco.mosca = !configuracionBlanco.mosca;
					if (configuracionBlanco.mosca) {
						botonMosca.setTexto("Has X: Yes");
					} else {
						botonMosca.setTexto("Has X: No");
					}
				}
				if (botonCantidadRondas.clickIzquierda()) {
					// The round count stays within 1..6. Lowering it drops the last round's
					// settings and raising it appends a default round, so rondas keeps one entry
					// per counted round. The label is refreshed even when the limit blocks the
					// change.
					if (configuracionBlanco.cantidadRondas > 1) {
						configuracionBlanco.cantidadRondas--;
						configuracionBlanco.rondas.removeIndex(configuracionBlanco.cantidadRondas);
					}
					botonCantidadRondas.setTexto("Rounds: " + configuracionBlanco.cantidadRondas);
				}
				if (botonCantidadRondas.clickDerecha()) {
					if (configuracionBlanco.cantidadRondas < 6) {
						configuracionBlanco.cantidadRondas++;
						crearConfiguracionTipoRonda();
					}
					botonCantidadRondas.setTexto("Rounds: " + configuracionBlanco.cantidadRondas);
				}
				if(botonEditarRondas.click()){
					estado = enumMenuPrincipalEstado.editarRondas;
					// Ok moves down into Cancel's slot, since Cancel is not drawn in editarRondas,
					// and the rounds button becomes the round selector.
					cambiarPosicionAceptar(true);
					posicionarBotonRondas(true);
				}
				if (botonCancelar.click()) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				if (botonAceptar.click()) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
					// An empty name is stored as a single space, so the list row for this type
					// still gets text.
					if(configuracionBlanco.nombre.equals("")){
						configuracionBlanco.nombre = " ";
					}
					// Comprobar si esta editando una tirada o es una tirada nueva
					if(editandoTirada == false)
						GlobalInfo.tipoTiradas.add(configuracionBlanco);
					else
						GlobalInfo.tipoTiradas.set(editandoTiradaIndice, configuracionBlanco);
				}

				// Dibujo de cuadro
				botonNombre.dibujar();
				botonTipoArco.dibujar();
				botonMosca.dibujar();
				botonCantidadRondas.dibujar();
				botonEditarRondas.dibujar();
				botonAceptar.dibujar();
				botonCancelar.dibujar();
				break;
			case editarTirada:
				desplazo = desplazamiento.desplazar();
				if (botonCancelar.click(desplazo)) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				// Runs to the live list size, and menuEditarTipotirada built exactly that many
				// rows when the screen was entered.
				for (int i = 0; i < GlobalInfo.tipoTiradas.size; i++) {
					if (desplazo)
						botones.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());
					if (desplazamiento.estaVisible(botones.get(i).getPosX(), botones.get(i).getPosY(),
							botones.get(i).getAncho(), botones.get(i).getAlto())) {
						if (botones.get(i).click(desplazo)) {
							editandoTirada = true;
							editandoTiradaIndice = i;
							estado = enumMenuPrincipalEstado.nuevaTirada;
							// Edits a copy with new round objects, so Cancel leaves the stored
							// type unchanged. setearBotonesRonda sets rondaActual to 0 before the
							// round labels are filled.
							configuracionBlanco = copiarConfiguracion(GlobalInfo.tipoTiradas.get(i));
							setearBotonesRonda();
							cambiarBotonestipoRonda(rondaActual);
						}
						botones.get(i).dibujar();
					}
				}
				botonCancelar.dibujar();
				break;
			case editarRondas:
				// The round index stays within 0..cantidadRondas-1. With 3 rounds, Right at round
				// 3 (index 2) leaves it there. Every arrow press relabels the field buttons for
				// the shown round.
				if (botonCantidadRondas.clickIzquierda()) {
					if (rondaActual > 0)
						rondaActual--;
					botonCantidadRondas.setTexto("Current round: " + (rondaActual + 1));
					cambiarBotonestipoRonda(rondaActual);
				}
				if (botonCantidadRondas.clickDerecha()) {
					if (configuracionBlanco.cantidadRondas > rondaActual + 1)
						rondaActual++;
					botonCantidadRondas.setTexto("Current round: " + (rondaActual + 1));
					cambiarBotonestipoRonda(rondaActual);
				}
				// Limits for each round are 1..6 arrows, 1..50 ends, distance 1..99 and 1..10
				// target zones. Each label is refreshed even when a limit blocks the change.
				if (botonCantidadFlechas.clickIzquierda()) {
					if (configuracionBlanco.rondas.get(rondaActual).cantidadFlechas > 1)
						configuracionBlanco.rondas.get(rondaActual).cantidadFlechas--;
					botonCantidadFlechas
							.setTexto("Arrows: " + configuracionBlanco.rondas.get(rondaActual).cantidadFlechas);
				}
				if (botonCantidadFlechas.clickDerecha()) {
					if (configuracionBlanco.rondas.get(rondaActual).cantidadFlechas < 6)
						configuracionBlanco.rondas.get(rondaActual).cantidadFlechas++;
					botonCantidadFlechas
							.setTexto("Arrows: " + configuracionBlanco.rondas.get(rondaActual).cantidadFlechas);
				}
				if (botonCantidadSeries.clickIzquierda()) {
					if (configuracionBlanco.rondas.get(rondaActual).cantidadSeries > 1)
						configuracionBlanco.rondas.get(rondaActual).cantidadSeries--;
					botonCantidadSeries
							.setTexto("Ends: " + configuracionBlanco.rondas.get(rondaActual).cantidadSeries);
				}
				if (botonCantidadSeries.clickDerecha()) {
					if (configuracionBlanco.rondas.get(rondaActual).cantidadSeries < 50)
						configuracionBlanco.rondas.get(rondaActual).cantidadSeries++;
					botonCantidadSeries
							.setTexto("Ends: " + configuracionBlanco.rondas.get(rondaActual).cantidadSeries);
				}
				if (botonDistancia.clickIzquierda()) {
					if (configuracionBlanco.rondas.get(rondaActual).distancia > 1)
						configuracionBlanco.rondas.get(rondaActual).distancia--;
					botonDistancia.setTexto("Distance: " + configuracionBlanco.rondas.get(rondaActual).distancia);
				}
				if (botonDistancia.clickDerecha()) {
					if (configuracionBlanco.rondas.get(rondaActual).distancia < 99)
						configuracionBlanco.rondas.get(rondaActual).distancia++;
					botonDistancia.setTexto("Distance: " + configuracionBlanco.rondas.get(rondaActual).distancia);
				}
				if (botonZonas.clickIzquierda()) {
					if (configuracionBlanco.rondas.get(rondaActual).zonas > 1)
						configuracionBlanco.rondas.get(rondaActual).zonas--;
					botonZonas.setTexto("Target Zones: " + configuracionBlanco.rondas.get(rondaActual).zonas);
				}
				if (botonZonas.clickDerecha()) {
					if (configuracionBlanco.rondas.get(rondaActual).zonas < 10)
						configuracionBlanco.rondas.get(rondaActual).zonas++;
					botonZonas.setTexto("Target Zones: " + configuracionBlanco.rondas.get(rondaActual).zonas);
				}
				// Goes back to nuevaTirada with Ok and the rounds button restored to their usual
				// positions and labels.
				if(botonAceptar.click()) {
					estado = enumMenuPrincipalEstado.nuevaTirada;
					cambiarPosicionAceptar(false);
					posicionarBotonRondas(false);
				}
				botonCantidadRondas.dibujar();
				botonCantidadFlechas.dibujar();
				botonCantidadSeries.dibujar();
				botonDistancia.dibujar();
				botonZonas.dibujar();
				botonAceptar.dibujar();
				break;
			case borrarTirada:
				desplazo = desplazamiento.desplazar();
				if (botonAceptar.click(desplazo)) {
					// Uses the same shifting index j as the archer deletion, so each ticked row
					// removes the type currently at its shifted position.
					for (int i = 0, j=0; i < cantidadBotonesSeleccion; i++) {
						if (botonesSeleccion.get(i).getActivo()) {
							GlobalInfo.tipoTiradas.removeIndex(j);
						}
						else
							j++;
					}
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				if (botonCancelar.click(desplazo)) {
					botonCancelar.setTexto("Main Menu");
					estado = enumMenuPrincipalEstado.configuracion;
				}
				for (int i = 0; i < cantidadBotonesSeleccion; i++) {
					if (desplazo)
						botonesSeleccion.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());
					if (desplazamiento.estaVisible(botonesSeleccion.get(i).getPosX(), botonesSeleccion.get(i).getPosY(),
							botonesSeleccion.get(i).getAncho(), botonesSeleccion.get(i).getAlto())) {
						botonesSeleccion.get(i).click(desplazo);
						botonesSeleccion.get(i).dibujar();
					}
				}
				botonAceptar.dibujar();
				botonCancelar.dibujar();
				break;
		}
	}
	
	/**
	 * Exact, case-sensitive linear match against ultimosUsuarios, used to pre-tick archers.
	 */
	private boolean usuarioActivo(String nombre){
		for(int i=0; i<GlobalInfo.ultimosUsuarios.size; i++){
			if(nombre.compareTo(GlobalInfo.ultimosUsuarios.get(i)) == 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The listener runs later. It keeps the untrimmed text only when something other than
	 * whitespace was typed, and cancelling leaves the name unchanged.
	 */
	private void ingresarNombre(String texto){
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String texto) {
				// Comparing with the empty string is positive exactly when the trimmed text has at
				// least one character.
				if(texto.trim().compareToIgnoreCase("")>0)
				{
					botonNombre.setTexto("Name: "+texto);
					configuracionBlanco.nombre = texto;
				}
			}

			@Override
			public void canceled() {
				//Nada
			}
		};

		Gdx.input.getTextInput(listener, "Event name", texto);
	}
	
	/**
	 * Brings the name, bow, X and rounds labels in line with configuracionBlanco and rewinds
	 * rondaActual. The per-round labels are filled separately by cambiarBotonestipoRonda.
	 */
	private void setearBotonesRonda(){
		botonNombre.setTexto("Name: " + configuracionBlanco.nombre);
		if (!configuracionBlanco.compuesto) {
			botonTipoArco.setTexto("Bow: Recurve");
		} else {
			botonTipoArco.setTexto("Bow: Compound");
		}
		if (configuracionBlanco.mosca) {
			botonMosca.setTexto("Has X: Yes");
		} else {
			botonMosca.setTexto("Has X: No");
		}
		botonCantidadRondas.setTexto("Rounds: " + configuracionBlanco.cantidadRondas);
		rondaActual = 0;
	}
	
	private void crearConfiguracionTipoRonda(){
		// Appends a default round of 3 arrows, 6 ends, distance 18 and 10 zones, reading the
		// arguments in the order copiarConfiguracion passes them.
		configuracionBlanco.rondas.add(new ConfiguracionRonda(3, 6, 18, 10));
	}
	
	/**
	 * indice must be below rondas.size, or the libGDX Array get throws.
	 */
	private void cambiarBotonestipoRonda(int indice) {
		botonCantidadSeries
				.setTexto("Ends: " + configuracionBlanco.rondas.get(indice).cantidadSeries);
		botonCantidadFlechas
				.setTexto("Arrows: " + configuracionBlanco.rondas.get(indice).cantidadFlechas);
		botonDistancia.setTexto("Distance: " + configuracionBlanco.rondas.get(indice).distancia);
		botonZonas.setTexto("Target Zones: " + configuracionBlanco.rondas.get(indice).zonas);
	}

	/**
	 * Content height is one row per saved archer (5 archers give 300 px). The window starts at
	 * desplazamientoY+130, the Ok row's 70 plus one 60 px row. Size is set directly so that set(i)
	 * is in range, and crear receives the slot's old value, which is null for new slots. Names
	 * found in ultimosUsuarios start ticked.
	 */
	public void menuSeleccionarUsuarios() {
		desplazamiento = Desplazamiento.crear(desplazamiento, 0, GlobalInfo.desplazamientoY + 130,
				GlobalInfo.ancho, GlobalInfo.alto, false, true);
		desplazamiento.setSuperficie(0, GlobalInfo.usuariosGuardados.size * botonesSeparacion);
		cantidadBotonesSeleccion = GlobalInfo.usuariosGuardados.size;

		if (cantidadBotonesSeleccion > botonesSeleccion.size) {
			botonesSeleccion.ensureCapacity(cantidadBotonesSeleccion - botonesSeleccion.size);
			botonesSeleccion.size = cantidadBotonesSeleccion;
		}
		for (int i = 0; i < cantidadBotonesSeleccion; i++) {
			botonesSeleccion.set(i,
					BotonSeleccion.crear(botonesSeleccion.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1), "botonTexto"));
			botonesSeleccion.get(i).setTexto(GlobalInfo.usuariosGuardados.get(i));
			botonesSeleccion.get(i).setActivo(usuarioActivo(GlobalInfo.usuariosGuardados.get(i)));
		}
	}
	
	/**
	 * Same layout as menuSeleccionarUsuarios, but the ticked states are not set here.
	 */
	public void menuBorrarUsuarios() {
		desplazamiento = Desplazamiento.crear(desplazamiento, 0, GlobalInfo.desplazamientoY + 130,
				GlobalInfo.ancho, GlobalInfo.alto, false, true);
		desplazamiento.setSuperficie(0, GlobalInfo.usuariosGuardados.size * botonesSeparacion);
		cantidadBotonesSeleccion = GlobalInfo.usuariosGuardados.size;

		if (cantidadBotonesSeleccion > botonesSeleccion.size) {
			botonesSeleccion.ensureCapacity(cantidadBotonesSeleccion - botonesSeleccion.size);
			botonesSeleccion.size = cantidadBotonesSeleccion;
		}
		for (int i = 0; i < cantidadBotonesSeleccion; i++) {
			botonesSeleccion.set(i,
					BotonSeleccion.crear(botonesSeleccion.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1), "botonTexto"));
			botonesSeleccion.get(i).setTexto(GlobalInfo.usuariosGuardados.get(i));
		}
	}
	
	/**
	 * The window starts one row lower, at desplazamientoY+65, because only Cancel sits below it.
	 * The content height gets the same 5 px extra.
	 */
	private void menuEditarTipotirada() {
		desplazamiento = Desplazamiento.crear(desplazamiento, 0,
				GlobalInfo.desplazamientoY + botonesSeparacion + 5, GlobalInfo.ancho, GlobalInfo.alto, false, true);
		desplazamiento.setSuperficie(0, GlobalInfo.tipoTiradas.size * botonesSeparacion + 5);

		cantidadBotones = GlobalInfo.tipoTiradas.size;
		if (cantidadBotones > botones.size) {
			botones.ensureCapacity(cantidadBotones - botones.size);
			botones.size = cantidadBotones;
		}
		for (int i = 0; i < cantidadBotones; i++) {
			botones.set(i, Boton.crear(botones.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1), "botonTexto"));
			botones.get(i).setTexto(GlobalInfo.tipoTiradas.get(i).nombre);
		}
	}
	
	/**
	 * Every row starts unticked, so only explicitly chosen types are deleted.
	 */
	private void menuBorrarTipoTirada() {
		desplazamiento = Desplazamiento.crear(desplazamiento, 0,
				GlobalInfo.desplazamientoY + 130, GlobalInfo.ancho, GlobalInfo.alto, false, true);
		desplazamiento.setSuperficie(0, GlobalInfo.tipoTiradas.size * botonesSeparacion);

		cantidadBotonesSeleccion = GlobalInfo.tipoTiradas.size;
		if (cantidadBotonesSeleccion > botonesSeleccion.size) {
			botonesSeleccion.ensureCapacity(cantidadBotonesSeleccion - botonesSeleccion.size);
			botonesSeleccion.size = cantidadBotonesSeleccion;
		}
		for (int i = 0; i < cantidadBotonesSeleccion; i++) {
			botonesSeleccion.set(i,
					BotonSeleccion.crear(botonesSeleccion.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1), "botonTexto"));
			botonesSeleccion.get(i).setTexto(GlobalInfo.tipoTiradas.get(i).nombre);
			botonesSeleccion.get(i).setActivo(false);
		}
	}
	
	/**
	 * Copies original.cantidadRondas rounds, so original.rondas must hold at least that many.
	 * Changes then reach the stored type only when Ok writes the copy back.
	 */
	private ConfiguracionBlanco copiarConfiguracion(ConfiguracionBlanco original){
		ConfiguracionBlanco copia = new ConfiguracionBlanco(original.nombre, original.cantidadRondas, original.compuesto, original.mosca);
		for(int i=0; i<original.cantidadRondas; i++){
			ConfiguracionRonda copiaRonda = new ConfiguracionRonda(original.rondas.get(i).cantidadFlechas, original.rondas.get(i).cantidadSeries, original.rondas.get(i).distancia, original.rondas.get(i).zonas);
			copia.rondas.add(copiaRonda);
		}
		return copia;
	}

	/**
	 * true moves the button to the top row as "Current round: 1" with round 0 loaded. false puts
	 * it back at row 4 showing the round count.
	 */
	public void posicionarBotonRondas(boolean editandoRonda){
		if(editandoRonda){
			rondaActual = 0;
			cambiarBotonestipoRonda(0);
			botonCantidadRondas.setTexto("Current round: 1");
			botonCantidadRondas.setPosicion(botonesX, GlobalInfo.alto - botonesSeparacion * 1);
		}else{
			botonCantidadRondas.setPosicion(botonesX, GlobalInfo.alto - botonesSeparacion * 4);
			botonCantidadRondas.setTexto("Rounds: " + configuracionBlanco.cantidadRondas);
		}
	}

	/**
	 * true moves Ok into Cancel's slot, and false returns it to one row above Cancel.
	 */
	public void cambiarPosicionAceptar(boolean soloAceptar){
		if(soloAceptar){
			botonAceptar.setPosicion(botonesX, GlobalInfo.desplazamientoY + 10);
		}else{
			botonAceptar.setPosicion(botonesX, GlobalInfo.desplazamientoY + botonesSeparacion + 10);
		}
	}

	/**
	 * seleccionar is final so that the anonymous listener can capture it.
	 */
	private void nuevoUsuario(final boolean seleccionar) {
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String texto) {
				// Removes every character in the bracketed class. If only whitespace remains, the
				// archer gets a numbered name, for example Archer 4 when three are saved.
				String regex = "[\\[\\]\\{\\}\\@\\!\\?\\\u00a1\\\u00b4\\+\\-\\*\\\u00a8\\^\\`\\(\\)\\/\\|\\\u00b0\\\u00ac\\%\\$\\#\\\"\\&\\,\\.\\;\\:\\=\\_\\~\\\u00bf\\/\\\\\\']";
				String nuevoTexto = texto.replaceAll(regex, "");
				if(nuevoTexto.trim().compareToIgnoreCase("")>0)
					crearUsuario(nuevoTexto, seleccionar);
				else
					crearUsuario("Archer "+(GlobalInfo.usuariosGuardados.size+1), seleccionar);
			}
			@Override
			public void canceled() {
				// Nada
			}
		};

		Gdx.input.getTextInput(listener, "Enter name", "");
	}
	
	/**
	 * The duplicate check ignores case. A duplicate only brings up a warning, yet with seleccionar
	 * the typed name is still passed to cargarUsuario.
	 */
	private void crearUsuario(String nombre, boolean seleccionar) {
		boolean crear = true;
		for (int i = 0; i < GlobalInfo.usuariosGuardados.size; i++) {
			if (GlobalInfo.usuariosGuardados.get(i).compareToIgnoreCase(nombre) == 0)
				crear = false;
		}
		if (crear){
			GlobalInfo.usuariosGuardados.add(nombre);
		}else{
			GlobalInfo.mostrarAviso("Warning", "Archer's name already exists");
		}
		if (seleccionar) {
			estado = enumMenuPrincipalEstado.usuarios;
			Array<String> seleccion = new Array<String>();
			seleccion.add(nombre);
			GlobalInfo.programa.cargarUsuario(seleccion);
		}
	}

}
